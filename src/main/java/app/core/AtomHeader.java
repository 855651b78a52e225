/*
 * Reads an eight-byte header from the input into a shared buffer, then parses it as a signed int
 * followed by an unsigned int widened to long.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;

public final class AtomHeader {
	public final int size;
	public final long extendedSize;

	public AtomHeader(int size, long extendedSize) {
		this.size = size;
		this.extendedSize = extendedSize;
	}

	public static AtomHeader readHeader(ByteStreamInput byteStreamInput, ParsableByteArray atomData) {
		// atomData's backing array must hold at least eight bytes; its first eight are overwritten
		// on each call.
		byteStreamInput.readFully(atomData.getData(), 0, 8);
		atomData.setPosition(0);
		return new AtomHeader(atomData.readInt(), atomData.readUnsignedInt());
	}
}
