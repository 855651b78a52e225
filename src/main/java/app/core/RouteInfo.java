/*
 * Immutable value describing a resource item's route; it is compared, hashed and printed over all
 * six fields.
 */
package app.core;

import java.util.Objects;

/** Where a resource item leads: its jump type and target, source type, game, topic and fixed page. */
public final class RouteInfo {
    public final String jumpType;
    public final String sourceType;
    public final Long gameId;
    public final Long topicId;
    public final String jumpTarget;
    public final String fixedPageKey;

    public RouteInfo(String jumpType, String sourceType, Long gameId, Long topicId, String jumpTarget, String fixedPageKey) {
        this.jumpType = jumpType;
        this.sourceType = sourceType;
        this.gameId = gameId;
        this.topicId = topicId;
        this.jumpTarget = jumpTarget;
        this.fixedPageKey = fixedPageKey;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteInfo)) {
            return false;
        }
        RouteInfo route = (RouteInfo) other;
        // Objects.equals treats two nulls as equal and compares the Long ids by value, so two
        // routes with gameId 1000 match even when the boxed objects differ.
        return Objects.equals(jumpType, route.jumpType) && Objects.equals(sourceType, route.sourceType)
                && Objects.equals(gameId, route.gameId) && Objects.equals(topicId, route.topicId)
                && Objects.equals(jumpTarget, route.jumpTarget) && Objects.equals(fixedPageKey, route.fixedPageKey);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same six fields gives equal routes equal hashes, and a null field
        // counts as 0.
        return Objects.hash(jumpType, sourceType, gameId, topicId, jumpTarget, fixedPageKey);
    }

    @Override
    public String toString() {
        // Prints every field, with null fields shown as "null", for example "jumpType=null".
        return "RouteInfo(jumpType=" + jumpType + ", sourceType=" + sourceType + ", gameId=" + gameId + ", topicId="
                + topicId + ", jumpTarget=" + jumpTarget + ", fixedPageKey=" + fixedPageKey + ")";
    }
}
