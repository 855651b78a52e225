/*
 * Represents one row of a linear system, read as constant = constantValue + the sum of coefficient
 * times variable over the terms held in variables. The add methods fill a fresh row's coefficients
 * from a sum or difference relation. findPivot chooses an entering variable, and setPivotVariable
 * re-solves the row for it. updateFromRow and removeVariable fold solved rows or known values back
 * in, and both flag the system when a row loses all its terms.
 */
package app.core;

import java.util.ArrayList;

public class LinearConstraint {
    /**
     * Coefficient storage, one entry per variable term.
     */
    public final SolverRow variables;
    /**
     * The variable this row is solved for (the left side); null means the row reads 0 = ....
     */
    public DependencyNode constant = null;
    public float constantValue = 0f;
    public final ArrayList rowTerms = new ArrayList();
    public boolean changed = false;

    public LinearConstraint(DataHolder dataHolder) {
        this.variables = new SolverRow(this, dataHolder);
    }

    /**
     * Creates a variable for pos twice, giving the first coefficient 1 and the second -1.
     */
    public final void addSingleConstraint(LinearSystem system, int pos) {
        DependencyNode j = system.createVariable(pos);
        variables.setVariableValue(j, 1);
        variables.setVariableValue(system.createVariable(pos), -1);
    }

    /**
     * Encodes j = j1 + j2 + m for either sign of m. With m = 5 the terms are -j + j1 + j2 and the
     * constant is 5. With m = -5 the terms are j - j1 - j2 and the constant is 5, which rearranges
     * to j = j1 + j2 - 5. When m is 0 the constant is left unchanged.
     */
    public final void addSumConstraint(DependencyNode j, DependencyNode j1, DependencyNode j2, int m) {
        boolean negate = false;
        if (m != 0) {
            if (m < 0) {
                m *= -1;
                negate = true;
            }
            this.constantValue = (float)m;
        }

        if (!negate) {
            variables.setVariableValue(j, -1);
            variables.setVariableValue(j1, 1);
            variables.setVariableValue(j2, 1);
        } else {
            variables.setVariableValue(j, 1);
            variables.setVariableValue(j1, -1);
            variables.setVariableValue(j2, -1);
        }
    }

    /**
     * Encodes j = j1 - j2 + m by the same sign handling. For m = -3 the constant is 3 and the
     * terms are j - j1 + j2, so j = j1 - j2 - 3.
     */
    public final void addDifferenceConstraint(DependencyNode j, DependencyNode j1, DependencyNode j2, int m) {
        boolean negate = false;
        if (m != 0) {
            if (m < 0) {
                m *= -1;
                negate = true;
            }
            this.constantValue = (float)m;
        }

        if (!negate) {
            variables.setVariableValue(j, -1);
            variables.setVariableValue(j1, 1);
            variables.setVariableValue(j2, -1);
        } else {
            variables.setVariableValue(j, 1);
            variables.setVariableValue(j1, -1);
            variables.setVariableValue(j2, 1);
        }
    }

    /**
     * Empty means no solved variable, a zero constant and no terms.
     */
    public boolean isEmpty() {
        return this.constant == null && this.constantValue == 0f && this.variables.getCount() == 0;
    }

    public DependencyNode pickPivot(boolean[] unrestricted) {
        return this.findPivot(unrestricted, (DependencyNode)null);
    }

    /**
     * Returns the variable with the most negative coefficient among those of kind 3 or 4 that are
     * not flagged in avoid (indexed by priority) and are not exclude, or null if none qualifies.
     * Given -1 (kind 3), -2.5 (kind 4) and 0.5, it picks the -2.5 variable; on a tie the earlier
     * term is kept because the test is strict.
     */
    public final DependencyNode findPivot(boolean[] avoid, DependencyNode exclude) {
        int i = this.variables.getCount();
        DependencyNode pivot = null;
        int b = 0;
        float small = 0f;
        while (b < i) {
            float current = this.variables.getValueAt(b);
            if (current < 0f) {
                DependencyNode v = this.variables.getVariable(b);
                if ((avoid == null || !avoid[v.priority]) && v != exclude && (v.kind == 3 || v.kind == 4) && current < small) {
                    small = current;
                    pivot = v;
                }
            }
            b++;
        }
        return pivot;
    }

    /**
     * Substitutes row's definition for row.constant. This row's coefficient c on that variable is
     * removed, each of row's terms is added times c, and row's constant times c is added. If this
     * row has 2·x and row says x = 3 + y, this row gains 2·y and 6 on its constant.
     */
    public void updateFromRow(LinearSystem system, LinearConstraint row, boolean removeFromDefinition) {
        float currentValue = this.variables.getVariableValue(row.constant);
        this.variables.removeVariable(row.constant, removeFromDefinition);
        int rn = row.variables.getCount();
        for (int i = 0; i < rn; i++) {
            DependencyNode variable = row.variables.getVariable(i);
            float value = row.variables.getVariableValue(variable);
            this.variables.addVariable(variable, value * currentValue, removeFromDefinition);
        }

        this.constantValue += row.constantValue * currentValue;
        // When removeFromDefinition is set, this row is also unregistered from the substituted
        // variable's dependents.
        if (removeFromDefinition) {
            row.constant.removeDependent(this);
        }

        // A row that is solved for a variable but has no terms left is marked changed, and the
        // system is told its rows changed.
        if (this.constant != null && this.variables.getCount() == 0) {
            this.changed = true;
            system.rowsChanged = true;
        }

    }

    /**
     * Acts only on variables whose value is already set. It replaces the term with its value
     * folded into the constant, so coefficient 2 with value 5 adds 10. Unlike updateFromRow, an
     * emptied row is flagged even when it has no solved variable.
     */
    public final void removeVariable(LinearSystem system, DependencyNode variable, boolean removeFromView) {
        if (variable.updated) {
            float value = this.variables.getVariableValue(variable);
            this.variables.removeVariable(variable, removeFromView);
            if (removeFromView) {
                variable.removeDependent(this);
            }

            this.constantValue += value * variable.value;
            if (this.variables.getCount() == 0) {
                this.changed = true;
                system.rowsChanged = true;
            }
        }

    }

    /**
     * Re-solves the row for variable. Any previous solved variable moves into the terms with
     * coefficient -1 and its groupIndex is reset to -1. The removed coefficient a is negated, and
     * the constant and every coefficient are divided by -a. For 0 = 4 + 2v - x this gives v = -2 +
     * 0.5x. The division is skipped when -a is 1.
     */
    public final void setPivotVariable(DependencyNode variable) {
        if (this.constant != null) {
            this.variables.setVariableValue(this.constant, -1);
            this.constant.groupIndex = -1;
            this.constant = null;
        }

        float amount = this.variables.removeVariable(variable, true) * -1;
        this.constant = variable;
        if (amount != 1) {
            this.constantValue /= amount;
            int index = this.variables.headIndex;
            int i = 0;
            // Terms are stored as a linked list from head through nextIndices. The walk is also
            // capped at count.
            for (; index != -1 && i < this.variables.count; index = this.variables.nextIndices[index], i++) {
                this.variables.values[index] /= amount;
            }
        }

    }

    /**
     * Formats the row as "constant = value ± terms". A coefficient of 1 is shown as the bare name,
     * and zero terms are skipped. For constant x, value 2.0 and terms -1·y and 3·z the result is
     * "x = 2.0 - y + 3.0 z". A row with nothing to print ends in "0.0".
     */
    public String toString() {
        String s = this.constant == null ? "0" : (this.constant + "");
        s = s + " = ";
        boolean addedSomething = false;
        if (this.constantValue != 0f) {
            s = new StringBuilder(s).append(this.constantValue).toString();
            addedSomething = true;
        }

        int count = this.variables.getCount();

        for(int i = 0; i < count; ++i) {
            DependencyNode v = this.variables.getVariable(i);
            if (v != null) {
                float value = this.variables.getValueAt(i);
                if (value != 0f) {
                    String name = v.toString();
                    if (!addedSomething) {
                        if (value < 0f) {
                            s = s + "- ";
                            value *= -1;
                        }
                    } else if (value > 0f) {
                        s = s + " + ";
                    } else {
                        s = s + " - ";
                        value *= -1;
                    }

                    if (value == 1f) {
                        s = s + name;
                    } else {
                        s = s + value + " " + name;
                    }

                    addedSomething = true;
                }
            }
        }

        if (!addedSomething) {
            s = s + "0.0";
        }

        return s;
    }
}
