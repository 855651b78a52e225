/*
 * Distinguishes the two device kinds, CONTROLLER and USB_RECEIVER.
 */
package app.core;

public enum DeviceType {
    CONTROLLER,
    USB_RECEIVER;

}
