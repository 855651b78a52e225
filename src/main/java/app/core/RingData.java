/*
 * Mutable report holder tied to its GestureJSData owner. The arrays are filled in place, and hat
 * starts at 15, like RemoteInputSlot's hat.
 */
package app.core;

import com.sylatro.usbandroidplayer.GestureJSData;

/** Last motion ring report: acceleration and angle (x, y, z), key bits and hat. */
public final class RingData {
    public final GestureJSData owner;
    public final float[] acc = new float[3];
    public final float[] angle = new float[3];
    public int keys;
    public byte hat = 15;

    public RingData(GestureJSData owner) {
        this.owner = owner;
    }
}
