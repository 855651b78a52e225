/*
 * Function that casts its argument to a String key and reads the float for it from the holder's
 * delegate, with defaultValue as the fallback. A non-String argument throws ClassCastException.
 */
package app.core;

public final class PreferenceFloatReader implements EditorWriter {

    public final SecurePreferences prefsHolder;
    public final float defaultValue;

    public PreferenceFloatReader(SecurePreferences preferencesHolder, float f) {
        this.prefsHolder = preferencesHolder;
        this.defaultValue = f;
    }

    @Override
    public Object invoke(Object value) {
        String key = (String) value;
        return Float.valueOf(this.prefsHolder.delegate.getFloat(key, this.defaultValue));
    }
}
