/*
 * Wraps another Appendable and writes two spaces before the first character written at the start
 * of a line. atLineStart carries that state from one call to the next. It starts true, so the very
 * first write is indented. Each append overload passes its text through to out unchanged after any
 * indent.
 */
package app.core;

import java.io.IOException;

public final class IndentingAppendable implements Appendable {
    /**
     * True until the first write, and again after any write whose last character is a newline.
     */
    public boolean atLineStart = true;
    public final Appendable out;

    public IndentingAppendable(Appendable out) {
        this.out = out;
    }

    @Override
    public final Appendable append(CharSequence csq, int start, int end) throws IOException {
        CharSequence s;
        if (csq == null) {
            s = "";
        } else {
            s = csq;
        }
        boolean wasAtLineStart = atLineStart;
        Appendable appendable = out;
        // The indent is written before the text, and the flag is cleared, even when the range is
        // empty.
        if (wasAtLineStart) {
            atLineStart = false;
            appendable.append("  ");
        }
        // Only the last character of the range is checked, so newlines inside the range get no
        // indent after them; appending "a\nb\n" then "c" writes "  a\nb\n" then "  c". An empty
        // range (end <= start) leaves the flag false.
        boolean bl = end > start ? s.charAt(end - 1) == '\n' : false;
        atLineStart = bl;
        appendable.append(s, start, end);
        return this;
    }

    @Override
    public final Appendable append(CharSequence csq) throws IOException {
        CharSequence s;
        if (csq == null) {
            s = "";
        } else {
            s = csq;
        }
        // A null argument is treated as an empty string, so it still triggers a pending indent.
        append(s, 0, s.length());
        return this;
    }

    @Override
    public final Appendable append(char c) throws IOException {
        boolean wasAtLineStart = atLineStart;
        Appendable appendable = out;
        if (wasAtLineStart) {
            atLineStart = false;
            appendable.append("  ");
        }
        boolean bl = c == '\n';
        atLineStart = bl;
        appendable.append(c);
        return this;
    }
}
