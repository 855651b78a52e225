/*
 * Five usage states, from unresolved through VIP and the free levels to exhausted.
 */
package app.core;

public enum UsageStatus {
    UNRESOLVED,
    VIP,
    FREE_PLENTY,
    FREE_LOW,
    EXHAUSTED
}
