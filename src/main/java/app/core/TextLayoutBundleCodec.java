/*
 * One class whose behaviour is chosen by kind. apply decodes a Bundle into a Caption (kind 4),
 * encodes a Caption into a Bundle (kind 5), and otherwise reads a ChunkWindow's start time. accept
 * and onResult only cast their argument to AnalyticsListener. The EventTime constructors either
 * fix a kind or pass one of their int arguments through as the kind; none of their other arguments
 * is stored. The Bundle keys written in kind 5 are the ones kind 4 reads, so the two must change
 * together.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

public final class TextLayoutBundleCodec implements ValueMapper, Callback5, ResultListener {

    /**
     * Fixed at construction; it selects the branch in apply, while accept does the same thing for
     * every kind.
     */
    public final int kind;

    public TextLayoutBundleCodec(int kind) {
        this.kind = kind;
    }

    /**
     * Only the kind 21 is kept; the event time and the numbers are ignored. The constructors below
     * that pass a literal work the same way.
     */
    public TextLayoutBundleCodec(EventTime eventTime, int i, long l) {
        this(21);
    }
    public TextLayoutBundleCodec(EventTime eventTime, long l, int i) {
        this(26);
    }
    public TextLayoutBundleCodec(EventTime eventTime, long l) {
        this(15);
    }
    public TextLayoutBundleCodec(EventTime eventTime, Format format, DecoderReuseEvaluation decision) {
        this(29);
    }
    public TextLayoutBundleCodec(EventTime eventTime, MediaItem loadData, int i) {
        this(9);
    }
    /**
     * The kind comes from i; eventTime and obj are discarded.
     */
    public TextLayoutBundleCodec(EventTime eventTime, Object obj, int i) {
        this(i);
    }
     public TextLayoutBundleCodec(EventTime eventTime, int i, long l, long l2) {
        this(12);
    }
    public TextLayoutBundleCodec(EventTime eventTime, String str, long l, long l2) {
        this(17);
    }
    /**
     * The kind is the second int, i2, not i.
     */
    public TextLayoutBundleCodec(EventTime eventTime, int i, int i2) {
        this(i2);
    }
    public TextLayoutBundleCodec(EventTime eventTime, boolean flag) {
        this(16);
    }
    public TextLayoutBundleCodec(EventTime eventTime, float value) {
        this(10);
    }    
    /**
     * The kind is the last argument, i2; flag and i are discarded.
     */
    public TextLayoutBundleCodec(EventTime eventTime, boolean flag, int i, int i2) {
        this(i2);
    }
    
    /**
     * Appends obj to sb and always throws MalformedDataException carrying the built text and e as
     * its cause, so it never returns normally.
     */
    public static void throwWithMessage(StringBuilder sb, Object obj, Exception e) {
        sb.append(obj);
        String result = sb.toString();
        throw new MalformedDataException(result, e);
    }
    
   @Override
   public void accept(Object obj) {
    // Every case, including default, does the same thing. A non-listener argument throws
    // ClassCastException and a null one throws NullPointerException; otherwise nothing happens.
    int i = this.kind;
    AnalyticsListener target = (AnalyticsListener) obj;
    switch (i) {
        case 8:
            target.getClass();
            return;
        case 9:
            target.getClass();
            return;
        case 10:
            target.getClass();
            return;
        case 11:
            target.getClass();
            return;
        case 12:
            target.getClass();
            return;
        case 13:
            target.getClass();
            return;
        case 14:
            target.getClass();
            return;
        case 15:
            target.getClass();
            return;
        case 16:
            target.getClass();
            return;
        case 17:
            target.getClass();
            return;
        case 18:
            target.getClass();
            return;
        case 19:
            target.getClass();
            return;
        case 20:
            target.getClass();
            return;
        case 21:
            target.getClass();
            return;
        case 22:
            target.getClass();
            return;
        case 23:
            target.getClass();
            return;
        case 24:
            target.getClass();
            return;
        case 26:
            target.getClass();
            return;
        case 27:
            target.getClass();
            return;
        case 28:
            target.getClass();
            return;
        default:
            target.getClass();
            return;
        }
    }
        
    @Override
    public Object apply(Object param) {
        switch (this.kind) {
            case 4: {
                Bundle bundle = (Bundle)param;
                CharSequence cc = bundle.getCharSequence(Caption.KEY_TEXT);
                // Spans are restored only when both the text and the custom span list are present;
                // otherwise the text is kept as stored.
                if (cc != null) {
                    ArrayList nvv = bundle.getParcelableArrayList(Caption.KEY_CUSTOM_SPANS);
                    if (nvv != null) {
                        SpannableString nv_sss = SpannableString.valueOf(cc);
                        cc = nv_sss;
                        for (Object next: nvv) {
                            int a = ((Bundle)next).getInt(SpanBundles.KEY_START);
                            int b = ((Bundle)next).getInt(SpanBundles.KEY_END);
                            int c = ((Bundle)next).getInt(SpanBundles.KEY_FLAGS);
                            // A missing type reads as -1 and matches no branch, so that entry is
                            // skipped. Types 1, 2 and 3 must match the tags used by the encoding
                            // branch.
                            int t = ((Bundle)next).getInt(SpanBundles.KEY_TYPE, -1);
                            Bundle spanbundle = ((Bundle)next).getBundle(SpanBundles.KEY_PARAMS);
                            if (t == 1) {
                                // Annotation and emphasis spans need their params bundle, so a
                                // missing one throws NullPointerException. Vertical runs carry no
                                // params.
                                spanbundle.getClass();
                                nv_sss.setSpan(new AnnotationSpan(Objects.requireNonNull(spanbundle.getString(AnnotationSpan.KEY_TEXT)), spanbundle.getInt(AnnotationSpan.KEY_POSITION)), a, b, c);
                            } else if (t == 2) {
                                spanbundle.getClass();
                                nv_sss.setSpan(new EmphasisSpan(spanbundle.getInt(EmphasisSpan.KEY_MARK_SHAPE), spanbundle.getInt(EmphasisSpan.KEY_MARK_FILL), spanbundle.getInt(EmphasisSpan.KEY_POSITION)), a, b, c);
                            } else if (t == 3) {
                                nv_sss.setSpan(new VerticalRunSpan(), a, b, c);
                            }
                        }
                    }
                }
                // A missing alignment key yields null.
                Layout.Alignment textAlignment = (Layout.Alignment)bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT);
                Layout.Alignment multiRowAlignment = (Layout.Alignment)bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT);
                Bitmap bitmap = (Bitmap)bundle.getParcelable(Caption.KEY_BITMAP_PARCELABLE);
                // A parcelable bitmap takes precedence; the byte array, which is what the encoding
                // branch writes, is decoded only when there is none.
                if (bitmap == null) {
                    // Fall back to the compressed bitmap bytes
                    byte[] bitmapBytes = bundle.getByteArray(Caption.KEY_BITMAP_BYTES);
                    if (bitmapBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                    }
                }
                // -3.4028235E38F (the negative of Float.MAX_VALUE) and Integer.MIN_VALUE are the
                // values used when a key is absent.
                float line = -3.4028235E38F;
                int lineType = Integer.MIN_VALUE;
                // Line and line type are read only as a pair: if either key is missing, both keep
                // their absent values.
                if (bundle.containsKey(Caption.KEY_LINE) && bundle.containsKey(Caption.KEY_LINE_TYPE)) {
                    line = bundle.getFloat(Caption.KEY_LINE);
                    lineType = bundle.getInt(Caption.KEY_LINE_TYPE);
                }
                int lineAnchor = bundle.containsKey(Caption.KEY_LINE_ANCHOR) ? bundle.getInt(Caption.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
                float position = bundle.containsKey(Caption.KEY_POSITION) ? bundle.getFloat(Caption.KEY_POSITION) : -3.4028235E38F;
                int positionAnchor = bundle.containsKey(Caption.KEY_POSITION_ANCHOR) ? bundle.getInt(Caption.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
                float textSize = -3.4028235E38F;
                int textSizeType = Integer.MIN_VALUE;
                // Text size and its type are likewise read only together.
                if (bundle.containsKey(Caption.KEY_TEXT_SIZE) && bundle.containsKey(Caption.KEY_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(Caption.KEY_TEXT_SIZE);
                    textSizeType = bundle.getInt(Caption.KEY_TEXT_SIZE_TYPE);
                }
                float size = bundle.containsKey(Caption.KEY_SIZE) ? bundle.getFloat(Caption.KEY_SIZE) : -3.4028235E38F;
                float bitmapHeight = bundle.containsKey(Caption.KEY_BITMAP_HEIGHT) ? bundle.getFloat(Caption.KEY_BITMAP_HEIGHT) : -3.4028235E38F;
                int windowColor = -16777216;
                boolean hasWindowColor = false;
                if (bundle.containsKey(Caption.KEY_WINDOW_COLOR)) {
                    windowColor = bundle.getInt(Caption.KEY_WINDOW_COLOR);
                    hasWindowColor = true;
                }
                // The window colour counts as set only when the flag is true and a colour was
                // actually stored; the flag alone is not enough.
                boolean windowColorSet = bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;
                int verticalType = bundle.containsKey(Caption.KEY_VERTICAL_TYPE) ? bundle.getInt(Caption.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
                // Shear defaults to 0 rather than to the absent-value marker.
                float shearDegrees = bundle.containsKey(Caption.KEY_SHEAR_DEGREES) ? bundle.getFloat(Caption.KEY_SHEAR_DEGREES) : 0.0F;
                // In the constructor call, textSizeType comes before textSize.
                return new Caption(cc, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
            }
            case 5: {
                Caption caption = (Caption)param;
                Bitmap bitmap = caption.bitmap;
                Bundle bundlev = new Bundle();
                CharSequence cc = caption.text;
                if (cc != null) {
                    // The text is written only when it is non-null, and spans only when it is
                    // Spanned.
                    bundlev.putCharSequence(Caption.KEY_TEXT, cc);
                    if (cc instanceof Spanned) {
                        Spanned ccspanned = (Spanned)cc;
                        String startKey = SpanBundles.KEY_START;
                        ArrayList bp = new ArrayList();
                        // Spans are grouped by class: annotations (tag 1), then emphasis (tag 2),
                        // then vertical runs (tag 3), each carrying its params bundle, or null for
                        // vertical runs.
                        for (AnnotationSpan sp: ccspanned.getSpans(0, ccspanned.length(), AnnotationSpan.class)) {
                            Bundle spanbundle = new Bundle();
                            spanbundle.putString(AnnotationSpan.KEY_TEXT, sp.text);
                            spanbundle.putInt(AnnotationSpan.KEY_POSITION, sp.position);
                            bp.add(SpanBundles.bundleSpan(ccspanned, sp, 1, spanbundle));
                        }
                        for (EmphasisSpan hp: ccspanned.getSpans(0, ccspanned.length(), EmphasisSpan.class)) {
                            Bundle spanbundle = new Bundle();
                            spanbundle.putInt(EmphasisSpan.KEY_MARK_SHAPE, hp.markShape);
                            spanbundle.putInt(EmphasisSpan.KEY_MARK_FILL, hp.markFill);
                            spanbundle.putInt(EmphasisSpan.KEY_POSITION, hp.position);
                            bp.add(SpanBundles.bundleSpan(ccspanned, hp, 2, spanbundle));
                        }
                        for (VerticalRunSpan hp: ccspanned.getSpans(0, ccspanned.length(), VerticalRunSpan.class)) {
                            bp.add(SpanBundles.bundleSpan(ccspanned, hp, 3, null));
                        }
                        // The span list is left out when empty, so decoding then keeps the plain
                        // text.
                        if (!bp.isEmpty())
                            bundlev.putParcelableArrayList(Caption.KEY_CUSTOM_SPANS, bp);
                    }
                }
    
                bundlev.putSerializable(Caption.KEY_TEXT_ALIGNMENT, caption.textAlignment);
                bundlev.putSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT, caption.multiRowAlignment);
                // Every layout field is written, even when it holds an absent value, so decoding
                // finds each key and restores the same value. For example, line -3.4028235E38F
                // comes back as -3.4028235E38F.
                bundlev.putFloat(Caption.KEY_LINE, caption.line);
                bundlev.putInt(Caption.KEY_LINE_TYPE, caption.lineType);
                bundlev.putInt(Caption.KEY_LINE_ANCHOR, caption.lineAnchor);
                bundlev.putFloat(Caption.KEY_POSITION, caption.position);
                bundlev.putInt(Caption.KEY_POSITION_ANCHOR, caption.positionAnchor);
                bundlev.putInt(Caption.KEY_TEXT_SIZE_TYPE, caption.textSizeType);
                bundlev.putFloat(Caption.KEY_TEXT_SIZE, caption.textSize);
                bundlev.putFloat(Caption.KEY_SIZE, caption.size);
                bundlev.putFloat(Caption.KEY_BITMAP_HEIGHT, caption.bitmapHeight);
                bundlev.putBoolean(Caption.KEY_WINDOW_COLOR_SET, caption.windowColorSet);
                bundlev.putInt(Caption.KEY_WINDOW_COLOR, caption.windowColor);
                bundlev.putInt(Caption.KEY_VERTICAL_TYPE, caption.verticalType);
                bundlev.putFloat(Caption.KEY_SHEAR_DEGREES, caption.shearDegrees);
                // The bitmap is stored only as PNG bytes, never as a parcelable; PNG is lossless,
                // so the quality argument of 0 has no effect.
                if (bitmap != null) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    Assertions2.verify(bitmap.compress(Bitmap.CompressFormat.PNG, 0, b));
                    bundlev.putByteArray(Caption.KEY_BITMAP_BYTES, b.toByteArray());
                }
                return bundlev;
            }
            // Any other kind treats param as a ChunkWindow. The start time -9223372036854775807L
            // is returned as 0, and any other value is returned unchanged as a boxed Long.
            default: {
                long startTime = ((ChunkWindow)param).startTimeUs;
                return startTime == -9223372036854775807L ? 0L : startTime;
            }
        }
    }
    
    @Override
    public void onResult(Object result, FlagSet context) {
        // Only casts the result. A result that is not an AnalyticsListener throws
        // ClassCastException.
        AnalyticsListener target = (AnalyticsListener) result;
    }

}
