package app.core;

import java.util.ArrayList;

public final class ComponentRegistry {
    /**
     * Type ids passed in turn to addComponents. 13 is absent and has no case.
     */
    public static final int[] ORDER = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21};
    public androidx.media3.extractor.text.SubtitleParser.Factory pool = new androidx.media3.extractor.text.DefaultSubtitleParserFactory();
    public int level;
    public java.util.List<androidx.media3.common.Format> policy;
    public boolean enabled = true;
    /** The application's component, set once by register in the main process. */
    public static volatile AppComponent appComponent;

    public static void register(AppComponent component) {
        appComponent = component;
    }

    public final void addComponents(int type, ArrayList arrayList) {
        // An unknown type adds nothing.
        switch (type) {
            case 0:
                arrayList.add(new androidx.media3.extractor.ts.Ac3Extractor());
                return;
            case 1:
                arrayList.add(new androidx.media3.extractor.ts.Ac4Extractor());
                return;
            case 2:
                arrayList.add(new androidx.media3.extractor.ts.AdtsExtractor());
                return;
            case 3:
                arrayList.add(new androidx.media3.extractor.amr.AmrExtractor());
                return;
            case 4:
                // Uses the FLAC extension's extractor when the extension is in the app, otherwise
                // the built-in FlacExtractor.
                androidx.media3.extractor.Extractor create = loadExtension("androidx.media3.decoder.flac.FlacLibrary", "androidx.media3.decoder.flac.FlacExtractor", 0);
                if (create != null) {
                    arrayList.add(create);
                    return;
                } else {
                    arrayList.add(new androidx.media3.extractor.flac.FlacExtractor());
                    return;
                }
            case 5:
                arrayList.add(new androidx.media3.extractor.flv.FlvExtractor());
                return;
            case 6:
                // enabled picks the flag passed to each extractor. False asks for raw subtitle
                // data.
                arrayList.add(new androidx.media3.extractor.mkv.MatroskaExtractor(this.pool, this.enabled ? 0 : 2));
                return;
            case 7:
                arrayList.add(new androidx.media3.extractor.mp3.Mp3Extractor());
                return;
            case 8:
                // Type 8 adds two extractors, both sharing the subtitle parser factory.
                arrayList.add(new androidx.media3.extractor.mp4.FragmentedMp4Extractor(this.pool, this.enabled ? 0 : 32));
                arrayList.add(new androidx.media3.extractor.mp4.Mp4Extractor(this.pool, !this.enabled ? 16 : 0));
                return;
            case 9:
                arrayList.add(new androidx.media3.extractor.ogg.OggExtractor());
                return;
            case 10:
                arrayList.add(new androidx.media3.extractor.ts.PsExtractor());
                return;
            case 11:
                // The subtitle formats default lazily to an empty list and are kept for later
                // calls.
                if (this.policy == null) {
                    this.policy = com.google.common.collect.ImmutableList.of();
                }
                arrayList.add(new androidx.media3.extractor.ts.TsExtractor(androidx.media3.extractor.ts.TsExtractor.MODE_SINGLE_PMT, !this.enabled ? 1 : 0, this.pool, new androidx.media3.common.util.TimestampAdjuster(0L), new androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory(0, this.policy), androidx.media3.extractor.ts.TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES));
                return;
            case 12:
                arrayList.add(new androidx.media3.extractor.wav.WavExtractor());
                return;
            default:
                return;
            case 14:
                // level is read at call time, so set it before adding components.
                arrayList.add(new androidx.media3.extractor.jpeg.JpegExtractor(this.level));
                return;
            case 15:
                // Type 15 adds nothing when the MIDI extension is not in the app.
                androidx.media3.extractor.Extractor create2 = loadExtension(null, "androidx.media3.decoder.midi.MidiExtractor", null);
                if (create2 != null) {
                    arrayList.add(create2);
                    return;
                }
                return;
            case 16:
                arrayList.add(new androidx.media3.extractor.avi.AviExtractor(!this.enabled ? 1 : 0, this.pool));
                return;
            case 17:
                arrayList.add(new androidx.media3.extractor.png.PngExtractor());
                return;
            case 18:
                arrayList.add(new androidx.media3.extractor.webp.WebpExtractor());
                return;
            case 19:
                arrayList.add(new androidx.media3.extractor.bmp.BmpExtractor());
                return;
            case 20:
                arrayList.add(new androidx.media3.extractor.heif.HeifExtractor());
                return;
            case 21:
                arrayList.add(new androidx.media3.extractor.avif.AvifExtractor());
                return;
        }
    }

    /**
     * Builds an extension extractor by reflection: null when the extension class is not in the
     * app, or when its library class (if named) reports that it is not available. flags is the
     * int constructor argument, or null for the no-argument constructor.
     */
    public static androidx.media3.extractor.Extractor loadExtension(String libraryClassName, String extractorClassName, Integer flags) {
        try {
            if (libraryClassName != null && !Boolean.TRUE.equals(Class.forName(libraryClassName).getMethod("isAvailable").invoke(null))) {
                return null;
            }
            Class<? extends androidx.media3.extractor.Extractor> cls = Class.forName(extractorClassName).asSubclass(androidx.media3.extractor.Extractor.class);
            return flags == null ? cls.getConstructor().newInstance() : cls.getConstructor(int.class).newInstance(flags);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("Error instantiating extension " + extractorClassName, e);
        }
    }
}
