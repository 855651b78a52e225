package app.core;

/** Outcome of loading the pages (PageLoadResult carries the pages and where they came from). */
public abstract class ResultBase2 {
}
