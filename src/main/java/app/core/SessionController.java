package app.core;

import java.util.LinkedHashSet;

/**
 * State of the USB dongle input poll: the router that says where input goes now, the lobby
 * navigator that receives it, the slots held down at the last poll (so each gets one release) and
 * the number of polls in a row that saw no input.
 */
public final class SessionController {
    public final StateSupplier clock;
    public final InputRouter router;
    public final UdpNavigator navigator;
    /** Slots that had key or hat input at an earlier poll and have not been released yet. */
    public final LinkedHashSet<Integer> pressedSlots = new LinkedHashSet<>();
    /** Polls in a row without input; reset by any input and after each idle log line. */
    public int idlePolls;

    public SessionController(StateSupplier clock, InputRouter router, UdpNavigator navigator) {
        this.clock = clock;
        this.router = router;
        this.navigator = navigator;
    }
}
