/*
 * Maps each console message level's ordinal to a case number: ERROR 1, WARNING 2, all others 0.
 */
package app.core;

import android.webkit.ConsoleMessage;

public abstract class ConsoleLevelSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[ConsoleMessage.MessageLevel.values().length];
      // A constant missing at runtime leaves its slot at 0.
      try {
         mapping[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $EnumSwitchMapping$0 = mapping;
   }
}
