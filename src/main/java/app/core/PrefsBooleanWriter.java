/*
 * Writes one boolean into a raw SharedPreferences editor, encoding only the key with the owner's
 * crypto; the value is stored as a plain boolean and Unit is returned.
 */
package app.core;

import kotlin.Unit;

import android.content.SharedPreferences;

public final class PrefsBooleanWriter implements EditorWriter {
    public final EncryptedEditor owner;
    public final String key;
    public final boolean value;

    public PrefsBooleanWriter(EncryptedEditor owner, String key, boolean value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object invoke(Object editor) {
        SharedPreferences.Editor raw = (SharedPreferences.Editor) editor;
        raw.putBoolean(owner.crypto.encodeKey(key), value);
        return Unit.INSTANCE;
    }
}
