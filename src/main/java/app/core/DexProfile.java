/*
 * Carries one dex file's profile data. profileChecksum, classCount and classIndices are not final,
 * so they can be changed after construction. profileChecksum is not a constructor argument and
 * starts at 0.
 */
package app.core;

import java.util.TreeMap;

/**
 * One dex file's entry in an ART baseline profile: its key parts, checksums, sizes, the class
 * indices and the per-method flags (1 = hot, 2 = startup, 4 = post-startup).
 */
public final class DexProfile {
   public final String apkPath;
   public final String dexName;
   public final long dexChecksum;
   public long profileChecksum;
   public int classCount;
   public final int methodDataSize;
   public final int methodCount;
   public int[] classIndices;
   /**
    * A raw TreeMap, so entries come out in key order. Flag bits combine; for example, 3 means hot
    * and startup.
    */
   public final TreeMap methodFlags;

   public DexProfile(String apkPath, String dexName, long dexChecksum, int classCount, int methodDataSize, int methodCount, int[] classIndices, TreeMap methodFlags) {
      this.apkPath = apkPath;
      this.dexName = dexName;
      this.dexChecksum = dexChecksum;
      this.classCount = classCount;
      this.methodDataSize = methodDataSize;
      this.methodCount = methodCount;
      this.classIndices = classIndices;
      this.methodFlags = methodFlags;
   }
}
