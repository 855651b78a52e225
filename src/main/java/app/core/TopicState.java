/*
 * Immutable value for one topic screen: ids and texts, a fallback hero resource, the game list, a
 * loading flag and an optional error. The defaults constructor and copy choose fields by bits of a
 * mask, and equals, hashCode and toString cover all eight fields.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class TopicState {
    public final String topicId;
    public final String title;
    public final String subtitle;
    public final String backgroundUrl;
    public final int fallbackHeroRes;
    public final List games;
    public final boolean loading;
    public final String errorMessage;

    /**
     * The four strings must be non-null, as getClass throws NullPointerException otherwise; games
     * and errorMessage are not checked.
     */
    public TopicState(String topicId, String title, String subtitle, String backgroundUrl, int fallbackHeroRes, List games, boolean loading, String errorMessage) {
        topicId.getClass();
        title.getClass();
        subtitle.getClass();
        backgroundUrl.getClass();
        this.topicId = topicId;
        this.title = title;
        this.subtitle = subtitle;
        this.backgroundUrl = backgroundUrl;
        this.fallbackHeroRes = fallbackHeroRes;
        this.games = games;
        this.loading = loading;
        this.errorMessage = errorMessage;
    }

    // Each set bit in mask replaces the matching argument with its default; games always start empty.
    public TopicState(String topicId, String title, String subtitle, String backgroundUrl, int fallbackHeroRes, int mask) {
        // loading is true unless bit 64 is set, and errorMessage is always null. Example: mask 3
        // blanks topicId and title and keeps the other given values.
        this((mask & 1) != 0 ? "" : topicId, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? "" : subtitle, (mask & 8) != 0 ? "" : backgroundUrl, (mask & 16) != 0 ? 0 : fallbackHeroRes, java.util.Collections.emptyList(), (mask & 64) == 0, null);
    }

    /**
     * Bits 2, 4, 8 and 32 keep the source's title, subtitle, backgroundUrl and games, and a clear
     * bit takes the argument instead; topicId and fallbackHeroRes always come from source, loading
     * and errorMessage always from the arguments. Example: mask 34 keeps title and games and takes
     * the new subtitle and backgroundUrl.
     */
    public static TopicState copy(TopicState source, String title, String subtitle, String backgroundUrl, ArrayList games, boolean loading, String errorMessage, int mask) {
        String topicId2 = source.topicId;
        String title2 = (mask & 2) != 0 ? source.title : title;
        String subtitle2 = (mask & 4) != 0 ? source.subtitle : subtitle;
        String backgroundUrl2 = (mask & 8) != 0 ? source.backgroundUrl : backgroundUrl;
        int fallbackHeroRes2 = source.fallbackHeroRes;
        List games2 = (mask & 32) != 0 ? source.games : games;
        source.getClass();
        // Checked after selection, so a null argument only throws when its bit is clear.
        topicId2.getClass();
        title2.getClass();
        subtitle2.getClass();
        backgroundUrl2.getClass();
        games2.getClass();
        return new TopicState(topicId2, title2, subtitle2, backgroundUrl2, fallbackHeroRes2, games2, loading, errorMessage);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TopicState)) {
            return false;
        }
        TopicState topicState = (TopicState) other;
        // Field-by-field comparison; ObjectUtils.areEqual is also used for the nullable
        // errorMessage.
        return ObjectUtils.areEqual(this.topicId, topicState.topicId) && ObjectUtils.areEqual(this.title, topicState.title) && ObjectUtils.areEqual(this.subtitle, topicState.subtitle) && ObjectUtils.areEqual(this.backgroundUrl, topicState.backgroundUrl) && this.fallbackHeroRes == topicState.fallbackHeroRes && ObjectUtils.areEqual(this.games, topicState.games) && this.loading == topicState.loading && ObjectUtils.areEqual(this.errorMessage, topicState.errorMessage);
    }

    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31; loading adds 1231 or 1237 as
        // Boolean.hashCode does, and a null errorMessage adds 0.
        int combine = (ViewLogUtils.combineHash((HashUtils.combine(this.backgroundUrl, HashUtils.combine(this.subtitle, HashUtils.combine(this.title, this.topicId.hashCode() * 31, 31), 31), 31) + this.fallbackHeroRes) * 31, 31, this.games) + (this.loading ? 1231 : 1237)) * 31;
        String str = this.errorMessage;
        return combine + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        String str = this.topicId;
        String str2 = this.title;
        String str3 = this.subtitle;
        String str4 = this.backgroundUrl;
        int i = this.fallbackHeroRes;
        List list = this.games;
        boolean z = this.loading;
        String str5 = this.errorMessage;
        // Output reads State(topicId=..., title=..., and so on through errorMessage=...), with a
        // null error printed as null.
        StringBuilder builder = StringBuilderUtils.newBuilder("State(topicId=", str, ", title=", str2, ", subtitle=");
        StringBuilderUtils.appendPairs(builder, str3, ", backgroundUrl=", str4, ", fallbackHeroRes=");
        builder.append(i);
        builder.append(", games=");
        builder.append(list);
        builder.append(", loading=");
        builder.append(z);
        builder.append(", errorMessage=");
        builder.append(str5);
        builder.append(")");
        return builder.toString();
    }
}
