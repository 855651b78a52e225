/*
 * Holds suspended state for GameLaunchGate.launchGame. invokeSuspend stores the resumed value in
 * result, sets the top bit of flags, and calls launchGame again with this object as the last
 * argument.
 */
package app.core;

public final class SuspendStateImpl extends ContinuationBase {
    public GameCatalogEntry callback;
    public String sessionId;
    public String tag;
    public int index;
    public Object result;
    public int flags;
    public final GameLaunchGate owner;

    public SuspendStateImpl(GameLaunchGate gate, ContinuationBase parent) {
        super(parent);
        this.owner = gate;
    }

    @Override
    public Object invokeSuspend(Object value) {
        result = value;
        flags |= 0x80000000;
        GameLaunchGate gate = owner;
        return gate.launchGame(null, null, 0, null, false, this);
    }
}
