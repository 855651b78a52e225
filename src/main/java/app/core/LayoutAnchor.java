/*
 * One anchor of a LayoutWidget in a constraint layout, linked to at most one target anchor with
 * margins. connect records this anchor in the target's dependents set, and reset removes it again
 * and clears margins and resolved values. getMargin picks a margin from the visibility of the
 * owner and the target. addToSolver hands every dependent's widget to
 * CompatUtils.resolveWidgetGroup. hasConnectedDependent reports whether any dependent's widget has
 * a connected anchor, chosen by that dependent's type.
 */
package app.core;

import androidx.constraintlayout.core.SolverVariable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class LayoutAnchor {
    public final LayoutWidget owner;
    public final int type;
    /**
     * Anchors whose target is this one. It stays null until some anchor connects here.
     */
    public HashSet dependents = null;
    public LayoutAnchor target;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE means no gone margin is set, so getMargin falls back to margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public int resolvedMargin;
    public SolverVariable solverVariable;
    /**
     * getResolvedMargin returns 0 until setResolvedMargin sets this.
     */
    public boolean hasResolvedMargin;

    public LayoutAnchor(LayoutWidget owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public final void connect(LayoutAnchor target, int margin, int goneMargin) {
        // A null target disconnects, exactly as reset does.
        if (target == null) {
            reset();
            return;
        }
        this.target = target;
        // The set is created lazily on the first connection to this target.
        if (target.dependents == null) {
            target.dependents = new HashSet();
        }
        HashSet dependents = this.target.dependents;
        if (dependents != null) {
            dependents.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
    }

    public final void addToSolver(int n, ArrayList list, DependencyGroup solver) {
        HashSet dependents = this.dependents;
        if (dependents != null) {
            Iterator it = dependents.iterator();
            while (it.hasNext()) {
                LayoutAnchor anchor = (LayoutAnchor) it.next();
                // Each dependent's owning widget is passed on with the same n, list and solver, in
                // HashSet iteration order.
                CompatUtils.resolveWidgetGroup(anchor.owner, n, list, solver);
            }
        }
    }

    public final int getResolvedMargin() {
        if (!this.hasResolvedMargin) {
            return 0;
        }
        return this.resolvedMargin;
    }

    // Visibility 8 is View.GONE.
    public final int getMargin() {
        // A gone owner contributes no margin at all.
        if (this.owner.visibility == 8) {
            return 0;
        }
        int goneMargin = this.goneMargin;
        // For example, with margin 16 and goneMargin 4, a gone target gives 4 and a visible one
        // gives 16. If goneMargin is unset, a gone target still gives 16.
        if (goneMargin != Integer.MIN_VALUE) {
            LayoutAnchor target = this.target;
            if (target != null && target.owner.visibility == 8) {
                return goneMargin;
            }
        }
        return this.margin;
    }

    public final boolean hasConnectedDependent() {
        HashSet dependents = this.dependents;
        if (dependents != null) {
            Iterator it = dependents.iterator();
            while (it.hasNext()) {
                LayoutAnchor other = (LayoutAnchor) it.next();
                LayoutWidget widget = other.owner;
                int type = other.type;
                LayoutAnchor target;
                // Type ordinals 0 and 5 to 8 map to no anchor and are skipped. An ordinal outside
                // 0 to 8 throws AssertionError naming the type.
                switch (HashUtils.ordinalOf(type)) {
                    case 1:
                        target = widget.rightAnchor;
                        break;
                    case 2:
                        target = widget.bottomAnchor;
                        break;
                    case 3:
                        target = widget.leftAnchor;
                        break;
                    case 4:
                        target = widget.topAnchor;
                        break;
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        target = null;
                        break;
                    default:
                        throw new AssertionError(HashUtils.nameOf(type));
                }
                if (target != null && target.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final void reset() {
        LayoutAnchor target = this.target;
        if (target != null) {
            HashSet dependents = target.dependents;
            if (dependents != null) {
                dependents.remove(this);
                // Drops the target's set once it is empty, restoring the null state that connect
                // creates lazily.
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        // Also clears this anchor's own dependents set.
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.hasResolvedMargin = false;
        this.resolvedMargin = 0;
    }

    public final void ensureSolverVariable() {
        SolverVariable solverVariable = this.solverVariable;
        // Allocates an UNRESTRICTED variable once and resets that same object on later calls.
        if (solverVariable == null) {
            this.solverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED, null);
        } else {
            solverVariable.reset();
        }
    }

    public final void setResolvedMargin(int i) {
        this.resolvedMargin = i;
        this.hasResolvedMargin = true;
    }

    @Override
    public final String toString() {
        // Prints the owner's debug name, a colon, and the name of the type.
        return this.owner.debugName + ":" + HashUtils.nameOf(this.type);
    }
}
