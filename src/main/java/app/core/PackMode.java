/*
 * Two pack modes, ZIP and ENC, exposed as a Kotlin EnumEntries list.
 */
package app.core;

public enum PackMode {
   ZIP,
   ENC;

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

   private PackMode() {
   }
}
