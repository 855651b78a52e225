/*
 * Compares a bit count with the data capacity of a QR version at one error correction level.
 */
package app.core;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/** Whether encoded data fits a QR version at an error correction level. */
public final class CapacityCheck {
    private CapacityCheck() {
    }

    /** True when bits, rounded up to whole bytes, fit the data codewords left after error correction. */
    public static boolean fits(int bits, Version version, ErrorCorrectionLevel ecLevel) {
        // The version's total codewords minus the level's EC codewords are left for data. For
        // example, 100 bits need (100+7)/8 = 13 bytes, so at least 13 data codewords must remain.
        int dataBytes = version.getTotalCodewords() - version.getECBlocksForLevel(ecLevel).getTotalECCodewords();
        return dataBytes >= (bits + 7) / 8;
    }
}
