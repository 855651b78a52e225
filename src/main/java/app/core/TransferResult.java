package app.core;

/**
 * Outcome of a transfer step; Proceed carries the transfer to continue with.
 */
public interface TransferResult {
}
