/*
 * One run of QR-code input in a zxing Mode, given as a start and a length into the text held in
 * data's CodeData. charsetIndex picks an entry of that CodeData's EciTable. getLength gives the
 * run's size in the unit its mode counts, and toString prints the mode followed by either the
 * charset name or a printable copy of the text.
 */
package app.core;

import com.google.zxing.qrcode.decoder.Mode;

public final class Segment {
    public final int charsetIndex;
    public final DataHolder data;
    public final int length;
    public final Mode mode;
    public final int start;

    public Segment(DataHolder dataHolder, Mode mode, int i, int i2, int i3) {
        this.data = dataHolder;
        this.mode = mode;
        this.start = i;
        this.charsetIndex = i2;
        this.length = i3;
    }

    public final int getLength() {
        if (this.mode == Mode.BYTE) {
            // BYTE segments are measured in encoded bytes, not characters: the substring is
            // encoded with the chosen charset. For example, "é" is 1 char but 2 bytes in UTF-8.
            return ((String) ((CodeData) this.data.third).text).substring(this.start, this.length + this.start).getBytes(((EciTable) ((CodeData) this.data.third).eciTable).entries[this.charsetIndex].charset()).length;
        }
        return this.length;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.mode);
        sb.append('(');
        Mode mode = this.mode;
        Mode mode2 = Mode.ECI;
        DataHolder dataHolder = this.data;
        // ECI segments carry no text, so the charset's display name is printed instead.
        if (mode == mode2) {
            sb.append(((EciTable) ((CodeData) dataHolder.third).eciTable).entries[this.charsetIndex].charset().displayName());
        } else {
            String substring = ((String) ((CodeData) dataHolder.third).text).substring(this.start, this.length + this.start);
            StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < substring.length(); i++) {
                // Characters outside printable ASCII, from space to '~', print as '.'. For
                // example, "a\nb" prints as a.b.
                if (substring.charAt(i) < ' ' || substring.charAt(i) > '~') {
                    sb2.append('.');
                } else {
                    sb2.append(substring.charAt(i));
                }
            }
            sb.append(sb2.toString());
        }
        sb.append(')');
        return sb.toString();
    }
}
