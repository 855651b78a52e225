package app.core;

/** An event for the lobby's featured chrome (background, overlays and header scrim). */
public abstract class ChromeEvent {
}
