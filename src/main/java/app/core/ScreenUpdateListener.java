package app.core;

import androidx.media3.common.util.ParsableByteArray;

/**
 * Callbacks that receive a reader, then input, output and seek-map targets.
 */
public interface ScreenUpdateListener {
    void onAttach(ParsableByteArray reader);
    void onPrepare(ExtractorInput input, ExtractorOutput2 output, SeekMapOutput outputResult);
}
