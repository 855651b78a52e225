/*
 * Holds a sheet's drag state as one mutable int without locking, read and written by whoever holds
 * the object.
 */
package app.core;

/**
 * Drag state of a sheet: 0 idle, 1 dragging, 2 settling. A posted settle check (UiTaskRunnable
 * kind 7, its holder's refs) puts a sheet that is still settling back to idle.
 */
public final class SheetDragState {
    public int state;
}
