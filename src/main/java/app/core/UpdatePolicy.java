/*
 * Enumerates two update policies, MAX and REPLACE, which have no fields or behaviour of their own.
 */
package app.core;

public enum UpdatePolicy {
    MAX,

    REPLACE;

    UpdatePolicy() {
    }
}
