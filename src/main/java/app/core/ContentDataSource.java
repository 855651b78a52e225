/*
 * Streams bytes from an Android URI for Media3 playback. It opens an asset file descriptor through
 * the context's ContentResolver and reads it with a FileInputStream. Callers must call open first,
 * which seeks to the requested position and works out how many bytes may be read, then call read
 * repeatedly, then close. The uri, descriptor, stream, opened flag and bytesRemaining are shared
 * state that open sets and close tears down. Failures surface as IoWrapperException with a numeric
 * code, and transfer events go to the base class's listeners.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class ContentDataSource extends BaseDataSource {
    public final ContentResolver contentResolver;
    /**
     * Owns the descriptor opened in open; the stream below reads through its file descriptor, and
     * close releases both.
     */
    public AssetFileDescriptor assetFileDescriptor;
    public Uri uri;
    public FileInputStream fileInputStream;
    /**
     * Set only after open succeeds, so close sends transferEnded once per successful open and
     * never for a failed one.
     */
    public boolean opened;
    /**
     * Bytes still allowed to be read, or -1 when the length is unknown; read returns end of stream
     * once this reaches 0.
     */
    public long bytesRemaining;

    public ContentDataSource(Context context) {
        super(false);
        this.contentResolver = context.getContentResolver();
    }

    /**
     * The nested finally blocks make sure the descriptor is closed and the fields are cleared even
     * when closing the stream throws.
     */
    @Override
    public final void close() throws IoWrapperException {
        this.uri = null;
        try {
            FileInputStream fileInputStream = this.fileInputStream;
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        } catch (IOException e) {
            throw new IoWrapperException(e, 2000);
        } finally {
            this.fileInputStream = null;
            try {
                AssetFileDescriptor assetFileDescriptor = this.assetFileDescriptor;
                if (assetFileDescriptor != null) {
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
                throw new IoWrapperException(e, 2000);
            } finally {
                this.assetFileDescriptor = null;
                if (this.opened) {
                    this.opened = false;
                    transferEnded();
                }
            }
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws IoWrapperException {
        AssetFileDescriptor openTypedAssetFileDescriptor;
        try {
            Uri uri = dataSpec.uri;
            long requestedLength = dataSpec.length;
            long offset = dataSpec.position;
            // Normalizing first means a scheme written in upper case still matches "content"
            // below.
            uri = uri.normalizeScheme();
            this.uri = uri;
            transferInitializing(dataSpec);
            boolean equals = "content".equals(uri.getScheme());
            ContentResolver contentResolver = this.contentResolver;
            if (equals) {
                // For content URIs, the file is requested through a typed open with the
                // original-media-format extra; other schemes use a plain read-mode open.
                Bundle bundle = new Bundle();
                bundle.putBoolean("android.provider.extra.ACCEPT_ORIGINAL_MEDIA_FORMAT", true);
                openTypedAssetFileDescriptor = contentResolver.openTypedAssetFileDescriptor(this.uri, "*/*", bundle);
            } else {
                openTypedAssetFileDescriptor = contentResolver.openAssetFileDescriptor(this.uri, "r");
            }
            this.assetFileDescriptor = openTypedAssetFileDescriptor;
            if (openTypedAssetFileDescriptor == null) {
                throw new IoWrapperException(new IOException("Could not open file descriptor for: ".concat(String.valueOf(uri))), 2000);
            }
            long length = openTypedAssetFileDescriptor.getLength();
            FileInputStream fileInputStream = new FileInputStream(openTypedAssetFileDescriptor.getFileDescriptor());
            this.fileInputStream = fileInputStream;
            // A start position past a known length is rejected before any skipping.
            if (length != -1 && offset > length) {
                throw new IoWrapperException(null, 2008);
            }
            long startOffset = openTypedAssetFileDescriptor.getStartOffset();
            // The skip includes the descriptor's start offset, so the stream lands on the
            // requested position inside the asset. Example: startOffset 200 and position 300 skip
            // 500 bytes, and any result other than 500 fails.
            if (fileInputStream.skip(startOffset + offset) - startOffset != offset) {
                throw new IoWrapperException(null, 2008);
            }
            // With no declared length, the size comes from the file channel. A channel size of 0
            // is treated as unknown (-1), not as empty.
            if (length == -1) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                if (size == 0) {
                    this.bytesRemaining = -1L;
                } else {
                    long position = size - channel.position();
                    this.bytesRemaining = position;
                    if (position < 0) {
                        throw new IoWrapperException(null, 2008);
                    }
                }
            } else {
                long remaining = length - offset;
                this.bytesRemaining = remaining;
                if (remaining < 0) {
                    throw new IoWrapperException(null, 2008);
                }
            }
            // A requested length caps the remainder. Example: declared length 1000 and position
            // 300 leave 700; a request for 500 sets bytesRemaining to 500. With an unknown
            // remainder, the request is used as is.
            if (requestedLength != -1) {
                long bytesRemaining = this.bytesRemaining;
                this.bytesRemaining = bytesRemaining == -1 ? requestedLength : Math.min(bytesRemaining, requestedLength);
            }
            this.opened = true;
            transferStarted(dataSpec);
            // Returns the caller's requested length when one was given, even if the file holds
            // fewer bytes; otherwise returns the computed remainder, which may be -1.
            if (requestedLength != -1) {
                return requestedLength;
            }
            return this.bytesRemaining;
        } catch (IoWrapperException e) {
            throw e;
        } catch (IOException e) {
            throw new IoWrapperException(e, e instanceof FileNotFoundException ? 2005 : 2000);
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IoWrapperException {
        // A zero-length request returns 0 without touching the stream or the remaining count.
        if (length == 0) {
            return 0;
        }
        long bytesRemaining = this.bytesRemaining;
        if (bytesRemaining == 0) {
            return -1;
        }
        try {
            // Caps the read so it never goes past the bound set in open. The cast is safe because
            // the minimum is at most the int length.
            if (bytesRemaining != -1) {
                length = (int) Math.min(bytesRemaining, length);
            }
            FileInputStream fileInputStream = this.fileInputStream;
            int sdkInt = ArraySearch.SDK_INT;
            int read = fileInputStream.read(buffer, offset, length);
            // Only a real read decrements the remaining count and notifies listeners; end of
            // stream returns -1 and leaves the count as it is.
            if (read != -1) {
                long remaining = this.bytesRemaining;
                if (remaining != -1) {
                    this.bytesRemaining = remaining - read;
                }
                bytesTransferred(read);
                return read;
            }
            return -1;
        } catch (IOException e) {
            throw new IoWrapperException(e, 2000);
        }
    }
}
