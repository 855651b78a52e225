/*
 * Both helpers always throw ee, with the given prefix followed by the argument's toString as the
 * message; a null argument raises NullPointerException instead.
 */
package app.core;

import com.umeng.analytics.pro.bw;
import com.umeng.analytics.pro.ee;

public final class ExceptionThrower {
    public static void throwWithObject(Object obj, String str) throws ee {
        throw new ee(new StringBuilder(str).append(obj.toString()).toString());
    }

    public static void throwWithValue(String str, bw value) throws ee {
        throw new ee(new StringBuilder(str).append(value.toString()).toString());
    }
}
