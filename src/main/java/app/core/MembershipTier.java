/*
 * Five plain constants with no fields; in ordinal order, UNRESOLVED comes first and EXHAUSTED
 * last.
 */
package app.core;

/** The user's play-time standing shown on the detail page (thresholds in ProfileUtils.resolveMembership). */
public enum MembershipTier {
    UNRESOLVED,
    VIP,
    FREE_PLENTY,
    FREE_LOW,
    EXHAUSTED
}
