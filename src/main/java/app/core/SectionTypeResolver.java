package app.core;

public final class SectionTypeResolver extends ActivityUtils {
    public final LobbyCardAdapter unknownSection = new LobbyCardAdapter();
    public final FeaturedBinder sectionOne = new FeaturedBinder(1);
    public final FeaturedBinder sectionZero = new FeaturedBinder(0);
    public final FeaturedBinder sectionTwo = new FeaturedBinder(2);
    public final FeaturedBinder sectionFour = new FeaturedBinder(4);

    /**
     * The instanceof checks run in order and each maps to one shared adapter instance. Any other
     * type goes to throwIllegalArgument.
     */
    @Override
    public final RecyclerAdapter resolveSection(Object obj) {
        if (obj instanceof HeroGames) {
            return this.unknownSection;
        }
        if (obj instanceof PrimarySection) {
            return this.sectionZero;
        }
        if (obj instanceof SecondarySection) {
            return this.sectionOne;
        }
        if (obj instanceof TertiarySection) {
            return this.sectionTwo;
        }
        if (obj instanceof AuxiliarySection) {
            return this.sectionFour;
        }
        Checks.throwIllegalArgument(obj, "Unknown section type: ");
        return null;
    }
}
