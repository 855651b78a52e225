/*
 * Decodes metadata sections into media3 Metadata, choosing the format by kind. Kind 0 walks a
 * bit-packed table whose entries each hold a control code and a descriptor loop. It keeps only
 * entries that supply both a prefix text and a suffix text. The other format reads two
 * null-terminated strings and two longs, then keeps the remaining bytes.
 */
package app.core;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * kind 0 parses a table of entries into AitCommand items. Any other kind reads one EventMessage.
 */
public final class SectionDecoder extends AppUtil {
    public final int kind;

    public SectionDecoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Metadata decodeBuffer(MetadataInputBuffer context, ByteBuffer byteBuffer) {
        switch (this.kind) {
            case 0:
                // The bit reader below starts again at index 0 of the backing array, so this byte
                // is also the first 8 of the 12 bits skipped next.
                if (byteBuffer.get() != 116) {
                    return null;
                }
                byte[] data = byteBuffer.array();
                int limit = byteBuffer.limit();
                ParsableBitArray bitReader = new ParsableBitArray(data, limit);
                bitReader.skipBits(12);
                // sectionEnd is an absolute byte offset: the 12-bit length counts the bytes after
                // the length field, which ends at byte 3, so a length of 100 ends the section at
                // byte 103.
                int sectionEnd = bitReader.readBits(12) + bitReader.getBytePosition();
                bitReader.skipBits(44);
                bitReader.skipBytes(bitReader.readBits(12));
                bitReader.skipBits(16);
                // The trailing 4 bytes of the section are left out of the entry loop.
                sectionEnd -= 4;
                ArrayList commands = new ArrayList();
                while (bitReader.getBytePosition() < sectionEnd) {
                    bitReader.skipBits(48);
                    int controlCode = bitReader.readBits(8);
                    bitReader.skipBits(4);
                    // loopEnd bounds this entry's descriptors in the same way: the 12-bit length
                    // is added to the byte position just after the field.
                    int loopEnd = bitReader.readBits(12) + bitReader.getBytePosition();
                    String prefix = null;
                    String suffix = null;
                    while (bitReader.getBytePosition() < loopEnd) {
                        int tag = bitReader.readBits(8);
                        int length = bitReader.readBits(8);
                        // Each descriptor is an 8-bit tag and an 8-bit length followed by that
                        // many bytes, and descriptorEnd marks where the next one starts.
                        int descriptorEnd = length + bitReader.getBytePosition();
                        if (tag == 2) {
                            int protocolId = bitReader.readBits(16);
                            bitReader.skipBits(8);
                            // Only protocol id 3 carries prefix text. Each pass reads a
                            // length-prefixed ASCII string and then skips its length-prefixed
                            // extensions, so when several strings follow, the last one wins.
                            if (protocolId == 3) {
                                while (bitReader.getBytePosition() < descriptorEnd) {
                                    int textLength = bitReader.readBits(8);
                                    Charset charset = StandardCharsets.US_ASCII;
                                    byte[] bytes = new byte[textLength];
                                    bitReader.readBytes(bytes, 0, textLength);
                                    prefix = new String(bytes, charset);
                                    int extensionCount = bitReader.readBits(8);
                                    for (int index = 0; index < extensionCount; index++) {
                                        bitReader.skipBytes(bitReader.readBits(8));
                                    }
                                }
                            }
                        } else if (tag == 21) {
                            Charset charset = StandardCharsets.US_ASCII;
                            byte[] bytes = new byte[length];
                            bitReader.readBytes(bytes, 0, length);
                            suffix = new String(bytes, charset);
                        }
                        // setPosition takes a bit offset, hence the times 8; jumping to
                        // descriptorEnd skips any unread bytes, including all bytes of unknown
                        // tags.
                        bitReader.setPosition(descriptorEnd * 8);
                    }
                    bitReader.setPosition(loopEnd * 8);
                    // Prefix "a/" and suffix "b" give the command text "a/b".
                    if (prefix != null && suffix != null) {
                        commands.add(new AitCommand(controlCode, prefix.concat(suffix)));
                    }
                }
                // A section with no complete entry yields null rather than empty Metadata.
                if (commands.isEmpty()) {
                    return null;
                }
                return new Metadata(commands);
            default:
                byte[] messageData = byteBuffer.array();
                int messageLimit = byteBuffer.limit();
                ParsableByteArray binaryReader = new ParsableByteArray(messageData, messageLimit);
                String scheme = binaryReader.readNullTerminatedString();
                String value = binaryReader.readNullTerminatedString();
                // The two longs are read in order as duration and id, and every byte after them up
                // to the limit becomes the message data.
                return new Metadata(new Metadata.Entry[]{new EventMessage(scheme, value, binaryReader.readLong(), binaryReader.readLong(), Arrays.copyOfRange(binaryReader.getData(), binaryReader.getPosition(), binaryReader.limit()))});
        }
    }

    // A metadata decoder holds nothing to start or stop.
    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }

    /** A metadata decoder holds no trust roots, so it verifies no certificate chain. */
    @Override
    public final java.util.List clean(String hostname, java.util.List chain) throws javax.net.ssl.SSLPeerUnverifiedException {
        throw new javax.net.ssl.SSLPeerUnverifiedException("No trust roots to verify " + hostname);
    }
}
