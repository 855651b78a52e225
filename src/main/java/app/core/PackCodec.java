/*
 * Decodes a tagged binary value format from a ParsableByteArray, where each read advances the
 * reader's position. readValue switches on a type marker: 0 is a double from 8 bytes, 1 a boolean
 * byte, 2 a string and 3 an object whose entries run until marker 9. Marker 8 is a counted map, 10
 * a counted list and 11 a date. Maps, objects and lists call readValue recursively for each
 * element, and readString is used for every key and string. Values whose marker is not recognised
 * come back as null, and the containers leave them out.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class PackCodec extends BaseCodec {
    public long value = -9223372036854775807L;
    public long[] primaryValues = new long[0];
    public long[] secondaryValues = new long[0];

    // Reads one value for the given type marker; unknown markers yield null.
    public static Serializable readValue(int type, ParsableByteArray binaryReader) {
        // The caller has already read the marker byte; for an unrecognised marker, null is
        // returned and no further bytes are read.
        switch (type) {
            case 0: {
                return Double.longBitsToDouble(binaryReader.readLong());
            }
            case 1: {
                return binaryReader.readUnsignedByte() == 1;
            }
            case 2: {
                return readString(binaryReader);
            }
            case 3: {
                // Entries run until the end marker 9.
                HashMap<String, Serializable> hashMap = new HashMap<>();
                while (true) {
                    // A key string is read before each marker, so the closing marker 9 is also
                    // preceded by a key, which is discarded.
                    String string = readString(binaryReader);
                    int byteValue = binaryReader.readUnsignedByte();
                    if (byteValue == 9) {
                        return hashMap;
                    }
                    Serializable serializable = readValue(byteValue, binaryReader);
                    // An entry with an unrecognised marker is dropped, so its key is missing from
                    // the result.
                    if (serializable == null) continue;
                    hashMap.put(string, serializable);
                }
            }
            case 8: {
                return readMap(binaryReader);
            }
            case 10: {
                int m2 = binaryReader.readUnsignedIntToInt();
                // The list is presized through initialCapacity, but the loop still reads m2
                // elements.
                ArrayList<Serializable> arrayList = new ArrayList<>(initialCapacity(m2, binaryReader));
                for (int i2 = 0; i2 < m2; ++i2) {
                    int byteValue;
                    Serializable serializable;
                    byteValue = binaryReader.readUnsignedByte();
                    // An unrecognised element is skipped yet still counts toward m2, so the list
                    // can be shorter than the declared count.
                    if ((serializable = readValue(byteValue, binaryReader)) == null) continue;
                    arrayList.add(serializable);
                }
                return arrayList;
            }
            case 11: {
                // The timestamp is stored as a double in milliseconds and truncated to a long; the
                // two bytes that follow are skipped.
                long l2 = (long)Double.longBitsToDouble(binaryReader.readLong());
                binaryReader.skipBytes(2);
                return new Date(l2);
            }
        }
        return null;
    }

    public static HashMap<String, Serializable> readMap(ParsableByteArray binaryReader) {
        int m2 = binaryReader.readUnsignedIntToInt();
        HashMap<String, Serializable> hashMap = new HashMap<>(initialCapacity(m2, binaryReader));
        for (int i2 = 0; i2 < m2; ++i2) {
            int byteValue;
            String string = PackCodec.readString(binaryReader);
            // Each map entry is a key string, a marker byte and a value.
            Serializable serializable = PackCodec.readValue(byteValue = binaryReader.readUnsignedByte(), binaryReader);
            if (serializable == null) continue;
            hashMap.put(string, serializable);
        }
        return hashMap;
    }

    // Each element takes at least one byte, so the remaining input bounds the element count.
    private static int initialCapacity(int count, ParsableByteArray binaryReader) {
        // For example, with a data length of 100, position 90 and a count of 1000, the capacity is
        // 10; a negative count gives 0.
        int remaining = binaryReader.getData().length - binaryReader.getPosition();
        return Math.max(0, Math.min(count, remaining));
    }

    public static String readString(ParsableByteArray binaryReader) {
        // The length is an unsigned 16-bit prefix from 0 to 65535. The position is advanced first,
        // and the string is then built from the skipped bytes using the platform default charset.
        int n = binaryReader.readUnsignedShort();
        int n2 = binaryReader.getPosition();
        binaryReader.skipBytes(n);
        String string = new String(binaryReader.getData(), n2, n);
        return string;
    }

    public PackCodec() {
        super(new TrackOutputAdapter());
    }
}
