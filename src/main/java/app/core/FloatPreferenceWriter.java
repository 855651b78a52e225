/*
 * Editor callback that stores one float under a key first mapped through the editor's crypto
 * helper. It returns Unit, as a Kotlin lambda would.
 */
package app.core;

import kotlin.Unit;

import android.content.SharedPreferences;

public final class FloatPreferenceWriter implements EditorWriter {
    public final EncryptedEditor keyMapper;
    public final String key;
    public final float value;

    public FloatPreferenceWriter(EncryptedEditor keyMapper, String key, float value) {
        this.keyMapper = keyMapper;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object target) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
        editor.getClass();
        SecurePreferences sharedEditor = this.keyMapper.crypto;
        // The raw key is not passed to putFloat; only its mapped form is.
        String mappedKey = sharedEditor.mapKey(this.key);
        editor.putFloat(mappedKey, this.value);
        return Unit.INSTANCE;
    }
}
