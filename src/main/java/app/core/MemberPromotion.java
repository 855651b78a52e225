/*
 * Serializable, immutable promotion record. It holds an id, button and badge texts, a jump type
 * and target, optional game and topic ids, and a fixed page id and key. equals compares all nine
 * fields through ObjectUtils.areEqual, hashCode folds the same nine with multiplier 31, and
 * toString prints them all. A new field therefore has to be added to equals, hashCode and toString
 * together to keep them consistent.
 */
package app.core;

import java.io.Serializable;

public final class MemberPromotion implements Serializable {
  private final Long gameId;
  private final Long topicId;
  private final String jumpType;
  private final String jumpTarget;
  private final String id;
  private final String buttonText;
  private final String badgeText;
  private final String fixedPageId;
  private final String fixedPageKey;

  /**
   * Arguments are not checked, but id must be non-null because hashCode calls its hashCode
   * directly. badgeText, jumpTarget, both Long ids and the fixed page fields are null-checked
   * there.
   */
  public MemberPromotion(String id, String buttonText, String badgeText, String jumpType, String jumpTarget, Long gameId, Long topicId, String fixedPageId, String fixedPageKey) {
    this.id = id;
    this.buttonText = buttonText;
    this.badgeText = badgeText;
    this.jumpType = jumpType;
    this.jumpTarget = jumpTarget;
    this.gameId = gameId;

    this.topicId = topicId;
    this.fixedPageId = fixedPageId;
    this.fixedPageKey = fixedPageKey;
  }

  public final String getBadgeText() {
    return badgeText;
  }

  public final String getButtonText() {
    return this.buttonText;
  }

  public final String getFixedPageId() {
    return fixedPageId;
  }

  public final String getFixedPageKey() {
    return fixedPageKey;
  }

  public final Long getGameId() {
    return this.gameId;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof MemberPromotion)) {
      return false;
    }
    MemberPromotion memberPromotion = (MemberPromotion) obj;
    // Fields are compared one by one, and the first mismatch returns false.
    if (!ObjectUtils.areEqual(getId(), memberPromotion.getId())) {
      return false;
    }
    if (!ObjectUtils.areEqual(this.buttonText, memberPromotion.buttonText)) {
      return false;
    }
    if (!ObjectUtils.areEqual(badgeText, memberPromotion.badgeText)) {
      return false;
    }
    if (!ObjectUtils.areEqual(jumpType, memberPromotion.jumpType)) {
      return false;
    }
    if (!ObjectUtils.areEqual(jumpTarget, memberPromotion.jumpTarget)) {
      return false;
    }
    if (!ObjectUtils.areEqual(gameId, memberPromotion.gameId)) {
      return false;
    }
    if (!ObjectUtils.areEqual(topicId, memberPromotion.topicId)) {
      return false;
    }
    if (!ObjectUtils.areEqual(fixedPageId, memberPromotion.fixedPageId)) {
      return false;
    }
    if (!ObjectUtils.areEqual(fixedPageKey, memberPromotion.fixedPageKey)) {
      return false;
    }
    return true;
  }

  public final String getId() {
    return id;
  }

  public final String getJumpTarget() {
    return this.jumpTarget;
  }

  public final String getJumpType() {
    return this.jumpType;
  }

  @Override
  public final int hashCode() {
    // Each step multiplies the running sum by 31 before adding the next field. Fields with an
    // explicit null check add 0 when null, and buttonText and jumpType go through
    // HashUtils.addHash.
    int hashCode = (HashUtils.addHash(this.buttonText, getId().hashCode() * 31, 31) + (badgeText == null ? 0 : badgeText.hashCode())) * 31;
    int hashCode2 = (HashUtils.addHash(jumpType, hashCode, 31) + (jumpTarget == null ? 0 : jumpTarget.hashCode())) * 31;
    Long game = this.gameId;
    int hashCode3 = (hashCode2 + (game == null ? 0 : game.hashCode())) * 31;
    Long topic = topicId;
    int hashCode4 = (hashCode3 + (topic == null ? 0 : topic.hashCode())) * 31;
    String pageId = fixedPageId;
    int hashCode5 = (hashCode4 + (pageId == null ? 0 : pageId.hashCode())) * 31;
    String pageKey = this.fixedPageKey;
    // The last field is added without a further multiply, so a null fixedPageKey leaves hashCode5
    // as the result.
    if (pageKey != null) {
      return hashCode5 + pageKey.hashCode();
    }
    return hashCode5;
  }

  public final Long getTopicId() {
    return topicId;
  }

  @Override
  public final String toString() {
    String id = getId();
    String button = this.buttonText;
    String badge = badgeText;
    String type = jumpType;
    String target = jumpTarget;
    Long game = this.gameId;
    Long topic = topicId;
    String pageId = fixedPageId;
    // Lists all nine fields as name=value, and string concatenation prints null fields as null.
    return "MemberPromotion(id=" + id + ", buttonText=" + button + ", badgeText=" + badge + ", jumpType=" + type + ", jumpTarget=" + target + ", gameId=" + game + ", topicId=" + topic + ", fixedPageId=" + pageId + ", fixedPageKey=" + fixedPageKey + ")";
  }
}
