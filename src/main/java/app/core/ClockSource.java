/*
 * A stream source that also reports time, converts times and gives a precision.
 */
package app.core;

public interface ClockSource extends StreamSource {
   long getTimeMillis();

   long convertTime(long time);

   int getPrecision();
}
