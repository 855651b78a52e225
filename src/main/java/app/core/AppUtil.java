/*
 * Static helpers for several jobs, plus an abstract decoder that subclasses finish. The media
 * helpers read MP4 "data" atoms, pssh boxes, FLAC seek tables and ftyp brands from a
 * ParsableByteArray or ExtractorInput, returning media3 metadata frames or sniff failures. The
 * other static helpers keep a pool of 8192-byte BufferSegment objects, guarded by the class lock,
 * with takeSegment and recycleSegment. Others log diagnostics with an "AIDL" prefix, match JSON
 * device rules against a DeviceProfile, describe URLs and views for logs, and kill game runtime
 * processes. Subclasses supply start, stop, clean and decodeBuffer, and decode checks its buffer
 * before it hands off to decodeBuffer.
 */
package app.core;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.mivivia.android.R;
import com.mivivia.android.internal.bridge.NativeBridge;

import java.io.EOFException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppUtil {
   // Head of the pool of recycled buffer segments.
   public static BufferSegment segmentPool;
   /**
    * Bytes held by segmentPool, counted at 8192 per segment. recycleSegment stops adding at 65536,
    * which is eight segments, and takeSegment subtracts 8192 for each segment it removes.
    */
   public static long pooledByteCount;
   public static SynchronizedLazy lazyHolder;
   public static boolean actionBarMethodFetched;
   public static Method actionBarOnMenuKeyEvent;
   public static boolean dialogKeyListenerFetched;
   public static Field dialogKeyListenerField;
   public static final byte[] base64Alphabet = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
   public static final long[] retryDelaysMs = new long[]{500L, 1000L};
   public static volatile NoControllerSessionSnapshot sharedState = new NoControllerSessionSnapshot();
   public static final Object lock = new Object();
   /**
    * isCompatibleBrand scans all 29 entries as accepted ftyp brands. The loop bound there is
    * hard-coded to this length, so it must change whenever an entry is added or removed.
    */
   public static final int[] metadataAtomTypes = new int[]{
      1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593,
      1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
      862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600,
      1903435808, 1297305174, 1684175153, 1769172332, 1885955686
   };

   /**
    * Reads a "data" atom that holds a 16-bit index followed by a 16-bit count, such as a track or
    * disc number. The 22-byte minimum is 8 bytes of atom header, 8 bytes of flags and locale, 2
    * reserved bytes, 2 for the index and 2 for the count. For index 3 and count 12 the frame text
    * is "3/12". A count of 0 gives just "3", and an index of 0 is logged as a failure and returns
    * null.
    */
   public static androidx.media3.extractor.metadata.id3.TextInformationFrame parseIndexAndCountAttribute(int type, String id, androidx.media3.common.util.ParsableByteArray parser) {
      int atomSize = parser.readInt();
      // 1684108385 is the "data" atom type.
      if (parser.readInt() == 1684108385 && atomSize >= 22) {
         // The 8 bytes of flags and locale plus 2 reserved bytes come before the index.
         parser.skipBytes(10);
         int index = parser.readUnsignedShort();
         if (index > 0) {
            String value = String.valueOf(index);
            int count = parser.readUnsignedShort();
            String text = count > 0 ? value + "/" + count : value;
            return new androidx.media3.extractor.metadata.id3.TextInformationFrame(id, null, com.google.common.collect.ImmutableList.of(text));
         }
      }
      androidx.media3.common.util.Log.w("MetadataUtil", "Failed to parse index/count attribute: ".concat(AtomTypes.toTypeString(type)));
      return null;
   }

   /**
    * Returns the payload of a "data" atom as an unsigned integer. The payload size is the atom
    * size minus 16, which covers the 8-byte header and the 8 bytes of flags and locale. Only
    * payloads of 1 to 4 bytes are accepted. A 4-byte value is taken only when its top bit is
    * clear, so it fits in a non-negative int. Every other case logs and returns -1, which callers
    * treat as a failure.
    */
   public static int parseIntegerAttribute(androidx.media3.common.util.ParsableByteArray parser) {
      int atomSize = parser.readInt();
      if (parser.readInt() == 1684108385) {
         parser.skipBytes(8);
         atomSize -= 16;
         if (atomSize == 1) {
            return parser.readUnsignedByte();
         }
         if (atomSize == 2) {
            return parser.readUnsignedShort();
         }
         if (atomSize == 3) {
            return parser.readUnsignedInt24();
         }
         if (atomSize == 4 && (parser.getData()[parser.getPosition()] & 0x80) == 0) {
            return parser.readUnsignedIntToInt();
         }
      }
      androidx.media3.common.util.Log.w("MetadataUtil", "Failed to parse data atom to int");
      return -1;
   }

   /**
    * Wraps the integer from parseIntegerAttribute as a text frame or as a comment frame with
    * language "und". With isBoolean set, any positive value becomes 1, so 5 becomes 1. A failure
    * of -1 stays -1 because Math.min keeps the smaller value, and it then reaches the null return.
    */
   public static androidx.media3.common.Metadata.Entry parseUint8Attribute(int type, String id, androidx.media3.common.util.ParsableByteArray parser, boolean isTextData, boolean isBoolean) {
      int value = parseIntegerAttribute(parser);
      if (isBoolean) {
         value = Math.min(1, value);
      }
      if (value >= 0) {
         if (isTextData) {
            return new androidx.media3.extractor.metadata.id3.TextInformationFrame(id, null, com.google.common.collect.ImmutableList.of(Integer.toString(value)));
         }
         return new androidx.media3.extractor.metadata.id3.CommentFrame("und", id, Integer.toString(value));
      }
      androidx.media3.common.util.Log.w("MetadataUtil", "Failed to parse uint8 attribute: ".concat(AtomTypes.toTypeString(type)));
      return null;
   }

   /**
    * Validates a complete pssh box and extracts its system UUID, version and payload. The 32-byte
    * minimum covers size, type, version and flags, the 16-byte UUID, and the 4-byte data size. The
    * buffer must be exactly one atom, because the size field is compared with all of the bytes.
    * Version 1 boxes carry key IDs. They are read here only to move past them, so PsshData
    * receives just the UUID, the version and the data.
    */
   public static PsshData parsePsshAtom(byte[] atom) {
      androidx.media3.common.util.ParsableByteArray parser = new androidx.media3.common.util.ParsableByteArray(atom);
      if (parser.limit() < 32) {
         return null;
      }
      parser.setPosition(0);
      int bytesLeft = parser.bytesLeft();
      int atomSize = parser.readInt();
      if (atomSize != bytesLeft) {
         androidx.media3.common.util.Log.w("PsshAtomUtil", "Advertised atom size (" + atomSize + ") does not match buffer size: " + bytesLeft);
         return null;
      }
      int atomType = parser.readInt();
      // 1886614376 is the "pssh" atom type.
      if (atomType != 1886614376) {
         androidx.media3.common.util.Log.w("PsshAtomUtil", "Atom type is not pssh: " + atomType);
         return null;
      }
      int version = AtomTypes.parseFullAtomVersion(parser.readInt());
      if (version > 1) {
         androidx.media3.common.util.Log.w("PsshAtomUtil", "Unsupported pssh version: " + version);
         return null;
      }
      UUID uuid = new UUID(parser.readLong(), parser.readLong());
      if (version == 1) {
         int keyIdCount = parser.readUnsignedIntToInt();
         // Compares the count against bytesLeft divided by 16, so a huge count is rejected before
         // the array is allocated, and the multiplication by 16 can never overflow.
         if (keyIdCount > parser.bytesLeft() / 16) {
            androidx.media3.common.util.Log.w("PsshAtomUtil", "Key ID count (" + keyIdCount + ") does not fit the bytes left: " + parser.bytesLeft());
            return null;
         }
         UUID[] keyIds = new UUID[keyIdCount];
         for (int i = 0; i < keyIdCount; i++) {
            keyIds[i] = new UUID(parser.readLong(), parser.readLong());
         }
      }
      int dataSize = parser.readUnsignedIntToInt();
      int remaining = parser.bytesLeft();
      // The data must fill the rest of the buffer exactly, so trailing or missing bytes both make
      // the result null.
      if (dataSize != remaining) {
         androidx.media3.common.util.Log.w("PsshAtomUtil", "Atom data size (" + dataSize + ") does not match the bytes left: " + remaining);
         return null;
      }
      byte[] data = new byte[dataSize];
      parser.readBytes(data, 0, dataSize);
      return new PsshData(uuid, version, data);
   }

   /**
    * The string length is the atom size minus 16, which covers the 8-byte header and the 8 bytes
    * of flags and locale. No bounds check is made here, so the caller's data must hold the whole
    * atom.
    */
   public static androidx.media3.extractor.metadata.id3.TextInformationFrame parseTextAttribute(int type, String id, androidx.media3.common.util.ParsableByteArray parser) {
      int atomSize = parser.readInt();
      if (parser.readInt() == 1684108385) {
         parser.skipBytes(8);
         atomSize -= 16;
         String value = parser.readString(atomSize);
         return new androidx.media3.extractor.metadata.id3.TextInformationFrame(id, null, com.google.common.collect.ImmutableList.of(value));
      }
      androidx.media3.common.util.Log.w("MetadataUtil", "Failed to parse text attribute: ".concat(AtomTypes.toTypeString(type)));
      return null;
   }

   /**
    * When parseData is false, the NO_FRAMES_PREDICATE makes the peeker skip frame bodies. Null and
    * empty metadata both come back as null, so callers test only for null.
    */
   public static androidx.media3.common.Metadata peekId3Metadata(androidx.media3.extractor.ExtractorInput input, boolean parseData) throws java.io.IOException {
      androidx.media3.common.Metadata metadata = new androidx.media3.extractor.Id3Peeker().peekId3Data(input,
            parseData ? null : androidx.media3.extractor.metadata.id3.Id3Decoder.NO_FRAMES_PREDICATE);
      if (metadata != null && metadata.length() != 0) {
         return metadata;
      }
      return null;
   }

   /**
    * Reads a FLAC SEEKTABLE block: one type byte, a 24-bit length, then 18-byte points made of an
    * 8-byte sample number, an 8-byte offset and 2 skipped bytes. A sample number of -1 marks a
    * placeholder and ends the table, and the arrays are cut to the points read so far. For
    * example, a length of 54 gives 3 points, and a placeholder in the second point leaves arrays
    * of length 1. The final skip moves to the end of the block in every case.
    */
   public static androidx.media3.extractor.FlacStreamMetadata.SeekTable readSeekTable(androidx.media3.common.util.ParsableByteArray parser) {
      parser.skipBytes(1);
      int length = parser.readUnsignedInt24();
      long endPosition = (long) parser.getPosition() + length;
      int pointCount = length / 18;
      long[] sampleNumbers = new long[pointCount];
      long[] offsets = new long[pointCount];
      for (int i = 0; i < pointCount; i++) {
         long sampleNumber = parser.readLong();
         if (sampleNumber == -1L) {
            sampleNumbers = Arrays.copyOf(sampleNumbers, i);
            offsets = Arrays.copyOf(offsets, i);
            break;
         }
         sampleNumbers[i] = sampleNumber;
         offsets[i] = parser.readLong();
         parser.skipBytes(2);
      }
      parser.skipBytes((int) (endPosition - parser.getPosition()));
      return new androidx.media3.extractor.FlacStreamMetadata.SeekTable(sampleNumbers, offsets);
   }

   /**
    * Returns a segment to the pool. The segment must be detached, with next and prev both null, or
    * Checks.fail is called. Shared segments are never pooled. Once the pool holds 65536 bytes,
    * more segments are simply dropped. A pooled segment has pos and limit reset to 0, so
    * takeSegment can hand it out as if it were empty.
    */
   public static void recycleSegment(BufferSegment segment) {
      if (segment.next == null && segment.prev == null) {
         if (segment.shared) {
            return;
         }
         synchronized (AppUtil.class) {
            long newByteCount = pooledByteCount + 8192L;
            if (newByteCount <= 65536L) {
               pooledByteCount = newByteCount;
               segment.next = segmentPool;
               segment.limit = 0;
               segment.pos = 0;
               segmentPool = segment;
               return;
            }
         }
         return;
      }
      Checks.fail();
   }

   public static TypedValue resolveAttribute(Context context, int attribute) {
      TypedValue value = new TypedValue();
      if (context.getTheme().resolveAttribute(attribute, value, true)) {
         return value;
      }
      return null;
   }

   /** Same as resolveAttribute, under the name the theme-colour callers use. */
   public static TypedValue resolveThemeAttribute(Context context, int attribute) {
      return resolveAttribute(context, attribute);
   }

   /** Throws IllegalArgumentException when condition is false. */
   public static void requireTrue(boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException();
      }
   }

   public static boolean resolveBoolean(Context context, int attribute, boolean defaultValue) {
      TypedValue value = resolveAttribute(context, attribute);
      // Type 18 is TypedValue.TYPE_INT_BOOLEAN. An unresolved attribute, or one of any other type,
      // yields defaultValue.
      if (value != null && value.type == 18) {
         return value.data != 0;
      }
      return defaultValue;
   }

   public static final String processDescription() {
      return "pid=" + android.os.Process.myPid() + " thread=" + Thread.currentThread().getName();
   }

   /**
    * Peeks at most the first 4096 bytes, or the whole input if it is shorter, to decide whether
    * the input is MP4. A null result means success. Otherwise the result gives the reason: a
    * too-small atom, unsupported brands, no recognised brand, or fragmentation that does not match
    * the fragmented argument. Only the peek position moves, never the read position.
    */
   public static androidx.media3.extractor.SniffFailure sniffMp4(androidx.media3.extractor.ExtractorInput input, boolean fragmented, boolean acceptHeic) throws java.io.IOException {
      long inputLength = input.getLength();
      int bytesToSearch = (int) (inputLength != -1L && inputLength <= 4096L ? inputLength : 4096L);
      androidx.media3.common.util.ParsableByteArray buffer = new androidx.media3.common.util.ParsableByteArray(64);
      boolean isFragmented = false;
      int bytesSearched = 0;
      int foundGoodFileType = 0;
      while (bytesSearched < bytesToSearch) {
         buffer.reset(8);
         if (!input.peekFully(buffer.getData(), 0, 8, true)) {
            break;
         }
         long atomSize = buffer.readUnsignedInt();
         int atomType = buffer.readInt();
         int headerSize;
         // A size of 1 means a 64-bit size follows in the next 8 bytes, so the header is 16 bytes.
         if (atomSize == 1L) {
            input.peekFully(buffer.getData(), 8, 8);
            headerSize = 16;
            buffer.setLimit(16);
            atomSize = buffer.readLong();
         } else {
            // A size of 0 means the atom runs to the end of the input. When the length is known,
            // the peek position, which is already past the 8-byte header, is added back to give
            // the full size.
            if (atomSize == 0L) {
               long length = input.getLength();
               if (length != -1L) {
                  atomSize = length - input.getPeekPosition() + 8L;
               }
            }
            headerSize = 8;
         }
         long header = headerSize;
         if (atomSize < header) {
            return new androidx.media3.extractor.mp4.AtomSizeTooSmallSniffFailure(atomType, atomSize, headerSize);
         }
         bytesSearched += headerSize;
         // "moov"
         if (atomType == 1836019574) {
            // Widens the search window by the size of the moov atom and does not skip its data.
            // The next pass therefore reads moov's child atoms, where a child such as mvex marks
            // the file as fragmented.
            bytesToSearch += (int) atomSize;
            if (inputLength != -1L && bytesToSearch > inputLength) {
               bytesToSearch = (int) inputLength;
            }
            isFragmented = false;
            continue;
         }
         // "moof" or "mvex"
         if (atomType == 1836019558 || atomType == 1836475768) {
            isFragmented = true;
            break;
         }
         // "mdat"
         if (atomType == 1835295092) {
            foundGoodFileType = 1;
         }
         // The search stops once this atom's data would reach past the window, so a large atom
         // such as mdat is never walked through.
         if (bytesSearched + atomSize - header >= bytesToSearch) {
            isFragmented = false;
            break;
         }
         int atomDataSize = (int) (atomSize - header);
         bytesSearched += atomDataSize;
         // "ftyp"
         if (atomType == 1718909296) {
            if (atomDataSize < 8) {
               return new androidx.media3.extractor.mp4.AtomSizeTooSmallSniffFailure(atomType, atomDataSize, 8);
            }
            buffer.reset(atomDataSize);
            byte[] target = buffer.getData();
            isFragmented = false;
            input.peekFully(target, 0, atomDataSize);
            int majorBrand = buffer.readInt();
            if (isCompatibleBrand(majorBrand, acceptHeic)) {
               foundGoodFileType = 1;
            }
            buffer.skipBytes(4);
            // The 4 skipped bytes are the minor version, and each compatible brand after it takes
            // 4 bytes. Compatible brands are read only while no accepted major brand has been
            // seen, and the scan stops at the first match.
            int brandCount = buffer.bytesLeft() / 4;
            int[] brands;
            if (foundGoodFileType == 0 && brandCount > 0) {
               brands = new int[brandCount];
               for (int i = 0; i < brandCount; i++) {
                  if (isCompatibleBrand(brands[i] = buffer.readInt(), acceptHeic)) {
                     foundGoodFileType = 1;
                     break;
                  }
               }
            } else {
               brands = null;
            }
            if (foundGoodFileType == 0) {
               return new androidx.media3.extractor.mp4.UnsupportedBrandsSniffFailure(majorBrand, brands);
            }
            continue;
         }
         isFragmented = false;
         if (atomDataSize != 0) {
            input.advancePeekPosition(atomDataSize);
         }
      }
      if (foundGoodFileType == 0) {
         return androidx.media3.extractor.mp4.NoDeclaredBrandSniffFailure.INSTANCE;
      }
      if (fragmented != isFragmented) {
         if (isFragmented) {
            return androidx.media3.extractor.mp4.IncorrectFragmentationSniffFailure.FILE_FRAGMENTED;
         }
         return androidx.media3.extractor.mp4.IncorrectFragmentationSniffFailure.FILE_NOT_FRAGMENTED;
      }
      return null;
   }

   /**
    * Removes the head of the pool under the class lock, or allocates a new segment when the pool
    * is empty. A pooled segment leaves with next cleared and the byte count lowered by 8192, so it
    * passes recycleSegment's detached check when it comes back.
    */
   public static BufferSegment takeSegment() {
      synchronized (AppUtil.class) {
         BufferSegment segment = segmentPool;
         if (segment != null) {
            segmentPool = segment.next;
            segment.next = null;
            pooledByteCount -= 8192L;
            return segment;
         }
      }
      return new BufferSegment();
   }

   public static final MemberPromotion toSnapshot(ResourceMemberPromotionDto source) {
      return new MemberPromotion(source.getId(), source.getButtonText(), source.getBadgeText(), source.getJumpType(), source.getJumpTarget(), source.getGameId(), source.getTopicId(), source.getFixedPageId(), source.getFixedPageKey());
   }

   /**
    * Maps each cache entry to a GameUiModel, using the entry's position in the list as the index.
    * Null names, icons, subtitles, tags and last play times become empty values. A name that is
    * blank after trimming is replaced by the my_game_untitled string resource. The list capacity
    * falls back to 10 when the input's size cannot be read from it.
    */
   public static ArrayList toGameItems(Context context, List list) {
      ArrayList items = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(list, 10));
      Iterator iterator = list.iterator();
      int index = 0;
      while (iterator.hasNext()) {
         MyGamesCacheEntry record = (MyGamesCacheEntry) iterator.next();
         String name = record.getGameName();
         if (name == null) {
            name = "";
         }
         String title = kotlin.text.StringsKt.trim((CharSequence) name).toString();
         if (title.length() == 0) {
            title = context.getString(R.string.my_game_untitled);
         }
         String coverUrl = record.getGameIcon();
         if (coverUrl == null) {
            coverUrl = "";
         }
         String description = record.getGameSubtitle();
         if (description == null) {
            description = "";
         }
         List tags = record.getTags();
         if (tags == null) {
            tags = EmptyList2.INSTANCE;
         }
         String versionName = record.getLastPlayTime();
         if (versionName == null) {
            versionName = "";
         }
         GameUiModel item = new GameUiModel(record.getGameId(), index, title, "", coverUrl, null, description, null, null, tags,
               record.isSupportsPhone(), record.isSupportsController(), null, versionName, false, record.getDetailVersion(), null, null, null, null, null,
               null, null, 8343968);
         items.add(item);
         index++;
      }
      return items;
   }

   /** The undispatched coroutine this continuation runs under, with the thread context saved (kotlinx.coroutines). */
   public static final kotlinx.coroutines.UndispatchedCoroutine updateUndispatchedCompletion(kotlin.coroutines.Continuation continuation, kotlin.coroutines.CoroutineContext context, Object oldValue) {
      return kotlinx.coroutines.CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
   }

   /**
    * Summarises a URL for logs without the path or query text. It gives the host, whether the path
    * contains the download redirect segment, whether a non-blank query exists, and the
    * isBareCdnUrl result. Blank input gives "empty", and a URL that new URL cannot parse still
    * gets the bareCdn flag.
    */
   public static String describeUrl(String url) {
      if (kotlin.text.StringsKt.isBlank(url)) {
         return "empty";
      }
      try {
         URL parsed = new URL(url);
         String query = parsed.getQuery();
         boolean hasQuery = !(query == null || kotlin.text.StringsKt.isBlank(query));
         String path = parsed.getPath();
         boolean redirect = kotlin.text.StringsKt.contains(path, "/resource/download/redirect", false);
         return "host=" + parsed.getHost() + " redirect=" + redirect + " hasQuery=" + hasQuery + " bareCdn=" + isBareCdnUrl(url);
      } catch (Exception e) {
         return "unparseable bareCdn=" + isBareCdnUrl(url);
      }
   }

   /**
    * Priority 5 is the value android.util.Log uses for WARN. Every message in this family passes
    * through formatAidlMessage and carries the "WpsUdpDiag" tag.
    */
   public static final void logWarning(String event, String detail) {
      String message = formatAidlMessage(event, detail);
      DiagLog.log(5, "WpsUdpDiag", message, null);
   }

   public static void addSuppressed(Throwable exception, Throwable suppressed) {
      kotlin.ExceptionsKt.addSuppressed(exception, suppressed);
   }

   /**
    * Adds to targets each ApplyTarget whose key equals an entry of the rule's "apply" array.
    * Unknown entries are skipped, duplicates collapse because the set is an EnumSet, and a missing
    * array leaves targets unchanged.
    */
   public static void readApplyTargets(JSONObject rule, EnumSet targets) {
      JSONArray array = rule.optJSONArray("apply");
      if (array != null) {
         for (int i = 0; i < array.length(); i++) {
            String key = array.optString(i);
            ApplyTarget match = null;
            if (key != null) {
               for (ApplyTarget target : ApplyTarget.values()) {
                  if (target.key.equals(key)) {
                     match = target;
                     break;
                  }
               }
            }
            if (match != null) {
               targets.add(match);
            }
         }
      }
   }

   public static final void releasePoolingContainer(View view) {
      androidx.customview.poolingcontainer.PoolingContainer.callPoolingContainerOnRelease(view);
   }

   public static void checkArgument(boolean condition) {
      if (condition) {
         return;
      }
      Checks.fail();
   }

   /**
    * A toIndex equal to size is allowed, which suits an exclusive upper bound.
    */
   public static final void checkRangeIndexes(int toIndex, int size) {
      if (toIndex > size) {
         throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
      }
   }

   /**
    * Gives a one-line description of a view for focus logs. The id is shown by its resource entry
    * name where it resolves, by its number otherwise, and as "NO_ID" when the view has none.
    */
   public static String describeView(View view) {
      if (view == null) {
         return "null";
      }
      String simpleName = view.getClass().getSimpleName();
      String idName;
      if (view.getId() == -1) {
         idName = "NO_ID";
      } else {
         try {
            idName = view.getResources().getResourceEntryName(view.getId());
         } catch (Exception e) {
            idName = String.valueOf(view.getId());
         }
      }
      return simpleName + "(id=" + idName + ", shown=" + view.isShown() + ", focusable=" + view.isFocusable() + ")";
   }

   public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
      // ViewCompat keeps its own version of this step package-private. API 28+ dispatches
      // unhandled keys itself, and the app registers no OnUnhandledKeyEventListener, so no view
      // has captured the key.
      return false;
   }

   public static boolean dispatchKeyEvent(androidx.core.view.KeyEventDispatcher.Component component, View view, Window.Callback callback, KeyEvent event) {
      return androidx.core.view.KeyEventDispatcher.dispatchKeyEvent(component, view, callback, event);
   }

   /**
    * Bit 2 of defaultsMask replaces the detail with an empty string, so the message becomes "AIDL
    * " plus the event. Bit 4 drops the exception. Priority 6 is android.util.Log's ERROR value.
    */
   public static void logError(String event, String detail, Exception error, int defaultsMask) {
      Exception cause = (defaultsMask & 4) != 0 ? null : error;
      DiagLog.log(6, "WpsUdpDiag", formatAidlMessage(event, (defaultsMask & 2) != 0 ? "" : detail), cause);
   }

   /**
    * A rule matches only when every constraint key it contains passes, and a missing key places no
    * limit. For example, with sdkMin 26 and a device at SDK 24, the rule fails. Manufacturer and
    * WebView package comparisons ignore case. When webviewPackageIn is present and the profile's
    * package is null or empty, the rule fails. The chromiumMin and chromiumMax limits also fail
    * when the Chromium version is unknown. chromiumUnknown set to true matches only profiles whose
    * version is unknown.
    */
   public static boolean matchesRule(JSONObject rule, DeviceProfile profile) {
      int chromiumVersion = profile.chromiumVersion;
      String manufacturer = (String) profile.manufacturer;
      int sdkInt = profile.sdkInt;
      boolean chromiumKnown = profile.chromiumKnown;
      if ((!rule.has("sdkMin") || sdkInt >= rule.optInt("sdkMin"))
            && (!rule.has("sdkMax") || sdkInt <= rule.optInt("sdkMax"))
            && (!rule.has("manufacturerIn") || containsIgnoreCase(manufacturer, rule.optJSONArray("manufacturerIn")))
            && (!rule.has("manufacturerNotIn") || !containsIgnoreCase(manufacturer, rule.optJSONArray("manufacturerNotIn")))) {
         webViewCheck: {
            if (rule.has("webviewPackageIn")) {
               JSONArray array = rule.optJSONArray("webviewPackageIn");
               String webViewPackage = (String) profile.webViewPackage;
               if (array != null && webViewPackage != null && !webViewPackage.isEmpty()) {
                  String lowerPackage = webViewPackage.toLowerCase(Locale.ROOT);
                  for (int i = 0; i < array.length(); i++) {
                     if (lowerPackage.equals(array.optString(i).toLowerCase(Locale.ROOT))) {
                        // A matching package leaves the labelled block, so the Chromium checks
                        // still run. If the loop finds no match, the method returns false.
                        break webViewCheck;
                     }
                  }
                  return false;
               }
               return false;
            }
         }
         if ((!rule.has("chromiumMin") || chromiumKnown && chromiumVersion >= rule.optInt("chromiumMin"))
               && (!rule.has("chromiumMax") || chromiumKnown && chromiumVersion <= rule.optInt("chromiumMax"))
               && (!rule.has("chromiumUnknown") || !rule.optBoolean("chromiumUnknown") || !chromiumKnown)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Walks the cause chain and returns the first FlaggedException, starting with the error itself.
    * It returns null when the chain ends without one or when error is null.
    */
   public static final FlaggedException findFlaggedCause(Throwable error) {
      for (; error != null; error = error.getCause()) {
         if (error instanceof FlaggedException) {
            return (FlaggedException) error;
         }
      }
      return null;
   }

   /**
    * Merges two coroutine contexts. If the ContextFolder(3) fold finds nothing in either context,
    * a plain plus is enough. Otherwise the original context is folded through a folder that shares
    * the leftover reference with this method, and may replace its value. The leftover is then
    * folded again with ContextFolder(5) when the appended context was flagged. It is added last
    * because CoroutineContext.plus lets right-hand elements replace left-hand elements with the
    * same key.
    */
   public static final kotlin.coroutines.CoroutineContext foldCopies(kotlin.coroutines.CoroutineContext originalContext, kotlin.coroutines.CoroutineContext appendContext, boolean isNewCoroutine) {
      Boolean initial = Boolean.FALSE;
      boolean hasCopyableInOriginal = (Boolean) originalContext.fold(initial, new ContextFolder(3));
      boolean hasCopyableInAppend = (Boolean) appendContext.fold(initial, new ContextFolder(3));
      if (!hasCopyableInOriginal && !hasCopyableInAppend) {
         return originalContext.plus(appendContext);
      }
      kotlin.jvm.internal.Ref.ObjectRef leftover = new kotlin.jvm.internal.Ref.ObjectRef();
      leftover.element = appendContext;
      ContextFolder folder = new ContextFolder(leftover, isNewCoroutine);
      kotlin.coroutines.EmptyCoroutineContext empty = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
      kotlin.coroutines.CoroutineContext folded = (kotlin.coroutines.CoroutineContext) originalContext.fold(empty, folder);
      if (hasCopyableInAppend) {
         leftover.element = ((kotlin.coroutines.CoroutineContext) leftover.element).fold(empty, new ContextFolder(5));
      }
      return folded.plus((kotlin.coroutines.CoroutineContext) leftover.element);
   }

   /**
    * An empty detail gives "AIDL " plus the event with no trailing space. A null detail throws
    * NullPointerException at the length call.
    */
   public static String formatAidlMessage(String event, String detail) {
      if (detail.length() == 0) {
         return "AIDL ".concat(event);
      }
      return "AIDL " + event + " " + detail;
   }

   /** The process and thread this runs in, for log lines. */
   public static final String processInfo() {
      return processDescription();
   }

   public static final void logDebug(String event, String detail) {
      DiagLog.log(3, "WpsUdpDiag", formatAidlMessage(event, detail), null);
   }

   public static final void logInfo(String event, String detail) {
      String message = formatAidlMessage(event, detail);
      DiagLog.log(4, "WpsUdpDiag", message, null);
   }

   /**
    * The shift drops the lowest byte, so every brand that shares the top three bytes of the 3gp
    * prefix is accepted. The heic brand counts only when acceptHeic is true. Every other brand
    * must appear in metadataAtomTypes.
    */
   public static boolean isCompatibleBrand(int brand, boolean acceptHeic) {
      // 3368816 is the "3gp" brand prefix.
      if (brand >>> 8 == 3368816) {
         return true;
      }
      // 1751476579 is the "heic" brand.
      if (brand == 1751476579 && acceptHeic) {
         return true;
      }
      for (int i = 0; i < 29; i++) {
         if (metadataAtomTypes[i] == brand) {
            return true;
         }
      }
      return false;
   }

   public static boolean containsIgnoreCase(String value, JSONArray array) {
      if (array != null && value != null) {
         String lowerValue = value.toLowerCase(Locale.ROOT);
         for (int i = 0; i < array.length(); i++) {
            if (lowerValue.equals(array.optString(i).toLowerCase(Locale.ROOT))) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Kills every running process whose name GameProcesses.matches accepts, except this app's own
    * process. NativeBridge.nd1 is called first, and any Throwable it throws is caught, so
    * killProcess still runs. The result is true only if at least one matching process was found.
    * It is false when the name list is empty, the activity service is unavailable, or no process
    * is listed.
    */
   public static boolean killGameRuntimeProcesses(Context context) {
      boolean empty = CollectionUtils.toList(GameProcesses.NAMES).isEmpty();
      boolean killed = false;
      if (!empty) {
         Object systemService = context.getSystemService("activity");
         ActivityManager manager;
         if (systemService instanceof ActivityManager) {
            manager = (ActivityManager) systemService;
         } else {
            manager = null;
         }
         if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
               for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                  String processName = info.processName;
                  if (GameProcesses.matches(processName) && info.pid != android.os.Process.myPid()) {
                     Log.w("GameRuntimeKiller", "killProcess pid=" + info.pid + " name=" + info.processName);
                     int pid = info.pid;
                     if (pid > 0) {
                        try {
                           NativeBridge.INSTANCE.nd1(pid);
                        } catch (Throwable e) {}
                        android.os.Process.killProcess(pid);
                     }
                     killed = true;
                  }
               }
               return killed;
            }
         }
      }
      return false;
   }

   /**
    * The message is built in every case but logged only when the focus request failed.
    */
   public static void logFocusResult(View view, boolean success, String reason) {
      String message = new StringBuilder("requestContentFocus reason=").append(reason).append(" target=").append(describeView(view)).append(" success=").append(success).toString();
      if (success) {
         return;
      }
      Log.w("LobbyTabFocus", message);
   }

   /**
    * Returns true for a download or game-resources URL that carries no credentials. Without a
    * query, it must not contain the download redirect path, and it must contain "://download." or
    * a game-resources path segment. With a query, the lower-cased query must contain neither
    * "auth_key=" nor "token=", and the same host or path test applies. Blank input gives false.
    */
   public static boolean isBareCdnUrl(String url) {
      if (!kotlin.text.StringsKt.isBlank(url)) {
         int queryStart = url.indexOf('?');
         if (queryStart < 0) {
            if (kotlin.text.StringsKt.contains(url, "/resource/download/redirect", false) || !kotlin.text.StringsKt.contains(url, "://download.", false)
                  && !kotlin.text.StringsKt.contains(url, "/game-resources/", false) && !kotlin.text.StringsKt.contains(url, "/game_resources/", false)) {
               return false;
            }
         } else {
            String query = url.substring(queryStart + 1).toLowerCase(Locale.ROOT);
            if (kotlin.text.StringsKt.contains(query, "auth_key=", false) || kotlin.text.StringsKt.contains(query, "token=", false) || !kotlin.text.StringsKt.contains(url, "://download.", false)
                  && !kotlin.text.StringsKt.contains(url, "/game-resources/", false) && !kotlin.text.StringsKt.contains(url, "/game_resources/", false)) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   public static ArrayList toArrayList(Iterator iterator) {
      ArrayList list = new ArrayList<>();
      while (iterator.hasNext()) {
         list.add(iterator.next());
      }
      return list;
   }

   public static final kotlin.coroutines.CoroutineContext newCoroutineContext(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context) {
      return kotlinx.coroutines.CoroutineContextKt.newCoroutineContext(scope, context);
   }

   /**
    * Reads cover art from a "data" atom. The low 24 bits of the flag word select the MIME type: 13
    * is JPEG and 14 is PNG. Any other value is logged and returns null. The picture length is the
    * atom size minus 16, which covers the 8-byte header, the flag word and the 4 skipped bytes.
    */
   public static androidx.media3.extractor.metadata.id3.ApicFrame parseCoverArt(androidx.media3.common.util.ParsableByteArray parser) {
      int atomSize = parser.readInt();
      if (parser.readInt() == 1684108385) {
         int flags = parser.readInt() & 0xffffff;
         String mimeType;
         if (flags == 13) {
            mimeType = "image/jpeg";
         } else if (flags == 14) {
            mimeType = "image/png";
         } else {
            mimeType = null;
         }
         if (mimeType == null) {
            androidx.media3.common.util.Log.w("MetadataUtil", "Unrecognized cover art flags: " + flags);
            return null;
         }
         parser.skipBytes(4);
         atomSize -= 16;
         byte[] pictureData = new byte[atomSize];
         parser.readBytes(pictureData, 0, atomSize);
         return new androidx.media3.extractor.metadata.id3.ApicFrame(mimeType, null, 3, pictureData);
      }
      androidx.media3.common.util.Log.w("MetadataUtil", "Failed to parse cover art attribute");
      return null;
   }

   public void release() {}

   public boolean isActive() {
      return false;
   }

   /**
    * The buffer must start at position 0 and be backed by an array at offset 0, so decodeBuffer
    * can index the backing array directly. Otherwise Preconditions throws
    * IllegalArgumentException.
    */
   public androidx.media3.common.Metadata decode(androidx.media3.extractor.metadata.MetadataInputBuffer inputBuffer) {
      ByteBuffer buffer = inputBuffer.data;
      com.google.common.base.Preconditions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
      return decodeBuffer(inputBuffer, buffer);
   }

   public abstract void start();

   public abstract void stop();

   public abstract List clean(String hostname, List chain) throws SSLPeerUnverifiedException;

   public abstract androidx.media3.common.Metadata decodeBuffer(androidx.media3.extractor.metadata.MetadataInputBuffer inputBuffer, ByteBuffer buffer);

   // Rethrows a checked throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
