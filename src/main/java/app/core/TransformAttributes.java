package app.core;

/** Transform values of one view in a constraint set; NaN pivots and -1 target mean unset. */
public final class TransformAttributes {
    public boolean applied;
    public float rotation;
    public float rotationX;
    public float rotationY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float pivotX = Float.NaN;
    public float pivotY = Float.NaN;
    public int pivotTarget = -1;
    public float translationX;
    public float translationY;
    public float translationZ;
    public float elevation;
}
