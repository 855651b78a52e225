/*
 * A solver variable that tracks which linear constraints depend on it. Constraints are registered
 * in a growable array, without duplicates. update() fixes the value and makes each dependent drop
 * the variable, while resolve() makes each dependent absorb a given row. Both then empty the list.
 * reset() returns the node to a reusable state.
 */
package app.core;

import java.util.Arrays;

public final class DependencyNode implements Comparable {
  public int kind;
  public float value;
  public int priority = -1;
  /**
   * -1 means the node belongs to no group; update() and reset() set it back to -1.
   */
  public int groupIndex = -1;
  public int updateCount = 0;
  public boolean updated = false;
  public final float[] startMatrix = new float[9];
  public final float[] endMatrix = new float[9];
  /**
   * Starts with room for 16 and doubles when full; only the first dependentCount entries are
   * valid.
   */
  public LinearConstraint[] dependents = new LinearConstraint[16];
  public int dependentCount = 0;
  public int pendingCount = 0;
  public boolean resolved;

  public DependencyNode(int kind) {
    this.kind = kind;
  }

  /**
   * Checks for the same instance first, so adding a constraint twice keeps one entry. When all 16
   * slots are used, the 17th add copies the array into 32 slots before storing.
   */
  public final void addDependent(LinearConstraint linearConstraint) {
    int i = 0;
    while (true) {
      int i2 = this.dependentCount;
      LinearConstraint[] linearConstraintArr = this.dependents;
      if (i >= i2) {
        if (i2 >= linearConstraintArr.length) {
          this.dependents = Arrays.copyOf(linearConstraintArr, linearConstraintArr.length * 2);
        }
        LinearConstraint[] linearConstraintArr2 = this.dependents;
        int i3 = this.dependentCount;
        linearConstraintArr2[i3] = linearConstraint;
        this.dependentCount = i3 + 1;
        return;
      } else if (linearConstraintArr[i] == linearConstraint) {
        return;
      } else {
        i++;
      }
    }
  }

  /**
   * Only the first match is removed, and later entries shift left one place, so the rest keep
   * their order. A constraint that is not present leaves the node unchanged.
   */
  public final void removeDependent(LinearConstraint linearConstraint) {
    int i = this.dependentCount;
    for (int i2 = 0; i2 < i; i2++) {
      if (this.dependents[i2] == linearConstraint) {
        while (i2 < i - 1) {
          LinearConstraint[] linearConstraintArr = this.dependents;
          int i3 = i2 + 1;
          linearConstraintArr[i2] = linearConstraintArr[i3];
          i2 = i3;
        }
        this.dependentCount--;
        return;
      }
    }
  }

  public final void reset() {
    // Kind is set to 5 here, whatever kind the node was created with.
    this.kind = 5;
    this.updateCount = 0;
    this.priority = -1;
    this.groupIndex = -1;
    this.value = 0.0F;
    this.updated = false;
    int i = this.dependentCount;
    // Slots are nulled so that reset nodes hold no references to old constraints.
    for (int i2 = 0; i2 < i; i2++) {
      this.dependents[i2] = null;
    }
    this.dependentCount = 0;
    this.pendingCount = 0;
    this.resolved = false;
    Arrays.fill(this.endMatrix, 0.0F);
  }

  @Override // java.lang.Comparable
  public final int compareTo(Object obj) {
    // Orders nodes by ascending priority, from the difference of the two priorities.
    return this.priority - ((DependencyNode) obj).priority;
  }

  public final void update(LinearSystem linearSystem, float newValue) {
    this.value = newValue;
    this.updated = true;
    int i = this.dependentCount;
    this.groupIndex = -1;
    // Each dependent removes this variable. The list is cleared afterwards, not during the loop,
    // so the loop reads a stable count.
    for (int i2 = 0; i2 < i; i2++) {
      this.dependents[i2].removeVariable(linearSystem, this, false);
    }
    this.dependentCount = 0;
  }

  public final void resolve(LinearSystem linearSystem, LinearConstraint linearConstraint) {
    int i = this.dependentCount;
    for (int i2 = 0; i2 < i; i2++) {
      // Each dependent absorbs the given constraint row in place of this variable; the list is
      // then emptied.
      this.dependents[i2].updateFromRow(linearSystem, linearConstraint, false);
    }
    this.dependentCount = 0;
  }

  @Override // java.lang.Object
  public final String toString() {
    return "" + this.priority;
  }
}
