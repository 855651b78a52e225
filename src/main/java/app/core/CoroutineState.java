/*
 * Three result states of a suspending call: suspended, undecided and resumed.
 */
package app.core;

public enum CoroutineState {

  COROUTINE_SUSPENDED,

  UNDECIDED,

  RESUMED;
}
