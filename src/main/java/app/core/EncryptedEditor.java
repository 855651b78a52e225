/*
 * Wraps a SharedPreferences.Editor so that writes go through a SecurePreferences instance. Each
 * put and remove first drops the key from the crypto cache. It then writes the new entry and
 * deletes the "enc_"-prefixed and plain entries for the same key. Strings go under crypto.hashKey
 * with encryptValue applied, and string sets go under the hashed key. Primitive values are handed
 * to small writer objects through writeAndClear. Nothing is persisted until apply or commit
 * reaches the delegate.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.Set;

public final class EncryptedEditor implements SharedPreferences.Editor {
    /**
     * Editor that holds the pending changes; apply and commit simply forward to it.
     */
    public final SharedPreferences.Editor delegate;
    /**
     * Supplies the key hashing, the value encryption and the cache that each mutation here
     * invalidates.
     */
    public final SecurePreferences crypto;

    public EncryptedEditor(SharedPreferences.Editor editor, SecurePreferences encryptedSharedPreferences) {
        this.delegate = editor;
        this.crypto = encryptedSharedPreferences;
    }

    /**
     * Lets the writer store the value, then removes the "enc_" entry and the plain entry for the key.
     */
    public final void writeAndClear(String key, EditorWriter write) {
        SharedPreferences.Editor rawEditor = this.delegate;
        write.invoke(rawEditor);
        rawEditor.remove("enc_".concat(key));
        rawEditor.remove(key);
    }

    @Override
    public void apply() {
        this.delegate.apply();
    }

    @Override
    public SharedPreferences.Editor clear() {
        // Empties the whole cache, not just one key, before the delegate clears its entries.
        this.crypto.cache.clear();
        SharedPreferences.Editor editor = this.delegate.clear();
        // getClass serves as a null check, so a null result from the delegate throws
        // NullPointerException here.
        editor.getClass();
        return editor;
    }

    @Override
    public boolean commit() {
        return this.delegate.commit();
    }

    @Override
    public SharedPreferences.Editor putBoolean(String str, boolean z) {
        // A null key throws NullPointerException here, before the cache or the delegate is
        // touched.
        str.getClass();
        this.crypto.cache.remove(str);
        writeAndClear(str, new PrefsBooleanWriter(this, str, z));
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String str, float f) {
        str.getClass();
        this.crypto.cache.remove(str);
        writeAndClear(str, new FloatPreferenceWriter(this, str, f));
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String str, int i) {
        str.getClass();
        this.crypto.cache.remove(str);
        writeAndClear(str, new PutIntAction(this, str, i));
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String str, long j) {
        str.getClass();
        this.crypto.cache.remove(str);
        writeAndClear(str, new LongPreferenceWriter(this, str, j));
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String str, String str2) {
        str.getClass();
        SecurePreferences encryptedSharedPreferences = this.crypto;
        encryptedSharedPreferences.cache.remove(str);
        // A null value becomes a removal of the key in all its stored forms.
        if (str2 == null) {
            remove(str);
        } else {
            // The hashed key and the encrypted value are written, and then the "enc_" and plain
            // entries are deleted, so only the hashed entry stays pending for this key.
            String hashKey = encryptedSharedPreferences.hashKey(str);
            String encryptValue = encryptedSharedPreferences.encryptValue(str2);
            SharedPreferences.Editor rawEditor = this.delegate;
            rawEditor.putString(hashKey, encryptValue);
            rawEditor.remove("enc_".concat(str));
            rawEditor.remove(str);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String str, Set set) {
        str.getClass();
        SecurePreferences encryptedSharedPreferences = this.crypto;
        encryptedSharedPreferences.cache.remove(str);
        if (set == null) {
            remove(str);
        } else {
            String hashKey = encryptedSharedPreferences.hashKey(str);
            SharedPreferences.Editor rawEditor = this.delegate;
            // The set is stored under the hashed key as given; unlike putString, no encryptValue
            // call is made.
            rawEditor.putStringSet(hashKey, set);
            rawEditor.remove("enc_".concat(str));
            rawEditor.remove(str);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        key.getClass();
        SecurePreferences encryptedSharedPreferences = this.crypto;
        encryptedSharedPreferences.cache.remove(key);
        // Removes all three forms of the key: hashed, "enc_"-prefixed and plain.
        String hashKey = encryptedSharedPreferences.hashKey(key);
        SharedPreferences.Editor rawEditor = this.delegate;
        rawEditor.remove(hashKey);
        rawEditor.remove("enc_".concat(key));
        rawEditor.remove(key);
        return this;
    }
}
