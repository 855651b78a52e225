/*
 * Single-method interface whose provide call yields an ExecutionContext to its callers.
 */
package app.core;

public interface DataProvider {
  ExecutionContext provide();
}
