/*
 * Writes one numeric value under a fixed key into a SecurePreferences store, with kind picking the
 * type: 0 is float, 1 is long, and any other value is int. Each write stores the value under the
 * hashed key and removes the enc_-prefixed and plain entries for that key in the same edit.
 */
package app.core;

import kotlin.Unit;
import android.content.SharedPreferences;

public final class PreferenceWriter implements EditorWriter {
    /**
     * Sets the type that invoke casts its argument to, so passing the wrong boxed type fails with
     * ClassCastException.
     */
    public final int kind;
    public final String key;
    public final SecurePreferences store;

    public PreferenceWriter(SecurePreferences encryptedSharedPreferences, String str, int i) {
        this.kind = i;
        this.store = encryptedSharedPreferences;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        String str = this.key;
        SecurePreferences encryptedSharedPreferences = this.store;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                float floatValue = ((Float) obj).floatValue();
                SharedPreferences.Editor editor = encryptedSharedPreferences.delegate.edit();
                editor.getClass();
                // The value goes under hashKey(str), and removing the enc_ and raw keys in the
                // same editor leaves only the hashed entry. commit writes synchronously, and its
                // boolean result is ignored.
                editor.putFloat(encryptedSharedPreferences.hashKey(str), floatValue);
                editor.remove("enc_".concat(str));
                editor.remove(str);
                editor.commit();
                return unit;
            case 1:
                long longValue = ((Long) obj).longValue();
                SharedPreferences.Editor editor2 = encryptedSharedPreferences.delegate.edit();
                editor2.getClass();
                // The long path repeats the float path's sequence, differing only in putLong.
                editor2.putLong(encryptedSharedPreferences.hashKey(str), longValue);
                editor2.remove("enc_".concat(str));
                editor2.remove(str);
                editor2.commit();
                return unit;
            default:
                int intValue = ((Integer) obj).intValue();
                SharedPreferences.Editor editor3 = encryptedSharedPreferences.delegate.edit();
                editor3.getClass();
                // Any kind other than 0 or 1 lands here and stores an int.
                editor3.putInt(encryptedSharedPreferences.hashKey(str), intValue);
                editor3.remove("enc_".concat(str));
                editor3.remove(str);
                editor3.commit();
                return unit;
        }

    }
}
