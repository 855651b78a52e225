/*
 * Immutable description of a navigation jump: a raw jump type and item type, optional game and
 * topic ids, a target and filter, a fixed page key, seed title, subtitle and image URLs, and
 * module and item identifiers. A bit mask in the constructor can null out optional fields. equals
 * and hashCode treat jumpTypeRaw and module as required and every other field as nullable.
 */
package app.core;

/**
 * Jump payload data model.
 */
public final class JumpPayload {
  /**
   * Required, like module: equals and hashCode call its methods without a null check.
   */
  public final String jumpTypeRaw;
  public final String itemTypeRaw;
  /**
   * Boxed so it can be absent; it is compared by value through ObjectUtils.areEqual, and null
   * hashes as 0.
   */
  public final Long gameId;
  public final Long topicId;
  public final String jumpTarget;
  public final String targetFilter;
  public final String fixedPageKey;
  public final String seedTitle;
  public final String seedSubtitle;
  public final String seedCoverUrl;
  public final String seedBackgroundUrl;
  // Source/item identifiers
  public final String module;
  public final String moduleId;
  public final String resourceItemId;
  public final String itemId;

  // Each set bit in defaults replaces the matching optional argument with null.
  public JumpPayload(
      String jumpTypeRaw,
      String itemTypeRaw,
      Long gameId,
      Long topicId,
      String jumpTarget,
      String targetFilter,
      String fixedPageKey,
      String seedTitle,
      String seedSubtitle,
      String seedCoverUrl,
      String seedBackgroundUrl,
      String module,
      String moduleId,
      String resourceItemId,
      String itemId,
      int defaults) {
    // Bits 0x1 and 0x800 are never tested, so jumpTypeRaw and module are stored as given. Every
    // other field has its own bit from 0x2 up to 0x4000; defaults 0x6 stores null for itemTypeRaw
    // and gameId.
    this.jumpTypeRaw = jumpTypeRaw;
    this.itemTypeRaw = (defaults & 0x2) != 0 ? null : itemTypeRaw;
    this.gameId = (defaults & 0x4) != 0 ? null : gameId;
    this.topicId = (defaults & 0x8) != 0 ? null : topicId;
    this.jumpTarget = (defaults & 0x10) != 0 ? null : jumpTarget;
    this.targetFilter = (defaults & 0x20) != 0 ? null : targetFilter;
    this.fixedPageKey = (defaults & 0x40) != 0 ? null : fixedPageKey;
    this.seedTitle = (defaults & 0x80) != 0 ? null : seedTitle;
    this.seedSubtitle = (defaults & 0x100) != 0 ? null : seedSubtitle;
    this.seedCoverUrl = (defaults & 0x200) != 0 ? null : seedCoverUrl;
    this.seedBackgroundUrl = (defaults & 0x400) != 0 ? null : seedBackgroundUrl;
    // Assigned without a mask check, although it sits between masked fields.
    this.module = module;
    this.moduleId = (defaults & 0x1000) != 0 ? null : moduleId;
    this.resourceItemId = (defaults & 0x2000) != 0 ? null : resourceItemId;
    this.itemId = (defaults & 0x4000) != 0 ? null : itemId;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JumpPayload)) return false;
    JumpPayload other = (JumpPayload) o;
    // jumpTypeRaw and module are compared with equals directly; every other field is compared
    // null-tolerantly through ObjectUtils.areEqual.
    return jumpTypeRaw.equals(other.jumpTypeRaw)
        && ObjectUtils.areEqual(itemTypeRaw, other.itemTypeRaw)
        && ObjectUtils.areEqual(gameId, other.gameId)
        && ObjectUtils.areEqual(topicId, other.topicId)
        && ObjectUtils.areEqual(jumpTarget, other.jumpTarget)
        && ObjectUtils.areEqual(targetFilter, other.targetFilter)
        && ObjectUtils.areEqual(fixedPageKey, other.fixedPageKey)
        && ObjectUtils.areEqual(seedTitle, other.seedTitle)
        && ObjectUtils.areEqual(seedSubtitle, other.seedSubtitle)
        && ObjectUtils.areEqual(seedCoverUrl, other.seedCoverUrl)
        && ObjectUtils.areEqual(seedBackgroundUrl, other.seedBackgroundUrl)
        && module.equals(other.module)
        && ObjectUtils.areEqual(moduleId, other.moduleId)
        && ObjectUtils.areEqual(resourceItemId, other.resourceItemId)
        && ObjectUtils.areEqual(itemId, other.itemId);
  }

  @Override
  public final int hashCode() {
    // 31-fold over all fifteen fields in declaration order, with null contributing 0; a null field
    // still multiplies the running total, so which field is null changes the hash.
    int result = jumpTypeRaw.hashCode();
    result = 31 * result + (itemTypeRaw == null ? 0 : itemTypeRaw.hashCode());
    result = 31 * result + (gameId == null ? 0 : gameId.hashCode());
    result = 31 * result + (topicId == null ? 0 : topicId.hashCode());
    result = 31 * result + (jumpTarget == null ? 0 : jumpTarget.hashCode());
    result = 31 * result + (targetFilter == null ? 0 : targetFilter.hashCode());
    result = 31 * result + (fixedPageKey == null ? 0 : fixedPageKey.hashCode());
    result = 31 * result + (seedTitle == null ? 0 : seedTitle.hashCode());
    result = 31 * result + (seedSubtitle == null ? 0 : seedSubtitle.hashCode());
    result = 31 * result + (seedCoverUrl == null ? 0 : seedCoverUrl.hashCode());
    result = 31 * result + (seedBackgroundUrl == null ? 0 : seedBackgroundUrl.hashCode());
    result = 31 * result + module.hashCode();
    result = 31 * result + (moduleId == null ? 0 : moduleId.hashCode());
    result = 31 * result + (resourceItemId == null ? 0 : resourceItemId.hashCode());
    result = 31 * result + (itemId == null ? 0 : itemId.hashCode());
    return result;
  }

  @Override
  public final String toString() {
    // The Long ids go through StringBuilder.append, which prints a null as "null"; the fields
    // appear in declaration order.
    StringBuilder builder = StringBuilderUtils.builderOf("JumpPayload(jumpTypeRaw=", this.jumpTypeRaw, ", itemTypeRaw=", this.itemTypeRaw, ", gameId=");
    builder.append(this.gameId);
    builder.append(", topicId=");
    builder.append(this.topicId);
    builder.append(", jumpTarget=");
    StringBuilderUtils.appendPairs(builder, this.jumpTarget, ", targetFilter=", this.targetFilter, ", fixedPageKey=");
    StringBuilderUtils.appendPairs(builder, this.fixedPageKey, ", seedTitle=", this.seedTitle, ", seedSubtitle=");
    StringBuilderUtils.appendPairs(builder, this.seedSubtitle, ", seedCoverUrl=", this.seedCoverUrl, ", seedBackgroundUrl=");
    StringBuilderUtils.appendPairs(builder, this.seedBackgroundUrl, ", module=", this.module, ", moduleId=");
    StringBuilderUtils.appendPairs(builder, this.moduleId, ", resourceItemId=", this.resourceItemId, ", itemId=");
    return HashUtils.appendAndBuild(builder, this.itemId, ")");
  }
}
