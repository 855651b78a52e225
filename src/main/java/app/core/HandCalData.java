/*
 * Stores a motion controller's calibration report as three-sensor byte arrays, plus a version
 * array that can be replaced.
 */
package app.core;

/**
 * Calibration report of a motion controller: state and parameter per sensor (3 sensors) and the
 * 4-byte firmware version.
 */
public final class HandCalData {
    public final byte[] calState = new byte[3];
    public final byte[] calParam = new byte[3];
    public byte[] version = new byte[4];

    /**
     * State of one sensor (3 = calibrated). Sensors are numbered from 1 like the calibration modes
     * (SetCalMode clears calState[mode - 1]); 0 for an unknown sensor.
     */
    public byte getCalStatus(byte sensorId) {
        // Sensor 1 reads calState[0] and sensor 3 reads calState[2]; ids 0 and 4 return 0.
        if (sensorId < 1 || sensorId > calState.length) {
            return 0;
        }
        return calState[sensorId - 1];
    }
}
