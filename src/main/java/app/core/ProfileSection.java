/*
 * An immutable record of one section. data stays as given, still deflated when compressed is true,
 * and the array is shared, not copied.
 */
package app.core;

/** One section of a metadata-version profile: its type (1..5), whether it is deflated, and its bytes. */
public final class ProfileSection {
   public final int type;
   public final boolean compressed;
   public final byte[] data;

   public ProfileSection(int type, boolean compressed, byte[] data) {
      this.type = type;
      this.compressed = compressed;
      this.data = data;
   }
}
