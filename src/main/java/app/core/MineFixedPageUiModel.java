/*
 * Immutable UI model for a fixed page entry: an id, title, client key, online and gold-background
 * flags, and an icon resource. equals checks every field. hashCode combines them with multiplier
 * 31 in the order id, title, clientKey, online, useMemberGoldBackground, iconRes.
 */
package app.core;

public final class MineFixedPageUiModel {
  public final String id;
  public final String title;
  public final String clientKey;
  public final boolean online;
  public final boolean useMemberGoldBackground;
  public final int iconRes;

  /**
   * The icon resource is the first argument here but is compared and hashed last.
   */
  public MineFixedPageUiModel(int iconRes, String id, String title, String clientKey, boolean online,
      boolean useMemberGoldBackground) {
    this.id = id;
    this.title = title;
    this.clientKey = clientKey;
    this.online = online;

    this.useMemberGoldBackground = useMemberGoldBackground;

    this.iconRes = iconRes;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof MineFixedPageUiModel)) {
      return false;
    }
    MineFixedPageUiModel mineFixedPageUiModel = (MineFixedPageUiModel) obj;
    if (!ObjectUtils.areEqual(this.id, mineFixedPageUiModel.id)) {
      return false;
    }
    if (!ObjectUtils.areEqual(this.title, mineFixedPageUiModel.title)) {
      return false;
    }
    if (!ObjectUtils.areEqual(this.clientKey, mineFixedPageUiModel.clientKey)) {
      return false;
    }
    if (this.online != mineFixedPageUiModel.online) {
      return false;
    }
    if (this.useMemberGoldBackground != mineFixedPageUiModel.useMemberGoldBackground) {
      return false;
    }
    return this.iconRes == mineFixedPageUiModel.iconRes;
  }

  @Override
  public final int hashCode() {
    // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    // iconRes is added after the final multiply, so iconRes 7 adds exactly 7. id must be non-null
    // because its hashCode is called directly.
    return Integer.hashCode(iconRes) + ((((HashUtils.addHash(this.clientKey, HashUtils.addHash(this.title,
        this.id.hashCode() * 31, 31),
        31) + (this.online ? 1231 : 1237)) * 31) + (this.useMemberGoldBackground ? 1231
        : 1237)) * 31);
  }

  @Override
  public final String toString() {
    String idValue = this.id;
    String titleValue = this.title;
    String keyValue = clientKey;
    boolean isOnline = this.online;
    boolean goldBackground = useMemberGoldBackground;
    int icon = iconRes;
    // Prints fields in declaration order, ending with iconRes.
    StringBuilder sb = new StringBuilder("MineFixedPageUiModel(id=");
    sb.append(idValue);
    sb.append(", title=");
    sb.append(titleValue);
    sb.append(", clientKey=");
    sb.append(keyValue);
    sb.append(", online=");
    sb.append(isOnline);
    sb.append(", useMemberGoldBackground=");
    sb.append(goldBackground);
    sb.append(", iconRes=");
    sb.append(icon);
    sb.append(")");
    return sb.toString();
  }
}
