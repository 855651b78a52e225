/*
 * Holds twelve untyped slots, one corner treatment, size and edge for each corner. Both
 * constructors fill them through copyFrom, so every slot always starts from some ShapeAppearance.
 */
package app.core;

/**
 * Mutable set of the four corner treatments, sizes and edges that a ShapeAppearance is built
 * from. A new builder has square corners of size zero.
 */
public final class ShapeAppearanceBuilder {
    public Object topLeftCorner;
    public Object topRightCorner;
    public Object bottomRightCorner;
    public Object bottomLeftCorner;
    public Object topLeftSize;
    public Object topRightSize;
    public Object bottomRightSize;
    public Object bottomLeftSize;
    public Object topLeftEdge;
    public Object topRightEdge;
    public Object bottomRightEdge;
    public Object bottomLeftEdge;

    public ShapeAppearanceBuilder() {
        // The no-argument ShapeAppearance supplies the defaults, so they are defined in one place
        // only.
        ShapeAppearance shape = new ShapeAppearance();
        copyFrom(shape);
    }

    /** Starts from every corner and edge of shape. */
    public ShapeAppearanceBuilder(ShapeAppearance shape) {
        copyFrom(shape);
    }

    private void copyFrom(ShapeAppearance shape) {
        // These are plain field assignments, so the builder shares the very objects that shape
        // holds rather than copies of them. Reassigning a builder field later leaves shape
        // unchanged.
        this.topLeftCorner = shape.topLeftCorner;
        this.topRightCorner = shape.topRightCorner;
        this.bottomRightCorner = shape.bottomRightCorner;
        this.bottomLeftCorner = shape.bottomLeftCorner;
        this.topLeftSize = shape.topLeftSize;
        this.topRightSize = shape.topRightSize;
        this.bottomRightSize = shape.bottomRightSize;
        this.bottomLeftSize = shape.bottomLeftSize;
        this.topLeftEdge = shape.topLeftEdge;
        this.topRightEdge = shape.topRightEdge;
        this.bottomRightEdge = shape.bottomRightEdge;
        this.bottomLeftEdge = shape.bottomLeftEdge;
    }
}
