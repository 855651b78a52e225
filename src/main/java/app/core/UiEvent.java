package app.core;

/** A one-shot event for the screen to show (toast, dialog, login). */
public interface UiEvent {
}
