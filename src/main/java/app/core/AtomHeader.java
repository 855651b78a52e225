package app.core;

public final class AtomHeader {
	public final int size;
	public final long extendedSize;

	public AtomHeader(int size, long extendedSize) {
		this.size = size;
		this.extendedSize = extendedSize;
	}

	public static AtomHeader readHeader(ByteStreamInput byteStreamInput, BinaryReader atomData) {
		byteStreamInput.readFully(0, atomData.data, 8);
		// Rewind so both fields parse from the 8 bytes just read.
		atomData.setPosition(0);
		return new AtomHeader(atomData.readInt(), atomData.readUnsignedInt());
	}
}
