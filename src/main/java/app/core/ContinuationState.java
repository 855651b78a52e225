/*
 * Continuation object for the suspending GameLaunchViewModel.startGame. It holds that call's
 * resumption state, and resuming it re-enters startGame.
 */
package app.core;

public final class ContinuationState extends ContinuationBase {
  public final GameLaunchViewModel owner;
  public GameCatalogEntry firstSource;
  public GameListTab secondSource;
  public String thirdSource;
  public Object result;
  public int label;
  public int index;
  public boolean flagged;

  public ContinuationState(GameLaunchViewModel owner, ContinuationBase continuation) {
    super(continuation);
    this.owner = owner;
  }

  /**
   * Stores the resumed value, sets the sign bit of label, and calls startGame with null, 0 and
   * false arguments, so startGame must take its state from this object's fields.
   */
  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.startGame(null, null, null, 0, null, false, this);
  }
}
