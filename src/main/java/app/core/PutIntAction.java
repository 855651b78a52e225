/*
 * An editor step: the key goes through the store's key encoding while the int is stored as is.
 */
package app.core;

import android.content.SharedPreferences;

import kotlin.Unit;

/** Stages an int under the hashed key; the value itself is written as is. */
public final class PutIntAction implements EditorWriter {
    public final EncryptedEditor store;
    public final String key;
    public final int value;

    public PutIntAction(EncryptedEditor store, String key, int value) {
        this.store = store;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be an editor or the cast throws. Nothing is written until the caller
        // commits or applies the editor.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) o;
        editor.putInt(this.store.crypto.encodeKey(this.key), this.value);
        return Unit.INSTANCE;
    }
}
