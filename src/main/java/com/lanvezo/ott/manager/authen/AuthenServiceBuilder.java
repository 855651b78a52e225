/*
 * An enum singleton holding one shared AuthenServiceImpl reference, which is mutable and starts
 * null.
 */
package com.lanvezo.ott.manager.authen;

import com.lanvezo.ott.manager.authen.impl.AuthenServiceImpl;

public enum  AuthenServiceBuilder {

    INSTANCE;

    public AuthenServiceImpl serviceImpl = null;

    AuthenServiceBuilder() {
    }
}
