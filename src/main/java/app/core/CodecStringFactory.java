/*
 * One class with several roles, chosen by constructor. It can be a fixed SQL query with no
 * bindings, a joiner that writes value between items, a Provider whose provide always throws an
 * AppException carrying value, or a codec string parsed from header bytes. Only toString reacts to
 * type, putting value in angle brackets when type is 6.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Objects;

import java.io.IOException;
import java.util.Iterator;

public final class CodecStringFactory implements Provider, SupportSQLiteQuery {
    public String value;
    public final int type;

    @Override
    public final String getSql() {
        return value;
    }

    /**
     * There is nothing to bind, which matches the zero argument count.
     */
    @Override
    public final void bindTo(SupportSQLiteProgram target) {
    }

    /**
     * The SQL text carries no placeholders.
     */
    @Override
    public final int getArgCount() {
        return 0;
    }

    public CodecStringFactory(String aoMatch) {
        this.type = 3;

        // A null value throws a NullPointerException here, before it is stored.
        aoMatch.getClass();
        this.value = aoMatch;
    }

    public CodecStringFactory(String value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 6:
                return "<" + this.value + ">";
            default:
                return super.toString();
        }
    }

    public CodecStringFactory() {
        this.type = 7;
    }

    /**
     * Writes the items with value between them, with no separator before the first item or after
     * the last. For example, items a, b, c with value ", " give "a, b, c". A null item throws a
     * NullPointerException, and an IOException from append becomes an AssertionError.
     */
    public void appendJoined(StringBuilder appendable, Iterator it) {
        try {
            if (it.hasNext()) {
                Object next = it.next();
                Objects.requireNonNull(next);
                CharSequence charSequence = next instanceof CharSequence ? (CharSequence) next : next.toString();
                ((Appendable) appendable).append(charSequence);
                while (it.hasNext()) {
                    ((Appendable) appendable).append(this.value);
                    Object next2 = it.next();
                    Objects.requireNonNull(next2);
                    ((Appendable) appendable).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static CodecStringFactory parseCodecs(ParsableByteArray reader) {
        reader.skipBytes(2);
        int t = reader.readUnsignedByte();
        // After two skipped bytes, the profile is the top seven bits of the next byte, and the
        // level joins that byte's low bit with the top five bits of the following byte. For
        // example, bytes 0x11 and 0x40 give profile 8 and level 40, so the result is "hev1.08.40".
        int hevcProfile = t >> 1;
        int hevcLevel = (t & 1) << 5 | ((reader.readUnsignedByte() >> 3) & 31);
        String str;
        // Any profile other than 4, 5, 7, 8 or 9 yields null.
        if (hevcProfile != 4 && hevcProfile != 5 && hevcProfile != 7) {
            if (hevcProfile == 8) {
                str = "hev1";
            } else {
                if (hevcProfile != 9) {
                    return null;
                }
                str = "avc3";
            }
        } else {
            str = "dvhe";
        }
        return new CodecStringFactory(str + ".0" + hevcProfile + (hevcLevel >= 10 ? "." : ".0") + hevcLevel, 2);
    }

    @Override
    public Object provide() {
        switch (this.type) {
            case 0:
                throw new app.core.AppException(this.value);
            default:
                throw new app.core.AppException(this.value);
        }
    }
}
