package app.core;

/** Outcome of the seal/rights check before a game starts; callers switch on the ordinal. */
public enum SealCheckResult {
    /** The check passed: the game may start. */
    ALLOW,
    /** No rights answer is known. */
    NO_RIGHTS,
    /** Not a member and no plays left. */
    EXHAUSTED,
    /** The native seal check failed. */
    SEAL_FAILED
}
