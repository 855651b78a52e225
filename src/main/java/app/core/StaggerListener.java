/*
 * Animation callback with two modes, chosen by the constructor. With kind 0, counter holds a
 * visibility for a toolbar: onStart sets finished so that onEnd skips applying it, and onStop sets
 * visibility 0. With kind 1, counter counts child animation ends for a StaggerGroup, and the
 * group's listener hears onEnd once all children have ended. The group's listener hears onStop
 * only for the first stop in a run.
 */
package app.core;

public final class StaggerListener extends GlassStrokeHelper {
    public int counter;
    public final int kind;
    public final Object target;
    public boolean finished = false;

    public StaggerListener(StaggerGroup group) {
        this.kind = 1;
        this.target = group;
        this.counter = 0;
    }

    @Override
    public final void onEnd() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                if (!this.finished) {
                    ((ToolbarDecorHelper) target).toolbar.setVisibility(this.counter);
                }
                return;
            default:
                int i = this.counter + 1;
                this.counter = i;
                StaggerGroup group = (StaggerGroup) target;
                // Example: with three children, the third onEnd makes i equal 3. It fires the
                // listener once and resets counter to 0, finished to false and running to false,
                // so the group can start again.
                if (i == group.children.size()) {
                    AnimationListener listener = group.listener;
                    if (listener != null) {
                        listener.onEnd();
                    }
                    this.counter = 0;
                    this.finished = false;
                    group.running = false;
                }
                return;
        }
    }

    @Override
    public void onStart() {
        switch (this.kind) {
            case 0:
                this.finished = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStop() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ToolbarDecorHelper) target).toolbar.setVisibility(0);
                return;
            default:
                // finished makes only the first onStop of a run reach the listener. The flag is
                // cleared when the group completes in onEnd.
                if (!this.finished) {
                    this.finished = true;
                    AnimationListener listener = ((StaggerGroup) target).listener;
                    if (listener != null) {
                        listener.onStop();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * For kind 0, i is the visibility value that onEnd passes to setVisibility, unless onStart ran
     * first.
     */
    public StaggerListener(ToolbarDecorHelper toolbarDecorHelper, int i) {
        this.kind = 0;
        this.target = toolbarDecorHelper;
        this.counter = i;
    }
}
