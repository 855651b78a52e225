/*
 * Buffers writes to a FileOutputStream in a byte array borrowed from a Glide ArrayPool, and
 * returns the array to the pool on close. count is the number of buffered bytes not yet written.
 * Writes copy into the buffer and push it to the file each time it fills. A write at least as long
 * as the buffer goes straight to the file when nothing is pending. close flushes, closes the file
 * and only then releases the buffer, so no write may follow close.
 */
package app.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BufferedPoolOutputStream extends OutputStream {
    public byte[] buffer;
    public int count;
    public final FileOutputStream out;
    public final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool;

    public BufferedPoolOutputStream(FileOutputStream out, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool) {
        this.out = out;
        this.pool = pool;
        // The code uses buffer.length everywhere, not 65536, so an array longer than requested is
        // used in full.
        this.buffer = pool.get(65536, byte[].class);
    }

    @Override
    public final void close() throws IOException {
        OutputStream outputStream = this.out;
        try {
            flush();
        } finally {
            // The file is closed even if flush throws; in that case the buffer is not handed back
            // to the pool.
            outputStream.close();
        }
        byte[] bArr = this.buffer;
        if (bArr != null) {
            this.pool.put(bArr);
            this.buffer = null;
        }
    }

    @Override
    public final void flush() throws IOException {
        int i = this.count;
        FileOutputStream fileOutputStream = this.out;
        if (i > 0) {
            fileOutputStream.write(this.buffer, 0, i);
            this.count = 0;
        }
        fileOutputStream.flush();
    }

    @Override
    public final void write(byte[] bArr) throws IOException {
        write(bArr, 0, bArr.length);
    }

    @Override
    public final void write(int i) throws IOException {
        byte[] bArr = this.buffer;
        int i2 = this.count;
        int i3 = i2 + 1;
        this.count = i3;
        bArr[i2] = (byte) i;
        // A byte that fills the last slot triggers an immediate write of the whole buffer.
        if (i3 == bArr.length && i3 > 0) {
            this.out.write(bArr, 0, i3);
            this.count = 0;
        }
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        int i3 = 0;
        // A do-while, so a zero-length write still runs once and copies nothing.
        do {
            int i4 = i2 - i3;
            int i5 = i + i3;
            int i6 = this.count;
            FileOutputStream fileOutputStream = this.out;
            // Example: with a 65536-byte buffer, count 100 and a 100000-byte write, 65436 bytes
            // fill the buffer and are written out. The remaining 34564 bytes are shorter than the
            // buffer, so they are copied in.
            if (i6 == 0 && i4 >= this.buffer.length) {
                fileOutputStream.write(bArr, i5, i4);
                return;
            }
            int copied = Math.min(i4, this.buffer.length - i6);
            System.arraycopy(bArr, i5, this.buffer, this.count, copied);
            int i7 = this.count + copied;
            this.count = i7;
            i3 += copied;
            byte[] bArr2 = this.buffer;
            if (i7 == bArr2.length && i7 > 0) {
                fileOutputStream.write(bArr2, 0, i7);
                this.count = 0;
            }
        } while (i3 < i2);
    }
}
