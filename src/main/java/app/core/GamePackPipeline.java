/*
 * Installs a downloaded encrypted game pack, alongside unrelated static helpers for parenthesis
 * matching, view lookup and text-style merging. runPipeline picks one of two paths. File mode
 * decrypts the whole pack to a part file, checks its size and SHA-256, moves it to the zip
 * location and installs it. Growing-file mode decrypts into a GrowingFile on one thread while a
 * second thread unzips, then checks the size and digest gathered by the unzip task. Both paths
 * delete the cached version directory when decryption, unzipping or a size or digest check fails.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.mivivia.android.data.gamepack.GamePackDecryptor;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public abstract class GamePackPipeline {
   // True when input equals target, or when input is enclosed in outer parentheses whose trimmed content equals target.
   public static final boolean matchesParenthesized(String input, String target) {
      if (input.equals(target)) {
         return true;
      } else if (input.length() == 0) {
         return false;
      } else {
         // index and position always hold the same value. Position 0 must be '(' and depth may
         // return to 0 only at the last character, so one pair must wrap the whole input. Example:
         // "( a )" matches target "a", "(a)(b)" fails at its first ')', and "((a))" fails against
         // "a" because only one layer is stripped.
         int index = 0;
         int depth = 0;
         int position = 0;

         while(index < input.length()) {
            char ch = input.charAt(index);
            int nextPosition = position + 1;
            if (position == 0 && ch != '(') {
               return false;
            }

            if (ch == '(') {
               ++depth;
            } else if (ch == ')') {
               --depth;
               if (depth == 0 && position != input.length() - 1) {
                  return false;
               }
            }

            ++index;
            position = nextPosition;
         }

         // Unbalanced input such as "(a" ends at depth 1 and is rejected before substring runs.
         if (depth != 0) {
            return false;
         } else {
            CharSequence inner = StringUtils2.trim(input.substring(1, input.length() - 1));
            return ObjectUtils.areEqual(inner.toString(), target);
         }
      }
   }

   public static final void deleteCachedParts(Context app, GameCatalogEntry gameInfo) {
      // Only the directory of the entry's latest version is removed.
      File versionDir = GameAssetLoader.versionDir(app, gameInfo.getId(), gameInfo.getLatestVersion());
      if (versionDir.exists()) {
         // Children come before their folder, so emptied folders can be deleted too.
         java.util.Iterator<File> iterator = kotlin.io.FilesKt.walkBottomUp(versionDir).iterator();
         boolean allDeleted = true;

         while(iterator.hasNext()) {
            File file = (File)iterator.next();
            // A file that cannot be deleted is left in place and the walk continues. The method
            // reports nothing to its caller.
            if (!file.delete() && file.exists()) {
               allDeleted = false;
            }
         }
      }

   }

   /** Finds id among the root's descendants (not the root itself), as a view binding does. */
   public static final View findChildViewById(View root, int id) {
      if (!(root instanceof android.view.ViewGroup)) {
         return null;
      }
      android.view.ViewGroup group = (android.view.ViewGroup) root;
      // findViewById searches each child together with its whole subtree, so the first match in
      // child order wins and the root's own id is never matched. A root that is not a ViewGroup
      // yields null.
      for (int i = 0; i < group.getChildCount(); i++) {
         View found = group.getChildAt(i).findViewById(id);
         if (found != null) {
            return found;
         }
      }
      return null;
   }

   /**
    * Works as findChildViewById does: the root is skipped, and each child's subtree is searched in
    * order, returning the first match or null.
    */
   public static final View findViewByIdRecursive(View view, int targetId) {
      if (!(view instanceof ViewGroup)) {
         return null;
      } else {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            View found = group.getChildAt(i).findViewById(targetId);
            if (found != null) {
               return found;
            }
         }

         return null;
      }
   }

   /**
    * Merges the styles named in lastResolved, looked up in stylesMap, in array order. If
    * composeStyle is null, one name returns the map's own instance, several names build a new
    * TextStyle, and a null or empty array returns null. Otherwise composeStyle itself is modified
    * and returned, and stays unchanged when the array is null or empty.
    */
   public static final TextStyle mergeInto(TextStyle composeStyle, String[] lastResolved, Map stylesMap) {
      int i = 0;
      int length;
      if (composeStyle == null) {
         if (lastResolved == null) {
            return null;
         }

         if (lastResolved.length == 1) {
            // The stored style is returned without copying, so a caller that changes it also
            // changes the entry in stylesMap.
            return (TextStyle)stylesMap.get(lastResolved[0]);
         }

         if (lastResolved.length > 1) {
            TextStyle variableStyle = new TextStyle();
            length = lastResolved.length;

            for(; i < length; ++i) {
               variableStyle.merge((TextStyle)stylesMap.get(lastResolved[i]));
            }

            return variableStyle;
         }
      } else {
         if (lastResolved != null && lastResolved.length == 1) {
            composeStyle.merge((TextStyle)stylesMap.get(lastResolved[0]));
            return composeStyle;
         }

         if (lastResolved != null && lastResolved.length > 1) {
            length = lastResolved.length;

            for(; i < length; ++i) {
               composeStyle.merge((TextStyle)stylesMap.get(lastResolved[i]));
            }
         }
      }

      return composeStyle;
   }

   public static final void runPipeline(PipelineRequest request, boolean isZip) throws IOException, NoSuchAlgorithmException {
      byte[] key = request.key;
      String gameId = request.callback.getId();
      long start = SystemClock.elapsedRealtime();
      // isZip selects the whole-file mode, logged as "file". Otherwise the threaded
      // decrypt-and-unzip path runs, logged as "growing-file".
      Coroutines.logStage("GameHubDiag", gameId, "PIPELINE_MODE", isZip ? "file" : "growing-file");

      try {
         if (isZip) {
            decryptFileMode(request, start);
            return;
         }

         growingFilePipeline(request, start);
      } finally {
         // The key is wiped once the pipeline is done with it.
         Arrays.fill(key, (byte)0);
      }
   }

   public static final PipelineResult decryptFileMode(PipelineRequest request, long pipelineStart) throws IOException, NoSuchAlgorithmException {
      Context context = request.context;
      long plainSize = request.plainSize;
      GameCatalogEntry callback = request.callback;
      File encFile = request.encFile;
      String gameId = callback.getId();
      File partFile = GameAssetLoader.downloadPartFile(context, gameId);
      File zipFile = GameAssetLoader.downloadZipFile(context, gameId);
      long decryptStart = SystemClock.elapsedRealtime();
      // The steps run in a fixed order: decrypt, check size, check SHA-256, replace the zip,
      // install. A failure at any step skips the rest.
      Coroutines.logStage("GameHubDiag", gameId, "DECRYPT_START", "encSize=" + encFile.length() + " mode=file");

      long zipSize;
      PipelineResult result;
      try {
         byte[] key = request.key;
         // decryptPack gets a copy of the key rather than request.key itself, which runPipeline
         // wipes.
         GamePackDecryptor.INSTANCE.decryptPack(encFile, partFile, Arrays.copyOf(key, key.length));
         if (partFile.length() != plainSize) {
            StringBuilder message = new StringBuilder("plainSize mismatch actual=");
            message.append(partFile.length());
            message.append(" expected=");
            message.append(plainSize);
            throw new IOException(message.toString());
         }

         String sha256 = MediaUtils.sha256Hex(partFile);
         // The hex comparison ignores case, and the result stores the digest in lowercase.
         if (!sha256.equalsIgnoreCase(request.plainSha256)) {
            throw new IOException("plainSha256 mismatch");
         }

         // Any old zip is removed first so the rename below has a free target.
         if (zipFile.exists() && !zipFile.delete()) {
            throw new IOException("cannot replace zip");
         }

         // renameTo can fail, for example across file systems. The fallback copies with
         // REPLACE_EXISTING and then removes the part file.
         if (!partFile.renameTo(zipFile)) {
            java.nio.file.Files.copy(partFile.toPath(), zipFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            partFile.delete();
         }

         zipSize = zipFile.length();
         Coroutines.logStage("GameHubDiag", gameId, "DECRYPT_DONE", Coroutines.withElapsed("plainSize=" + zipSize, SystemClock.elapsedRealtime() - decryptStart));
         ObjectUtils.installZip(context, callback, zipFile, request.progress);
         long elapsed = SystemClock.elapsedRealtime() - pipelineStart;
         Coroutines.logStage("GameHubDiag", gameId, "PIPELINE_DONE", Coroutines.withElapsed("mode=file", elapsed));
         result = new PipelineResult(zipSize, elapsed, sha256.toLowerCase(Locale.ROOT));
      } catch (Exception e) {
         // Any failure removes the part file, the zip and the cached version directory before
         // rethrowing, so no half-verified pack stays behind.
         partFile.delete();
         zipFile.delete();
         deleteCachedParts(context, callback);
         throw e;
      }

      return result;
   }

   public static final PipelineResult growingFilePipeline(PipelineRequest request, long pipelineStart) {
      Context context = request.context;
      GameCatalogEntry callback = request.callback;
      File encFile = request.encFile;
      String gameId = callback.getId();
      File partFile = GameAssetLoader.downloadPartFile(context, gameId);
      PipelineResult result;
      // Any leftover part file is removed first so the growing file starts empty.
      // Checks.illegalState is called if that removal or creating the parent directory fails.
      if (partFile.exists() && !partFile.delete()) {
         Checks.illegalState("cannot clear zip part: " + partFile.getAbsolutePath());
         result = null;
      } else {
         File parentDir = partFile.getParentFile();
         if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
            Checks.illegalState("cannot create zip dir: " + parentDir.getAbsolutePath());
            result = null;
         } else {
            // The two streams and DecryptTask share one GrowingFile over the part file. The
            // streams go to the unzip thread and the task goes to the decrypt thread.
            GrowingFile growingFile = new GrowingFile(partFile);
            long decryptStart = SystemClock.elapsedRealtime();

            try {
               result = runThreadedPipeline(request, pipelineStart, new GrowingFileStream(growingFile, 0), new GrowingFileStream(growingFile, 1), new DecryptTask(gameId, encFile, request, partFile, growingFile, decryptStart));
            } finally {
               if (partFile.exists()) {
                  partFile.delete();
               }

            }
         }
      }

      return result;
   }

   // Decrypts and unzips on two threads, then verifies the size and SHA-256 of the plain data.
   public static final PipelineResult runThreadedPipeline(PipelineRequest request, long pipelineStart, GrowingFileStream firstStream, GrowingFileStream secondStream, DecryptTask decryptTask) {
      try {
         Context context = request.context;
         GameCatalogEntry callback = request.callback;
         String gameId = callback.getId();
         // These atomic references carry errors, the digest and the byte count out of the worker
         // threads. They are read only after both threads have been joined.
         AtomicReference decryptErrorRef = new AtomicReference((Object)null);
         AtomicReference unzipErrorRef = new AtomicReference((Object)null);
         AtomicReference digestRef = new AtomicReference((Object)null);
         AtomicReference sizeRef = new AtomicReference(0L);
         // The thread names include the game id, which tells pipelines for different games apart
         // in thread dumps.
         Thread decryptThread = new Thread(new CapturingRunnable(decryptTask, 2, decryptErrorRef), "wpg1-decrypt-" + gameId);
         Thread unzipThread = new Thread(new UnzipTask(context, callback, request, firstStream, secondStream, digestRef, sizeRef, unzipErrorRef), "wpg1-unzip-" + gameId);
         decryptThread.start();
         unzipThread.start();
         boolean interrupted = false;

         boolean wasInterrupted;
         // join is retried after an interruption, so the method still waits for the thread to end,
         // and the interrupt flag is restored afterwards rather than lost. The decrypt thread is
         // joined first, then the unzip thread.
         while(true) {
            wasInterrupted = interrupted;
            if (!decryptThread.isAlive()) {
               break;
            }

            try {
               decryptThread.join();
            } catch (InterruptedException e) {
               interrupted = true;
            }
         }

         if (wasInterrupted) {
            Thread.currentThread().interrupt();
         }

         interrupted = false;

         while(true) {
            wasInterrupted = interrupted;
            if (!unzipThread.isAlive()) {
               break;
            }

            try {
               unzipThread.join();
            } catch (InterruptedException e) {
               interrupted = true;
            }
         }

         if (wasInterrupted) {
            Thread.currentThread().interrupt();
         }

         Throwable decryptError = (Throwable)decryptErrorRef.get();
         Throwable unzipError = (Throwable)unzipErrorRef.get();
         // When both workers succeeded, the byte count must equal plainSize and then the digest
         // must match plainSha256.
         if (decryptError == null && unzipError == null) {
            long plainSize = request.plainSize;
            String plainSha256 = request.plainSha256;
            long actualSize = ((Number)sizeRef.get()).longValue();
            MessageDigest messageDigest = (MessageDigest)digestRef.get();
            if (messageDigest != null) {
               byte[] hash = messageDigest.digest();
               StringBuilder hex = new StringBuilder();
               // %02x turns each byte into two lowercase hex digits, negative bytes included: 10
               // gives "0a" and -1 gives "ff".
               for (byte b : hash) {
                  hex.append(String.format("%02x", Byte.valueOf(b)));
               }

               String actualDigest = hex.toString();
               if (actualSize != plainSize) {
                  deleteCachedParts(context, callback);
                  throw new IOException(new StringBuilder("plainSize mismatch actual=").append(actualSize).append(" expected=").append(plainSize).toString());
               }

               if (actualDigest.equalsIgnoreCase(plainSha256)) {
                  // The unpacked files are verified, so the version now counts as installed.
                  ObjectUtils.markInstalled(context, gameId, callback.getLatestVersion());
                  long elapsed = SystemClock.elapsedRealtime() - pipelineStart;
                  Coroutines.logStage("GameHubDiag", gameId, "PIPELINE_DONE", Coroutines.withElapsed("mode=growing-file plainSize=" + actualSize, elapsed));
                  return new PipelineResult(actualSize, elapsed, actualDigest.toLowerCase(Locale.ROOT));
               }

               deleteCachedParts(context, callback);
               Checks.illegalState("plainSha256 mismatch");
               return null;
            }

            Checks.illegalState("missing digest");
            return null;
         }

         deleteCachedParts(context, callback);
         // An unzip failure takes precedence over a decrypt failure.
         Throwable throwable = unzipError != null ? unzipError : decryptError;
         // For a cancelled game, a CancelledException found in the cause chain replaces the error.
         // If none is found, a sign of truncation turns the error into a TruncatedPackException
         // wrapping the original.
         if (RequestTracker2.isCancelled(gameId)) {
            Throwable replacement = findCancelCause(throwable);
            if (replacement == null) {
               // An end-of-stream failure anywhere in the cause chain marks the pack as truncated.
               Throwable cause = throwable;
               while (cause != null) {
                  boolean truncated = cause instanceof EOFException;
                  if (!truncated) {
                     String message = cause.getMessage();
                     if (message == null) {
                        message = "";
                     }

                     // The message checks ignore case, and a null message is read as empty, so it
                     // matches none of them.
                     truncated = StringUtils2.contains(message, "Unexpected end of ZLIB", true)
                           || StringUtils2.contains(message, "Unexpected end of input", true)
                           || StringUtils2.contains(message, "truncated", true);
                  }

                  if (truncated) {
                     replacement = new TruncatedPackException(throwable);
                     break;
                  }

                  cause = cause.getCause();
               }
            }

            if (replacement != null) {
               throwable = replacement;
            }
         }

         // Other throwables are wrapped, so callers always receive an IOException that carries the
         // original message and cause.
         if (!(throwable instanceof IOException)) {
            throw new IOException(throwable.getMessage(), throwable);
         } else {
            throw throwable;
         }
      } catch (Throwable throwable) {
         // rethrow lets checked exceptions such as IOException pass through without this method
         // declaring them.
         throw rethrow(throwable);
      }
   }

   /** The CancelledException in the cause chain (the throwable itself included), or null. */
   private static Throwable findCancelCause(Throwable throwable) {
      for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
         if (cause instanceof CancelledException) {
            return cause;
         }
      }
      return null;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      throw (T)throwable;
   }
}
