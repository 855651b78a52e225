/*
 * The fields are immutable, but the gyro and acc arrays are stored by reference, not copied, so
 * later writes by the caller to those arrays show through here.
 */
package app.core;

/**
 * One controller input packet from a LAN controller: player number, key bits (1 OK, 2 back, 0x20
 * home), hat direction (0 up, clockwise to 7; other values none) and the motion arrays.
 */
public final class InputEvent {
    public final int pNo;
    public final int keyStatus;
    public final int hatStatus;
    public final float[] gyro;
    public final float[] acc;

    public InputEvent(int pNo, int keyStatus, int hatStatus, float[] gyro, float[] acc) {
        this.pNo = pNo;
        this.keyStatus = keyStatus;
        this.hatStatus = hatStatus;
        this.gyro = gyro;
        this.acc = acc;
    }
}
