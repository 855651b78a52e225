/*
 * Adds a rounded corner to a PathBuilder as a quarter arc sweeping 90 degrees from 180, inside a
 * square whose side is twice n times n2. It records the arc as an edge and as a shadow operation,
 * then leaves the builder's angle at 270 and its last point at the top of the arc.
 */
package app.core;

public final class CornerRoundedEdge extends ObjectUtils
{
    @Override
    public final void drawCorner(final PathBuilder pathBuilder, final float n, final float n2) {
        pathBuilder.reset(n2 * n, 180.0f, 90.0f);
        final float n3 = 2.0f * n2 * n;
        final ArcShape arcShape = new ArcShape(0.0f, 0.0f, n3, n3);
        arcShape.startAngle = 180.0f;
        arcShape.sweepAngle = 90.0f;
        pathBuilder.edges.add(arcShape);
        final ArcShadowOperation arcShadowOperation = new ArcShadowOperation(arcShape);
        pathBuilder.rotateTo(180.0f);
        pathBuilder.operations.add(arcShadowOperation);
        pathBuilder.currentAngle = 270.0f;
        final float n4 = (0.0f + n3) * 0.5f;
        final float n5 = (n3 - 0.0f) / 2.0f;
        // The end point lies on the arc's circle at 270 degrees. For example, n 1 and n2 8 give a
        // center and radius of 8, so lastX is about 8 and lastY is 0.
        pathBuilder.lastX = (float)Math.cos(Math.toRadians(270.0)) * n5 + n4;
        pathBuilder.lastY = n5 * (float)Math.sin(Math.toRadians(270.0)) + n4;
    }
}
