/*
 * An ordered list of locales offering size, index access, a language-tag string and the wrapped
 * underlying object.
 */
package app.core;

import java.util.Locale;

public interface LocaleSequence {

    int size();

    String toLanguageTags();

    boolean isEmpty();

    Locale get(int index);

    Object getWrapped();
}
