/*
 * Four start modes: DEFAULT, LAZY, ATOMIC and UNDISPATCHED.
 */
package app.core;

public enum StartMode {

    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED
}
