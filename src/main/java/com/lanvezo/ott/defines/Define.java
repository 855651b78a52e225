package com.lanvezo.ott.defines;

import com.lanvezo.ott.auth.AuthSdk;

import app.core.HashUtils;

public class Define {

    public static final String sysPropProviderUri;
    public static final String qosProviderUri;

    static {
        String authenProvider = HashUtils.buildString(new StringBuilder(), AuthSdk.providerHolder, ".provider.authen");
        String userProvider = HashUtils.buildString(new StringBuilder(), AuthSdk.providerHolder, ".provider.user");
        String moduleProvider = HashUtils.buildString(new StringBuilder(), AuthSdk.providerHolder, ".provider.module");
        String authProvider = HashUtils.buildString(new StringBuilder(), AuthSdk.providerHolder, ".provider.auth");
        String sysPropProvider = HashUtils.buildString(new StringBuilder(), AuthSdk.providerHolder, ".provider.sysprop");
        String qosProvider = HashUtils.buildString(new StringBuilder(), AuthSdk.providerHolder, ".provider.qos");
        "content://".concat(authenProvider);
        "content://".concat(userProvider);
        "content://".concat(moduleProvider);
        "content://".concat(authProvider);
        // Both constants are final and set only here, so they stay fixed once the class has
        // loaded.
        sysPropProviderUri = "content://".concat(sysPropProvider);
        qosProviderUri = "content://".concat(qosProvider);
    }
}
