/*
 * Lets Glide read image orientation from the EXIF Orientation tag through ExifInterface, for both
 * streams and byte buffers.
 */
package app.core;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ExifOrientationParser implements ImageHeaderParser {
    @Override // com.bumptech.glide.load.ImageHeaderParser
    public final ImageType getType(InputStream inputStream) {
        // UNKNOWN for every input, so this parser never identifies an image format.
        return ImageType.UNKNOWN;
    }

    @Override // com.bumptech.glide.load.ImageHeaderParser
    public final int getOrientation(InputStream inputStream, ArrayPool bufferPool) throws IOException {
        ExifInterface exifReader = new ExifInterface(inputStream);
        String orientationEntry = exifReader.getAttribute("Orientation");
        // A missing tag or a non-numeric value leaves orientation at 1.
        int orientation = 1;
        if (orientationEntry != null) {
            try {
                orientation = Integer.parseInt(orientationEntry);
            } catch (NumberFormatException ignored) {
                // an unparsable value keeps the default orientation
            }
        }
        // A tag of 0 maps to -1, the value ImageHeaderParser uses for unknown orientation; e.g.
        // "6" returns 6, "0" returns -1 and "abc" returns 1.
        return orientation == 0 ? -1 : orientation;
    }

    @Override // com.bumptech.glide.load.ImageHeaderParser
    public final ImageType getType(ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }

    @Override // com.bumptech.glide.load.ImageHeaderParser
    public final int getOrientation(ByteBuffer byteBuffer, ArrayPool bufferPool) throws IOException {
        // Wraps the buffer as a stream so both inputs share one EXIF path.
        return getOrientation(new ByteBufferInputStream(byteBuffer), bufferPool);
    }
}
