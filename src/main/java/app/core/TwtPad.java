/*
 * Mutable holder that the dongle code overwrites with each pad report; getKeys reads the key bits.
 */
package app.core;

/**
 * Last report of a TWT key pad on the BLE dongle: dual (non-zero for the two-part pad), key bits
 * and battery level (100 until a report arrives).
 */
public final class TwtPad {
    public byte dual;
    public int keys;
    public byte battery = 100;

    public int getKeys() {
        return keys;
    }
}
