/*
 * One mutable int size and one Object data slot, reused by several roles chosen by constructor.
 * Each method casts data to the type its role needs, so a method called on a buffer built for
 * another role throws ClassCastException. The roles are a growable long list, a bit-marked int
 * array, a variable-length integer reader over an 8-byte buffer, and a JPEG bitmap transcoder for
 * Glide. The last is a grid focus-index finder over a PivotConfig, where size holds a remembered
 * target span.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class ScratchBuffer implements ResourceTranscoder {
    public int size;
    public Object data;

    public ScratchBuffer(int kind) {
        // The kind selects what the buffer holds; anything else is a JPEG encoder at quality 100.
        switch (kind) {
            case 3:
                this.data = new long[32];
                return;
            case 5:
                this.data = new int[10];
                return;
            case 6:
                this.data = new ParsableByteArray(8);
                return;
            default:
                this.data = Bitmap.CompressFormat.JPEG;
                this.size = 100;
                return;
        }
    }

    public ScratchBuffer(int size, Object[] items) {
        this.size = size;
        this.data = items;
    }

    public ScratchBuffer(SourceManager sourceManager, int size) {
        this.data = sourceManager;
        this.size = size;
    }

    public ScratchBuffer(ArrayList arrayList) {
        this.size = 0;
        this.data = arrayList;
    }

    /**
     * size starts at -1, meaning no target span is remembered, so findIndex skips its alignment
     * scan until setTargetIndex stores one.
     */
    public ScratchBuffer(PivotConfig gridSpec) {
        this.data = gridSpec;
        this.size = -1;
    }

    public void add(long j) {
        long[] jArr = (long[]) this.data;
        int i = this.size;
        // Capacity doubles when full: with kind 3 the 33rd add grows the array from 32 to 64.
        if (i == jArr.length) {
            this.data = Arrays.copyOf(jArr, i * 2);
        }
        long[] jArr2 = (long[]) this.data;
        int i2 = this.size;
        this.size = i2 + 1;
        jArr2[i2] = j;
    }

    /**
     * limit is inclusive when moving forward, and 0 is the lower bound when moving backward.
     */
    public static boolean isOutOfBounds(int i, int limit, boolean forward) {
        return i > limit && forward || i < 0 && !forward;
    }

    /**
     * Returns the item index to move to in a span grid, or -1 for a single-span grid or when
     * nothing qualifies. With the default lookup it jumps one row of spanCount items toward limit,
     * but only when current and limit sit in different span groups. Example: spanCount 4, current
     * 2, forward gives 6 for limit 20, but 5 for limit 5 because the jump would pass it.
     */
    public int findIndex(
            int currentIndex,
            IntArithmeticBase pos,
            boolean forward,
            int limit,
            boolean fromEnd) {
        pos.getClass();
        PivotConfig spec = (PivotConfig) this.data;
        int spanCount = spec.spanCount;
        if (spanCount != 1) {
            int step = forward ? 1 : -1;
            if (pos != IntArithmeticBase.DEFAULT) {
                int startSpan = pos.getSpanIndex(currentIndex, spanCount);
                // Checked case by case, spanStep always equals step: both are +1 forward and -1
                // backward, whatever fromEnd is.
                int orientation = forward != fromEnd ? 1 : -1;
                int spanStep;
                if (!fromEnd ? orientation <= 0 : orientation > 0) {
                    spanStep = -1;
                } else {
                    spanStep = 1;
                }
                // span becomes the last span the current item covers. Example: an item at span 1
                // with size 2, going forward, ends at 1 + (2-1)*1 = 2.
                int span = (pos.getSpanSize(currentIndex) - 1) * spanStep + startSpan;
                int edgeSpan = !fromEnd ? 0 : spec.spanCount - 1;
                int previous = currentIndex;
                int next;
                // Walk while the following item still fits within the row.
                while (true) {
                    next = previous + step;
                    if (isOutOfBounds(next, limit, forward)) {
                        break;
                    }
                    int nextStart = span + spanStep;
                    int nextEnd = (pos.getSpanSize(next) - 1) * spanStep + nextStart;
                    // The walk stops at limit or at the first item that would spill outside spans
                    // 0..spanCount-1. Example: with spanCount 4 and the current item ending at
                    // span 3, a next item of size 1 would start at 4, so next becomes that item.
                    if (nextEnd < 0 || nextEnd > spec.spanCount - 1) {
                        break;
                    }
                    span = nextStart + (pos.getSpanSize(next) - 1) * spanStep;
                    previous = next;
                }
                if (!isOutOfBounds(next, limit, forward)) {
                    int nextSpan = pos.getSpanIndex(next, spec.spanCount);
                    // From there, stepping continues while the running span is strictly between 0
                    // and spanCount and differs from the edge span (0, or spanCount-1 when
                    // fromEnd). Passing limit turns next into -1.
                    while (nextSpan != edgeSpan && nextSpan > 0 && nextSpan < spec.spanCount) {
                        int candidate = next + step;
                        if (isOutOfBounds(candidate, limit, forward)) {
                            break;
                        }
                        nextSpan += pos.getSpanSize(next) * spanStep;
                        next = candidate;
                    }
                    if (isOutOfBounds(next, limit, forward)) {
                        next = -1;
                    }
                } else {
                    next = -1;
                }
                if (next == -1) {
                    return -1;
                }
                // With a remembered target span and a next item narrower than the row, it scans
                // from next until limit or currentIndex. It returns the first item whose span is
                // at or past the target, or at or before it when fromEnd. Otherwise it returns
                // next itself.
                if (this.size != -1 && pos.getSpanSize(next) != spec.spanCount) {
                    if (!forward && !fromEnd) {
                        step *= -1;
                    }
                    for (int index = next;
                            !isOutOfBounds(index, limit, forward) && index != currentIndex;
                            index += step) {
                        int indexSpan = pos.getSpanIndex(index, spec.spanCount);
                        int target = this.size;
                        if (!fromEnd ? indexSpan >= target : indexSpan <= target) {
                            return index;
                        }
                    }
                }
                return next;
            }
            if (pos.getSpanGroupIndex(currentIndex, spanCount) != pos.getSpanGroupIndex(limit, spec.spanCount)) {
                int jumped = spec.spanCount * step + currentIndex;
                if (jumped >= limit && step < 0 || jumped <= limit && step > 0) {
                    return jumped;
                }
                return limit;
            }
        }
        return -1;
    }

    /**
     * The check uses the count of added values, not the array capacity.
     */
    public long getValue(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException("Invalid index " + i + ", size is " + this.size);
        }
        return ((long[]) this.data)[i];
    }

    public int getFlags() {
        // Bit 7 of size is set only once setValue has stored index 7. Until then 65535 is
        // returned.
        if ((this.size & 128) != 0) {
            return ((int[]) this.data)[7];
        }
        return 65535;
    }

    /**
     * The number of leading zero bits in the first byte gives how many more bytes follow. The
     * first marker bit is cleared and the rest are appended big-endian. Example: 0x41 has one
     * leading zero, so one more byte follows, and with 0x02 the value is (0x01 << 8) + 0x02 = 258
     * and size grows by 2. A zero first byte returns Long.MIN_VALUE and leaves size unchanged.
     */
    public long readVarInt(ExtractorInput extractorInputImpl) throws IOException {
        ParsableByteArray var = (ParsableByteArray) this.data;
        byte b = 0;
        extractorInputImpl.readFully(var.getData(), 0, 1, false);
        int i = var.getData()[0] & 255;
        if (i == 0) {
            return Long.MIN_VALUE;
        }
        int i2 = 128;
        int i3 = 0;
        // A nonzero byte has a set bit, so at most 7 extra bytes are read and they fit the 8-byte
        // buffer after the first.
        while ((i & i2) == 0) {
            i2 >>= 1;
            i3++;
        }
        long i4 = i & (~i2);
        extractorInputImpl.readFully(var.getData(), 1, i3, false);
        while (b < i3) {
            long i5 = i4 << 8;
            byte[] bArr = var.getData();
            b++;
            i4 = i5 + (bArr[b] & 255);
        }
        this.size += i3 + 1;
        return i4;
    }

    /**
     * Stores item d's span as the alignment target for findIndex. This happens only for a
     * multi-span grid with a non-default lookup and an item narrower than the full row; otherwise
     * size keeps its value.
     */
    public void setTargetIndex(int d, IntArithmeticBase position) {
        position.getClass();
        PivotConfig spec = (PivotConfig) this.data;
        int i = spec.spanCount;
        if (i == 1 || position == IntArithmeticBase.DEFAULT) {
            return;
        }
        int spanIndex = position.getSpanIndex(d, i);
        if (position.getSpanSize(d) != spec.spanCount) {
            this.size = spanIndex;
        }
    }

    @Override
    public Resource transcode(Resource resource, Options loadOptions) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap) resource.get())
                .compress((Bitmap.CompressFormat) this.data, this.size, byteArrayOutputStream);
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }

    /**
     * Indexes outside the array are ignored. Each stored index also sets bit i in size, so here
     * size is a presence mask, not a count.
     */
    public void setValue(int i, int i2) {
        if (i >= 0) {
            int[] iArr = (int[]) this.data;
            if (i < iArr.length) {
                this.size = (1 << i) | this.size;
                iArr[i] = i2;
            }
        }
    }
}
