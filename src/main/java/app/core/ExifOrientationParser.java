package app.core;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ExifOrientationParser implements ImageHeaderReader {
    @Override // app.core.ImageHeaderReader
    public final ImageHeaderParser$ImageType getImageType(InputStream inputStream) {
        // Type detection is not offered; both overloads always answer UNKNOWN.
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override // app.core.ImageHeaderReader
    public final int getOrientation(InputStream inputStream, BufferPool bufferPool) throws IOException {
        ExifReader exifReader = new ExifReader(inputStream);
        ExifEntry orientationEntry = exifReader.getAttribute("Orientation");
        // Defaults to 1 when the tag is absent or its value cannot be parsed.
        int orientation = 1;
        if (orientationEntry != null) {
            try {
                orientation = orientationEntry.getIntValue(exifReader.byteOrder);
            } catch (NumberFormatException ignored) {
                // an unparsable value keeps the default orientation
            }
        }
        // A stored 0 is returned as -1; every other value, out-of-range ones included, passes
        // through unchanged.
        return orientation == 0 ? -1 : orientation;
    }

    @Override // app.core.ImageHeaderReader
    public final ImageHeaderParser$ImageType getImageType(ByteBuffer byteBuffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override // app.core.ImageHeaderReader
    public final int getOrientation(ByteBuffer byteBuffer, BufferPool bufferPool) throws IOException {
        AtomicReference bufferRef = ByteBufferHelper.bufferRef;
        // The buffer is read through the stream path; bufferPool is passed on but that path does
        // not use it.
        return getOrientation(new ByteBufferInputStream(byteBuffer), bufferPool);
    }
}
