package app.core;

/** Success or failure of a load (SuccessResult / FailureResult). */
public abstract class Result3 {
}
