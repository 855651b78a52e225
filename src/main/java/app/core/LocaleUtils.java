/*
 * Locale helpers: fromTag parses a language tag, and isSameLanguage decides whether two locales
 * count as the same language.
 */
package app.core;

import java.util.Locale;

public abstract class LocaleUtils {
    public static final Locale[] pseudoLocales = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale fromTag(String tag) {
        return Locale.forLanguageTag(tag);
    }

    public static boolean isSameLanguage(Locale a, Locale b) {
        if (a.equals(b)) {
            return true;
        }
        if (!a.getLanguage().equals(b.getLanguage())) {
            return false;
        }
        // The pseudo-locales en-XA and ar-XB match only themselves, never another locale of the
        // same language.
        for (Locale locale : pseudoLocales) {
            if (locale.equals(a)) {
                return false;
            }
        }
        for (Locale locale2 : pseudoLocales) {
            if (locale2.equals(b)) {
                return false;
            }
        }
        String likelyScript = IcuCompat.getLikelyScript(a);
        // With no likely script for a, a locale without a country matches any same-language
        // locale; otherwise the countries must be equal.
        if (likelyScript.isEmpty()) {
            String country = a.getCountry();
            return country.isEmpty() || country.equals(b.getCountry());
        }
        return likelyScript.equals(IcuCompat.getLikelyScript(b));
    }
}
