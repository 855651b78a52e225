/*
 * Declares the single hook through which a host view accepts a listener for system-window inset
 * changes.
 */
package app.core;

public interface FitWindowsHost {
   void setOnFitSystemWindowsListener(InsetsListener listener);
}
