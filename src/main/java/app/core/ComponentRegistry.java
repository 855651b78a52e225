package app.core;

import java.util.ArrayList;

public final class ComponentRegistry {
    /**
     * Type ids passed in turn to addComponents. 13 is absent and has no case.
     */
    public static final int[] ORDER = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21};
    public static final DatabaseHolder primaryProvider = new DatabaseHolder(new ExtractorFactory(25));
    public static final DatabaseHolder fallbackProvider = new DatabaseHolder(new ExtractorFactory(26));
    public AppGraph pool = new AppGraph(26);
    public int level;
    public EmptyList policy;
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
                arrayList.add(new TypeFlagExtractor(0));
                return;
            case 1:
                arrayList.add(new TypeFlagExtractor(1));
                return;
            case 2:
                arrayList.add(new AdtsExtractor());
                return;
            case 3:
                arrayList.add(new Mp3Extractor());
                return;
            case 4:
                // Uses the primary provider's extractor when it yields one, otherwise
                // RawAudioExtractor.
                Extractor create = primaryProvider.create(new Object[]{0});
                if (create != null) {
                    arrayList.add(create);
                    return;
                } else {
                    arrayList.add(new RawAudioExtractor());
                    return;
                }
            case 5:
                arrayList.add(new Ac3Extractor());
                return;
            case 6:
                // enabled picks the flag passed to each reader. False chooses the non-zero value.
                arrayList.add(new AvcReader(this.pool, this.enabled ? 0 : 2));
                return;
            case 7:
                arrayList.add(new TsExtractor());
                return;
            case 8:
                // Type 8 adds two readers, both sharing the pool.
                arrayList.add(new Id3Reader(this.pool, this.enabled ? 0 : 32));
                arrayList.add(new Scte35Reader(this.pool, !this.enabled ? 16 : 0));
                return;
            case 9:
                arrayList.add(new TypeFlagExtractor(2));
                return;
            case 10:
                arrayList.add(new Ac4Extractor());
                return;
            case 11:
                // The policy defaults lazily to EmptyList.EMPTY and is kept for later calls.
                if (this.policy == null) {
                    this.policy = EmptyList.EMPTY;
                }
                arrayList.add(new ExtractorOutput(!this.enabled ? 1 : 0, this.pool, new ExtractorInput(0L), new ListSeekTable(this.policy)));
                return;
            case 12:
                arrayList.add(new PsExtractor());
                return;
            default:
                return;
            case 14:
                // level is read at call time, so set it before adding components.
                arrayList.add(new PesReader(this.level));
                return;
            case 15:
                // Type 15 adds nothing when the fallback provider returns null.
                Extractor create2 = fallbackProvider.create();
                if (create2 != null) {
                    arrayList.add(create2);
                    return;
                }
                return;
            case 16:
                arrayList.add(new SectionReader(!this.enabled ? 1 : 0, this.pool));
                return;
            case 17:
                arrayList.add(new PesReader(1, (byte) 0));
                return;
            case 18:
                arrayList.add(new ImageFormatExtractor(2));
                return;
            case 19:
                arrayList.add(new PesReader(0, (byte) 0));
                return;
            case 20:
                arrayList.add(new ImageFormatExtractor(1));
                return;
            case 21:
                arrayList.add(new ImageFormatExtractor(0));
                return;
        }
    }
}
