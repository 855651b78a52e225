/*
 * Holds one light-gun report in plain mutable fields, with acc sized for three values.
 */
package app.core;

/** Last light-gun report: acceleration, aim position (x, y), key bits and hat. */
public final class GunData {
    public final float[] acc = new float[3];
    public int x;
    public int y;
    public int keys;
    public byte hat = 15;
}
