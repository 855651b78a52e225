/*
 * Looks up charsets once, at class load: the platform default and Shift_JIS, exposed as constants
 * for other code.
 */
package app.core;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class CharsetUtils {
    public static final Charset DEFAULT_CHARSET;
    
    public static final Charset SHIFT_JIS_CHARSET;
    
    static {
        Charset defaultCharset = Charset.defaultCharset();
        DEFAULT_CHARSET = defaultCharset;
        
        Charset sjisCharset = null;
        
        try {
            sjisCharset = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException e) {}
        // SHIFT_JIS_CHARSET stays null when the runtime does not support SJIS, so any code using
        // it must handle null.
        SHIFT_JIS_CHARSET = sjisCharset;
        
        try {
            Charset.forName("GB2312");
        } catch (UnsupportedCharsetException e) {}
        
        Charset eucjpCharset = null;
        try {
            eucjpCharset = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException e) {}
        if ((sjisCharset == null || !sjisCharset.equals(defaultCharset)) && eucjpCharset != null) {
            eucjpCharset.equals(defaultCharset);
        }
    }
}
