/*
 * Immutable bundle of the inputs handed together to QR segmentation. It only stores the four
 * values it is given, with no checks or defaults, so null handling is up to whoever reads it.
 */
package app.core;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * What one QR segmentation works on: the input text, the ECI charset table its segments index
 * into, whether FNC1 goes first, and the error correction level the symbol must fit.
 */
public final class CodeData {
    public final String text;
    public final EciTable eciTable;
    public final boolean fnc1;
    public final ErrorCorrectionLevel ecLevel;

    public CodeData(String text, EciTable eciTable, boolean fnc1, ErrorCorrectionLevel ecLevel) {
        this.text = text;
        this.eciTable = eciTable;
        this.fnc1 = fnc1;
        this.ecLevel = ecLevel;
    }
}
