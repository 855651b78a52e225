/*
 * Collects static helpers that mostly stand alone: parsers for motion-photo XMP, projection-mesh
 * boxes, FLAC frame headers, SEI caption messages and the emoji metadata table of a font; a
 * font-provider lookup; storage and rights checks; and small collection, coroutine and view
 * helpers. The game-bridge methods share GameInputBridgeService's static instance, replayState,
 * mainHandler and requestCounter. In that group, forceStop bumps the request id, and
 * forceStopInternal and scheduleForceStopRetry use that id to drop stale retries. Other call
 * chains are matchesBoxHeader to getFrameSize, parseSeiNalUnits to parseSeiUserData,
 * parseMotionPhotoXmp to parseContainerItems, checkSealRights to buildCacheKey, and
 * hasEnoughStorage to getAvailableStorage and scaleBy4.
 */
package app.core;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.emoji2.text.flatbuffer.MetadataList;
import androidx.media3.extractor.TrackOutput;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlinx.coroutines.internal.Symbol;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import com.google.common.collect.ImmutableList;
import androidx.core.provider.FontsContractCompat;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.mivivia.android.WpsApplication;
import com.mivivia.android.data.device.MainProcessForegroundGate;
import com.mivivia.android.feature.controller.bridge.GameInputBridgeService;
import com.mivivia.android.internal.bridge.NativeBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.zip.Inflater;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class MediaUtils {
   public static ExecutorService executor;
   public static volatile Boolean isNativeReady;
   public static String lastError;
   public static volatile int activeCount;
   /** versionCode of the installed app, set by AppGraph.initialize; 0 until then. */
   public static volatile int appVersionCode;
   public static final Object LOCK = new Object();
   /**
    * Distinct sentinel objects; since each is its own instance, an identity check tells them apart
    * from any real value, including null.
    */
   public static final Symbol UNDEFINED = new Symbol("UNDEFINED");
   public static final Symbol REUSABLE_CLAIMED = new Symbol("REUSABLE_CLAIMED");
   /** Orders signature bytes: shorter first, then by the first differing byte. */
   public static final Comparator<byte[]> NAME_ORDER = (left, right) -> {
      if(left.length != right.length) {
         return left.length - right.length;
      }

      for(int i = 0; i < left.length; i++) {
         if(left[i] != right[i]) {
            // Bytes are compared as signed values, so a byte of 0x80 (-128) sorts before 0x01 when
            // the lengths are equal.
            return left[i] - right[i];
         }
      }

      return 0;
   };
   public static final Symbol NO_OWNER = new Symbol("NO_OWNER");
   public static final Symbol NO_VALUE = new Symbol("NO_VALUE");
   /**
    * Attribute names tried in this order by parseMotionPhotoXmp, whose loop bound of 4 matches the
    * length of this array and of the timestamp array below.
    */
   public static final String[] MOTION_PHOTO_KEYS = {"Camera:MotionPhoto", "GCamera:MotionPhoto", "Camera:MicroVideo",
         "GCamera:MicroVideo"};
   public static final String[] MOTION_PHOTO_TIMESTAMP_KEYS = {"Camera:MotionPhotoPresentationTimestampUs",
         "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs",
         "GCamera:MicroVideoPresentationTimestampUs"};
   /**
    * Tried in order by parseMotionPhotoXmp with a loop bound of 2; the first one present supplies
    * the video offset.
    */
   public static final String[] MICRO_VIDEO_OFFSET_KEYS = {"Camera:MicroVideoOffset", "GCamera:MicroVideoOffset"};

   /**
    * Finds key in a set kept sorted by hash, returning its slot or, when absent, the bitwise
    * complement of a slot just past the run of equal hashes. Equal hashes can sit next to each
    * other, so after the binary search the code scans right and then left through that run,
    * comparing keys with ObjectUtils.areEqual.
    */
   public static final int indexOfValue(HashArraySet set, Object key, int hash) {
      int size = set.size;
      if(size == 0) {
         return -1;
      }

      int index;
      try {
         // An out-of-range search means size and the hashes array disagree, which happens when
         // another thread changes the set mid-call, so it is reported as a concurrent
         // modification.
         index = Arrays.binarySearch(set.hashes, 0, size, hash);
      } catch (IndexOutOfBoundsException e) {
         throw new ConcurrentModificationException();
      }

      // A negative result from binarySearch is already the complement of the insertion point, so
      // it is passed through unchanged.
      if(index < 0 || ObjectUtils.areEqual(key, set.array[index])) {
         return index;
      }

      int end;
      for(end = index + 1; end < size && set.hashes[end] == hash; end++) {
         if(ObjectUtils.areEqual(key, set.array[end])) {
            return end;
         }
      }

      // The right-hand scan has left end one past the run; the left-hand scan reuses index, so a
      // miss returns ~end. For example, with hashes [3,5,5,9] and no match for hash 5, end stops
      // at 3 and the result is ~3 = -4.
      index--;
      for(; index >= 0 && set.hashes[index] == hash; index--) {
         if(ObjectUtils.areEqual(key, set.array[index])) {
            return index;
         }
      }

      return ~end;
   }

   /**
    * Walks the cause chain from the outermost exception inward and answers true on the first
    * message naming ENOSPC or, ignoring case, "no space left" or "not enough space"; null or empty
    * messages are skipped.
    */
   public static boolean isOutOfSpaceError(Exception exception) {
      for(Throwable current = exception; current != null; current = current.getCause()) {
         String message = current.getMessage();
         if(message != null && !message.isEmpty()) {
            if(!message.contains("ENOSPC")) {
               String lowerMessage = message.toLowerCase(Locale.US);
               if(!lowerMessage.contains("no space left") && !lowerMessage.contains("not enough space")) {
                  continue;
               }
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Reports the end of a game through two channels: an explicit-class service start and a
    * package-scoped broadcast. A null or empty gameId makes the whole call do nothing.
    */
   public static final void sendGamePlayEnd(Context context, String gameId, String endReason, int durationSeconds, String sessionId) {
      if(gameId != null && gameId.length() != 0) {
         Context appContext = context.getApplicationContext();
         Intent intent = new Intent("com.mivivia.android.action.GAME_PLAY_END");
         intent.setClassName(appContext.getPackageName(), "com.mivivia.android.billing.GamePlayEndService");
         intent.putExtra("extra_game_id", gameId);
         boolean started = false;
         // The service always gets a non-negative duration, since -5 becomes 0, while the
         // broadcast below leaves the extra out entirely for negative values.
         intent.putExtra("extra_duration_seconds", durationSeconds < 0 ? 0 : durationSeconds);
         intent.putExtra("extra_end_reason", endReason);
         if(sessionId != null && sessionId.length() != 0) {
            intent.putExtra("extra_session_id", sessionId);
         }

         try {
            // startService can throw, for example when the app is not allowed to start services
            // from the background; the failure is logged and reflected in started rather than
            // rethrown.
            appContext.startService(intent);
            started = true;
            Log.e("GamePlayEndClient", "startService ok gameId=" + gameId + " session=" + sessionId + " duration=" + durationSeconds + " reason=" + endReason);
         } catch (Exception e) {
            Log.e("GamePlayEndClient", "startService failed: " + e.getMessage(), e);
         }

         // The broadcast is sent even when the service started, as a fallback signal
         Intent backgroundIntent = new Intent("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND").setPackage(appContext.getPackageName());
         backgroundIntent.getClass();
         if(gameId.length() != 0) {
            backgroundIntent.putExtra("extra_game_id", gameId);
         }

         if(durationSeconds >= 0) {
            backgroundIntent.putExtra("extra_duration_seconds", durationSeconds);
         }

         if(sessionId != null && sessionId.length() != 0) {
            backgroundIntent.putExtra("extra_session_id", sessionId);
         }

         // Sent whether or not the service started, so receivers must tolerate getting both
         // signals for one session.
         appContext.getApplicationContext().sendBroadcast(backgroundIntent);
         if(!started) {
            Log.e("GamePlayEndClient", "rely on BACKGROUND broadcast only gameId=" + gameId + " session=" + sessionId);
         }
      }
   }

   /**
    * Reads XMP for motion-photo data in two forms. An rdf:Description carries a flag, timestamp
    * and micro-video offset; a Container or GContainer Directory lists items. A later match
    * replaces items found earlier. The result is a MotionPhotoInfo only when some items were
    * found, else null. Malformed numbers throw NumberFormatException to the caller.
    */
   public static MotionPhotoInfo parseMotionPhotoXmp(String xmp) throws IOException, XmlPullParserException {
      XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(new StringReader(xmp));
      parser.next();
      // The document must open with x:xmpmeta; anything else fails through BaseMessage.create
      // rather than returning null.
      if(!PerfUtils.isStartTag(parser, "x:xmpmeta")) {
         throw BaseMessage.create(null, "Couldn't find xmp metadata");
      }

      List items = ImmutableList.of();
      // Long.MIN_VALUE + 1 stands for "no timestamp" and is kept when no timestamp attribute is
      // found or when the value is -1.
      long presentationTimestampUs = -9223372036854775807L;

      do {
         parser.next();
         if(PerfUtils.isStartTag(parser, "rdf:Description")) {
            int offsetKeyIndex = 0;
            int keyIndex = 0;

            description:
            while(true) {
               // No flag key among the four on this Description ends the whole parse with null,
               // even if a directory would have followed.
               if(keyIndex >= 4) {
                  return null;
               }

               String motionPhotoFlag = PerfUtils.getAttributeValueByName(parser, MOTION_PHOTO_KEYS[keyIndex]);
               if(motionPhotoFlag != null) {
                  // A flag other than 1 also returns null; only a value of exactly 1 goes on to
                  // read the timestamp and offset.
                  if(Integer.parseInt(motionPhotoFlag) == 1) {
                     int timestampKeyIndex = 0;
                     while(true) {
                        if(timestampKeyIndex < 4) {
                           String timestamp = PerfUtils.getAttributeValueByName(parser, MOTION_PHOTO_TIMESTAMP_KEYS[timestampKeyIndex]);
                           if(timestamp == null) {
                              timestampKeyIndex++;
                              continue;
                           }

                           presentationTimestampUs = Long.parseLong(timestamp);
                           // A value of -1 falls through to the unset sentinel below, as does
                           // reaching the end of the key list without a match.
                           if(presentationTimestampUs != -1L) {
                              break;
                           }
                        }

                        presentationTimestampUs = -9223372036854775807L;
                        break;
                     }

                     for(; offsetKeyIndex < 2; offsetKeyIndex++) {
                        String offset = PerfUtils.getAttributeValueByName(parser, MICRO_VIDEO_OFFSET_KEYS[offsetKeyIndex]);
                        if(offset != null) {
                           long videoOffset = Long.parseLong(offset);
                           // With an offset the result becomes two items, the primary JPEG and an
                           // MP4 starting at that offset, both with padding 0.
                           items = ImmutableList.of(new TimeRange(0L, 0L, "image/jpeg"), new TimeRange(videoOffset, 0L, "video/mp4"));
                           break description;
                        }
                     }

                     // A flagged photo without any offset key yields no items, so unless a later
                     // directory supplies some, the method returns null.
                     items = ImmutableList.of();
                     break;
                  }

                  return null;
               }

               keyIndex++;
            }
         } else if(PerfUtils.isStartTag(parser, "Container:Directory")) {
            items = parseContainerItems(parser, "Container", "Item");
         } else if(PerfUtils.isStartTag(parser, "GContainer:Directory")) {
            items = parseContainerItems(parser, "GContainer", "GContainerItem");
         }
      } while(!PerfUtils.isEndTag(parser, "x:xmpmeta"));

      if(!items.isEmpty()) {
         return new MotionPhotoInfo(2, presentationTimestampUs, items);
      }

      return null;
   }

   /**
    * Collects one TimeRange per Item element until the matching Directory end tag. The element tag
    * uses containerPrefix, while attribute names use itemPrefix, so GContainer items are read from
    * GContainerItem:* attributes.
    */
   public static ImmutableList parseContainerItems(XmlPullParser parser, String containerPrefix, String itemPrefix) throws IOException, XmlPullParserException {
      Object[] items = new Object[4];
      String itemTag = containerPrefix.concat(":Item");
      String directoryTag = containerPrefix.concat(":Directory");
      int count = 0;

      do {
         parser.next();
         if(PerfUtils.isStartTag(parser, itemTag)) {
            String mimeKey = itemPrefix.concat(":Mime");
            String semanticKey = itemPrefix.concat(":Semantic");
            String lengthKey = itemPrefix.concat(":Length");
            String paddingKey = itemPrefix.concat(":Padding");
            String mime = PerfUtils.getAttributeValueByName(parser, mimeKey);
            String semantic = PerfUtils.getAttributeValueByName(parser, semanticKey);
            String length = PerfUtils.getAttributeValueByName(parser, lengthKey);
            String padding = PerfUtils.getAttributeValueByName(parser, paddingKey);
            // A single item missing Mime or Semantic discards the whole directory by returning an
            // empty list; Semantic is only checked for presence.
            if(mime == null || semantic == null) {
               return ImmutableList.of();
            }

            long paddingValue = 0L;
            // Length and Padding default to 0 when absent; the constructor arguments are length,
            // padding and MIME type.
            TimeRange item = new TimeRange(length != null ? Long.parseLong(length) : 0L, paddingValue = padding != null ? Long.parseLong(padding) : paddingValue, mime);
            int newCount = count + 1;
            if(items.length < newCount) {
               // The array grows by about half plus one, so the capacity goes 4, 7, 11, 17 as
               // items arrive.
               items = Arrays.copyOf(items, Math.max(newCount, items.length + (items.length >> 1) + 1));
            }

            items[count] = item;
            count = newCount;
         }
      } while(!PerfUtils.isEndTag(parser, directoryTag));

      return ImmutableList.copyOf(Arrays.copyOf(items, count));
   }

   // Parses the projection mesh boxes, inflating them first when they are deflate-compressed
   public static ArrayList parseMp4Tracks(ParsableByteArray reader) {
      ParsableByteArray source = reader;
      // Only a leading byte of 0 is accepted; any other value returns null. The next 7 bytes are
      // skipped before the 4-byte encoding tag.
      if(reader.readUnsignedByte() == 0) {
         reader.skipBytes(7);
         int encoding = reader.readInt();
         // "dfl8"
         if(encoding == 1684433976) {
            source = new ParsableByteArray();
            // Passing true makes the Inflater expect raw deflate data without a zlib header. end()
            // is called on every path, including when inflate throws, to free native memory.
            Inflater inflater = new Inflater(true);
            boolean inflated;
            try {
               inflated = androidx.media3.common.util.Util.inflate(reader, source, inflater);
            } catch (Throwable e) {
               inflater.end();
               throw e;
            }

            if(!inflated) {
               inflater.end();
               return null;
            }

            inflater.end();
         } else if(encoding != 1918990112) {
            // not "raw "
            return null;
         }

         ArrayList meshes = new ArrayList<>();
         int position = source.getPosition();
         int limit = source.limit();
         int nextPosition;
         // Walks size-prefixed boxes; each size counts from the box start, so the next box begins
         // at position plus size.
         for(; position < limit; position = nextPosition) {
            nextPosition = source.readInt() + position;
            // A box size of zero or less, or one that runs past the limit, would loop forever or
            // overrun, so the whole parse fails instead.
            if(nextPosition <= position || nextPosition > limit) {
               return null;
            }

            // "mshp"
            if(source.readInt() == 1835365224) {
               int coordinateCount = source.readInt();
               Mesh mesh;
               meshBlock:
               {
                  // A coordinate count above 10000 or a vertex count above 32000 rejects the mesh,
                  // which makes the whole result null.
                  if(coordinateCount <= 10000) {
                     float[] coordinates = new float[coordinateCount];
                     for(int i = 0; i < coordinateCount; i++) {
                        coordinates[i] = Float.intBitsToFloat(source.readInt());
                     }

                     int vertexCount = source.readInt();
                     if(vertexCount <= 32000) {
                        double log2 = Math.log(2.0);
                        double coordinateCountValue = coordinateCount;
                        // Bits per coordinate-index delta are ceil(log2(2 × count)); for 100
                        // coordinates that is ceil(log2 200) = 8. The doubling leaves room for the
                        // sign in the zigzag form.
                        int coordinateIndexBits = (int)Math.ceil(Math.log(coordinateCountValue * 2.0) / log2);
                        byte[] data = source.getData();
                        ParsableBitArray bits = new ParsableBitArray(data, data.length);
                        // The bit reader shares the byte array and starts at the byte position the
                        // byte reader has reached, so the two stay in step.
                        bits.setPosition(source.getPosition() * 8);
                        // Each vertex holds five floats: three position values followed by two
                        // texture coordinates, as the copy into positions and textureCoordinates
                        // below relies on.
                        float[] vertices = new float[vertexCount * 5];
                        int[] lastIndices = new int[5];
                        int vertexIndex = 0;
                        int vertexOffset = 0;

                        vertexLoop:
                        while(true) {
                           if(vertexIndex < vertexCount) {
                              int component = 0;
                              while(component < 5) {
                                 int previousIndex = lastIndices[component];
                                 int encodedDelta = bits.readBits(coordinateIndexBits);
                                 // Zigzag decoding turns 4 into +2 and 5 into -3. The delta is
                                 // added to the last index seen for the same component, so each of
                                 // the five components keeps its own running index.
                                 int coordinateIndex = (encodedDelta >> 1 ^ -(encodedDelta & 1)) + previousIndex;
                                 // An index outside the coordinate table ends the vertex loop, and
                                 // mesh is set to null.
                                 if(coordinateIndex >= coordinateCount || coordinateIndex < 0) {
                                    break vertexLoop;
                                 }

                                 vertices[vertexOffset] = coordinates[coordinateIndex];
                                 lastIndices[component] = coordinateIndex;
                                 component++;
                                 vertexOffset++;
                              }

                              vertexIndex++;
                              continue;
                           }

                           // Rounds the bit position up to the next byte boundary before the
                           // 32-bit sub-mesh count; position 13 becomes 16.
                           bits.setPosition(bits.getPosition() + 7 & ~7);
                           int subMeshCount = bits.readBits(32);
                           SubMesh[] subMeshes = new SubMesh[subMeshCount];
                           int subMeshIndex = 0;

                           subMeshLoop:
                           while(true) {
                              if(subMeshIndex < subMeshCount) {
                                 int textureId = bits.readBits(8);
                                 int drawMode = bits.readBits(8);
                                 int triangleVertexCount = bits.readBits(32);
                                 // More than 128000 triangle vertices in one sub-mesh rejects the
                                 // mesh.
                                 if(triangleVertexCount > 128000) {
                                    break;
                                 }

                                 double vertexCountValue = vertexCount;
                                 // The bit width for vertex-index deltas is derived like the
                                 // coordinate width, from twice the vertex count.
                                 int vertexIndexBits = (int)Math.ceil(Math.log(vertexCountValue * 2.0) / log2);
                                 float[] positions = new float[triangleVertexCount * 3];
                                 float[] textureCoordinates = new float[triangleVertexCount * 2];
                                 int index = 0;
                                 for(int i = 0; i < triangleVertexCount; i++) {
                                    int encodedDelta = bits.readBits(vertexIndexBits);
                                    // One running index is shared by every vertex of this
                                    // sub-mesh, unlike the per-component indices above.
                                    index = (encodedDelta >> 1 ^ -(encodedDelta & 1)) + index;
                                    if(index < 0 || index >= vertexCount) {
                                       break subMeshLoop;
                                    }

                                    int positionOffset = i * 3;
                                    int vertexStart = index * 5;
                                    positions[positionOffset] = vertices[vertexStart];
                                    positions[positionOffset + 1] = vertices[vertexStart + 1];
                                    positions[positionOffset + 2] = vertices[vertexStart + 2];
                                    int textureOffset = i * 2;
                                    textureCoordinates[textureOffset] = vertices[vertexStart + 3];
                                    textureCoordinates[textureOffset + 1] = vertices[vertexStart + 4];
                                 }

                                 subMeshes[subMeshIndex] = new SubMesh(textureId, positions, textureCoordinates, drawMode);
                                 subMeshIndex++;
                                 continue;
                              }

                              // Only when every sub-mesh decodes does a Mesh exist; any break on
                              // the way leaves mesh null.
                              mesh = new Mesh(subMeshes);
                              break meshBlock;
                           }

                           break;
                        }

                        mesh = null;
                     } else {
                        mesh = null;
                     }
                  } else {
                     mesh = null;
                  }
               }

               if(mesh == null) {
                  return null;
               }

               meshes.add(mesh);
            }

            // The position is reset to the box end whatever was read, so extra bytes inside an
            // mshp box are skipped and non-mesh boxes are passed over.
            source.setPosition(nextPosition);
         }

         return meshes;
      }

      // Reached when the leading byte is not 0.
      return null;
   }

   public static CoroutineContext foldContext(CoroutineContext.Element element, CoroutineContext context) {
      // A null context fails at once with a NullPointerException.
      context.getClass();
      if(context == EmptyCoroutineContext.INSTANCE) {
         return element;
      }

      // The library's plus folds the context's elements onto element, keeping the interceptor
      // last.
      return element.plus(context);
   }

   /**
    * Stores zero, one or many values in one slot: null means none, a single object means one, and
    * an ArrayList means several. A lone element that is itself an ArrayList looks like the list
    * form and is appended to on the next call.
    */
   public static final Object appendToList(Object current, Object element) {
      if(current == null) {
         return element;
      }

      if(current instanceof ArrayList) {
         ((ArrayList)current).add(element);
         return current;
      }

      ArrayList list = new ArrayList<>(4);
      list.add(current);
      list.add(element);
      return list;
   }

   // Reads the emoji metadata table ("meta" with an "Emji"/"emji" entry) from a font file
   public static MetadataList readMotionPhotoMetadata(MappedByteBuffer mappedBuffer) {
      // Works on a duplicate so the caller's buffer position and limit stay put. The OpenType
      // table directory and the meta table are read as big-endian.
      ByteBuffer buffer = mappedBuffer.duplicate();
      buffer.order(ByteOrder.BIG_ENDIAN);
      // Skips the 4-byte sfnt version, reads the table count, then skips the three 2-byte search
      // fields.
      buffer.position(buffer.position() + 4);
      int tableCount = buffer.getShort() & 0xffff;
      // More than 100 tables is treated as a bad file.
      if(tableCount <= 100) {
         buffer.position(buffer.position() + 6);
         int entryIndex = 0;
         int tableIndex = 0;
         long metaOffset;
         while(true) {
            if(tableIndex >= tableCount) {
               metaOffset = -1L;
               break;
            }

            int tag = buffer.getInt();
            // Each 16-byte table record is tag, checksum (skipped), offset and length (skipped);
            // the loop stops at the meta tag with metaOffset holding that table's offset.
            buffer.position(buffer.position() + 4);
            metaOffset = buffer.getInt() & 0xffffffffL;
            buffer.position(buffer.position() + 4);
            if(1835365473 == tag) {
               break;
            }

            tableIndex++;
         }

         if(metaOffset != -1L) {
            // Moves to the meta table by a relative skip; the value is computed from the current
            // position, so it lands on the absolute metaOffset.
            int skip = (int)(metaOffset - buffer.position());
            buffer.position(buffer.position() + skip);
            // Skips the three 4-byte meta header fields that come before the data-map count.
            buffer.position(buffer.position() + 12);
            long entryCount = buffer.getInt() & 0xffffffffL;
            while(entryIndex < entryCount) {
               int tag = buffer.getInt();
               long dataOffset = buffer.getInt() & 0xffffffffL;
               // Each data map is tag, offset and length; the length is read only to advance.
               buffer.getInt();
               if(1164798569 != tag && 1701669481 != tag) {
                  entryIndex++;
                  continue;
               }

               // Data-map offsets are relative to the meta table start, so metaOffset is added.
               buffer.position((int)(dataOffset + metaOffset));
               // The payload is a little-endian flatbuffer whose root table is the metadata list.
               return MetadataList.getRootAsMetadataList(buffer);
            }
         }

         // Reached when there is no meta table or no emoji entry; the failure goes through
         // Checks.fail, with null returned after it.
         Checks.fail("Cannot read metadata.");
         return null;
      }

      Checks.fail("Cannot read metadata.");
      return null;
   }

   /**
    * Maps a FLAC block-size code to a sample count. Codes 6 and 7 read one or two more bytes from
    * reader, so this must be called right after the coded frame number.
    */
   public static int getFrameSize(int blockSizeKey, ParsableByteArray reader) {
      switch(blockSizeKey) {
      case 1:
         return 192;
      case 2:
      case 3:
      case 4:
      case 5:
         // Codes 2 to 5 double from 576: 2 gives 576 and 5 gives 4608.
         return 576 << blockSizeKey - 2;
      case 6:
         // Codes 6 and 7 store the size minus one, so a stored byte of 255 means 256 samples.
         return reader.readUnsignedByte() + 1;
      case 7:
         return reader.readUnsignedShort() + 1;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
         // Codes 8 to 15 double from 256: 8 gives 256 and 15 gives 32768.
         return 256 << blockSizeKey - 8;
      default:
         // Code 0 and anything above 15 are not valid sizes and come back as -1.
         return -1;
      }
   }

   /**
    * Clears the half-open range [from, to); from equal to or past to leaves the array unchanged.
    */
   public static final void fillNulls(int from, int to, Object[] array) {
      array.getClass();

      for(; from < to; from++) {
         array[from] = null;
      }
   }

   /**
    * Resumes a dispatched continuation through its dispatcher (cancellable, kotlinx
    * resumeCancellableWith); any other continuation is resumed directly.
    */
   public static final void resumeWithResult(Object result, kotlin.coroutines.Continuation continuation) {
      DispatchedContinuationKt.resumeCancellableWith(continuation, result, null);
   }

   /**
    * Only the FREE_TIME_EXHAUSTED detail is retried, and only while attempt + 1 < 10, that is for
    * attempts 0 to 8. Other details and later attempts are logged as given up. A new retry
    * replaces any pending one, so at most one is queued on mainHandler.
    */
   public static void scheduleForceStopRetry(String detail, int attempt, int requestId) {
      if(ObjectUtils.areEqual(detail, "FREE_TIME_EXHAUSTED") && attempt + 1 < 10) {
         DeferredTask pending = GameInputBridgeService.replayState;
         if(pending != null) {
            GameInputBridgeService.mainHandler.removeCallbacks(pending);
         }

         GameInputBridgeService.replayState = null;
         DeferredTask retry = GameInputBridgeService.replayState = new DeferredTask(detail, attempt, requestId);
         // The retry carries the same requestId, so a forceStop issued meanwhile makes it stale
         // and forceStopInternal drops it.
         GameInputBridgeService.mainHandler.postDelayed(retry, 500L);
         return;
      }

      AppUtil.logError("FWD_FORCE_STOP_GIVE_UP", "detail=" + detail + " attempt=" + attempt + " maxAttempts=10", null, 4);
   }

   /**
    * Streams the file through SHA-256 in 64 KiB chunks and returns the digest as lowercase hex,
    * two digits per byte, so 64 characters for the 32-byte hash.
    */
   public static String sha256Hex(File file) throws IOException, NoSuchAlgorithmException {
      file.getClass();
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      FileInputStream stream = new FileInputStream(file);
      try {
         byte[] buffer = new byte[65536];
         while(true) {
            int read = stream.read(buffer);
            if(read < 0) {
               break;
            }

            // A read of zero bytes is not end of stream; only a negative count stops the loop.
            if(read > 0) {
               digest.update(buffer, 0, read);
            }
         }
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            // On failure the stream is closed through closeFinally, which is given the original
            // exception, and that exception is rethrown.
            ActivityUtils.closeFinally(stream, e);
         }
      }

      stream.close();
      byte[] hash = digest.digest();
      hash.getClass();
      StringBuilder builder = new StringBuilder();
      builder.append("");
      int count = 0;
      for(byte value : hash) {
         if(++count > 1) {
            builder.append("");
         }

         builder.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1)));
      }

      builder.append("");
      return builder.toString();
   }

   /**
    * Forces a Bundle to unparcel now so a bad Parcelable shows up here, as null, and not later at
    * the point of use.
    */
   public static Bundle ensureUnparceled(Bundle bundle) {
      if(bundle == null) {
         return null;
      }

      // The class loader must be set before the first access so custom Parcelable classes in the
      // bundle can be found.
      bundle.setClassLoader(MediaUtils.class.getClassLoader());

      try {
         // isEmpty triggers the unparcel; its result is ignored.
         bundle.isEmpty();
         return bundle;
      } catch (BadParcelableException e) {
         Log.e("MediaSessionCompat", "Could not unparcel the data.");
         return null;
      }
   }

   /**
    * Follows the Kotlin default-argument pattern: bit 2 of defaultsMask means use the default
    * extra capacity of 0, and bit 4 means use the default SUSPEND overflow. With bit 4 clear the
    * strategy is DROP_OLDEST. Replay is always 0.
    */
   public static MutableSharedFlow createSharedFlow(int extraBufferCapacity, int defaultsMask) {
      if((defaultsMask & 2) != 0) {
         extraBufferCapacity = 0;
      }

      int defaultOverflow = defaultsMask & 4;
      BufferOverflow suspend = BufferOverflow.SUSPEND;
      BufferOverflow onBufferOverflow;
      if(defaultOverflow != 0) {
         onBufferOverflow = suspend;
      } else {
         onBufferOverflow = BufferOverflow.DROP_OLDEST;
      }

      if(extraBufferCapacity >= 0) {
         // With no replay, a non-suspending strategy needs buffer room: (0, 0) throws, since
         // DROP_OLDEST comes with zero capacity, while (0, 4) builds a flow with no buffer that
         // suspends.
         if(extraBufferCapacity <= 0 && onBufferOverflow != suspend) {
            String message = "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy "
                  + onBufferOverflow;
            throw new IllegalArgumentException(message.toString());
         }

         int capacity = extraBufferCapacity < 0 ? Integer.MAX_VALUE : extraBufferCapacity;
         return SharedFlowKt.MutableSharedFlow(0, capacity, onBufferOverflow);
      }

      throw new IllegalArgumentException("extraBufferCapacity cannot be negative, but was " + extraBufferCapacity);
   }

   /**
    * The index is masked with length - 1, which wraps correctly only when the array length is a
    * power of two; for length 8, index 10 lands in slot 2.
    */
   public static final void setCircularElement(Object[] array, long index, Object element) {
      array[array.length - 1 & (int)index] = element;
   }

   /**
    * Formats length elements starting at offset in AbstractCollection.toString style. An element
    * that is the collection itself prints as "(this Collection)", which prevents infinite
    * recursion.
    */
   public static final String buildCollectionString(Object[] array, int offset, int length, Collection collection) {
      StringBuilder builder = new StringBuilder(length * 3 + 2);
      builder.append("[");

      for(int i = 0; i < length; i++) {
         if(i > 0) {
            builder.append(", ");
         }

         Object element = array[offset + i];
         if(element == collection) {
            builder.append("(this Collection)");
         } else {
            builder.append(element);
         }
      }

      return builder.append("]").toString();
   }

   // Penalty for runs of five or more equal cells in rows or columns
   public static int region(ByteMatrix table, boolean horizontal) {
      // For each row, or each column when horizontal is false, every run of five or more equal
      // cells adds its length minus 2. A run of 5 adds 3 and a run of 7 adds 5. Runs ending at the
      // line's end are scored after the inner loop.
      int width = table.getWidth();
      int height = table.getHeight();
      // The loops read cells[outer][inner] or cells[inner][outer], so when scanning columns, width
      // is set to the height to serve as the inner bound.
      int outerLimit = horizontal ? height : width;
      if(!horizontal) {
         width = height;
      }

      byte[][] cells = table.getArray();
      int penalty = 0;

      for(int outer = 0; outer < outerLimit; outer++) {
         // Each line starts with -1 as the previous value and a run of 0.
         byte previous = -1;
         int runLength = 0;

         for(int inner = 0; inner < width; inner++) {
            byte cell;
            if(horizontal) {
               cell = cells[outer][inner];
            } else {
               cell = cells[inner][outer];
            }

            if(cell == previous) {
               runLength++;
            } else {
               if(runLength >= 5) {
                  runLength -= 2;
                  penalty += runLength;
               }

               previous = cell;
               runLength = 1;
            }
         }

         if(runLength >= 5) {
            runLength -= 2;
            penalty = runLength + penalty;
         }
      }

      return penalty;
   }

   /**
    * Updates both texts, then shows the subtitle when it is non-empty and hides it with GONE when
    * empty. Null title or subtitle throws at once.
    */
   public static void setTitleAndSubtitle(String tag, TextView titleView, TextView subtitleView, String title, String subtitle, boolean animate) {
      title.getClass();
      subtitle.getClass();
      setTextIfChanged(titleView, title, animate);
      setTextIfChanged(subtitleView, subtitle, animate);
      if(subtitle.length() == 0) {
         // Changing visibility during a layout pass is deferred by posting ViewVisibilityTask,
         // with 0 on the hide path and 1 on the show path.
         if(subtitleView.isInLayout()) {
            " ".concat("subtitle");
            subtitleView.post(new ViewVisibilityTask(subtitleView, subtitleView, tag, 0));
            return;
         }

         // Visibility is set only when it differs, so a view already in the target state is left
         // untouched.
         if(subtitleView.getVisibility() != 8) {
            subtitleView.setVisibility(8);
            return;
         }
      } else {
         if(subtitleView.isInLayout()) {
            " ".concat("subtitle");
            subtitleView.post(new ViewVisibilityTask(subtitleView, subtitleView, tag, 1));
            return;
         }

         if(subtitleView.getVisibility() != 0) {
            subtitleView.setVisibility(0);
         }
      }
   }

   /**
    * Shows the placeholder and notifies the listener first, then either clears the view or queues
    * the real load. An empty URL with clearWhenEmpty cancels any Glide request on the view and
    * keeps the placeholder.
    */
   public static void loadImageInto(PosterImageRequest request) {
      ImageView imageView = request.imageView;
      int placeholderRes = request.placeholderRes;
      imageView.setImageResource(placeholderRes);
      request.listener.onKeyChanged(request.state);
      String url = request.url;
      Object model = url;
      if(url.length() == 0 && request.clearWhenEmpty) {
         com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(imageView);
         requestManager.getClass();
         requestManager.clear(imageView);
         return;
      }

      // An empty URL without clearWhenEmpty loads the placeholder resource id as the model;
      // otherwise the URL string is loaded.
      Object source = url.length() <= 0 ? Integer.valueOf(placeholderRes) : model;
      // Posting to the view runs the load after the current frame's work on the main thread.
      imageView.post(new ShowExportResultTask(request.toLoadRequest(), 10, source));
   }

   /**
    * The container stays visible while either child is; with both false all three become GONE.
    */
   public static void setVisibilities(boolean first, boolean second, View firstView, View secondView, View containerView) {
      firstView.setVisibility(first ? 0 : 8);
      secondView.setVisibility(second ? 0 : 8);
      containerView.setVisibility(first || second ? 0 : 8);
   }

   /**
    * Without animation the text is always applied. With animation it is applied only when the
    * shown text differs, so the same string does not replay the animation.
    */
   public static void setTextIfChanged(TextView view, String text, boolean animate) {
      if(!animate) {
         CompatUtils.applyText(view, text, false);
         return;
      }

      CharSequence current = view.getText();
      if(!ObjectUtils.areEqual(current != null ? current.toString() : null, text)) {
         CompatUtils.applyText(view, text, true);
      }
   }

   /**
    * Joins the member flag and seconds as "flag|seconds"; a member with 300 seconds left gives
    * "1|300".
    */
   public static final String buildCacheKey(int remainingSeconds, boolean member) {
      return (member ? 1 : 0) + "|" + remainingSeconds;
   }

   // Validates a FLAC frame header and reads its sample number
   public static boolean matchesBoxHeader(ParsableByteArray reader, androidx.media3.extractor.FlacStreamMetadata metadata, int syncCode, PositionHolder holder) {
      // Checks that the 4 bytes at the reader position start a FLAC frame whose fields fit
      // metadata, then reads and checks the header CRC-8. holder.sampleNumber is written before
      // the later checks, so it can change even when the result is false.
      int frameStart = reader.getPosition();
      long header = reader.readUnsignedInt();
      // The top 16 bits of the header are compared with syncCode whole, so the blocking-strategy
      // bit, the lowest of those 16, must match too.
      long syncBits = header >>> 16;
      if(syncBits == syncCode) {
         int variableBlockSize = (syncBits & 1L) == 1L ? 1 : 0;
         int blockSizeKey = (int)(header >> 12 & 0xfL);
         int sampleRateKey = (int)(header >> 8 & 0xfL);
         int channelKey = (int)(0xfL & header >> 4);
         int bitsPerSampleKey = (int)(header >> 1 & 7L);
         int reservedBit = (header & 1L) == 1L ? 1 : 0;
         // Channel codes 0 to 7 mean code + 1 channels; codes 8 to 10 need exactly 2 channels; 11
         // and up fail. A bits-per-sample code of 0 means "from metadata", and the reserved bit
         // must be 0.
         if((channelKey <= 7 ? channelKey == metadata.channels - 1 : channelKey <= 10 && metadata.channels == 2) && (bitsPerSampleKey == 0 || bitsPerSampleKey == metadata.bitsPerSampleLookupKey) && reservedBit == 0) {
            long number;
            try {
               number = reader.readUtf8EncodedLong();
            } catch (NumberFormatException e) {
               return false;
            }

            // With fixed block sizes the coded number is a frame index, so frame 3 with a
            // 4096-sample maximum becomes sample 12288; with variable sizes it is already a sample
            // number.
            holder.sampleNumber = variableBlockSize == 0 ? number * metadata.maxBlockSizeSamples : number;
            int blockSize = getFrameSize(blockSizeKey, reader);
            if(blockSize != -1 && blockSize <= metadata.maxBlockSizeSamples) {
               int sampleRate = metadata.sampleRate;
               // Rate code 0 defers to metadata. Codes 1 to 11 must equal the lookup key. Code 12
               // reads a byte in kHz, 13 a 16-bit value in Hz, 14 a 16-bit value in tens of Hz; 15
               // fails.
               if(sampleRateKey != 0) {
                  if(sampleRateKey <= 11) {
                     if(sampleRateKey != metadata.sampleRateLookupKey) {
                        return false;
                     }
                  } else if(sampleRateKey == 12) {
                     if(reader.readUnsignedByte() * 1000 != sampleRate) {
                        return false;
                     }
                  } else {
                     if(sampleRateKey > 14) {
                        return false;
                     }

                     int rateValue = reader.readUnsignedShort();
                     if((sampleRateKey == 14 ? rateValue * 10 : rateValue) != sampleRate) {
                        return false;
                     }
                  }
               }

               int expectedCrc = reader.readUnsignedByte();
               // The CRC covers every header byte from the frame start up to, but not including,
               // the CRC byte just read.
               int crcEnd = reader.getPosition() - 1;
               byte[] data = reader.getData();
               int crc = 0;
               for(; frameStart < crcEnd; frameStart++) {
                  crc = ArraySearch.CRC8_TABLE[crc ^ data[frameStart] & 0xff];
               }

               if(expectedCrc == crc) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Null sorts before any value, and two nulls or the same reference compare equal without
    * calling compareTo.
    */
   public static int compareNullable(Comparable first, Comparable second) {
      if(first == second) {
         return 0;
      }

      if(first == null) {
         return -1;
      }

      if(second == null) {
         return 1;
      }

      return first.compareTo(second);
   }

   public static void parseSeiNalUnits(long presentationTimeUs, ParsableByteArray reader, TrackOutput[] outputs) {
      // Reads SEI messages until at most one byte is left. Each message's type and size are sums
      // of bytes, where a byte of 255 means another byte follows: 255 then 4 gives 259.
      while(true) {
         int bytesLeft = reader.bytesLeft();
         int identifierMatches = 1;
         // A single remaining byte cannot start a message, so it is left unread.
         if(bytesLeft <= 1) {
            return;
         }

         int payloadType = 0;
         int typeByte;
         do {
            if(reader.bytesLeft() == 0) {
               payloadType = -1;
               break;
            }

            typeByte = reader.readUnsignedByte();
            payloadType += typeByte;
         } while(typeByte == 255);

         int payloadSize = 0;
         int sizeByte;
         do {
            if(reader.bytesLeft() == 0) {
               payloadSize = -1;
               break;
            }

            sizeByte = reader.readUnsignedByte();
            payloadSize += sizeByte;
         } while(sizeByte == 255);

         // The next message position comes from the declared size, so the reads inside a message
         // do not need to consume it exactly.
         int nextPosition = reader.getPosition() + payloadSize;
         // A truncated size (-1) or a size past the data marks the unit malformed; the rest of it
         // is skipped by jumping to the limit.
         if(payloadSize != -1 && payloadSize <= reader.bytesLeft()) {
            if(payloadType == 4 && payloadSize >= 8) {
               int countryCode = reader.readUnsignedByte();
               int providerCode = reader.readUnsignedShort();
               int userIdentifier = providerCode == 49 ? reader.readInt() : 0;
               int userDataTypeCode = reader.readUnsignedByte();
               if(providerCode == 47) {
                  reader.skipBytes(1);
               }

               int isCaptionData;
               // The message counts as caption data only for this exact country, provider and
               // user-data-type combination; for provider 49 the 4-byte user identifier must also
               // match.
               if(countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3) {
                  isCaptionData = 1;
               } else {
                  isCaptionData = 0;
               }

               if(providerCode == 49) {
                  if(userIdentifier != 1195456820) {
                     identifierMatches = 0;
                  }

                  isCaptionData &= identifierMatches;
               }

               if(isCaptionData != 0) {
                  parseSeiUserData(presentationTimeUs, reader, outputs);
               }
            }
         } else {
            androidx.media3.common.util.Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
            nextPosition = reader.limit();
         }

         reader.setPosition(nextPosition);
      }
   }

   public static void parseSeiUserData(long presentationTimeUs, ParsableByteArray reader, TrackOutput[] outputs) {
      // Proceeds only when bit 0x40 of the flags byte is set. The low 5 bits give the count of
      // 3-byte entries: flags 0x43 means 3 entries, 9 bytes. One byte between the flags and the
      // entries is skipped.
      int ccFlags = reader.readUnsignedByte();
      if((ccFlags & 0x40) != 0) {
         reader.skipBytes(1);
         int sampleLength = (ccFlags & 0x1f) * 3;
         int sampleStart = reader.getPosition();
         for(TrackOutput output : outputs) {
            // The position is rewound for each output so every TrackOutput gets the same bytes.
            reader.setPosition(sampleStart);
            output.sampleData(reader, sampleLength);
            // Writing sample metadata needs a real timestamp; the unset sentinel fails this check.
            Assertions2.checkState(presentationTimeUs != -9223372036854775807L);
            output.sampleMetadata(presentationTimeUs, 1, sampleLength, 0, null);
         }
      }
   }

   /**
    * Starts a new force-stop request: any queued retry is cancelled and the counter is bumped, so
    * retries from older requests no longer match and are dropped.
    */
   public static void forceStop(String detail) {
      detail.getClass();
      DeferredTask pending = GameInputBridgeService.replayState;
      if(pending != null) {
         GameInputBridgeService.mainHandler.removeCallbacks(pending);
      }

      GameInputBridgeService.replayState = null;
      forceStopInternal(detail, 0, GameInputBridgeService.requestCounter.incrementAndGet());
   }

   public static void forceStopInternal(String detail, int attempt, int requestId) {
      // Only the latest request may proceed; a retry for an id that forceStop has since replaced
      // returns quietly.
      if(requestId != GameInputBridgeService.requestCounter.get()) {
         return;
      }

      GameInputBridgeService service = GameInputBridgeService.instance;
      // With no service instance yet the request goes through the retry rules, which only retry
      // FREE_TIME_EXHAUSTED.
      if(service == null) {
         AppUtil.logDebug("FWD_FORCE_STOP_DROP", "reason=service_not_ready detail=" + detail + " attempt=" + attempt);
         scheduleForceStopRetry(detail, attempt, requestId);
         return;
      }

      AppUtil.logInfo("FWD_FORCE_STOP", "detail=" + detail + " attempt=" + attempt);
      // A forward that succeeds also cancels any pending retry, so a later queued attempt cannot
      // resend the stop.
      if(service.forwardToCallback("onForceStop", new ForceStopCall(detail, 0))) {
         DeferredTask pending = GameInputBridgeService.replayState;
         if(pending != null) {
            GameInputBridgeService.mainHandler.removeCallbacks(pending);
         }

         GameInputBridgeService.replayState = null;
         return;
      }

      // A failed forward goes through the same retry rules as a missing service.
      scheduleForceStopRetry(detail, attempt, requestId);
   }

   /**
    * Forwards a dialog request to the bridge service; with no service it is logged and dropped,
    * with no retry. A null message throws at once.
    */
   public static void showDialog(String type, String title, String message) {
      message.getClass();
      GameInputBridgeService service = GameInputBridgeService.instance;
      if(service == null) {
         AppUtil.logDebug("FWD_DIALOG_DROP", "reason=service_not_ready type=".concat(type));
         return;
      }

      AppUtil.logInfo("FWD_DIALOG", "type=" + type + " title=" + title);
      service.forwardToCallback("onShowDialog", new ShowDialogCall(type, title, message));
   }

   /**
    * Starts the bridge service by explicit class name. When the start is refused with
    * IllegalStateException, it sets the static bound flag to true and registers one foreground
    * listener that will try again. On success bound is set to false.
    */
   public static void startGameInputBridge(WpsApplication application) {
      Context appContext = application.getApplicationContext();
      appContext.getClass();
      Intent intent = new Intent("com.mivivia.android.action.GAME_INPUT_BRIDGE");
      intent.setClassName(appContext.getPackageName(), "com.mivivia.android.feature.controller.bridge.GameInputBridgeService");

      try {
         appContext.startService(intent);
         GameInputBridgeService.bound = false;
         AppUtil.logInfo("SVC_START", "action=com.mivivia.android.action.GAME_INPUT_BRIDGE ".concat(AppUtil.processInfo()));
      } catch (IllegalStateException e) {
         AppUtil.logDebug("SVC_START_DEFERRED", "background start blocked; retry on foreground err=" + e.getMessage());
         // This branch works only when the application context is an Application, since the
         // foreground gate registers on it.
         GameInputBridgeService.bound = true;
         Application app;
         if(appContext instanceof Application) {
            app = (Application)appContext;
         } else {
            app = null;
         }

         // Retry the start once the main process comes to the foreground
         if(app != null && !GameInputBridgeService.reconnecting) {
            // Set before registering, so later failures while a retry is pending do not add more
            // listeners.
            GameInputBridgeService.reconnecting = true;
            MainProcessForegroundGate.INSTANCE.register(app);
            MainProcessForegroundGate.addListener(new DispatchFunction(appContext, 1, intent));
         }
      }
   }

   public static final EnumEntryList enumEntries(Enum[] entries) {
      entries.getClass();
      return new EnumEntryList(entries);
   }

   /**
    * Zero and negative sizes give 0; 100 bytes give 400. Sizes above Long.MAX_VALUE / 4 wrap
    * around in the multiplication.
    */
   public static long scaleBy4(long size) {
      if(size <= 0L) {
         return 0L;
      }

      return size * 4L;
   }

   /**
    * Maps play rights to a result. Null rights give NO_RIGHTS. A non-member that cannot play gets
    * EXHAUSTED. Otherwise the native check is asked about the "flag|seconds" key, and ALLOW comes
    * back only for a Boolean true.
    */
   public static SealCheckResult checkSealRights(UserPlayRights rights) {
      if(rights == null) {
         return SealCheckResult.NO_RIGHTS;
      }

      if(!rights.isMember() && !rights.canPlay()) {
         return SealCheckResult.EXHAUSTED;
      }

      boolean member = rights.isMember();
      int remaining = rights.getRemainingDurationSeconds();
      Object sealed;
      try {
         // The native call is wrapped so that any Throwable, including a native link error, is
         // captured as a Failure2 and not thrown.
         sealed = NativeBridge.INSTANCE.ndk(buildCacheKey(remaining, member));
      } catch (Throwable e) {
         sealed = new Failure2(e);
      }

      Boolean fallback = Boolean.FALSE;
      // A captured failure counts as false, so errors in the native check give SEAL_FAILED and not
      // an exception.
      return ((Boolean)(sealed instanceof Failure2 ? fallback : sealed)).booleanValue() ? SealCheckResult.ALLOW : SealCheckResult.SEAL_FAILED;
   }

   /**
    * Only player numbers 1 and 2 are forwarded; others, or a missing service, are logged and
    * dropped. The second PlayerCall argument is 1 here and 2 in notifyPlayerDisconnected.
    */
   public static void notifyPlayerConnected(int playerNumber) {
      if(playerNumber != 1 && playerNumber != 2) {
         AppUtil.logDebug("FWD_CONNECT_DROP", "reason=invalid_pNo pNo=" + playerNumber);
         return;
      }

      GameInputBridgeService service = GameInputBridgeService.instance;
      if(service == null) {
         AppUtil.logDebug("FWD_CONNECT_DROP", "reason=service_not_ready pNo=" + playerNumber);
         return;
      }

      AppUtil.logInfo("FWD_CONNECT", "pNo=" + playerNumber);
      service.forwardToCallback("onPlayerConnected", new PlayerCall(playerNumber, 1));
   }

   public static void notifyPlayerDisconnected(int playerNumber) {
      if(playerNumber != 1 && playerNumber != 2) {
         AppUtil.logDebug("FWD_DISCONNECT_DROP", "reason=invalid_pNo pNo=" + playerNumber);
         return;
      }

      GameInputBridgeService service = GameInputBridgeService.instance;
      if(service == null) {
         AppUtil.logDebug("FWD_DISCONNECT_DROP", "reason=service_not_ready pNo=" + playerNumber);
         return;
      }

      AppUtil.logInfo("FWD_DISCONNECT", "pNo=" + playerNumber);
      service.forwardToCallback("onPlayerDisconnected", new PlayerCall(playerNumber, 2));
   }

   /**
    * Measures free space for the games directory even before it exists by climbing to the nearest
    * existing ancestor. If games is missing, the files directory is measured. No existing
    * ancestor, or a StatFs error, gives 0.
    */
   public static long getAvailableStorage(Context context) {
      File directory;
      // Walk up to the nearest existing directory
      for(directory = new File(context.getFilesDir(), "games"); directory != null && !directory.exists(); directory = directory.getParentFile()) {
      }

      if(directory != null) {
         try {
            return new StatFs(directory.getAbsolutePath()).getAvailableBytes();
         } catch (Exception e) {
            return 0L;
         }
      }

      return 0L;
   }

   /**
    * Resolves a font provider by authority and checks it belongs to the expected package and is
    * signed with one of the allowed certificate sets. It then queries the provider for fonts
    * matching the request's query string. The first ScratchBuffer argument is 1 when no
    * certificate set matches and 0 when the query ran.
    */
   public static ScratchBuffer queryFontProvider(Context context, ApiGateway request) throws PackageManager.NameNotFoundException {
      PackageManager packageManager = context.getPackageManager();
      Resources resources = context.getResources();
      String authority = (String)request.source;
      String packageName = (String)request.client;
      ProviderInfo info = packageManager.resolveContentProvider(authority, 0);
      if(info == null) {
         throw new PackageManager.NameNotFoundException(StringBuilderUtils.concat("No package found for authority: ", authority));
      }

      // A provider under another package is rejected with NameNotFoundException, the same as a
      // missing one.
      if(!info.packageName.equals(packageName)) {
         throw new PackageManager.NameNotFoundException(StringBuilderUtils.concat("Found content provider ", authority, ", but package was not ",
               packageName));
      }

      // The flag 64 is PackageManager.GET_SIGNATURES, needed for signatures to be filled in.
      Signature[] signatures = packageManager.getPackageInfo(info.packageName, 64).signatures;
      ArrayList signatureBytes = new ArrayList<>();
      for(Signature signature : signatures) {
         signatureBytes.add(signature.toByteArray());
      }

      Comparator comparator = NAME_ORDER;
      // Both the installed signatures and each expected set are sorted with NAME_ORDER, so the
      // comparison ignores the order they were listed in.
      Collections.sort(signatureBytes, comparator);
      List certificateSets = (List)request.converters;
      // With no certificate sets supplied in the request, they are read from resources.
      if(certificateSets == null) {
         certificateSets = androidx.core.content.res.FontResourcesParserCompat.readCerts(resources, 0);
      }

      int setIndex = 0;
      Cursor cursor;
      search:
      while(true) {
         int size = certificateSets.size();
         cursor = null;
         if(setIndex >= size) {
            info = null;
            break;
         }

         // The sets are tried in order, and the first set whose sorted bytes equal the installed
         // signatures one by one ends the search with info still set.
         ArrayList expected = new ArrayList<>((Collection)certificateSets.get(setIndex));
         Collections.sort(expected, comparator);
         if(signatureBytes.size() == expected.size()) {
            int i = 0;
            while(true) {
               if(i >= signatureBytes.size()) {
                  break search;
               }

               if(!Arrays.equals((byte[])signatureBytes.get(i), (byte[])expected.get(i))) {
                  break;
               }

               i++;
            }
         }

         setIndex++;
      }

      // info is set to null only when every set was tried without a match.
      if(info == null) {
         return new ScratchBuffer(1, null);
      }

      String providerAuthority = info.authority;
      ArrayList fonts = new ArrayList<>();
      Uri uri = new Uri.Builder().scheme("content").authority(providerAuthority).build();
      // Font URIs are built from file_id under the "file" path when that column exists, otherwise
      // from _id under the root URI.
      Uri fileBaseUri = new Uri.Builder().scheme("content").authority(providerAuthority).appendPath("file").build();
      try {
         String[] projection = {"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic",
               "result_code"};
         // The request's store string is passed as the query selection argument.
         cursor = ResolverQueries.query(context.getContentResolver(), uri, projection, "query = ?", new String[]{(String)request.store}, null, null);
         if(cursor != null && cursor.getCount() > 0) {
            int resultCodeColumn = cursor.getColumnIndex("result_code");
            fonts = new ArrayList<>();
            int idColumn = cursor.getColumnIndex("_id");
            int fileIdColumn = cursor.getColumnIndex("file_id");
            int ttcIndexColumn = cursor.getColumnIndex("font_ttc_index");
            int weightColumn = cursor.getColumnIndex("font_weight");
            int italicColumn = cursor.getColumnIndex("font_italic");
            while(cursor.moveToNext()) {
               int resultCode = resultCodeColumn != -1 ? cursor.getInt(resultCodeColumn) : 0;
               int ttcIndex = ttcIndexColumn != -1 ? cursor.getInt(ttcIndexColumn) : 0;
               // Missing columns get defaults: TTC index 0, weight 400, not italic and result code
               // 0.
               Uri fontUri = fileIdColumn == -1 ? ContentUris.withAppendedId(uri, cursor.getLong(idColumn))
                     : ContentUris.withAppendedId(fileBaseUri, cursor.getLong(fileIdColumn));
               int weight = weightColumn != -1 ? cursor.getInt(weightColumn) : 400;
               boolean italic = italicColumn != -1 && cursor.getInt(italicColumn) == 1;
               fonts.add(new FontsContractCompat.FontInfo(fontUri, ttcIndex, weight, italic, resultCode));
            }
         }
      } finally {
         // The cursor is closed even if reading a row throws.
         if(cursor != null) {
            cursor.close();
         }
      }

      // An empty or null cursor gives an empty array with status 0, not a failure.
      FontsContractCompat.FontInfo[] fontInfos = (FontsContractCompat.FontInfo[])fonts.toArray(new FontsContractCompat.FontInfo[0]);
      return new ScratchBuffer(0, fontInfos);
   }

   /**
    * Maps a primitive class to its wrapper, for example int to Integer and void to Void; a class
    * that is not primitive comes back unchanged.
    */
   public static final Class boxedType(KClassWrapper wrapper) {
      wrapper.getClass();
      Class klass = wrapper.klass;
      if(klass.isPrimitive()) {
         switch(klass.getName()) {
         case "double":
            return Double.class;
         case "int":
            return Integer.class;
         case "byte":
            return Byte.class;
         case "char":
            return Character.class;
         case "long":
            return Long.class;
         case "void":
            return Void.class;
         case "boolean":
            return Boolean.class;
         case "float":
            return Float.class;
         case "short":
            return Short.class;
         default:
            break;
         }
      }

      return klass;
   }

   // Requires more than 500 MiB to remain free after the reserved and unpacked sizes
   public static boolean hasEnoughStorage(Context context, long packageBytes, long reservedBytes) {
      // Needs more than 500 MiB free before anything is subtracted. Reserved space below zero
      // counts as 0, and the package needs four times its size.
      long available = getAvailableStorage(context);
      if(available > 524288000L) {
         long reserved = Math.max(0L, reservedBytes);
         long required = scaleBy4(packageBytes);
         // Nothing to reserve or unpack passes at once. Otherwise the space left must still exceed
         // 500 MiB: 2 GiB free minus 4 × 300 MiB leaves 889192448 bytes, which passes.
         if(required == 0L && reserved == 0L || available - reserved - required > 524288000L) {
            return true;
         }
      }

      return false;
   }

    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
