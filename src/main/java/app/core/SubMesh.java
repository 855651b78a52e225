/*
 * Immutable description of one mesh part; the arrays are kept as the caller passed them, not
 * copied.
 */
package app.core;

/**
 * One part of a projection mesh: its texture, triangle vertex positions (x, y, z per vertex),
 * texture coordinates (u, v per vertex) and GL draw mode.
 */
public final class SubMesh {
    public final int textureId;
    public final float[] vertices;
    public final float[] textureCoords;
    public final int mode;

    public SubMesh(int textureId, float[] vertices, float[] textureCoords, int mode) {
        this.textureId = textureId;
        this.vertices = vertices;
        this.textureCoords = textureCoords;
        this.mode = mode;
    }

    /** Number of vertices: three position floats each. */
    public int getVertexCount() {
        // A 12-float array gives 4 vertices, with textureCoords holding two floats for each of
        // them.
        return this.vertices.length / 3;
    }
}
