/*
 * Keeps the given sub-mesh array as is, without copying, so the caller and the mesh share one
 * array.
 */
package app.core;

/**
 * A projection mesh read from a spherical video's "mshp" box: one or more sub-meshes.
 */
public final class Mesh {
    public final SubMesh[] subMeshes;

    public Mesh(SubMesh[] subMeshes) {
        this.subMeshes = subMeshes;
    }
}
