/*
 * Function1 for a reference to toIntOrNull: invoke casts its argument to String, throws a
 * NullPointerException on null, and returns an Integer, or null for text that is not a valid int.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

public final class ToIntOrNullFunction extends FunctionReferenceImpl implements Function1 {

    public static final ToIntOrNullFunction INSTANCE = new ToIntOrNullFunction();

    public ToIntOrNullFunction() {
        super(1, StringUtils2.class, "toIntOrNull", "toIntOrNull(Ljava/lang/String;)Ljava/lang/Integer;", 1);
    }

    @Override
    public final Object invoke(Object obj) {
        String p0 = (String) obj;
        p0.getClass();
        return StringsKt.toIntOrNull(p0);
    }
}
