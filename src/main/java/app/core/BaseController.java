/*
 * Holds one ControllerState, which the no-argument constructor creates fresh, and returns it from
 * getState after a checkReady call; the two event methods are overridable hooks.
 */
package app.core;

public class BaseController {

	public final ControllerState state;

	public BaseController() {
		this(new ControllerState());
	}

	public BaseController(ControllerState state) {
		this.state = state;
	}

	public final void checkReady() {}

	public ControllerState getState() {
		checkReady();
		return state;
	}

	public void onEventStart(Event event) {

	}

	public void onEventEnd(Event event) {

	}

}
