/*
 * Same shape as BesTVAuthCallBack; AutoLoginService passes one to AuthSdk.login.
 */
package com.lanvezo.ott.auth.callback;

import com.lanvezo.ott.beans.BesTVResult;

/** Receives the result of an asynchronous login. */
public interface LoginCallBack {
    void onResult(BesTVResult result);
}
