/*
 * Static helpers grouped around a few jobs: reading and writing dex profile data in several format
 * versions, turning subtitle events into timed cue windows, parsing numbers and comma-separated
 * float triples, and filling media formats and codec setup buffers. Others log RecyclerView
 * item-animator details, estimate how far a list has scrolled, derive the game-detail action bar
 * and slot title from membership state, bind the controller status views, and walk a linked
 * segment list. Profile reading runs readProfileVersioned into parseProfileLines, then
 * readProfileMeta into parseDexMetadataV1 or parseDexMetadataV2, which fill in the same DexProfile
 * array in place. Writing runs writeProfile, which uses buildProfileBytes, writeDexKeyHeader,
 * writeMethodIndices, writeClassBitmap and resolveProfileKey, so the byte layouts on both sides
 * must stay in step. CLOSED_MARKER is an identity sentinel shared by findSegment, asSegment and
 * isSentinel.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;
import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kotlin.collections.ArraysKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class ProfileUtils implements ValueHandler {
   /** When set, takes the next activity resume instead of it being kept as pendingActivity. */
   public static volatile ResumeHandler resumeHandler;
   /** The last resumed activity that no ResumeHandler took. */
   public static volatile WeakReference pendingActivity;
   public static boolean initialized;
   public static volatile CallbackDispatcher cachedLogger;
   public static volatile WeakReference cachedViewRef;
   public static GameLibraryFilterSelection pendingHolder;
   public static int counter;
   public static boolean warned;
   /**
    * Shared zero-length array, so callers that need an empty result do not allocate one each time.
    */
   public static final kotlin.coroutines.Continuation[] EMPTY_ITEMS = new kotlin.coroutines.Continuation[0];
   /**
    * Identity sentinel: findSegment returns it, and asSegment and isSentinel test for it with ==,
    * so an equal but distinct object would not count.
    */
   public static final CodecStringFactory CLOSED_MARKER = new CodecStringFactory("CLOSED", 6);
   public static final String[] CURVE_NAMES = {"standard", "accelerate", "decelerate", "linear"};
   /**
    * Index order matters: wrapWithThemeOverlay reads index 0 as the platform theme and falls back
    * to index 1.
    */
   public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
   /**
    * Single attribute; wrapWithThemeOverlay reads its resource id at index 0.
    */
   public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};
   public static final byte[] MAGIC_PROF = {112, 114, 111, 0};
   public static final byte[] MAGIC_PROM = {112, 114, 109, 0};
   /**
    * Returned as the same instance for every all-zero triple, so all such results share this one
    * array.
    */
   public static final float[] ZERO_VECTOR = {0.0F, 0.0F, 0.0F};

   /**
    * Builds "phase=<phase> <animator description>", adds " <extra>" only when extra is non-empty,
    * then trims the line and logs it as an item_animator_snapshot event under the "featured" tag;
    * extra must not be null because its length is read.
    */
   public static void logAnimatorSnapshot(String phase, RecyclerView list, String extra) {
      StringBuilder builder = new StringBuilder();
      builder.append("phase=" + phase + " ");
      builder.append(describeRecyclerAnimator(list));
      if (extra.length() > 0) {
         builder.append(' ');
         builder.append(extra);
      }

      String line = builder.toString();
      ScrollTracker.instance.logEvent("item_animator_snapshot", StringUtils2.trim(line).toString(), "featured");
   }

   /**
    * -1 marks an unset value: putIntIfSet(format, key, -1) leaves the format untouched, while any
    * other value, including 0, is written.
    */
   public static void putIntIfSet(MediaFormat format, String key, int value) {
      if (value != -1) {
         format.setInteger(key, value);
      }

   }

   /**
    * Returns how much of the pull the effect took. From API 31 the platform reports it; on older
    * levels the whole delta is reported as taken, and below 21 the displacement is dropped because
    * only the one-argument onPull exists.
    */
   public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 31) {
         return effect.onPullDistance(deltaDistance, displacement);
      } else if (sdk >= 21) {
         effect.onPull(deltaDistance, displacement);
         return deltaDistance;
      } else {
         effect.onPull(deltaDistance);
         return deltaDistance;
      }
   }

   /**
    * Emits one window that runs from event index to the next event, with the cues active at that
    * event's time.
    */
   public static void emitSegmentAt(SubtitleResult subtitle, int index, ValueConsumer consumer) {
      long timeUs = subtitle.getTimeUs(index);
      List cues = subtitle.getCuesAt(timeUs);
      // With no active cues nothing is emitted; this check comes before the last-index check, so
      // an empty last event returns without the warning.
      if (!cues.isEmpty()) {
         // The last event has no following time to end it, so it cannot form a window.
         if (index == subtitle.size() - 1) {
            Log2.warn("Skipping the last subtitle event: it has no end time");
            return;
         }

         // Example: events at 1000 and 3000 give a window starting at 1000 that lasts 2000; equal
         // or decreasing times give a duration of zero or less, and no window is emitted.
         long durationUs = subtitle.getTimeUs(index + 1) - subtitle.getTimeUs(index);
         if (durationUs > 0L) {
            consumer.accept(new ChunkWindow(cues, timeUs, durationUs));
         }
      }

   }

   /**
    * Parses text[start, end) as an optional sign, digits, and an optional '.' with more digits;
    * the whole range must be used and at least one digit must appear on either side of the point,
    * or the result is null.
    */
   public static Float parseFloatOrNull(String text, int start, int end) {
      if (start < end) {
         char first = text.charAt(start);
         float divisor = 1.0F;
         float sign;
         if (first == '-') {
            // A lone sign has nothing after it, so "-" and "+" both give null.
            if (++start >= end) {
               return null;
            }

            sign = -1.0F;
         } else {
            if (text.charAt(start) == '+' && ++start >= end) {
               return null;
            }

            sign = 1.0F;
         }

         int whole = 0;
         boolean hasDigits = false;
         while (start < end) {
            char digit = text.charAt(start);
            // ':' is the character after '9', so this test accepts exactly '0' to '9'; 48 below is
            // '0'.
            if ('0' > digit || digit >= ':') {
               break;
            }

            // whole is an int, so a digit run beyond its range wraps around instead of failing.
            whole = whole * 10 + (text.charAt(start) - 48);
            start++;
            hasDigits = true;
         }

         float fraction = 0.0F;
         // The point is optional: "1." gives 1.0, ".5" gives 0.5, and "." alone gives null because
         // hasDigits stays false.
         if (start < end && text.charAt(start) == '.') {
            start++;
            while (start < end) {
               char digit = text.charAt(start);
               if ('0' > digit || digit >= ':') {
                  break;
               }

               // Each fractional digit is scaled by a growing power of ten: "2.25" gives 2 + 2/10
               // + 5/100 = 2.25.
               divisor *= 10.0F;
               fraction += (text.charAt(start) - 48) / divisor;
               start++;
               hasDigits = true;
            }
         }

         // start reaches end only when every character was used; "1.5x" stops at 'x' and gives
         // null.
         if (hasDigits && start == end) {
            return (whole + fraction) * sign;
         }

         return null;
      }

      return null;
   }

   /**
    * Parses text[start, end) as an optional '-' followed only by digits. Unlike parseFloatOrNull
    * there is no '+' and no point, and any other character returns null at once: "-42" gives -42,
    * "4a" and "-" give null.
    */
   public static Integer parseIntOrNull(String text, int start, int end) {
      if (start < end) {
         int sign;
         if (text.charAt(start) == '-') {
            if (++start >= end) {
               return null;
            }

            sign = -1;
         } else {
            sign = 1;
         }

         boolean hasDigits = false;
         int value = 0;
         while (start < end) {
            int digit = text.charAt(start);
            if (48 > digit || digit >= 58) {
               return null;
            }

            digit -= 48;
            // The value builds in an int, so very long digit runs wrap around.
            value = value * 10 + digit;
            start++;
            hasDigits = true;
         }

         if (hasDigits) {
            return value * sign;
         }
      }

      return null;
   }

   /**
    * Accepts exactly three comma-separated floats in text[start, end): "1,2,3" gives {1,2,3},
    * while "1,2" and "1,2,3,4" give null, as does any part that parseFloatOrNull rejects, such as
    * one with spaces.
    */
   public static float[] parseFloatTriple(String text, int start, int end) {
      if (start < end) {
         Integer firstComma = indexOfComma(text, start, end);
         if (firstComma != null) {
            int firstEnd = firstComma;
            int secondStart = firstEnd + 1;
            Integer secondComma = indexOfComma(text, secondStart, end);
            if (secondComma != null) {
               int secondEnd = secondComma;
               int thirdStart = secondEnd + 1;
               // A third comma means more than three parts, so the input is rejected.
               if (indexOfComma(text, thirdStart, end) == null) {
                  Float x = parseFloatOrNull(text, start, firstEnd);
                  if (x != null) {
                     float xValue = x;
                     Float y = parseFloatOrNull(text, secondStart, secondEnd);
                     if (y != null) {
                        float yValue = y;
                        Float z = parseFloatOrNull(text, thirdStart, end);
                        if (z != null) {
                           float zValue = z;
                           // -0.0F == 0.0F holds, so "0,-0,0" also returns the shared ZERO_VECTOR.
                           if (xValue == 0.0F && yValue == 0.0F && zValue == 0.0F) {
                              return ZERO_VECTOR;
                           }

                           return new float[]{xValue, yValue, zValue};
                        }
                     }
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Each entry is a 2-byte unsigned delta added to a running total, so deltas 3, 2, 5 decode to
    * 3, 5, 10; a count of 0 gives an empty array and reads nothing.
    */
   public static int[] readDeltaCodedInts(ByteArrayInputStream stream, int count) throws IOException {
      int[] values = new int[count];
      int current = 0;

      for (int i = 0; i < count; i++) {
         current += (int) ObjectUtils.readUnsigned(stream, 2);
         values[i] = current;
      }

      return values;
   }

   /**
    * Reads the metadata block that comes after a profile and merges it into profiles; the decoder
    * is chosen by metadataVersion, and any mismatch or leftover content is logged and gives null.
    */
   public static DexProfile[] readProfileMeta(FileInputStream stream, byte[] metadataVersion, byte[] profileVersion, DexProfile[] profiles) throws IOException {
      byte[] metaV1 = ActivityUtils.META_VERSION_V1;
      if (Arrays.equals(metadataVersion, metaV1)) {
         // Metadata V1 cannot be combined with profile version V3, and that pairing is rejected
         // with a rebuild message.
         if (!Arrays.equals(ActivityUtils.META_VERSION_V3, profileVersion)) {
            if (Arrays.equals(metadataVersion, metaV1)) {
               int dexCount = (int) ObjectUtils.readUnsigned(stream, 1);
               long uncompressedSize = ObjectUtils.readUnsigned(stream, 4);
               byte[] data = ObjectUtils.readCompressed(stream, (int) ObjectUtils.readUnsigned(stream, 4), (int) uncompressedSize);
               // read() gives -1 at end of stream, so both end of stream and a single zero byte
               // are accepted; any positive byte counts as trailing content.
               if (stream.read() <= 0) {
                  try (ByteArrayInputStream input = new ByteArrayInputStream(data)) {
                     return parseDexMetadataV1(input, dexCount, profiles);
                  }
               }

               Log2.warn("Content found after the end of file");
               return null;
            }

            Log2.warn("Unsupported meta version");
            return null;
         }

         Log2.warn("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher");
         return null;
      }

      if (Arrays.equals(metadataVersion, ActivityUtils.META_VERSION_V2)) {
         // The same container as V1, except that the dex count takes 2 bytes.
         int dexCount = (int) ObjectUtils.readUnsigned(stream, 2);
         long uncompressedSize = ObjectUtils.readUnsigned(stream, 4);
         byte[] data = ObjectUtils.readCompressed(stream, (int) ObjectUtils.readUnsigned(stream, 4), (int) uncompressedSize);
         if (stream.read() <= 0) {
            try (ByteArrayInputStream input = new ByteArrayInputStream(data)) {
               return parseDexMetadataV2(input, profileVersion, dexCount, profiles);
            }
         }

         Log2.warn("Content found after the end of file");
         return null;
      }

      Log2.warn("Unsupported meta version");
      return null;
   }

   /**
    * Decodes V1 metadata: first all per-dex headers, each a name size, a class count and a UTF-8
    * name, then the delta-coded class index lists in the same order.
    */
   public static DexProfile[] parseDexMetadataV1(ByteArrayInputStream stream, int dexCount, DexProfile[] profiles) throws IOException {
      // An empty body gives a new empty array rather than the profiles passed in.
      if (stream.available() == 0) {
         return new DexProfile[0];
      }

      if (dexCount == profiles.length) {
         String[] names = new String[dexCount];
         int[] classCounts = new int[dexCount];

         for (int i = 0; i < dexCount; i++) {
            int nameSize = (int) ObjectUtils.readUnsigned(stream, 2);
            classCounts[i] = (int) ObjectUtils.readUnsigned(stream, 2);
            names[i] = new String(ObjectUtils.readBytes(stream, nameSize), StandardCharsets.UTF_8);
         }

         for (int i = 0; i < dexCount; i++) {
            DexProfile profile = profiles[i];
            // The metadata is matched to profiles by position, so each name must equal the dexName
            // at the same index.
            if (!profile.dexName.equals(names[i])) {
               Log2.warn("Order of dexfiles in metadata did not match baseline");
               return null;
            }

            // classCount and classIndices are replaced on the caller's objects, so the array that
            // comes back is the same one passed in.
            profile.classCount = classCounts[i];
            profile.classIndices = readDeltaCodedInts(stream, profile.classCount);
         }

         return profiles;
      }

      Log2.warn("Mismatched number of dex files found in metadata");
      return null;
   }

   /**
    * Decodes V2 metadata, where each dex record carries its own key and class list and is matched
    * to a profile by name instead of by position.
    */
   public static DexProfile[] parseDexMetadataV2(ByteArrayInputStream stream, byte[] profileVersion, int dexCount, DexProfile[] profiles) throws IOException {
      if (stream.available() == 0) {
         return new DexProfile[0];
      }

      if (dexCount == profiles.length) {
         for (int i = 0; i < dexCount; i++) {
            // Two bytes are read and discarded to advance past a field that is not used here.
            ObjectUtils.readUnsigned(stream, 2);
            int keySize = (int) ObjectUtils.readUnsigned(stream, 2);
            String key = new String(ObjectUtils.readBytes(stream, keySize), StandardCharsets.UTF_8);
            long profileChecksum = ObjectUtils.readUnsigned(stream, 4);
            int classCount = (int) ObjectUtils.readUnsigned(stream, 2);
            DexProfile profile = null;
            if (profiles.length > 0) {
               // The dex name is the key after the first '!' or, if there is none, the first ':'.
               // "base.apk!classes2.dex" matches "classes2.dex"; a separator at index 0, or none
               // at all, leaves the whole key to match.
               int separator = key.indexOf("!");
               if (separator < 0) {
                  separator = key.indexOf(":");
               }

               String dexName;
               if (separator > 0) {
                  dexName = key.substring(separator + 1);
               } else {
                  dexName = key;
               }

               for (DexProfile candidate : profiles) {
                  if (candidate.dexName.equals(dexName)) {
                     profile = candidate;
                     break;
                  }
               }
            }

            if (profile == null) {
               Log2.warn("Missing profile key: ".concat(key));
               return null;
            }

            profile.profileChecksum = profileChecksum;
            // The class list is always read so the stream stays aligned for the next record, but
            // it replaces the profile's classes only when profileVersion is V1.
            int[] classIndices = readDeltaCodedInts(stream, classCount);
            if (Arrays.equals(profileVersion, ActivityUtils.PROFILE_VERSION_V1)) {
               profile.classCount = classCount;
               profile.classIndices = classIndices;
            }
         }

         return profiles;
      }

      Log2.warn("Mismatched number of dex files found in metadata");
      return null;
   }

   /**
    * Only V4 profile bodies are read; they use the same container as metadata V1 (1-byte count,
    * two sizes, compressed body, trailing-content check).
    */
   public static DexProfile[] readProfileVersioned(FileInputStream stream, byte[] version, String apkName) throws IOException {
      if (Arrays.equals(version, ActivityUtils.PROFILE_VERSION_V4)) {
         int dexCount = (int) ObjectUtils.readUnsigned(stream, 1);
         long uncompressedSize = ObjectUtils.readUnsigned(stream, 4);
         byte[] data = ObjectUtils.readCompressed(stream, (int) ObjectUtils.readUnsigned(stream, 4), (int) uncompressedSize);
         if (stream.read() <= 0) {
            try (ByteArrayInputStream input = new ByteArrayInputStream(data)) {
               return parseProfileLines(input, apkName, dexCount);
            }
         }

         Log2.warn("Content found after the end of file");
         return null;
      }

      Log2.warn("Unsupported version");
      return null;
   }

   /**
    * Decodes a profile body in two passes: first every dex header, then, for each dex in turn, its
    * method records, class indices and method flag bitmap.
    */
   public static DexProfile[] parseProfileLines(ByteArrayInputStream stream, String apkName, int dexCount) throws IOException {
      if (stream.available() == 0) {
         // An empty body gives an empty array, whatever dexCount is.
         return new DexProfile[0];
      }

      DexProfile[] profiles = new DexProfile[dexCount];

      for (int i = 0; i < dexCount; i++) {
         // The header fields are key size, class count, method data size, checksum and method
         // count, in the order writeDexKeyHeader writes them.
         int keySize = (int) ObjectUtils.readUnsigned(stream, 2);
         int classCount = (int) ObjectUtils.readUnsigned(stream, 2);
         long methodDataSize = ObjectUtils.readUnsigned(stream, 4);
         long dexChecksum = ObjectUtils.readUnsigned(stream, 4);
         long methodCount = ObjectUtils.readUnsigned(stream, 4);
         profiles[i] = new DexProfile(apkName, new String(ObjectUtils.readBytes(stream, keySize), StandardCharsets.UTF_8), dexChecksum, classCount, (int) methodDataSize, (int) methodCount, new int[classCount], new TreeMap<>());
      }

      for (int i = 0; i < dexCount; i++) {
         DexProfile profile = profiles[i];
         int available = stream.available();
         int methodDataSize = profile.methodDataSize;
         int methodCount = profile.methodCount;
         TreeMap methodFlags = profile.methodFlags;
         // The method section's end is set by bytes remaining: with 500 bytes available and a
         // methodDataSize of 120, reading stops when 380 are left.
         int endAvailable = available - methodDataSize;
         // Method indices are deltas that restart from 0 for each dex.
         int methodIndex = 0;

         while (stream.available() > endAvailable) {
            methodIndex += (int) ObjectUtils.readUnsigned(stream, 2);
            // Flag 1 marks a method that has a record in the method section; the bitmap bits are
            // added to it below.
            methodFlags.put(methodIndex, 1);

            // Each method is followed by a count of inline cache entries; their contents are read
            // only to advance the stream and are not stored.
            for (int inlineCaches = (int) ObjectUtils.readUnsigned(stream, 2); inlineCaches > 0; inlineCaches--) {
               ObjectUtils.readUnsigned(stream, 2);
               // This byte either gives how many per-dex class lists follow or holds one of the
               // two values that mean none do.
               int dexEntries = (int) ObjectUtils.readUnsigned(stream, 1);
               // the values 6 and 7 carry no per-dex class lists
               if (dexEntries != 6 && dexEntries != 7) {
                  for (; dexEntries > 0; dexEntries--) {
                     ObjectUtils.readUnsigned(stream, 1);

                     for (int classes = (int) ObjectUtils.readUnsigned(stream, 1); classes > 0; classes--) {
                        ObjectUtils.readUnsigned(stream, 2);
                     }
                  }
               }
            }
         }

         // A record that runs past methodDataSize leaves fewer bytes than expected, and the whole
         // parse gives null.
         if (stream.available() != endAvailable) {
            Log2.warn("Read too much data during profile line parse");
            return null;
         }

         profile.classIndices = readDeltaCodedInts(stream, profile.classCount);
         // The bitmap holds two bits per method, rounded up to whole bytes: 5 methods need 10
         // bits, (10 + 7) & ~7 = 16, so 2 bytes. '+' binds tighter than '&', so the rounding
         // applies to the sum.
         BitSet bitmap = BitSet.valueOf(ObjectUtils.readBytes(stream, (methodCount * 2 + 7 & ~7) / 8));

         for (int method = 0; method < methodCount; method++) {
            int flags;
            // Bit m gives flag 2 and bit m + methodCount gives flag 4. For example, with 5
            // methods, bits 3 and 8 set, and method 3 already at 1, method 3 becomes 1 | 2 | 4 =
            // 7.
            if (bitmap.get(method)) {
               flags = 2;
            } else {
               flags = 0;
            }

            if (bitmap.get(method + methodCount)) {
               flags |= 4;
            }

            // Methods with neither bit set get no map entry unless the method section already
            // added one.
            if (flags != 0) {
               Integer existing = (Integer) methodFlags.get(method);
               if (existing == null) {
                  existing = 0;
               }

               methodFlags.put(method, flags | existing.intValue());
            }
         }
      }

      return profiles;
   }

   /**
    * From API 29 the public rebase is used. On API 23 to 28 the hidden method is found by
    * reflection and cached in Coroutines, and below 23 the theme is left as it is.
    */
   public static void rebaseTheme(Resources.Theme theme) {
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 29) {
         theme.rebase();
         return;
      }

      if (sdk >= 23) {
         // The lock guards the one-time lookup and the cached Method, which all callers share.
         Object lock = Coroutines.lock;
         synchronized (lock) {
            if (!Coroutines.rebaseLookupDone) {
               try {
                  (Coroutines.rebaseMethod = Resources.Theme.class.getDeclaredMethod("rebase")).setAccessible(true);
               } catch (NoSuchMethodException e) {
                  // rebase() is not available; the method stays unset
               }

               // The lookup is marked done even when the method was not found, so the reflective
               // search runs at most once.
               Coroutines.rebaseLookupDone = true;
            }

            Method rebase = Coroutines.rebaseMethod;
            if (rebase != null) {
               try {
                  rebase.invoke(theme);
               } catch (IllegalAccessException | InvocationTargetException e) {
                  // A failed call clears the cached Method, and because the lookup stays marked
                  // done, every later call skips the rebase.
                  Coroutines.rebaseMethod = null;
               }
            }
         }
      }

   }

   /**
    * Derives the action bar from play rights: the launch stage (start or upsell), whether the
    * button is enabled, the layout, and the promotion to show.
    */
   public static GameDetailActionBarState buildPromoState(Set tags, CapabilityState selectionSource, UserPlayRights rights, boolean resolved, MemberPromotion promotion) {
      MembershipTier tier = resolveMembership(rights, resolved);
      boolean startable = false;
      boolean enabled = true;
      boolean eligible;
      // This first eligibility comes only from the rights and is used for the stage; it is
      // replaced by the tier-based value after the stage is fixed.
      if (rights != null && rights.isMember() || rights != null && rights.canPlay()) {
         eligible = true;
      } else {
         eligible = false;
      }

      int ordinal = tier.ordinal();
      LaunchStage stage = LaunchStage.START_GAME;
      LaunchStage upsell = LaunchStage.MEMBERSHIP_UPSELL;
      // Ordinal 0 falls back to upsell only when the rights are not eligible, ordinals 1 to 3 keep
      // START_GAME, ordinal 4 always upsells, and any other value fails.
      if (ordinal != 0) {
         if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
            if (ordinal != 4) {
               Failures.noWhenBranchMatched();
               return null;
            }

            stage = upsell;
         }
      } else if (!eligible) {
         stage = upsell;
      }

      boolean member = rights != null && rights.isMember();
      // VIP and both FREE tiers count as eligible, EXHAUSTED does not, and UNRESOLVED keeps the
      // rights-based value.
      switch (tier) {
         case VIP:
         case FREE_PLENTY:
         case FREE_LOW:
            eligible = true;
            break;
         case EXHAUSTED:
            eligible = false;
            break;
         case UNRESOLVED:
            break;
         default:
            Failures.noWhenBranchMatched();
            return null;
      }

      // Starting needs resolved rights, a selection according to MathUtils.hasSelection, and
      // either membership or eligibility.
      if (resolved && MathUtils.hasSelection(tags, selectionSource) && (member || eligible)) {
         startable = true;
      }

      // The membership upsell stays enabled; the start button only when the game can start.
      switch (stage) {
         case MEMBERSHIP_UPSELL:
            break;
         default:
            enabled = startable;
            break;
      }

      String buttonText;
      String trimmed;
      if (promotion != null && (buttonText = promotion.getButtonText()) != null) {
         trimmed = StringUtils2.trim(buttonText).toString();
      } else {
         trimmed = null;
      }

      // A promotion is shown only when its trimmed button text is non-empty; blank or missing text
      // gives null.
      MemberPromotion shownPromotion = (trimmed == null ? "" : trimmed).length() == 0 ? null : promotion;
      String layoutText;
      String layoutTrimmed;
      if (promotion != null && (layoutText = promotion.getButtonText()) != null) {
         layoutTrimmed = StringUtils2.trim(layoutText).toString();
      } else {
         layoutTrimmed = null;
      }

      ActionBarLayout layout = ((layoutTrimmed != null ? layoutTrimmed : "").length() == 0 ? null : promotion) != null ? ActionBarLayout.START_WITH_PROMO : ActionBarLayout.SINGLE;
      return new GameDetailActionBarState(layout, enabled, stage, shownPromotion);
   }

   /**
    * Orders the checks as: unresolved first, whatever the rights say, then membership, then
    * remaining free seconds.
    */
   public static MembershipTier resolveMembership(UserPlayRights rights, boolean resolved) {
      int remaining = 0;
      boolean member = rights != null && rights.isMember();
      Integer remainingSeconds;
      if (rights != null) {
         remainingSeconds = rights.getRemainingDurationSeconds();
      } else {
         remainingSeconds = null;
      }

      if (!resolved) {
         return MembershipTier.UNRESOLVED;
      }

      if (member) {
         return MembershipTier.VIP;
      }

      // A missing or negative remaining time counts as 0.
      if (remainingSeconds != null) {
         int value = remainingSeconds;
         if (value >= 0) {
            remaining = value;
         }
      }

      // The threshold is strict: 181 seconds gives FREE_PLENTY, 180 gives FREE_LOW, and 0 gives
      // EXHAUSTED.
      if (remaining > 180) {
         return MembershipTier.FREE_PLENTY;
      }

      if (remaining > 0) {
         return MembershipTier.FREE_LOW;
      }

      return MembershipTier.EXHAUSTED;
   }

   /**
    * Turns down any non-null animator: it logs the request with the list description, the
    * requested class and a short call stack, and returns null in its place; a null request passes
    * through.
    */
   public static RecyclerView.ItemAnimator checkAnimatorNull(RecyclerView list, RecyclerView.ItemAnimator requested) {
      if (requested != null) {
         StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
         // The first two frames are dropped; of the frames that pass CallbackDispatcher(10), at
         // most five are joined with ", " and a longer run is marked with "...".
         Sequence frames = SequencesKt.drop(ArraysKt.asSequence(stackTrace), 2);
         CallbackDispatcher frameFilter = new CallbackDispatcher(10);
         String stack = SequencesKt.joinToString(SequencesKt.take(SequencesKt.filter(frames, (kotlin.jvm.functions.Function1) frameFilter), 5), ", ", "", "", -1, "...", (kotlin.jvm.functions.Function1) new CallbackDispatcher(11));
         ScrollTracker.instance.logEvent("item_animator_set_non_null", describeRecyclerAnimator(list) + " requested=" + requested.getClass().getName() + " stack=" + stack, "featured");
         return null;
      }

      return requested;
   }

   /**
    * Stores each byte[] as "csd-0", "csd-1" and so on, in list order; ByteBuffer.wrap shares the
    * arrays rather than copying them.
    */
   public static void setCsdBuffers(MediaFormat format, List buffers) {
      for (int i = 0; i < buffers.size(); i++) {
         format.setByteBuffer("csd-" + i, ByteBuffer.wrap((byte[]) buffers.get(i)));
      }

   }

   /**
    * Maps JVM class names and primitive type names to Kotlin simple names, for example
    * "java.lang.Object" to "Any" and "int" to "Int"; the companion object classes all map to
    * "Companion", and any other name gives null.
    */
   public static String kotlinClassSimpleName(String className) {
      // The switch runs on String.hashCode, and each case still checks equals, so a different name
      // with the same hash falls through to null.
      switch (className.hashCode()) {
         case -2061550653:
            if (className.equals("kotlin.jvm.internal.DoubleCompanionObject")) {
               return "Companion";
            }
            break;
         case -2056817302:
            if (className.equals("java.lang.Integer")) {
               return "Int";
            }
            break;
         case -2034166429:
            if (className.equals("java.lang.Cloneable")) {
               return "Cloneable";
            }
            break;
         case -1979556166:
            if (className.equals("java.lang.annotation.Annotation")) {
               return "Annotation";
            }
            break;
         case -1811142716:
            if (className.equals("kotlin.jvm.functions.Function10")) {
               return "Function10";
            }
            break;
         case -1811142715:
            if (className.equals("kotlin.jvm.functions.Function11")) {
               return "Function11";
            }
            break;
         case -1811142714:
            if (className.equals("kotlin.jvm.functions.Function12")) {
               return "Function12";
            }
            break;
         case -1811142713:
            if (className.equals("kotlin.jvm.functions.Function13")) {
               return "Function13";
            }
            break;
         case -1811142712:
            if (className.equals("kotlin.jvm.functions.Function14")) {
               return "Function14";
            }
            break;
         case -1811142711:
            if (className.equals("kotlin.jvm.functions.Function15")) {
               return "Function15";
            }
            break;
         case -1811142710:
            if (className.equals("kotlin.jvm.functions.Function16")) {
               return "Function16";
            }
            break;
         case -1811142709:
            if (className.equals("kotlin.jvm.functions.Function17")) {
               return "Function17";
            }
            break;
         case -1811142708:
            if (className.equals("kotlin.jvm.functions.Function18")) {
               return "Function18";
            }
            break;
         case -1811142707:
            if (className.equals("kotlin.jvm.functions.Function19")) {
               return "Function19";
            }
            break;
         case -1811142685:
            if (className.equals("kotlin.jvm.functions.Function20")) {
               return "Function20";
            }
            break;
         case -1811142684:
            if (className.equals("kotlin.jvm.functions.Function21")) {
               return "Function21";
            }
            break;
         case -1811142683:
            if (className.equals("kotlin.jvm.functions.Function22")) {
               return "Function22";
            }
            break;
         case -1571515090:
            if (className.equals("java.lang.Comparable")) {
               return "Comparable";
            }
            break;
         case -1383349348:
            if (className.equals("java.util.Map")) {
               return "Map";
            }
            break;
         case -1383343454:
            if (className.equals("java.util.Set")) {
               return "Set";
            }
            break;
         case -1325958191:
            if (className.equals("double")) {
               return "Double";
            }
            break;
         case -1182275604:
            if (className.equals("kotlin.jvm.internal.ByteCompanionObject")) {
               return "Companion";
            }
            break;
         case -1062240117:
            if (className.equals("java.lang.CharSequence")) {
               return "CharSequence";
            }
            break;
         case -688322466:
            if (className.equals("java.util.Collection")) {
               return "Collection";
            }
            break;
         case -527879800:
            if (className.equals("java.lang.Float")) {
               return "Float";
            }
            break;
         case -515992664:
            if (className.equals("java.lang.Short")) {
               return "Short";
            }
            break;
         case -246476834:
            if (className.equals("kotlin.jvm.internal.CharCompanionObject")) {
               return "Companion";
            }
            break;
         case -207262728:
            if (className.equals("kotlin.jvm.internal.LongCompanionObject")) {
               return "Companion";
            }
            break;
         case -165139126:
            if (className.equals("java.util.Map$Entry")) {
               return "Entry";
            }
            break;
         case 80123371:
            if (className.equals("kotlin.jvm.functions.Function0")) {
               return "Function0";
            }
            break;
         case 80123372:
            if (className.equals("kotlin.jvm.functions.Function1")) {
               return "Function1";
            }
            break;
         case 80123373:
            if (className.equals("kotlin.jvm.functions.Function2")) {
               return "Function2";
            }
            break;
         case 80123374:
            if (className.equals("kotlin.jvm.functions.Function3")) {
               return "Function3";
            }
            break;
         case 80123375:
            if (className.equals("kotlin.jvm.functions.Function4")) {
               return "Function4";
            }
            break;
         case 80123376:
            if (className.equals("kotlin.jvm.functions.Function5")) {
               return "Function5";
            }
            break;
         case 80123377:
            if (className.equals("kotlin.jvm.functions.Function6")) {
               return "Function6";
            }
            break;
         case 80123378:
            if (className.equals("kotlin.jvm.functions.Function7")) {
               return "Function7";
            }
            break;
         case 80123379:
            if (className.equals("kotlin.jvm.functions.Function8")) {
               return "Function8";
            }
            break;
         case 80123380:
            if (className.equals("kotlin.jvm.functions.Function9")) {
               return "Function9";
            }
            break;
         case 97526364:
            if (className.equals("float")) {
               return "Float";
            }
            break;
         case 104431:
            if (className.equals("int")) {
               return "Int";
            }
            break;
         case 155276373:
            if (className.equals("java.lang.Character")) {
               return "Char";
            }
            break;
         case 226173651:
            if (className.equals("kotlin.jvm.internal.EnumCompanionObject")) {
               return "Companion";
            }
            break;
         case 3039496:
            if (className.equals("byte")) {
               return "Byte";
            }
            break;
         case 3052374:
            if (className.equals("char")) {
               return "Char";
            }
            break;
         case 3327612:
            if (className.equals("long")) {
               return "Long";
            }
            break;
         case 64711720:
            if (className.equals("boolean")) {
               return "Boolean";
            }
            break;
         case 65821278:
            if (className.equals("java.util.List")) {
               return "List";
            }
            break;
         case 77230534:
            if (className.equals("kotlin.jvm.internal.ShortCompanionObject")) {
               return "Companion";
            }
            break;
         case 109413500:
            if (className.equals("short")) {
               return "Short";
            }
            break;
         case 344809556:
            if (className.equals("java.lang.Boolean")) {
               return "Boolean";
            }
            break;
         case 398507100:
            if (className.equals("java.lang.Byte")) {
               return "Byte";
            }
            break;
         case 398585941:
            if (className.equals("java.lang.Enum")) {
               return "Enum";
            }
            break;
         case 398795216:
            if (className.equals("java.lang.Long")) {
               return "Long";
            }
            break;
         case 482629606:
            if (className.equals("kotlin.jvm.internal.FloatCompanionObject")) {
               return "Companion";
            }
            break;
         case 499831342:
            if (className.equals("java.util.Iterator")) {
               return "Iterator";
            }
            break;
         case 577341676:
            if (className.equals("java.util.ListIterator")) {
               return "ListIterator";
            }
            break;
         case 599019395:
            if (className.equals("kotlin.jvm.internal.StringCompanionObject")) {
               return "Companion";
            }
            break;
         case 761287205:
            if (className.equals("java.lang.Double")) {
               return "Double";
            }
            break;
         case 1052881309:
            if (className.equals("java.lang.Number")) {
               return "Number";
            }
            break;
         case 1063877011:
            if (className.equals("java.lang.Object")) {
               return "Any";
            }
            break;
         case 1195259493:
            if (className.equals("java.lang.String")) {
               return "String";
            }
            break;
         case 1275614662:
            if (className.equals("java.lang.Iterable")) {
               return "Iterable";
            }
            break;
         case 1383693018:
            if (className.equals("kotlin.jvm.internal.BooleanCompanionObject")) {
               return "Companion";
            }
            break;
         case 1630335596:
            if (className.equals("java.lang.Throwable")) {
               return "Throwable";
            }
            break;
         case 1877171123:
            if (className.equals("kotlin.jvm.internal.IntCompanionObject")) {
               return "Companion";
            }
      }

      return null;
   }

   /**
    * Removes matching items after index end, removes every item from start to end - 1 without
    * asking the matcher, and leaves item end itself alone.
    */
   public static void removeIfInRange(List list, com.google.common.base.Predicate matcher, int start, int end) {
      // Both loops go backwards, so a removal never shifts an index still to be visited. With
      // [a,b,c,d,e], start 1 and end 3: e is removed if it matches, then c and b are removed,
      // leaving a and d.
      for (int i = list.size() - 1; i > end; i--) {
         if (matcher.apply(list.get(i))) {
            list.remove(i);
         }
      }

      for (int i = end - 1; i >= start; i--) {
         list.remove(i);
      }

   }

   /**
    * Gives the title string resource and its color resource for each slot state; states 2, 4, 5
    * and 6 use the accent color and the rest use the primary text color.
    */
   public static kotlin.Pair slotTitleFor(GameSlotState state) {
      Integer accent = R.color.accent_cyan_bright;
      Integer primary = R.color.text_primary;
      switch (state.ordinal()) {
         case 0:
            return new kotlin.Pair(R.string.game_detail_slot_title_loading, primary);
         case 1:
            return new kotlin.Pair(R.string.game_detail_slot_title_scan_mini_program, primary);
         case 2:
            return new kotlin.Pair(R.string.game_detail_slot_title_connected_mini_program, accent);
         case 3:
            return new kotlin.Pair(R.string.game_detail_slot_title_scan_camera_app, primary);
         case 4:
            return new kotlin.Pair(R.string.game_detail_slot_title_connected_camera_app, accent);
         case 5:
            return new kotlin.Pair(R.string.game_detail_slot_title_usb_prefix, accent);
         case 6:
            return new kotlin.Pair(R.string.game_detail_controller_connected, accent);
         case 7:
            return new kotlin.Pair(R.string.game_detail_slot_title_connect_motion, primary);
         default:
            Failures.noWhenBranchMatched();
            return null;
      }
   }

   /**
    * Alpha is scaled from 0..255 to 0..1 with three decimals, and Locale.US keeps '.' as the
    * decimal mark: 0x80FF0000 becomes "rgba(255,0,0,0.502)".
    */
   public static String colorToRgbaString(int color) {
      Integer red = Color.red(color);
      Integer green = Color.green(color);
      Integer blue = Color.blue(color);
      double alpha = Color.alpha(color);
      Object[] args = {red, green, blue, alpha / 255.0};
      return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", args);
   }

   /**
    * Emits cue windows starting from the range's start time. With the flag set it then wraps
    * around and emits the part before the start, so each event's span is covered once, split at
    * the start time when needed.
    */
   public static void emitRange(SubtitleResult subtitle, TimedFlag range, ValueConsumer consumer) {
      long startUs = range.timeUs;
      int index = 0;
      int startIndex;
      // This value means the range has no start time, so emission begins at the first event and no
      // partial window is built.
      if (startUs == -9223372036854775807L) {
         startIndex = 0;
      } else {
         startIndex = subtitle.findIndex(startUs);
         // A start after every event gives an index past the end, so the main loop emits nothing.
         if (startIndex == -1) {
            startIndex = subtitle.size();
         }

         // Stepping back makes an event that begins exactly at the start time part of the main
         // loop.
         if (startIndex > 0 && subtitle.getTimeUs(startIndex - 1) == startUs) {
            startIndex--;
         }
      }

      boolean emittedPartial;
      // When the start falls inside an event's span, the cues active at the start are emitted from
      // the start time up to the next event time.
      if (startUs != -9223372036854775807L && startIndex < subtitle.size()) {
         List cues = subtitle.getCuesAt(startUs);
         long nextUs = subtitle.getTimeUs(startIndex);
         if (!cues.isEmpty()) {
            long rangeStartUs = range.timeUs;
            if (rangeStartUs < nextUs) {
               consumer.accept(new ChunkWindow(cues, rangeStartUs, nextUs - rangeStartUs));
               emittedPartial = true;
            } else {
               emittedPartial = false;
            }
         } else {
            emittedPartial = false;
         }
      } else {
         emittedPartial = false;
      }

      // Each full segment from startIndex on is emitted through emitSegmentAt, which skips the
      // last event.
      for (int i = startIndex; i < subtitle.size(); i++) {
         emitSegmentAt(subtitle, i, consumer);
      }

      // With the flag set the events before the start are emitted too. If a partial window was
      // emitted, the event around the start is finished by a closing piece from its own time up to
      // the start time.
      if (range.flag) {
         if (emittedPartial) {
            // Example: events at 0, 1000 and 2000, start 1500 and startIndex 2 give the partial
            // [1500, 2000). Then startIndex becomes 1, segment 0 [0, 1000) is emitted, and finally
            // the piece [1000, 1500).
            startIndex--;
         }

         for (; index < startIndex; index++) {
            emitSegmentAt(subtitle, index, consumer);
         }

         if (emittedPartial) {
            consumer.accept(new ChunkWindow(subtitle.getCuesAt(startUs), subtitle.getTimeUs(startIndex), startUs - subtitle.getTimeUs(startIndex)));
         }
      }

   }

   /**
    * Builds a label for a continuation: a DispatchedContinuation's own toString, otherwise
    * "toString@identity". If toString throws, the class name is used in its place, so a failing
    * toString does not reach the caller.
    */
   public static final String safeToString(kotlin.coroutines.Continuation continuation) {
      if (continuation instanceof kotlinx.coroutines.internal.DispatchedContinuation) {
         return ((kotlinx.coroutines.internal.DispatchedContinuation) continuation).toString();
      }

      Object result;
      try {
         result = continuation + "@" + identityHex(continuation);
      } catch (Exception e) {
         result = new FailureResult(e);
      }

      return (String) (Results.exceptionOrNull(result) != null ? continuation.getClass().getName() + "@" + identityHex(continuation) : result);
   }

   /**
    * Returns the adapter position of the attached child whose top is highest on screen. Children
    * without an adapter position are skipped, the first one wins a tie, and 0 is returned when no
    * child qualifies.
    */
   public static int firstVisiblePosition(RecyclerView list) {
      int childCount = list.getChildCount();
      if (childCount == 0) {
         return 0;
      }

      int count = list.getChildCount();
      int position = 0;
      int minTop = Integer.MAX_VALUE;

      for (int i = 0; i < count; i++) {
         View child = list.getChildAt(i);
         int childPosition = list.getChildAdapterPosition(child);
         if (childPosition != -1 && child.getTop() < minTop) {
            minTop = child.getTop();
            position = childPosition;
         }
      }

      return position;
   }

   /**
    * Writes profiles in the layout chosen by version and returns false for an unknown version.
    * Metadata V3 goes out as a table of sections, V3 and V4 as one compressed body, and V1 and V2
    * as plain records.
    */
   public static boolean writeProfile(ByteArrayOutputStream out, byte[] version, DexProfile[] profiles) {
      try {
         byte[] profileV1 = ActivityUtils.PROFILE_VERSION_V1;
         byte[] profileV2 = ActivityUtils.PROFILE_VERSION_V2;
         byte[] metaV3 = ActivityUtils.META_VERSION_V3;
         boolean isMetadata = Arrays.equals(version, metaV3);
         if (isMetadata) {
            // sections and payloads are filled in the same order, so table entry i describes
            // payload i.
            ArrayList sections = new ArrayList<>(3);
            ArrayList payloads = new ArrayList<>(3);
            ProfileSection dexSection;
            try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
               ObjectUtils.writeVarint(buffer, profiles.length);
               // The size checks assume each writeVarint call writes 2 bytes. This section starts
               // with 2 for the count and adds 14 per dex: three 4-byte fields plus 2 for the key
               // length.
               int expectedSize = 2;

               for (int i = 0; i < profiles.length; i++) {
                  DexProfile profile = profiles[i];
                  ObjectUtils.writeUnsigned(buffer, profile.dexChecksum, 4);
                  ObjectUtils.writeUnsigned(buffer, profile.profileChecksum, 4);
                  ObjectUtils.writeUnsigned(buffer, profile.methodCount, 4);
                  String key = resolveProfileKey(profile.apkPath, profile.dexName, metaV3);
                  expectedSize += 14;
                  Charset charset = StandardCharsets.UTF_8;
                  int length = key.getBytes(charset).length;
                  ObjectUtils.writeVarint(buffer, length);
                  expectedSize += length;
                  buffer.write(key.getBytes(charset));
               }

               byte[] bytes = buffer.toByteArray();
               if (expectedSize != bytes.length) {
                  String message = "Expected size " + expectedSize + ", does not match actual size " + bytes.length;
                  throw new IllegalStateException(message);
               }

               // The dex table (type 1) is stored uncompressed, while the class and method
               // sections are marked for compression.
               dexSection = new ProfileSection(1, false, bytes);
            }

            sections.add(dexSection);
            ProfileSection classSection;
            try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
               int expectedSize = 0;

               for (int i = 0; i < profiles.length; i++) {
                  DexProfile profile = profiles[i];
                  ObjectUtils.writeVarint(buffer, i);
                  // Each dex adds 4 bytes for its index and class count, plus 2 per class index.
                  expectedSize += 4;
                  ObjectUtils.writeVarint(buffer, profile.classCount);
                  expectedSize += profile.classCount * 2;
                  int previous = 0;

                  for (int classIndex : profile.classIndices) {
                     // Class indices are written as deltas that restart from 0 for each dex, so 3,
                     // 5, 10 are written as 3, 2, 5.
                     ObjectUtils.writeVarint(buffer, classIndex - previous);
                     previous = classIndex;
                  }
               }

               byte[] bytes = buffer.toByteArray();
               if (expectedSize != bytes.length) {
                  String message = "Expected size " + expectedSize + ", does not match actual size " + bytes.length;
                  throw new IllegalStateException(message);
               }

               classSection = new ProfileSection(3, true, bytes);
            }

            sections.add(classSection);
            ProfileSection methodSection;
            try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
               int expectedSize = 0;

               for (int i = 0; i < profiles.length; i++) {
                  DexProfile profile = profiles[i];
                  Iterator iterator = profile.methodFlags.entrySet().iterator();
                  // combinedFlags is the OR of every method's flags in this dex, written ahead of
                  // its bitmap and indices.
                  int combinedFlags = 0;
                  while (iterator.hasNext()) {
                     combinedFlags |= ((Integer) ((Map.Entry) iterator.next()).getValue()).intValue();
                  }

                  byte[] bitmap;
                  try (ByteArrayOutputStream part = new ByteArrayOutputStream()) {
                     writeClassBitmap(part, profile);
                     bitmap = part.toByteArray();
                  }

                  byte[] indices;
                  try (ByteArrayOutputStream part = new ByteArrayOutputStream()) {
                     writeMethodIndices(part, profile);
                     indices = part.toByteArray();
                  }

                  ObjectUtils.writeVarint(buffer, i);
                  int size = bitmap.length + 2 + indices.length;
                  expectedSize += 6;
                  ObjectUtils.writeUnsigned(buffer, size, 4);
                  ObjectUtils.writeVarint(buffer, combinedFlags);
                  buffer.write(bitmap);
                  buffer.write(indices);
                  expectedSize += size;
               }

               byte[] bytes = buffer.toByteArray();
               if (expectedSize != bytes.length) {
                  String message = "Expected size " + expectedSize + ", does not match actual size " + bytes.length;
                  throw new IllegalStateException(message);
               }

               methodSection = new ProfileSection(4, true, bytes);
            }

            sections.add(methodSection);
            // The first payload starts after a 12-byte lead and one 16-byte entry per section
            // (four 4-byte fields), so three sections put it at offset 60.
            long offset = 12L + sections.size() * 16;
            ObjectUtils.writeUnsigned(out, sections.size(), 4);

            for (int i = 0; i < sections.size(); i++) {
               ProfileSection section = (ProfileSection) sections.get(i);
               int type = section.type;
               byte[] data = section.data;
               long typeId;
               // Section types 1 to 5 are written as ids 0 to 4; any other type throws.
               if (type != 1) {
                  if (type != 2) {
                     if (type != 3) {
                        if (type != 4) {
                           if (type != 5) {
                              throw new NullPointerException();
                           }

                           typeId = 4L;
                        } else {
                           typeId = 3L;
                        }
                     } else {
                        typeId = 2L;
                     }
                  } else {
                     typeId = 1L;
                  }
               } else {
                  typeId = 0L;
               }

               ObjectUtils.writeUnsigned(out, typeId, 4);
               ObjectUtils.writeUnsigned(out, offset, 4);
               int length;
               // A compressed section records both its stored and uncompressed sizes, and a raw
               // one records 0 as its uncompressed size. The offset moves forward by the stored
               // length.
               if (section.compressed) {
                  long uncompressedSize = data.length;
                  byte[] compressed = ObjectUtils.deflate(data);
                  payloads.add(compressed);
                  ObjectUtils.writeUnsigned(out, compressed.length, 4);
                  ObjectUtils.writeUnsigned(out, uncompressedSize, 4);
                  length = compressed.length;
               } else {
                  payloads.add(data);
                  ObjectUtils.writeUnsigned(out, data.length, 4);
                  ObjectUtils.writeUnsigned(out, 0L, 4);
                  length = data.length;
               }

               offset += (long) length;
            }

            // Payloads come after the whole table, in table order, so the offsets written above
            // point at them.
            for (int i = 0; i < payloads.size(); i++) {
               out.write((byte[]) payloads.get(i));
            }
         } else {
            byte[] profileV4 = ActivityUtils.PROFILE_VERSION_V4;
            if (Arrays.equals(version, profileV4)) {
               // The V4 container (1-byte count, uncompressed size, compressed size, body) is the
               // one readProfileVersioned reads back.
               byte[] bytes = buildProfileBytes(profiles, profileV4);
               ObjectUtils.writeUnsigned(out, profiles.length, 1);
               ObjectUtils.writeUnsigned(out, bytes.length, 4);
               byte[] compressed = ObjectUtils.deflate(bytes);
               ObjectUtils.writeUnsigned(out, compressed.length, 4);
               out.write(compressed);
               return true;
            }

            if (Arrays.equals(version, profileV2)) {
               ObjectUtils.writeUnsigned(out, profiles.length, 1);

               for (DexProfile profile : profiles) {
                  int methodDataSize = profile.methodFlags.size() * 4;
                  String key = resolveProfileKey(profile.apkPath, profile.dexName, profileV2);
                  Charset charset = StandardCharsets.UTF_8;
                  ObjectUtils.writeVarint(out, key.getBytes(charset).length);
                  ObjectUtils.writeVarint(out, profile.classIndices.length);
                  ObjectUtils.writeUnsigned(out, methodDataSize, 4);
                  ObjectUtils.writeUnsigned(out, profile.dexChecksum, 4);
                  out.write(key.getBytes(charset));

                  for (Integer method : (Set<Integer>) profile.methodFlags.keySet()) {
                     ObjectUtils.writeVarint(out, method);
                     ObjectUtils.writeVarint(out, 0);
                  }

                  // V1 and V2 write class indices as absolute values, not deltas.
                  for (int classIndex : profile.classIndices) {
                     ObjectUtils.writeVarint(out, classIndex);
                  }
               }
            } else {
               byte[] profileV3 = ActivityUtils.PROFILE_VERSION_V3;
               if (Arrays.equals(version, profileV3)) {
                  byte[] bytes = buildProfileBytes(profiles, profileV3);
                  ObjectUtils.writeUnsigned(out, profiles.length, 1);
                  ObjectUtils.writeUnsigned(out, bytes.length, 4);
                  byte[] compressed = ObjectUtils.deflate(bytes);
                  ObjectUtils.writeUnsigned(out, compressed.length, 4);
                  out.write(compressed);
                  return true;
               }

               if (!Arrays.equals(version, profileV1)) {
                  return false;
               }

               // V1 starts with the dex count written through writeVarint, while V2 and V4 use a
               // 1-byte count.
               ObjectUtils.writeVarint(out, profiles.length);

               for (DexProfile profile : profiles) {
                  String apkPath = profile.apkPath;
                  TreeMap methodFlags = profile.methodFlags;
                  String key = resolveProfileKey(apkPath, profile.dexName, profileV1);
                  Charset charset = StandardCharsets.UTF_8;
                  ObjectUtils.writeVarint(out, key.getBytes(charset).length);
                  ObjectUtils.writeVarint(out, methodFlags.size());
                  ObjectUtils.writeVarint(out, profile.classIndices.length);
                  ObjectUtils.writeUnsigned(out, profile.dexChecksum, 4);
                  out.write(key.getBytes(charset));

                  for (Integer method : (Set<Integer>) methodFlags.keySet()) {
                     ObjectUtils.writeVarint(out, method);
                  }

                  for (int classIndex : profile.classIndices) {
                     ObjectUtils.writeVarint(out, classIndex);
                  }
               }
            }
         }

         return true;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Binds the controller status block of a lobby header row (kind-1 ActionModeAdapter). The
    * holder's root is the status container and its state the ControllerStatusBinding.
    */
   public static MultiStateHolder bindStatusController(ActionModeAdapter header) {
      // With a null stub the status block is always found through findViewById in the row.
      return bindControllerStatus((View) header.root, null);
   }

   public static MultiStateHolder bindControllerStatus(View root, ViewStub stub) {
      View view;
      // A ViewStub that has already been inflated is detached from its parent, so this inflates it
      // only once and afterwards looks up the inflated view.
      if (stub != null && stub.getParent() != null) {
         view = stub.inflate();
      } else {
         // The lobby id is tried first and the generic container id second.
         view = root.findViewById(R.id.lobby_controller_status);
         if (view == null) {
            view = root.findViewById(R.id.status_controller_container);
         }
      }

      FrameLayout container = (FrameLayout) view;
      // id always holds the view being looked up, so a failure names the exact missing child.
      int id = R.id.status_controller_motion;
      LinearLayout motion = (LinearLayout) ViewBindings.findChildViewById(view, R.id.status_controller_motion);
      if (motion != null) {
         id = R.id.status_controller_motion_badge;
         ImageView motionBadge = (ImageView) ViewBindings.findChildViewById(view, R.id.status_controller_motion_badge);
         if (motionBadge != null) {
            id = R.id.status_controller_motion_text;
            TextView motionText = (TextView) ViewBindings.findChildViewById(view, R.id.status_controller_motion_text);
            if (motionText != null) {
               id = R.id.status_controller_usb_off;
               LinearLayout usbOff = (LinearLayout) ViewBindings.findChildViewById(view, R.id.status_controller_usb_off);
               if (usbOff != null) {
                  id = R.id.status_controller_usb_off_badge;
                  ImageView usbOffBadge = (ImageView) ViewBindings.findChildViewById(view, R.id.status_controller_usb_off_badge);
                  if (usbOffBadge != null) {
                     id = R.id.status_controller_usb_off_home_icon;
                     // The home icon and the suffix text must be present, but they are not kept in
                     // the binding.
                     if ((ImageView) ViewBindings.findChildViewById(view, R.id.status_controller_usb_off_home_icon) != null) {
                        id = R.id.status_controller_usb_off_prefix;
                        TextView usbOffPrefix = (TextView) ViewBindings.findChildViewById(view, R.id.status_controller_usb_off_prefix);
                        if (usbOffPrefix != null) {
                           id = R.id.status_controller_usb_off_suffix;
                           if ((TextView) ViewBindings.findChildViewById(view, R.id.status_controller_usb_off_suffix) != null) {
                              id = R.id.status_controller_virtual;
                              LinearLayout virtual = (LinearLayout) ViewBindings.findChildViewById(view, R.id.status_controller_virtual);
                              if (virtual != null) {
                                 id = R.id.status_controller_virtual_icon;
                                 ImageView virtualIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.status_controller_virtual_icon);
                                 if (virtualIcon != null) {
                                    id = R.id.status_controller_virtual_text;
                                    TextView virtualText = (TextView) ViewBindings.findChildViewById(view, R.id.status_controller_virtual_text);
                                    if (virtualText != null) {
                                       ControllerStatusBinding binding = new ControllerStatusBinding(container, motion, motionBadge, motionText, usbOff, usbOffBadge, usbOffPrefix, virtual, virtualIcon, virtualText);
                                       return new MultiStateHolder(container, binding);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached when any required child is missing; the null return comes after the failure call.
      Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   /**
    * Wraps the context in the materialThemeOverlay from the view's attributes or default style,
    * then puts the view's own theme attribute on top. The original context comes back when there
    * is no overlay or it has already been applied.
    */
   public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray overlayArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
      int overlayId = overlayArray.getResourceId(0, 0);
      overlayArray.recycle();
      // An androidx ContextThemeWrapper already using this overlay is not wrapped again, which
      // stops the overlay from stacking when nested views inflate.
      boolean alreadyApplied = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
      if (overlayId != 0 && !alreadyApplied) {
         ContextThemeWrapper wrapped = new ContextThemeWrapper(context, overlayId);
         TypedArray themeArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
         int androidTheme = themeArray.getResourceId(0, 0);
         int appTheme = themeArray.getResourceId(1, 0);
         themeArray.recycle();
         // The platform android:theme wins over the app theme attribute; applyStyle with force
         // true lets it override values set by the overlay.
         if (androidTheme == 0) {
            androidTheme = appTheme;
         }

         if (androidTheme != 0) {
            wrapped.getTheme().applyStyle(androidTheme, true);
         }

         return wrapped;
      }

      return context;
   }

   public static ArrayList buildCodecInitData(byte[] header) {
      // pre-skip sample count (little endian, bytes 10-11) at 48 kHz, in nanoseconds
      long preSkipNs = ((header[11] & 0xff) << 8 | header[10] & 0xff) * 1000000000L / 48000L;
      // Example: bytes 10 and 11 holding 0x38 and 0x01 give 312 samples, and 312 * 1e9 / 48000 =
      // 6,500,000 ns. The header must be at least 12 bytes long.
      ArrayList data = new ArrayList<>(3);
      data.add(header);
      // Both values after the header are 8-byte longs in native byte order.
      data.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkipNs).array());
      data.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array());
      return data;
   }

   /**
    * Writes one dex header in the order parseProfileLines reads it: key length, class count,
    * method data size, checksum, method count, then the UTF-8 key.
    */
   public static void writeDexKeyHeader(ByteArrayOutputStream out, DexProfile profile, String key) throws IOException {
      Charset charset = StandardCharsets.UTF_8;
      ObjectUtils.writeVarint(out, key.getBytes(charset).length);
      ObjectUtils.writeVarint(out, profile.classCount);
      ObjectUtils.writeUnsigned(out, profile.methodDataSize, 4);
      ObjectUtils.writeUnsigned(out, profile.dexChecksum, 4);
      ObjectUtils.writeUnsigned(out, profile.methodCount, 4);
      out.write(key.getBytes(charset));
   }

   /**
    * The message comes before the condition; a false condition goes to Checks.illegalArgument.
    */
   public static void checkArgument(String message, boolean condition) {
      if (condition) {
         return;
      }

      Checks.illegalArgument(message);
   }

   /**
    * Packs flag 2 into bit m and flag 4 into bit m + methodCount, lowest bit first in each byte,
    * the same bit order BitSet.valueOf reads in parseProfileLines.
    */
   public static void writeClassBitmap(ByteArrayOutputStream out, DexProfile profile) throws IOException {
      byte[] bitmap = new byte[(profile.methodCount * 2 + 7 & ~7) / 8];

      for (Map.Entry entry : (Set<Map.Entry>) profile.methodFlags.entrySet()) {
         int method = (Integer) entry.getKey();
         int flags = (Integer) entry.getValue();
         if ((flags & 2) != 0) {
            // Example with 5 methods: method 3 with flags 6 sets bit 3 of byte 0 (0x08) and bit 8,
            // which is bit 0 of byte 1 (0x01).
            bitmap[method / 8] |= 1 << method % 8;
         }

         if ((flags & 4) != 0) {
            int bit = method + profile.methodCount;
            int byteIndex = bit / 8;
            byte current = bitmap[byteIndex];
            bitmap[byteIndex] = (byte) (1 << bit % 8 | current);
         }
      }

      out.write(bitmap);
   }

   /**
    * Writes only methods with flag 1, as deltas from the previous written method; the TreeMap
    * iterates in ascending order, so keys 2, 5, 9 are written as 2, 3, 4.
    */
   public static void writeMethodIndices(ByteArrayOutputStream out, DexProfile profile) throws IOException {
      int previous = 0;

      for (Map.Entry entry : (Set<Map.Entry>) profile.methodFlags.entrySet()) {
         int method = (Integer) entry.getKey();
         if ((((Integer) entry.getValue()).intValue() & 1) == 0) {
            continue;
         }

         ObjectUtils.writeVarint(out, method - previous);
         // The zero after each index is the inline cache count that parseProfileLines reads next.
         ObjectUtils.writeVarint(out, 0);
         previous = method;
      }

   }

   /**
    * Calls Assertions.fail with the message when value is null, and does nothing otherwise.
    */
   public static void checkNotNullWithMessage(Object value, String message) {
      if (value != null) {
         return;
      }

      Assertions.fail(message);
   }

   /**
    * Builds an uncompressed profile body and checks its length against a size worked out from the
    * profile fields before writing.
    */
   public static byte[] buildProfileBytes(DexProfile[] profiles, byte[] version) throws IOException {
      int expectedSize = 0;

      for (DexProfile profile : profiles) {
         // Each header is the key plus 16 bytes (2 + 2 + 4 + 4 + 4), assuming 2-byte varints;
         // class indices add 2 bytes each.
         int headerSize = resolveProfileKey(profile.apkPath, profile.dexName, version).getBytes(StandardCharsets.UTF_8).length + 16;
         // methodDataSize must equal what writeMethodIndices writes, 4 bytes per flag-1 method, or
         // the final size check throws.
         int dataSize = profile.classCount * 2 + headerSize + profile.methodDataSize;
         expectedSize += (profile.methodCount * 2 + 7 & ~7) / 8 + dataSize;
      }

      ByteArrayOutputStream out = new ByteArrayOutputStream(expectedSize);
      // V3 writes each dex's header right before its data, while the other versions write all
      // headers first and then all data, the layout parseProfileLines reads.
      if (Arrays.equals(version, ActivityUtils.PROFILE_VERSION_V3)) {
         for (DexProfile profile : profiles) {
            writeDexKeyHeader(out, profile, resolveProfileKey(profile.apkPath, profile.dexName, version));
            writeMethodIndices(out, profile);
            int previous = 0;

            for (int classIndex : profile.classIndices) {
               ObjectUtils.writeVarint(out, classIndex - previous);
               previous = classIndex;
            }

            writeClassBitmap(out, profile);
         }
      } else {
         for (DexProfile profile : profiles) {
            writeDexKeyHeader(out, profile, resolveProfileKey(profile.apkPath, profile.dexName, version));
         }

         for (DexProfile profile : profiles) {
            writeMethodIndices(out, profile);
            int previous = 0;

            for (int classIndex : profile.classIndices) {
               ObjectUtils.writeVarint(out, classIndex - previous);
               previous = classIndex;
            }

            writeClassBitmap(out, profile);
         }
      }

      if (out.size() != expectedSize) {
         String message = "The bytes saved do not match expectation. actual=" + out.size() + " expected=" + expectedSize;
         throw new IllegalStateException(message);
      }

      return out.toByteArray();
   }

   /**
    * Describes a list as "target=<Class>@<hex> animator=<Class>@<hex> running=<bool>", using
    * identity hashes so overridden hashCode methods do not change the output; a null list gives
    * "list=null".
    */
   public static String describeRecyclerAnimator(RecyclerView list) {
      if (list == null) {
         return "list=null";
      }

      RecyclerView.ItemAnimator itemAnimator = list.getItemAnimator();
      int listIdentity = System.identityHashCode(list);
      MathUtils.checkRadix(16);
      String listHex = Integer.toString(listIdentity, 16);
      if (itemAnimator == null) {
         return "target=" + list.getClass().getSimpleName() + "@" + listHex + " animator=null running=false";
      }

      String simpleName = list.getClass().getSimpleName();
      String animatorName = itemAnimator.getClass().getName();
      int animatorIdentity = System.identityHashCode(itemAnimator);
      MathUtils.checkRadix(16);
      String animatorHex = Integer.toString(animatorIdentity, 16);
      boolean running = itemAnimator.isRunning();
      StringBuilder builder = StringBuilderUtils.startBuilder("target=", simpleName, "@", listHex, " animator=");
      StringBuilderUtils.appendParts(builder, animatorName, "@", animatorHex, " running=");
      return builder.append(running).toString();
   }

   /**
    * Walks forward from segment until it finds a segment that is not removed and whose id is at
    * least id, creating and linking segments where the list ends. It returns CLOSED_MARKER instead
    * when the list is closed.
    */
   public static final Object findSegment(SegmentNode segment, long id, SuspendFunction2 createSegment) {
      while (segment.id < id || segment.isRemoved()) {
         Object next = segment.getNextRaw();
         CodecStringFactory closed = ProfileUtils.CLOSED_MARKER;
         // A closed next link ends the walk, so the caller gets the sentinel rather than a
         // segment.
         if (next == closed) {
            return closed;
         }

         SegmentNode nextSegment = (SegmentNode) next;
         if (nextSegment == null) {
            // The new segment takes the id after the current one, so the ids along the list go up
            // by one at a time.
            nextSegment = (SegmentNode) createSegment.invoke(segment.id + 1L, segment);
            // If a next segment was already linked, the one just created is dropped and the loop
            // reads the link again.
            if (!segment.addNextIfAbsent(nextSegment)) {
               continue;
            }

            // A segment that was removed while it was the last link is unlinked only once it has a
            // successor.
            if (segment.isRemoved()) {
               segment.removeFromList();
            }
         }

         segment = nextSegment;
      }

      return segment;
   }

   /**
    * Turns My Games items into cache entries, taking each field from the item first and from its
    * nested game second; items with no positive id from either are skipped.
    */
   public static ArrayList mapToEntries(List items) {
      ArrayList entries = new ArrayList<>();

      for (ResourceMyGamesItemDto item : (List<ResourceMyGamesItemDto>) items) {
         ResourceGameDto game = item.getGame();
         Long gameId = item.getGameId();
         Long detailVersion = null;
         Object entry = null;
         // Zero and negative ids count as missing, so the game's own id is tried next.
         if (gameId == null || gameId.longValue() <= 0L) {
            gameId = null;
         }

         build: {
            String id;
            if (gameId == null || (id = gameId.toString()) == null) {
               Long fallbackId;
               if (game != null) {
                  fallbackId = game.getGameId();
               } else {
                  fallbackId = null;
               }

               if (fallbackId == null || fallbackId.longValue() <= 0L) {
                  fallbackId = null;
               }

               if (fallbackId == null) {
                  break build;
               }

               id = fallbackId.toString();
            }

            String rawName = item.getGameName();
            String name = null;
            if (rawName != null) {
               name = StringUtils2.trim(rawName).toString();
               if (name.length() <= 0) {
                  name = null;
               }
            }

            // The name falls back from the item's trimmed name to the game's trimmed name to "".
            if (name == null) {
               String gameName;
               if (game == null || (gameName = game.getGameName()) == null || (name = StringUtils2.trim(gameName).toString()).length() <= 0) {
                  name = null;
               }

               if (name == null) {
                  name = "";
               }
            }

            String rawIcon = item.getGameIcon();
            String icon = null;
            if (rawIcon != null) {
               icon = StringUtils2.trim(rawIcon).toString();
               if (icon.length() <= 0) {
                  icon = null;
               }
            }

            // The icon falls back in the same order, but a game icon that is blank after trimming
            // is kept as "".
            if (icon == null) {
               String gameIcon;
               if (game != null && (gameIcon = game.getGameIcon()) != null) {
                  icon = StringUtils2.trim(gameIcon).toString();
               } else {
                  icon = null;
               }

               if (icon == null) {
                  icon = "";
               }
            }

            String rawSubtitle;
            String trimmedSubtitle;
            if (game != null && (rawSubtitle = game.getGameSubtitle()) != null) {
               trimmedSubtitle = StringUtils2.trim(rawSubtitle).toString();
            } else {
               trimmedSubtitle = null;
            }

            String subtitle = trimmedSubtitle == null ? "" : trimmedSubtitle;
            kotlin.Pair controlFlags = Assertions2.decodeFlags(game != null ? game.getGameControlMode() : null);
            boolean firstFlag = (Boolean) controlFlags.getFirst();
            boolean secondFlag = (Boolean) controlFlags.getSecond();
            List tags = Assertions2.decodeList(game != null ? game.getGameTag() : null);
            String rawPluginId = item.getPluginId();
            String pluginId;
            // The plugin id and last play time are trimmed, and blank values become null rather
            // than "".
            if (rawPluginId == null || (pluginId = StringUtils2.trim(rawPluginId).toString()).length() <= 0) {
               pluginId = null;
            }

            String rawLastPlay = item.getLastPlayTime();
            String lastPlayTime;
            if (rawLastPlay == null || (lastPlayTime = StringUtils2.trim(rawLastPlay).toString()).length() <= 0) {
               lastPlayTime = null;
            }

            Integer playCount = item.getPlayCount();
            long now = System.currentTimeMillis();
            if (game != null) {
               detailVersion = game.getDetailVersion();
            }

            // Every entry is stamped with the current wall-clock time when it is built.
            entry = new MyGamesCacheEntry(id, name, icon, subtitle, pluginId, lastPlayTime, playCount, tags, firstFlag, secondFlag, now, detailVersion);
         }

         if (entry != null) {
            entries.add(entry);
         }
      }

      return entries;
   }

   /**
    * Builds the key stored for a dex, using ':' as the separator for V1 and V2 and '!' for all
    * later versions.
    */
   public static String resolveProfileKey(String apkPath, String dexName, byte[] version) {
      byte[] profileV2 = ActivityUtils.PROFILE_VERSION_V2;
      byte[] profileV1 = ActivityUtils.PROFILE_VERSION_V1;
      boolean isV1 = Arrays.equals(version, profileV1);
      String bang = "!";
      String separator;
      if (isV1 || Arrays.equals(version, profileV2)) {
         separator = ":";
      } else {
         separator = "!";
      }

      // With no apk path the dex name is only converted to the version's separator, so
      // "a.apk:classes2.dex" becomes "a.apk!classes2.dex" for V4.
      if (apkPath.length() <= 0) {
         if ("!".equals(separator)) {
            return dexName.replace(":", "!");
         }

         if (":".equals(separator)) {
            return dexName.replace("!", ":");
         }
      } else {
         // The primary dex is keyed by the apk path alone.
         if (dexName.equals("classes.dex")) {
            return apkPath;
         }

         if (!dexName.contains("!") && !dexName.contains(":")) {
            if (!dexName.endsWith(".apk")) {
               // A plain dex name is prefixed with the apk path: ("base.apk", "classes2.dex")
               // gives "base.apk:classes2.dex" for V1 and "base.apk!classes2.dex" for V3.
               return apkPath + (Arrays.equals(version, profileV1) || Arrays.equals(version, profileV2) ? ":" : bang) + dexName;
            }
         } else {
            // A name that already has a separator keeps its own prefix, is converted to this
            // version's separator, and the apk path is not added.
            if ("!".equals(separator)) {
               return dexName.replace(":", "!");
            }

            if (":".equals(separator)) {
               return dexName.replace("!", ":");
            }
         }
      }

      // Reached only with a non-empty apk path and a plain name ending in ".apk", which is
      // returned as it is.
      return dexName;
   }

   /**
    * Below API 31 there is no stretch distance to read, so 0 is reported.
    */
   public static float getPullDistance(EdgeEffect effect) {
      if (Build.VERSION.SDK_INT >= 31) {
         return effect.getDistance();
      }

      return 0.0F;
   }

   public static Drawable getDrawableCompat(Context context, int resId) {
      return AppCompatResources.getDrawable(context, resId);
   }

   /**
    * Returns silently for an empty list and throws the read-only exception if the list has any
    * element.
    */
   public static void requireEmpty(List list) {
      Iterator iterator = list.iterator();
      if (!iterator.hasNext()) {
         return;
      }

      iterator.next();
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   /**
    * Uses the identity hash, so the result does not depend on an overridden hashCode.
    */
   public static final String identityHex(Object value) {
      return Integer.toHexString(System.identityHashCode(value));
   }

   /**
    * Lists are read by index and throw NoSuchElementException when empty. Other iterables are
    * walked to the end, and because the loop calls next before hasNext, an empty one throws from
    * its iterator.
    */
   public static Object lastElement(Iterable iterable) {
      if (iterable instanceof List) {
         List list = (List) iterable;
         if (!list.isEmpty()) {
            return list.get(list.size() - 1);
         }

         throw new java.util.NoSuchElementException("Collection is empty.");
      }

      Iterator iterator = iterable.iterator();
      Object last;
      do {
         last = iterator.next();
      } while (iterator.hasNext());

      return last;
   }

   /**
    * Returns the packet duration: a per-frame duration from the config bits of toc, times a frame
    * count taken from its low two bits.
    */
   public static long computeFrameDuration(byte toc, byte frameCountByte) {
      int config = toc & 0xff;
      int frameCode = toc & 3;
      int frames;
      // Code 0 means one frame and codes 1 and 2 mean two; code 3 reads the count from the low 6
      // bits of the second byte.
      if (frameCode != 0) {
         frames = 2;
         if (frameCode != 1 && frameCode != 2) {
            frames = frameCountByte & 0x3f;
         }
      } else {
         frames = 1;
      }

      // Example: toc 0xF8 gives config 248, so mode 31 and size 3; mode 31 is at least 16, so the
      // result is 2500 << 3 = 20000, times one frame.
      int mode = config >> 3;
      int size = mode & 3;
      // Modes 12 to 15 give 10000 or 20000 depending on the lowest bit. Below 12, size 3 gives
      // 60000 and sizes 0 to 2 give 10000, 20000 or 40000.
      return (long) frames * (mode >= 16 ? 2500 << size : mode >= 12 ? 10000 << (mode & 1) : size == 3 ? 60000 : 10000 << size);
   }

   /**
    * Turns a link value into a segment, logging a warning and returning null when the value is
    * CLOSED_MARKER.
    */
   public static final SegmentNode asSegment(Object value) {
      if (value != CLOSED_MARKER) {
         return (SegmentNode) value;
      }

      Log2.warn("Does not contain segment");
      return null;
   }

   /**
    * Estimates a vertical scroll amount that is never negative and is at least 1 whenever the list
    * is known to be past its first row. The first row is checked through the first visible
    * position, the topmost child, or the focused child, in that order.
    */
   public static int computeScrollTarget(RecyclerView list) {
      RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
      ViewParent parent = list.getParent();
      int spanCount;
      // The span count comes from a TvDpadGridView parent if there is one, else from a
      // GridLayoutManager, else 1; it is never below 1.
      if (parent instanceof TvDpadGridView) {
         spanCount = ((TvDpadGridView) parent).spanCount;
         if (spanCount < 1) {
            spanCount = 1;
         }
      } else {
         RecyclerView.LayoutManager currentManager = list.getLayoutManager();
         GridLayoutManager grid;
         if (currentManager instanceof GridLayoutManager) {
            grid = (GridLayoutManager) currentManager;
         } else {
            grid = null;
         }

         if (grid != null) {
            spanCount = grid.getSpanCount();
            if (spanCount < 1) {
               spanCount = 1;
            }
         } else {
            spanCount = 1;
         }
      }

      ViewParent gridParent = list.getParent();
      boolean inDpadGrid = gridParent instanceof TvDpadGridView;
      int i = 0;
      int focusedPosition = -1;
      int firstPosition;
      resolve: {
         // The pivot layout manager's first visible position is tried first; when it is missing or
         // -1, the code below tries a GridLayoutManager and then the child geometry.
         if (inDpadGrid) {
            PivotLayoutManager pivotManager = ((TvDpadGridView) gridParent).recyclerView.getPivotLayoutManager();
            if (pivotManager != null) {
               firstPosition = pivotManager.findFirstVisibleItemPosition();
            } else {
               firstPosition = -1;
            }

            if (firstPosition != -1) {
               break resolve;
            }
         }

         RecyclerView.LayoutManager currentManager = list.getLayoutManager();
         LinearLayoutManager linear;
         // Only a GridLayoutManager is used here; any other layout manager falls back to
         // firstVisiblePosition.
         if (currentManager instanceof GridLayoutManager) {
            linear = (GridLayoutManager) currentManager;
         } else {
            linear = null;
         }

         if (linear == null || (firstPosition = linear.findFirstVisibleItemPosition()) == -1) {
            if (list.getChildCount() == 0) {
               firstPosition = -1;
            } else {
               firstPosition = firstVisiblePosition(list);
            }
         }
      }

      if (firstPosition == -1) {
         firstPosition = 0;
      }

      View firstView;
      Integer firstTop;
      if (firstPosition == 0 && layoutManager != null && (firstView = layoutManager.getChildAt(0)) != null) {
         firstTop = firstView.getTop();
      } else {
         firstTop = null;
      }

      int scrollOffset = list.computeVerticalScrollOffset();
      int scrollY = list.getScrollY();
      int topPosition = firstVisiblePosition(list);
      int paddingTop = list.getPaddingTop();
      View focused = list.findFocus();
      if (focused != null || (focused = list.getFocusedChild()) != null) {
         // Climbs from the focused view to the list's direct child, whose adapter position becomes
         // focusedPosition.
         while (focused != null && focused != list) {
            ViewParent focusedParent = focused.getParent();
            if (focusedParent == list) {
               focusedPosition = list.getChildAdapterPosition(focused);
               break;
            }

            if (focusedParent instanceof View) {
               focused = (View) focusedParent;
               continue;
            }

            focused = null;
         }
      }

      // Past the first row the position itself is one of the values to beat: spanCount 4,
      // firstPosition 6, with offset and scrollY both 0, gives 6.
      if (firstPosition >= spanCount) {
         int[] candidates = {scrollY, firstPosition, 1};
         for (; i < 3; i++) {
            scrollOffset = Math.max(scrollOffset, candidates[i]);
         }

         return scrollOffset;
      }

      if (topPosition >= spanCount) {
         int[] candidates = {scrollY, topPosition, 1};
         for (; i < 3; i++) {
            scrollOffset = Math.max(scrollOffset, candidates[i]);
         }

         return scrollOffset;
      }

      if (focusedPosition >= spanCount) {
         return Math.max(scrollOffset, Math.max(scrollY, 1));
      }

      if (firstTop != null) {
         // A first item pulled above the top padding counts as scrolled by that amount, for
         // example padding 16 and a top of 4 give 12.
         int hiddenTop = paddingTop - firstTop.intValue();
         if (hiddenTop > 0) {
            return Math.max(hiddenTop, Math.max(scrollOffset, scrollY));
         }
      }

      // With nothing showing movement this can be 0.
      return Math.max(scrollOffset, scrollY);
   }

   /**
    * Folds the high 32 bits into the low 32 bits with XOR, as Long.hashCode does, so (1L << 32) |
    * 1 gives 0.
    */
   public static int hashLong(long value) {
      return (int) (value ^ value >>> 32);
   }

   /**
    * Returns the index of the first comma in text[start, end), or null when there is none or the
    * range is empty.
    */
   public static Integer indexOfComma(String text, int start, int end) {
      for (; start < end; start++) {
         if (text.charAt(start) == ',') {
            return start;
         }
      }

      return null;
   }

   /**
    * Uses identity, not equals, to detect CLOSED_MARKER.
    */
   public static final boolean isSentinel(Object value) {
      return value == CLOSED_MARKER;
   }

   public abstract void handle(Object value);

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown unchanged and this method
      // never returns.
      throw (T) thrown;
   }
}
