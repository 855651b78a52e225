/*
 * Function object that wraps Kotlin's toLongOrNull, so it can be passed where an EditorWriter is
 * expected.
 */
package app.core;

public final class ToLongOrNullFunction extends FunctionReference implements EditorWriter {
   public static final ToLongOrNullFunction instance = new ToLongOrNullFunction();

   public ToLongOrNullFunction() {
      super(1, StringUtils2.class, "toLongOrNull", "toLongOrNull(Ljava/lang/String;)Ljava/lang/Long;", 1);
   }

   @Override
   public final Object invoke(Object value) {
      // A non-String argument throws ClassCastException.
      String text = (String)value;
      // Returns the parsed Long, or null for text that is not numeric or does not fit in a long;
      // "42" gives 42 and "9223372036854775808" gives null.
      return kotlin.text.StringsKt.toLongOrNull(text);
   }
}
