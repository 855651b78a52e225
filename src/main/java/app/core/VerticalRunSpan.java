package app.core;

/**
 * Marks a run of cue text that is set horizontally inside vertical text (tate-chu-yoko).
 */
public final class VerticalRunSpan {
}
