/*
 * A multi-purpose holder whose meaning depends on the constructor used. It can be a sample-size
 * table parsed from a media atom, a byte grid, a sparse-array or PivotSearcher wrapper, a 256-slot
 * table, a 0–100 range, or an HTTP data source factory. The same three fields are reused by every
 * role: data holds the role's object, and sampleSize and sampleCount act as size/count,
 * minimum/maximum, columns/rows or timeouts. Methods cast data to the type they expect, so each
 * must only be called on an instance built for that role.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;

import android.util.SparseArray;

import androidx.collection.LruCache;

public final class SampleTable implements Measurable, DataSource.Factory {
    /**
     * Holds a ParsableByteArray, SparseArray, byte[][], PivotSearcher, SampleTable[256],
     * RequestProperties, LruCache or null; a mismatched cast in any method throws
     * ClassCastException.
     */
    public Object data;
    public int sampleSize;
    public int sampleCount;
    /**
     * Only toString branches on kind; every other method trusts the caller to use the right role.
     */
    public final int kind;

    public SampleTable(StateEntry atom, Format format) {
        this.kind = 0;
        ParsableByteArray atomData = atom.state;
        this.data = atomData;
        // Skips the first 12 bytes, so the size and then the count are read as consecutive 32-bit
        // fields.
        atomData.setPosition(12);
        int length = atomData.readUnsignedIntToInt();
        if ("audio/raw".equals(format.sampleMimeType)) {
            int pcmFrameSize = ArraySearch.getPcmFrameSize(format.pcmEncoding, format.channelCount);
            // A zero size or one that is not a whole number of PCM frames is replaced by the frame
            // size: with a frame size of 4, a declared 6 becomes 4.
            if (length == 0 || length % pcmFrameSize != 0) {
                Log2.log(5, "AtomParsers", "Audio sample size mismatch. stsd sample size: " + pcmFrameSize + ", stsz sample size: " + length, null);
                length = pcmFrameSize;
            }
        }
        // Zero becomes -1 so that getCurrent reads each size from data; for raw audio, a zero has
        // already been replaced above.
        this.sampleSize = length == 0 ? -1 : length;
        // Reading the count last leaves data positioned at the first per-sample size, where
        // getCurrent starts reading.
        this.sampleCount = atomData.readUnsignedIntToInt();
    }

    public SampleTable(int sampleSize, int sampleCount, SparseArray sparseArray) {
        this.kind = 3;
        this.sampleSize = sampleSize;
        this.sampleCount = sampleCount;
        this.data = sparseArray;
    }

    public SampleTable(int sampleSize, int sampleCount, int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.data = null;
                this.sampleSize = sampleSize;
                // Keeps the low three bits and maps 0 to 8, so the count is always 1 to 8: 13
                // gives 5 and 16 gives 8.
                sampleCount &= 7;
                this.sampleCount = sampleCount == 0 ? 8 : sampleCount;
                return;
            default:
                // sampleCount rows of sampleSize columns, matching getCell and setCell, which
                // index as [y][x].
                this.data = new byte[sampleCount][sampleSize];
                this.sampleSize = sampleSize;
                this.sampleCount = sampleCount;
                return;
        }
    }

    public SampleTable(int sampleSize, PivotSearcher pivotSearcher) {
        this.kind = 5;
        this.sampleSize = sampleSize;
        this.data = pivotSearcher;
    }

    public SampleTable(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                // All 256 slots start null.
                this.data = new SampleTable[256];
                this.sampleSize = 0;
                this.sampleCount = 0;
                return;
            case 6:
                this.sampleSize = 0;
                // Kind 6 serves as a Measurable range from 0 to 100 with no data.
                this.sampleCount = 100;
                return;
            default:
                // Any other single-argument kind is an HTTP factory with 8000 ms connect and read
                // timeouts; properties added to data before createDataSource are sent.
                this.data = new HttpDataSource.RequestProperties();
                this.sampleSize = 8000;
                this.sampleCount = 8000;
                return;
        }
    }

    @Override
    public int getMinimum() {
        return this.sampleSize;
    }

    @Override
    public int getMaximum() {
        return this.sampleCount;
    }

    /**
     * An HTTP data source with sampleSize as connect timeout and sampleCount as read timeout (ms),
     * sending the default request properties held in data.
     */
    @Override
    public DataSource createDataSource() {
        return new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(this.sampleSize)
                .setReadTimeoutMs(this.sampleCount)
                .setDefaultRequestProperties(((HttpDataSource.RequestProperties) this.data).getSnapshot())
                .createDataSource();
    }

    @Override
    public int getCurrent() {
        // Each call with -1 reads four more bytes, so calls must follow sample order and stop at
        // sampleCount.
        int i = this.sampleSize;
        // -1 means sizes vary and are read one by one
        return i == -1 ? ((ParsableByteArray) this.data).readUnsignedIntToInt() : i;
    }

    /**
     * Branches on sampleSize, not kind: 2 selects an LruCache bounded by sampleCount, 1 or 3
     * selects an unbounded one, and any other value clears data.
     */
    public void resetBuffer() {
        int i = this.sampleSize;
        if (i == 2) {
            if (this.sampleCount > 0) {
                LruCache buffer = (LruCache) this.data;
                if (buffer != null) {
                    int limit = buffer.maxSize();
                    // An existing cache with the same limit is kept along with its entries.
                    if (limit == this.sampleCount) {
                        return;
                    }
                }
                this.data = new LruCache(this.sampleCount);
                return;
            }
            // A non-positive sampleCount with sampleSize 2 goes to Checks.fail instead of building
            // a cache.
            Checks.fail();
            return;
        }
        if (i != 3 && i != 1) {
            this.data = null;
            return;
        }
        LruCache current = (LruCache) this.data;
        // An existing unbounded cache is reused; a missing or bounded one is replaced.
        if (current == null || current.maxSize() != Integer.MAX_VALUE) {
            this.data = new LruCache(Integer.MAX_VALUE);
        }
    }

    /**
     * Moves the count one step toward zero from either sign, so 3 becomes 2 and -2 becomes -1; at
     * zero it returns false and changes nothing.
     */
    public boolean consumeSample() {
        int i = this.sampleCount;
        if (i == 0) {
            return false;
        }
        if (i > 0) {
            this.sampleCount = i - 1;
        } else {
            this.sampleCount = i + 1;
        }
        return true;
    }

    /**
     * x is the column and y is the row.
     */
    public byte getCell(int x, int y) {
        return ((byte[][]) this.data)[y][x];
    }

    public boolean hasRemaining() {
        return this.sampleCount != 0;
    }

    /**
     * The cast keeps only the low eight bits, so 300 is stored as 44.
     */
    public void setCell(int x, int y, int value) {
        ((byte[][]) this.data)[y][x] = (byte) value;
    }

    /**
     * Returns true when the count is used up, or when the searcher is not initialized and the
     * count's sign points past the edge it sits on. In normal layout that is a negative count at
     * the start or a positive count at the end; reverse layout swaps the two edges. Every other
     * state gives false, including any initialized searcher.
     */
    public boolean canAdvance() {
        if (hasRemaining()) {
            PivotSearcher search = (PivotSearcher) this.data;
            if (search.isInitialized || (!search.isReverseLayout() ? (!search.isAtStart() || this.sampleCount >= 0) && (!search.isAtEnd() || this.sampleCount <= 0) : (!search.isAtEnd() || this.sampleCount >= 0) && (!search.isAtStart() || this.sampleCount <= 0))) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 1:
                // Two characters per cell, plus two spare.
                StringBuilder sb = new StringBuilder((this.sampleSize * 2 * this.sampleCount) + 2);
                for (int i = 0; i < this.sampleCount; i++) {
                    byte[] row = ((byte[][]) this.data)[i];
                    for (int column = 0; column < this.sampleSize; column++) {
                        byte cell = row[column];
                        // Cells 0 and 1 print as digits and any other value as two spaces, so the
                        // row {1, 0, 5} renders as " 1 0  " followed by a newline.
                        if (cell == 0) {
                            sb.append(" 0");
                        } else if (cell != 1) {
                            sb.append("  ");
                        } else {
                            sb.append(" 1");
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
