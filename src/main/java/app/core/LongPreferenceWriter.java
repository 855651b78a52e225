/*
 * Editor callback that writes one long through SharedPreferences.Editor.putLong. The key is first
 * passed through store.crypto.encodeKey, while the value is stored as given; the method returns
 * Unit.
 */
package app.core;

import kotlin.Unit;

import android.content.SharedPreferences;

public final class LongPreferenceWriter implements EditorWriter
{
    public final String key;
    public final EncryptedEditor store;
    public final long value;
    
    public LongPreferenceWriter(final EncryptedEditor store, final String key, final long value) {
        this.store = store;
        this.key = key;
        this.value = value;
    }
    
    @Override
    public final Object invoke(final Object o) {
        final SharedPreferences.Editor editor = (SharedPreferences.Editor)o;
        editor.putLong(this.store.crypto.encodeKey(this.key), this.value);
        return Unit.INSTANCE;
    }
}
