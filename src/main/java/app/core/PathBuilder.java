/*
 * Builds a corner outline step by step while recording how its shadow is drawn. reset must come
 * first. Each lineTo appends a path step and, through rotateTo, a zero-radius arc for the turn,
 * then the line's shadow. currentAngle and the last point carry the state from one call to the
 * next.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Outline of one corner or edge, built step by step: edges holds the path steps, operations the
 * shadow steps drawn for them. The path starts at (startX, startY) and ends at (lastX, lastY);
 * currentAngle is the direction the outline faces at its end, in degrees, with 0 pointing right.
 */
public final class PathBuilder {
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    public float currentAngle;
    public float endShadowAngle;
    public final List edges = new ArrayList();
    public final List operations = new ArrayList();

    /**
     * Starts over at (0, startY): no steps, the end point at the start point, facing
     * shadowStartAngle and ending its shadow at shadowEndAngle.
     */
    public void reset(float startY, float shadowStartAngle, float shadowEndAngle) {
        this.startX = 0.0f;
        this.startY = startY;
        this.lastX = 0.0f;
        this.lastY = startY;
        this.currentAngle = shadowStartAngle;
        // The sum is wrapped into a circle, so a start of 180 and an end of 270 give 90.
        this.endShadowAngle = (shadowStartAngle + shadowEndAngle) % 360.0f;
        this.edges.clear();
        this.operations.clear();
    }

    /**
     * Adds a straight step from the end point to (x, y), with its shadow on the outer side.
     */
    public void lineTo(float x, float y) {
        LineStep line = new LineStep();
        line.x = x;
        line.y = y;
        this.edges.add(line);
        // The shadow spans from the previous end point to the new point, so lastX and lastY must
        // be updated only after it is built.
        LineShadowOperation shadow = new LineShadowOperation(line, this.lastX, this.lastY);
        float angle = shadow.getAngle();
        // Turning before adding the line's shadow keeps the corner arc ahead of that shadow in
        // operations.
        rotateTo(angle + 270.0f);
        this.operations.add(shadow);
        // This is set again because rotateTo returns without updating currentAngle on turns over
        // 180. The heading therefore always ends as the line's own.
        this.currentAngle = angle + 270.0f;
        this.lastX = x;
        this.lastY = y;
    }

    /**
     * Turns the outline to face angle. A turn of up to 180 degrees clockwise adds an arc of zero
     * radius at the end point, so the shadow wraps around the corner; a larger turn adds nothing.
     */
    public void rotateTo(float angle) {
        float currentAngle = this.currentAngle;
        if (currentAngle == angle) {
            return;
        }
        // Wraps the turn into the clockwise difference: from 350 to 10 gives (10 - 350 + 360) %
        // 360 = 20.
        float sweep = ((angle - currentAngle) + 360.0f) % 360.0f;
        if (sweep > 180.0f) {
            return;
        }
        ArcShape arc = new ArcShape(this.lastX, this.lastY, this.lastX, this.lastY);
        arc.startAngle = currentAngle;
        arc.sweepAngle = sweep;
        this.operations.add(new ArcShadowOperation(arc));
        this.currentAngle = angle;
    }
}
