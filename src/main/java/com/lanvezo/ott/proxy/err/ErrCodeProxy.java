/*
 * Stateless class; instance is a static field that starts as null.
 */
package com.lanvezo.ott.proxy.err;

/** Shared handle on the error-code mapping (ErrorCodeMapping.json under the data path). */
public class ErrCodeProxy {
    public static ErrCodeProxy instance = null;

    public ErrCodeProxy() {
    }
}
