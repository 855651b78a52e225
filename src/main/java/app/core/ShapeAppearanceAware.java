/*
 * A single-method interface for receiving a ShapeAppearance model.
 */
package app.core;

public interface ShapeAppearanceAware {

    void setShapeAppearanceModel(ShapeAppearance model);
}
