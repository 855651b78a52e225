/*
 * Owns one shared CardPrewarmController for the featured section, built once at class load over
 * all HeroFlag values. It exposes two operations: attaching a section to a ViewGroup with a
 * per-flag count, and pausing or resuming preinflation with a logged event.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeaturedSectionManager {

    public static final CardPrewarmController featuredSection;

    static {
        // HERO, CONTENT, RANKING and CATEGORY form a separate subset list that is passed alongside
        // the full values list.
        List list = java.util.Arrays.asList(new HeroFlag[]{HeroFlag.HERO, HeroFlag.CONTENT, HeroFlag.RANKING, HeroFlag.CATEGORY});
        IntFactory intFactory = new IntFactory(12);
        IntFactory intFactory2 = new IntFactory(13);
        PreinflateDispatcher sectionCallback = new PreinflateDispatcher(2);
        List entries = java.util.Arrays.asList(HeroFlag.values());
        featuredSection = new CardPrewarmController(entries, intFactory, list, intFactory2, true, sectionCallback, "featured", 3264);
    }

    /**
     * Maps every flag in list to the same value i, keeping the list's order and collapsing
     * duplicates, then attaches with UpdatePolicy.MAX.
     */
    public static void renderSection(Context context, ViewGroup viewGroup, List<? extends HeroFlag> list, int i) {
        int capacity = UmengBootstrap.growCapacity(CollectionUtils2.sizeOrDefault(list, 10));
        // The map starts with a capacity of at least 16, whatever the list size.
        Map map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            map.put(it.next(), i);
        }
        UpdatePolicy preinflateMode = UpdatePolicy.MAX;
        featuredSection.attachWithTargets(context, viewGroup, map, preinflateMode);
    }

    public static void setPreinflatePaused(boolean z) {
        CardPrewarmController preinflateLibrary = featuredSection;
        // Returns early when the requested state already matches paused, so the same transition is
        // never logged twice in a row.
        if (preinflateLibrary.paused.get() == z) {
            return;
        }
        HeroFlag heroFlag = HeroFlag.CONTENT;
        HeroFlag heroFlag2 = HeroFlag.HERO;
        if (z) {
            // The event records how many hero and content views are ready in the pool at the
            // moment of the switch.
            ScrollTracker.instance.logEvent("featured_section_preinflate_pause", "heroReady=" + preinflateLibrary.poolSize(heroFlag2) + " contentReady=" + preinflateLibrary.poolSize(heroFlag), "featured");
        } else {
            ScrollTracker.instance.logEvent("featured_section_preinflate_resume", "heroReady=" + preinflateLibrary.poolSize(heroFlag2) + " contentReady=" + preinflateLibrary.poolSize(heroFlag), "featured");
        }
        preinflateLibrary.setIdle(z);
    }
}
