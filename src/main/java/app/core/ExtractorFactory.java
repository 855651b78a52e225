/*
 * Acts as a Callback5 whose accept dispatches an AnalyticsListener target on a fixed kind, and
 * also looks up media3 extractor constructors by reflection. The kind either comes from one int
 * argument or is a constant fixed by the constructor chosen. Kind 13 is the only branch that calls
 * a method on the target; every other branch just null-checks it. Two static helpers return named
 * color spaces and read no instance state.
 */
package app.core;

import android.graphics.ColorSpace;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.extractor.Extractor;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * The kind chooses the dispatch branch and which extractor constructor is loaded. Every
 * constructor but the load-error one sets nothing but the kind.
 */
public final class ExtractorFactory implements Callback5 {
    public final int kind;
    /**
     * Load-error details. Only the load-error constructor sets them; otherwise loadError stays
     * null, and that sends kind 13 to the seek branch in accept.
     */
    private EventTime loadEventTime;
    private LoadEventInfo loadEventInfo;
    private MediaLoadData loadMediaData;
    private IOException loadError;
    private boolean loadCanceled;

    @Override
    public void accept(Object obj) {
        AnalyticsListener extractorTarget = (AnalyticsListener) obj;
        // Every branch null-checks the target through getClass(), so a null target throws
        // NullPointerException. Kind 13 reports a stored load error to any target; without one it casts to
        // MediaMetricsListener and reports a seek to it, which throws ClassCastException for any other target.
        switch (kind) {
            case 0:
                extractorTarget.getClass();
                break;
            case 1:
                extractorTarget.getClass();
                break;
            case 2:
                extractorTarget.getClass();
                break;
            case 3:
                extractorTarget.getClass();
                break;
            case 4:
                extractorTarget.getClass();
                break;
            case 5:
                extractorTarget.getClass();
                break;
            case 6:
                extractorTarget.getClass();
                break;
            case 7:
                extractorTarget.getClass();
                break;
            case 8:
                extractorTarget.getClass();
                break;
            case 9:
                extractorTarget.getClass();
                break;
            case 10:
                extractorTarget.getClass();
                break;
            case 11:
                extractorTarget.getClass();
                break;
            case 12:
                extractorTarget.getClass();
                break;
            case 13:
                // Dispatch reads the details stored at construction, so every call on the same
                // instance reports the same load error.
                if (loadError != null) {
                    extractorTarget.onLoadError(loadEventTime, loadEventInfo, loadMediaData, loadError, loadCanceled);
                    break;
                }
                androidx.media3.exoplayer.analytics.MediaMetricsListener state = (androidx.media3.exoplayer.analytics.MediaMetricsListener) extractorTarget;
                state.getClass();
                // A seek discontinuity: the metrics listener marks itself as seeking. It reads
                // neither the event time nor the positions, which this merged class does not keep.
                state.onPositionDiscontinuity(null, null, null, androidx.media3.common.Player.DISCONTINUITY_REASON_SEEK);
                break;
            case 14:
                extractorTarget.getClass();
                break;
            case 15:
                extractorTarget.getClass();
                break;
            case 16:
                extractorTarget.getClass();
                break;
            case 17:
                extractorTarget.getClass();
                break;
            case 18:
                extractorTarget.getClass();
                break;
            case 19:
                extractorTarget.getClass();
                break;
            case 20:
                extractorTarget.getClass();
                break;
            case 21:
                extractorTarget.getClass();
                break;
            case 22:
                extractorTarget.getClass();
                break;
            case 23:
                extractorTarget.getClass();
                break;
            // Kinds 24 and above, including 25, land here and only null-check the target.
            default:
                extractorTarget.getClass();
                break;
        }
    }

    public ExtractorFactory(EventTime eventTime, int kind) {
        this.kind = kind;
    }

    public ExtractorFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The two ints are ignored, and the kind is always 9.
     */
    public ExtractorFactory(EventTime eventTime, int first, int second) {
        this.kind = 9;
    }

    public ExtractorFactory(EventTime eventTime, int value, int index, byte marker) {
        // The kind comes from index; value and marker are ignored.
        this.kind = index;
    }

    public ExtractorFactory(EventTime eventTime, Object obj, int index) {
        this.kind = index;
    }

    public ExtractorFactory(EventTime eventTime, Object mediaId, Object reason, int mediaEndMs) {
        // The kind is taken from mediaEndMs as given, so a value such as 3 selects dispatch branch
        // 3.
        this.kind = mediaEndMs;
    }

    public ExtractorFactory(EventTime eventTime, String text, long first, long second) {
        // The kind is always 7, whatever text and longs are passed.
        this.kind = 7;
    }

    /**
     * The kind is fixed at 13; the stored details make dispatch report the load error.
     */
    public ExtractorFactory(EventTime eventTime, LoadEventInfo requestIdSource, MediaLoadData chunkSource, IOException error, boolean flag) {
        this.kind = 13;
        this.loadEventTime = eventTime;
        this.loadEventInfo = requestIdSource;
        this.loadMediaData = chunkSource;
        this.loadError = error;
        this.loadCanceled = flag;
    }

    public ExtractorFactory(EventTime eventTime, boolean flag, int kind) {
        // The kind comes from the last argument; flag is ignored.
        this.kind = kind;
    }

    /**
     * Static and stateless: it returns the enum constant and does not build a ColorSpace.
     */
    public static ColorSpace.Named getDisplayP3ColorSpace() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    public static ColorSpace.Named getSrgbColorSpace() {
        return ColorSpace.Named.SRGB;
    }

    /**
     * Kind 25 yields the FLAC extractor's int-argument constructor, or null when the FLAC library
     * reports it is not available. Any other kind yields the MIDI extractor's no-argument
     * constructor. Class.forName throws ClassNotFoundException when the named class is not on the
     * classpath.
     */
    public Constructor createExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        switch (kind) {
            case 25:
                // The null receiver and null argument array call isAvailable as a static,
                // no-argument method. Only a result equal to Boolean.TRUE passes, so a false or
                // null result returns null.
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null))) {
                    // asSubclass throws ClassCastException if the loaded class is not an
                    // Extractor.
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return null;
            default:
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
        }
    }
}
