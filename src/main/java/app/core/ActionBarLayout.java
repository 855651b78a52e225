/*
 * A plain enum with no data; callers branch on the constant to lay out the row.
 */
package app.core;

/** How the detail action bar shares its row: the start button alone, or start plus the promo button. */
public enum ActionBarLayout {
    SINGLE,
    START_WITH_PROMO
}
