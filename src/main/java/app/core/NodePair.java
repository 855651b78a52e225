/*
 * Immutable pair of SeekPoints that are equal by value on both points.
 */
package app.core;

import androidx.media3.extractor.SeekPoint;

public final class NodePair {
    public final SeekPoint first;
    public final SeekPoint second;

    public NodePair(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && NodePair.class == obj.getClass()) {
            NodePair nodePair = (NodePair) obj;
            return this.first.equals(nodePair.first) && this.second.equals(nodePair.second);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as 31 * first + second, using the same two fields as equals.
        return this.second.hashCode() + (this.first.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        StringBuilder withFirst = sb.append(this.first);
        // Prints "[first]" when both points are equal, otherwise "[first, second]".
        return HashUtils.build(withFirst, this.first.equals(this.second) ? "" : ", " + this.second, "]");
    }
}
