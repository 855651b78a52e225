package app.core;

/**
 * Callbacks that receive a reader, then input, output and seek-map targets.
 */
public interface ScreenUpdateListener {
    void onAttach(BinaryReader reader);
    void onPrepare(ExtractorInput input, ExtractorOutput2 output, SeekMapOutput outputResult);
}
