/*
 * Maps each incoming StateEvent to one ControllerVisibility value and passes it to the host
 * MultiStateHolder through applyStepState, returning Unit as the handler result. The enabled
 * setting takes precedence over any connection state. Otherwise a connected player beats a USB
 * receiver, and with neither the result is Hidden.
 */
package app.core;

import kotlin.Unit;

public final class ControllerStateUpdater implements ActionHandler {
    /**
     * Selects the switch branch in handle; case 0 and every other value run the same mapping, so
     * today the value does not change the result.
     */
    public final int kind;

    public final MultiStateHolder host;

    public ControllerStateUpdater(MultiStateHolder host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object handle(Object input, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        ControllerVisibility mode;

        switch (this.kind) {
            case 0: {
                StateEvent state = (StateEvent) input;
                // Precedence example: enabled settings with a player connected and the dongle
                // plugged in still give VirtualMiniProgram, while disabled settings with no player
                // and the dongle plugged in give UsbReceiverNoController.
                if (state.settings.enabled) {
                    mode = ControllerVisibility.VirtualMiniProgram;
                } else {
                    boolean any = state.controllers.isAnyPlayerConnected();
                    if (any) {
                        mode = ControllerVisibility.MotionControllerConnected;
                    } else if (state.controllers.dongleUsbConnected) {
                        mode = ControllerVisibility.UsbReceiverNoController;
                    } else {
                        mode = ControllerVisibility.Hidden;
                    }
                }
                MultiStateHolder.applyStepState(this.host, mode);
                return unit;
            }
            default: {
                StateEvent state = (StateEvent) input;
                if (state.settings.enabled) {
                    mode = ControllerVisibility.VirtualMiniProgram;
                } else {
                    boolean any = state.controllers.isAnyPlayerConnected();
                    if (any) {
                        mode = ControllerVisibility.MotionControllerConnected;
                    } else if (state.controllers.dongleUsbConnected) {
                        mode = ControllerVisibility.UsbReceiverNoController;
                    } else {
                        mode = ControllerVisibility.Hidden;
                    }
                }
                MultiStateHolder.applyStepState(this.host, mode);
                return unit;
            }
        }
    }
}
