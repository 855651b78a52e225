/*
 * Options combine by bitwise OR, for example 8 | 4 = 12 shows title and up.
 */
package app.core;

/**
 * A toolbar driven by action-bar display options: bit 1 use logo, 2 show home, 4 home as up, 8
 * show title, 16 show custom view.
 */
public interface ToolbarDecor {
    void setDisplayOptions(int options);
}
