package app.core;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ts.TsPayloadReader;

/**
 * Callbacks of a transport-stream section reader: each section's bytes, and the timestamp
 * adjuster, extractor output and track id generator it is prepared with.
 */
public interface ScreenUpdateListener {
    void onAttach(ParsableByteArray reader);
    void onPrepare(TimestampAdjuster input, ExtractorOutput2 output, TsPayloadReader.TrackIdGenerator outputResult);
}
