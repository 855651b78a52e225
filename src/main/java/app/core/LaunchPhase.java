/*
 * Named stages of a game launch, from Idle through Launching, plus Error.
 */
package app.core;

public enum LaunchPhase {
   Idle,
   Resolving,
   Downloading,
   Downloaded,
   Installing,
   Preparing,
   Launching,
   Error;
}
