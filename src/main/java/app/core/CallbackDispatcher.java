/*
 * Carries out one of several unrelated one-argument actions, chosen by the kind fixed at
 * construction. Both dispatch and invoke run the same switch, and any kind without a case throws.
 * Each case casts the argument to the type it needs: a Boolean for kind 6, a TextView for kind 9,
 * and a StackTraceElement for kinds 10, 11, 24 and 25. Kind 30 ignores the argument and works on
 * the SessionController in target.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument callback, several merged into one class: kind picks what invoke does. Kind 6 is
 * DongleManager's main-process foreground listener: back in the foreground the dongle is taken
 * back (unless the game runtime holds it), in the background it is given up. Kinds 24 and 25 serve
 * PerfLogThrottle's call-site traces: 24 keeps the stack frames of the app's own code, 25 writes a
 * frame as "Class.method:line". Kind 9 ends the fade of a Featured hero text as the page pauses.
 */
public final class CallbackDispatcher implements Function1<Object, Object> {
    /**
     * Only this value picks the branch in invoke, so two instances of one kind differ only in
     * target.
     */
    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    /** Kind 30: what the USB dongle input session controller keeps (the SessionController). */
    public Object target;

    /**
     * Kind 30: DongleManager's dongle callback for the lobby's USB dongle input. A dongle handed
     * (back) to the main process starts with no keys held: the held slots are forgotten and the
     * lobby navigation state is reset on the main thread.
     */
    public CallbackDispatcher(SessionController sessionController) {
        // Kind 30 is the only case that reads target, so both are set together here.
        this.kind = 30;
        this.target = sessionController;
    }

    /** Hands a value (e.g. the dongle) to this callback. */
    public final void dispatch(Object value) {
        // Whatever invoke returns is dropped.
        invoke(value);
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 3:
                // Kind 3: an activity came to the front; the work is IntFactory's kind 3 (tracker
                // and controller toast host).
                return new IntFactory(3).invoke(value);
            case 6: {
                DongleManager manager = DongleManager.INSTANCE;
                // True means the main process came to the foreground; a null value fails on
                // unboxing.
                if ((Boolean) value) {
                    // While the game runtime process owns the USB device, the main process leaves it.
                    if (DongleManager.releasedForGame) {
                        return Unit.INSTANCE;
                    }
                    // After a background release the session is resumed; otherwise the device was
                    // never let go, so it is claimed afresh.
                    if (DongleManager.releasedForBackground) {
                        manager.resumeAfterBackground();
                    } else {
                        manager.claimUsbDevice();
                    }
                } else {
                    manager.releaseForBackground();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                // Featured's hero title or subtitle as the page pauses: a text fade still running
                // is ended, so the text is whole when the page shows again.
                android.widget.TextView text = (android.widget.TextView) value;
                text.animate().cancel();
                text.setAlpha(1f);
                return Unit.INSTANCE;
            }
            case 10: {
                // ProfileUtils.checkAnimatorNull's trace: the app's own frames, not its own.
                String className = ((StackTraceElement) value).getClassName();
                return (className.startsWith("com.mivivia.") || className.startsWith("app.core."))
                        && !className.equals(ProfileUtils.class.getName());
            }
            // Accepts frames of classes under com.mivivia. or app.core. but not PerfLogThrottle
            // itself, so the throttle's own frames stay out of its traces.
            case 24: {
                String className = ((StackTraceElement) value).getClassName();
                return (className.startsWith("com.mivivia.") || className.startsWith("app.core."))
                        && !className.equals(PerfLogThrottle.class.getName());
            }
            case 11:
            case 25: {
                StackTraceElement frame = (StackTraceElement) value;
                String className = frame.getClassName();
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                return simpleName + "." + frame.getMethodName() + ":" + frame.getLineNumber();
            }
            case 30: {
                SessionController controller = (SessionController) this.target;
                // The held slots and the idle count are reset on the calling thread; only the
                // navigator reset is posted, to the navigator's own handler.
                controller.pressedSlots.clear();
                controller.idlePolls = 0;
                UdpNavigator navigator = controller.navigator;
                navigator.handler.post(navigator::reset);
                return Unit.INSTANCE;
            }
            default:
                // Any kind other than 3, 6, 9, 10, 11, 24, 25 and 30 fails on its first call
                // instead of doing nothing.
                throw new IllegalStateException("CallbackDispatcher kind " + kind + " has no work");
        }
    }
}
