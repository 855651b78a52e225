/*
 * Draws a chamfered corner whose cut scales with interpolation: 0 gives a sharp corner, 1 the full
 * radius.
 */
package app.core;

/**
 * Corner treatment that cuts the corner off with a straight line, radius * interpolation long on
 * both sides.
 */
public final class CutCornerEdge extends ObjectUtils {
    @Override
    public final void drawCorner(PathBuilder pathBuilder, float interpolation, float radius) {
        // Example: radius 12 and interpolation 0.5 give a cut 6 long on each side.
        float size = radius * interpolation;
        pathBuilder.reset(size, 180.0f, 90.0f);
        pathBuilder.lineTo(size, 0.0f);
    }
}
