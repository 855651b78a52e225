package app.core;

/** Outcome of the app signature check; SignatureInvalid is the failing case. */
public abstract class SignatureCheckResult {
}
