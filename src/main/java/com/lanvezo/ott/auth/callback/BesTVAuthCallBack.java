/*
 * One-method callback: the finished call's outcome arrives as a single BesTVResult.
 */
package com.lanvezo.ott.auth.callback;

import com.lanvezo.ott.beans.BesTVResult;

/** Receives the result of an asynchronous authentication call (device report, user, VOD). */
public interface BesTVAuthCallBack {
    void onResult(BesTVResult result);
}
