/*
 * Names the two game detail slots: action bar and banner.
 */
package app.core;

public enum GameDetailSlot {
   ACTION_BAR,
   BANNER;
}
