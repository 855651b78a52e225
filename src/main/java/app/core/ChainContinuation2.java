package app.core;

import java.util.List;

/**
 * Continuation passed to GameLibraryViewModel.queryGames. Resuming stores the result in input and
 * re-enters queryGames with this object.
 */
public final class ChainContinuation2 extends BaseSessionHolder {

  public final GameLibraryViewModel owner;
  public Object input;
  public int label;
  public GameLibraryFilterSelection node;
  public List items;
  public long timeout;

  public ChainContinuation2(GameLibraryViewModel holder, BaseSessionHolder cont) {
    super(cont);
    this.owner = holder;
  }

  @Override
  public Object invokeSuspend(Object data) {
    this.input = data;
    this.label |= Integer.MIN_VALUE;
    return owner.queryGames(null, 0L, this);
  }
}
