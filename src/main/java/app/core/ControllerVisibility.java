/*
 * Lists four controller display states; their ordinals follow the declaration order.
 */
package app.core;

public enum ControllerVisibility {
    Hidden,
    VirtualMiniProgram,
    UsbReceiverNoController,
    MotionControllerConnected;

    ControllerVisibility() {
    }
}
