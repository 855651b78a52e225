/*
 * Pairs the virtual-controller setting with the USB dongle state so one value carries both; both
 * fields are fixed at construction.
 */
package app.core;

/**
 * Controller state of a screen: the virtual-controller setting (settings.enabled) and the USB
 * dongle with its players.
 */
public final class StateEvent {
    public final FlagHolder settings;
    public final UsbDongleConnectionState controllers;

    public StateEvent(FlagHolder settings, UsbDongleConnectionState controllers) {
        this.settings = settings;
        this.controllers = controllers;
    }
}
