package app.core;

/** A remote-control key gesture (LongPressKey is the long press of OK). */
public abstract class KeyBase {
}
