/*
 * Holds one sparse row of coefficients, keyed by each variable's priority, as a singly linked list
 * built over three parallel arrays. The list runs from headIndex through nextIndices in ascending
 * priority order. addVariable and setVariableValue insert each new entry after the last node with
 * a smaller id. Free slots are found through tailIndex and isFull, or by scanning for slots marked
 * -1, and the arrays double when none is free. Each insertion increments the variable's
 * pendingCount and registers system as a dependent; removals undo both. Lookups by position, and
 * printing, map ids back to nodes through the DependencyNode array in cache.third.
 */
package app.core;

import java.util.Arrays;

public final class SolverRow {
    /**
     * This is the number of live list entries. The list walks stop after count steps as well as at
     * -1.
     */
    public int count = 0;
    /**
     * The capacity doubles whenever no free slot is found: 8, 16, 32 and so on.
     */
    public int capacity = 8;
    public int[] variableIds = new int[capacity];
    public int[] nextIndices = new int[capacity];
    public float[] values = new float[capacity];
    public int headIndex = -1;
    /**
     * While the arrays are not full, this is the highest slot handed out in array order, so the
     * next free slot is tailIndex + 1. Once isFull is set, removals point it at the slot they
     * freed.
     */
    public int tailIndex = -1;
    public boolean isFull = false;
    public final LinearConstraint system;
    public final DataHolder cache;

    public SolverRow(LinearConstraint system, DataHolder cache) {
        this.system = system;
        this.cache = cache;
    }

    public final void addVariable(DependencyNode variable, float value, boolean updateSystem) {
        // Coefficients within 0.001 of zero are dropped, so a row never gains an entry that is
        // effectively zero.
        if (value > -0.001f && value < 0.001f) {
            return;
        }

        // An empty row always puts its first entry in slot 0, which then ends the list.
        if (headIndex == -1) {
            headIndex = 0;
            values[headIndex] = value;
            variableIds[headIndex] = variable.priority;
            nextIndices[headIndex] = -1;
            variable.pendingCount += 1;
            variable.addDependent(system);
            count++;
            if (!isFull) {
                tailIndex++;
                if (tailIndex >= variableIds.length) {
                    isFull = true;
                    tailIndex = variableIds.length - 1;
                }
            }
            return;
        }

        int current = headIndex;
        int previous = -1;
        // The new coefficient is summed into an existing entry. If the sum snaps to zero, the
        // entry is unlinked and the variable's registration is undone.
        for (int i = 0; current != -1 && i < count; i++) {
            if (variableIds[current] == variable.priority) {
                values[current] += value;
                if (values[current] > -0.001f && values[current] < 0.001f) {
                    values[current] = 0;
                }
                if (values[current] == 0) {
                    if (current == headIndex) {
                        headIndex = nextIndices[current];
                    } else {
                        nextIndices[previous] = nextIndices[current];
                    }
                    if (updateSystem) {
                        variable.removeDependent(system);
                    }
                    if (isFull) {
                        tailIndex = current;
                    }
                    variable.pendingCount -= 1;
                    count--;
                    return;
                }
                return;
            }
            // Because the list is sorted, this leaves previous at the last node with a smaller id,
            // which is the insertion point that keeps the order.
            if (variableIds[current] < variable.priority) {
                previous = current;
            }
            current = nextIndices[current];
        }

        // When the arrays are not full, the slot after tailIndex is used. When they are full, the
        // slot at tailIndex is used only if a removal marked it -1; otherwise the length is
        // returned to mean "none". Example: 8 slots are full and slot 3 is removed, so tailIndex
        // becomes 3, variableIds[3] is -1, and slot 3 is reused.
        int emptySlot = isFull ? (variableIds[tailIndex] == -1 ? tailIndex : variableIds.length) : tailIndex + 1;

        // If the shortcut found nothing but fewer than length entries are live, the first slot
        // marked -1 is used.
        if (emptySlot >= variableIds.length && count < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    emptySlot = i;
                    break;
                }
            }
        }

        // Growth example: with 8 slots, capacity becomes 16, the new entry takes slot 8, and
        // tailIndex is set to 7, so the increment below moves it to 8.
        if (emptySlot >= variableIds.length) {
            emptySlot = variableIds.length;
            capacity *= 2;
            isFull = false;
            tailIndex = emptySlot - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variableIds[emptySlot] = variable.priority;
        values[emptySlot] = value;

        // The new slot is linked after previous, or becomes the new head when no smaller id
        // exists.
        if (previous != -1) {
            nextIndices[emptySlot] = nextIndices[previous];
            nextIndices[previous] = emptySlot;
        } else {
            nextIndices[emptySlot] = headIndex;
            headIndex = emptySlot;
        }

        variable.pendingCount += 1;
        variable.addDependent(system);

        count++;
        if (!isFull) {
            tailIndex++;
        }
        if (tailIndex >= variableIds.length) {
            isFull = true;
            tailIndex = variableIds.length - 1;
        }

    }

    /**
     * Each listed variable stops tracking system through the cache lookup. The counters are then
     * reset, and the arrays are left as they are to be overwritten from slot 0.
     */
    public final void clear() {
        int current = headIndex;
        for (int i = 0; current != -1 && i < count; i++) {
            DependencyNode variable = ((DependencyNode[]) cache.third)[variableIds[current]];
            if (variable != null) {
                variable.removeDependent(system);
            }
            current = nextIndices[current];
        }
        headIndex = -1;
        tailIndex = -1;
        isFull = false;
        count = 0;
    }

    /**
     * This returns 0 for a variable that is not in the row, the same as for a zero coefficient.
     */
    public final float getVariableValue(DependencyNode v) {
        int current = headIndex;
        for (int i = 0; current != -1 && i < count; i++) {
            if (variableIds[current] == v.priority) {
                return values[current];
            }
            current = nextIndices[current];
        }
        return 0;
    }

    public final int getCount() {
        return count;
    }

    /**
     * The offset counts list positions in ascending id order, not array slots. Each call walks
     * from the head, and an offset outside 0 to count - 1 gives null.
     */
    public final DependencyNode getVariable(int offset) {
        int current = headIndex;
        for (int i = 0; current != -1 && i < count; i++) {
            if (i == offset) {
                return ((DependencyNode[]) cache.third)[variableIds[current]];
            }
            current = nextIndices[current];
        }
        return null;
    }

    public final float getValueAt(int offset) {
        int current = headIndex;
        for (int i = 0; current != -1 && i < count; i++) {
            if (i == offset) {
                return values[current];
            }
            current = nextIndices[current];
        }
        return 0;
    }

    /**
     * A value of zero removes the entry. An existing entry is overwritten without near-zero
     * snapping, and a new one is inserted with the same slot logic as addVariable.
     */
    public final void setVariableValue(DependencyNode v, float value) {
        if (value == 0) {
            removeVariable(v, true);
            return;
        }

        if (headIndex == -1) {
            headIndex = 0;
            values[headIndex] = value;
            variableIds[headIndex] = v.priority;
            nextIndices[headIndex] = -1;
            v.pendingCount += 1;
            v.addDependent(system);
            count++;
            if (!isFull) {
                tailIndex++;
                if (tailIndex >= variableIds.length) {
                    isFull = true;
                    tailIndex = variableIds.length - 1;
                }
            }
            return;
        }

        int current = headIndex;
        int previous = -1;
        for (int i = 0; current != -1 && i < count; i++) {
            if (variableIds[current] == v.priority) {
                values[current] = value;
                return;
            }
            if (variableIds[current] < v.priority) {
                previous = current;
            }
            current = nextIndices[current];
        }
        int emptySlot = isFull ? (variableIds[tailIndex] == -1 ? tailIndex : variableIds.length) : tailIndex + 1;

        if (emptySlot >= variableIds.length && count < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    emptySlot = i;
                    break;
                }
            }
        }

        if (emptySlot >= variableIds.length) {
            emptySlot = variableIds.length;
            capacity *= 2;
            isFull = false;
            tailIndex = emptySlot - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variableIds[emptySlot] = v.priority;
        values[emptySlot] = value;

        if (previous != -1) {
            nextIndices[emptySlot] = nextIndices[previous];
            nextIndices[previous] = emptySlot;
        } else {
            nextIndices[emptySlot] = headIndex;
            headIndex = emptySlot;
        }

        v.pendingCount += 1;
        v.addDependent(system);

        count++;
        if (!isFull) {
            tailIndex++;
        }
        // Unlike addVariable, this also sets isFull as soon as the live count reaches the array
        // length.
        if (count >= variableIds.length) {
            isFull = true;
        }
        if (tailIndex >= variableIds.length) {
            isFull = true;
            tailIndex = variableIds.length - 1;
        }
    }

    /**
     * This returns the removed coefficient, or 0 if the variable is absent. The freed slot is
     * marked -1 so later insertions can reuse it.
     */
    public final float removeVariable(DependencyNode variable, boolean updateSystem) {
        int current = headIndex;
        int previous = -1;

        for (int i = 0; current != -1 && i < count; i++) {
            if (variableIds[current] == variable.priority) {
                if (current == headIndex) {
                    headIndex = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (updateSystem) {
                    variable.removeDependent(system);
                }

                variable.pendingCount -= 1;
                count--;
                variableIds[current] = -1;
                if (isFull) {
                    tailIndex = current;
                }
                return values[current];
            }
            previous = current;
            current = nextIndices[current];
        }

        return 0;
    }

    @Override
    public final String toString() {
        String result = "";
        int current = headIndex;
        for (int i = 0; current != -1 && i < count; i++) {
            result += " -> ";
            result += values[current] + " : ";
            result += ((DependencyNode[]) cache.third)[variableIds[current]];
            current = nextIndices[current];
        }
        return result;
    }

}
