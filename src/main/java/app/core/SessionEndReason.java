/*
 * Lists the four reasons a session can end, from running out of free time to losing the network or
 * membership or a handshake ending.
 */
package app.core;

public enum SessionEndReason {
   FREE_TIME_EXHAUSTED,
   NETWORK_LOST,
   MEMBER_REVOKED,
   SESSION_HANDSHAKE;
}
