/*
 * An immutable value holding what the game detail action bar shows: its layout, whether start is
 * enabled, the launch stage and an optional promotion.
 */
package app.core;

public final class GameDetailActionBarState {
  public final ActionBarLayout layout;
  public final boolean startEnabled;
  public final LaunchStage buttonMode;
  public final MemberPromotion promo;

  public GameDetailActionBarState(ActionBarLayout actionBarLayout, boolean startEnabled, LaunchStage launchStage, MemberPromotion memberPromotion) {
    this.layout = actionBarLayout;
    this.startEnabled = startEnabled;
    this.buttonMode = launchStage;
    this.promo = memberPromotion;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof GameDetailActionBarState)) {
      return false;
    }
    GameDetailActionBarState gameDetailActionBarState = (GameDetailActionBarState) other;
    // Layout and stage are compared by identity and the promotion by a null-aware equality. A null
    // layout or stage is allowed here but fails in hashCode().
    return this.layout == gameDetailActionBarState.layout &&
        this.startEnabled == gameDetailActionBarState.startEnabled &&
        this.buttonMode == gameDetailActionBarState.buttonMode &&
        ObjectUtils.equal(this.promo, gameDetailActionBarState.promo);
  }

  @Override
  public final int hashCode() {
    // 1231 and 1237 match Boolean.hashCode(), and 31 is the usual multiplier, so equal states
    // always hash the same.
    int hashCode = ((this.layout.hashCode() * 31) + (this.startEnabled ? 1231 : 1237)) * 31;
    int hashCode2 = (this.buttonMode.hashCode() + hashCode) * 31;
    MemberPromotion memberPromotion = this.promo;
    // A null promotion adds 0.
    return hashCode2 + (memberPromotion == null ? 0 : memberPromotion.hashCode());
  }

  @Override
  public final String toString() {
    return "GameDetailActionBarState(layout=" + this.layout + ", startEnabled=" + this.startEnabled + ", buttonMode=" + this.buttonMode + ", promo=" + this.promo + ")";
  }
}
