/*
 * Diagnostic helpers that send tagged messages to the Android log under "GameHubDiag", to standard
 * error and, once logFile is set, to an append-only file. prepareAssets checks that a game's data
 * is in place, either through an asset APK or as files on disk. verifyNativeLibs checks three
 * native libraries. Each check reports success through logFailureMessage and problems through
 * Checks.fail or an IOException. The static logFile is shared by every caller, and no file output
 * happens until it is assigned.
 */
package app.core;

import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class DiagnosticLog {
   /**
    * Marked volatile so that a path set on one thread is seen by logging threads; null turns file
    * output off.
    */
   public static volatile File logFile;

   public static void appendLine(String message) {
      // The field is read once into a local, so a concurrent reset cannot turn it null between the
      // check and the write.
      File file = logFile;
      if (file != null) {
         // Each line has the form "<epoch millis> <message>\n". The file is opened in append mode
         // on every call and closed by try-with-resources, so no stream stays open between calls.
         String line = System.currentTimeMillis() + " " + message + "\n";

         try (FileOutputStream stream = new FileOutputStream(file, true)) {
            stream.write(line.getBytes(StandardCharsets.UTF_8));
         } catch (IOException e) {
            // Writing the diagnostic file is best effort.
         }
      }
   }

   /**
    * Returns "null", "file:<length>", "dir" or "missing". For example, a 2048-byte file gives
    * "file:2048".
    */
   public static String describeFile(File file) {
      if (file == null) {
         return "null";
      } else if (file.isFile()) {
         StringBuilder builder = new StringBuilder("file:");
         builder.append(file.length());
         return builder.toString();
      } else if (file.isDirectory()) {
         return "dir";
      } else {
         return "missing";
      }
   }

   /**
    * Formats "[tag] FAIL@stage: message" for all three sinks. Only the file copy also gets the
    * full stack trace appended.
    */
   public static void logFailure(String tag, String stage, Throwable error) {
      String message = "[" + tag + "] FAIL@" + stage + ": " + error.getMessage();
      Log.e("GameHubDiag", message, error);
      PrintStream err = System.err;
      StringBuilder line = new StringBuilder("GameHubDiag ");
      line.append(message);
      err.println(line.toString());
      appendLine(message + " " + Log.getStackTraceString(error));
   }

   /**
    * Same three sinks, formatted as "[tag] stage | details" with no throwable. Success reports
    * such as NATIVE_OK go through here too, so they are logged at error level.
    */
   public static void logFailureMessage(String tag, String stage, String details) {
      String message = "[" + tag + "] " + stage + " | " + details;
      Log.e("GameHubDiag", message);
      PrintStream err = System.err;
      StringBuilder line = new StringBuilder("GameHubDiag ");
      line.append(message);
      err.println(line.toString());
      appendLine(message);
   }

   /**
    * Returns quietly when the entry exists; otherwise hands a message naming the entry to
    * Checks.fail.
    */
   public static void requireZipEntry(ZipFile zip, String name) {
      if (zip.getEntry(name) != null) {
         return;
      }

      Checks.fail("zip missing entry: ".concat(name));
   }

   /**
    * Logs the activity's install paths under stage INIT, then a second line if the native library
    * directory differs from the one GameAssetLoader expects.
    */
   public static void logInstallInfo(GameActivityBase activity, String tag) {
      ApplicationInfo info = activity.getApplicationInfo();
      StringBuilder builder = new StringBuilder("sourceDir=");
      builder.append(info.sourceDir);
      builder.append(" publicSourceDir=");
      builder.append(info.publicSourceDir);
      builder.append(" packageCodePath=");
      builder.append(activity.getPackageCodePath());
      builder.append(" nativeLibraryDir=");
      builder.append(info.nativeLibraryDir);
      builder.append(" split=");
      String[] splitDirs = null;
      // splitSourceDirs exists only from API 21, so older devices report "null".
      if (Build.VERSION.SDK_INT >= 21) {
         splitDirs = info.splitSourceDirs;
      }

      builder.append(splitDirs == null ? "null" : Arrays.toString(splitDirs));
      logFailureMessage(tag, "INIT", builder.toString());
      String nativeLibraryDir = info.nativeLibraryDir;
      String expected = GameAssetLoader.nativeLibDir;
      // A null or empty expected directory skips the comparison entirely.
      if (expected != null && !expected.isEmpty() && !expected.equals(nativeLibraryDir)) {
         logFailureMessage(tag, "INIT_NATIVE_DIR_MISMATCH", "expected=" + expected + " actual=" + nativeLibraryDir);
      }

      logFailureMessage(tag, "INIT.loadedApk", "redacted");
   }

   /**
    * Resolves the installed version first; a null version ends in "Game not installed". When the
    * asset APK is ready, it makes sure the data directory exists, materializes boot.config there
    * and validates the APK's entries. Otherwise it requires boot.config and the metadata file to
    * be present on disk under versionDir/assets/bin/Data.
    */
   public static void prepareAssets(ContextWrapper context, String gameId) throws IOException {
      String version = GameAssetLoader.resolveVersion(context, gameId).version;
      if (version != null) {
         File dataDir = new File(GameAssetLoader.versionDir(context, gameId, version), "assets/bin/Data");
         File assetApk = new File(context.getFilesDir(), gameId + "_assets.apk");
         if (GameAssetLoader.isAssetApkReady(context, gameId, assetApk)) {
            // An existing directory skips creation; mkdirs returning false means the directory
            // could not be made.
            if (!dataDir.exists() && !dataDir.mkdirs()) {
               Checks.fail("Cannot create data dir: " + dataDir.getAbsolutePath());
               return;
            }

            GameAssetLoader.materializeBootConfig(context, gameId, dataDir);
            // The APK must exist as a file even after isAssetApkReady; otherwise the else path
            // reports it missing.
            if (assetApk.isFile()) {
               // The zip is closed before the summary line is logged.
               try (ZipFile zip = new ZipFile(assetApk)) {
                  requireZipEntry(zip, "AndroidManifest.xml");
                  requireZipEntry(zip, "classes.dex");
                  requireZipEntry(zip, "assets/bin/Data/boot.config");
                  requireZipEntry(zip, "assets/bin/Data/Managed/Metadata/global-metadata.dat");
                  ZipEntry metadataEntry = zip.getEntry("assets/bin/Data/Managed/Metadata/global-metadata.dat");
                  ZipEntry bootEntry = zip.getEntry("assets/bin/Data/boot.config");
                  String metadataMode;
                  if (metadataEntry != null) {
                     // Method 0 is ZipEntry.STORED. Any other method reports the compressed size,
                     // such as "DEFLATED:1234".
                     if (metadataEntry.getMethod() == 0) {
                        metadataMode = "STORED";
                     } else {
                        metadataMode = "DEFLATED:" + metadataEntry.getCompressedSize();
                     }
                  } else {
                     metadataMode = "missing";
                  }

                  String bootMode;
                  if (bootEntry != null) {
                     if (bootEntry.getMethod() != 0) {
                        bootMode = "DEFLATED:" + bootEntry.getCompressedSize();
                     } else {
                        bootMode = "STORED";
                     }
                  } else {
                     bootMode = "missing";
                  }

                  StringBuilder details = new StringBuilder();
                  details.append(assetApk.getAbsolutePath());
                  details.append(" size=");
                  details.append(assetApk.length());
                  details.append(" metadata_zip=");
                  details.append(metadataMode);
                  details.append(" boot=");
                  details.append(bootMode);
                  details.append(" libil2cpp=");
                  // Logs true or false for the armeabi-v7a libil2cpp entry without failing when it
                  // is absent.
                  details.append(zip.getEntry("lib/armeabi-v7a/libil2cpp.so") != null);
                  logFailureMessage(gameId, "ASSET_APK_OK", details.toString());
               }

               StringBuilder summary = new StringBuilder("mode=apk_primary boot=");
               // File.length gives 0 for a missing file, so an absent boot.config shows as
               // "boot=0b" rather than failing here.
               summary.append(new File(dataDir, "boot.config").length());
               summary.append("b apkSize=");
               summary.append(assetApk.length());
               logFailureMessage(gameId, "DISK_DATA_OK", summary.toString());
               return;
            }

            Checks.fail("asset apk missing: " + assetApk.getAbsolutePath());
            return;
         }

         File bootConfig = new File(dataDir, "boot.config");
         File metadata = new File(dataDir, "Managed/Metadata/global-metadata.dat");
         // The metadata may also be present with a ".wpsn" suffix.
         File packedMetadata = new File(metadata.getAbsolutePath() + ".wpsn");
         // On the disk path, boot.config is checked first, then the metadata file in either its
         // plain or its ".wpsn" form.
         if (bootConfig.isFile()) {
            if (!metadata.isFile() && !packedMetadata.isFile()) {
               Checks.fail("Missing on disk: " + metadata.getAbsolutePath());
               return;
            }

            // The plain file is preferred; the packed one is used only for the size and path
            // report.
            if (!metadata.isFile()) {
               metadata = packedMetadata;
            }

            StringBuilder summary = new StringBuilder("boot=");
            summary.append(bootConfig.length());
            summary.append("b metadata=");
            summary.append(metadata.length());
            summary.append("b path=");
            summary.append(metadata.getAbsolutePath());
            logFailureMessage(gameId, "DISK_DATA_OK", summary.toString());
            return;
         }

         Checks.fail("Missing on disk: " + bootConfig.getAbsolutePath());
         return;
      }

      Checks.fail("Game not installed: " + gameId);
   }

   /**
    * Checks each of the three libraries in order; each must be a regular file of at least 10000
    * bytes. Checking stops at the first bad library, after the earlier ones have already logged
    * NATIVE_OK. For example, a 9999-byte libmain.so throws "bad native lib …/libmain.so len=9999",
    * and a missing one reports len=-1.
    */
   public static void verifyNativeLibs(File libDir, String tag) {
      String[] names = new String[]{"libunity.so", "libil2cpp.so", "libmain.so"};

      for (int i = 0; i < 3; i++) {
         String name = names[i];
         File lib = new File(libDir, name);
         // A ".wpsn" copy takes precedence over the plain library.
         File packedLib = new File(lib.getAbsolutePath() + ".wpsn");
         if (packedLib.isFile()) {
            lib = packedLib;
         }

         if (!lib.isFile() || lib.length() < 10000L) {
            StringBuilder message = new StringBuilder("bad native lib ");
            message.append(lib);
            message.append(" len=");
            message.append(lib.isFile() ? lib.length() : -1L);
            // sneakyThrow lets the checked IOException escape a method that declares none. The
            // throw keyword marks this as the end of the path for the compiler.
            throw sneakyThrow(new IOException(message.toString()));
         }

         StringBuilder details = new StringBuilder();
         details.append(lib.getName());
         details.append(" ");
         details.append(lib.length());
         details.append("b");
         logFailureMessage(tag, "NATIVE_OK", details.toString());
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generic casts are erased at runtime, so the original throwable propagates unchanged.
      throw (T) thrown;
   }
}
