/*
 * Each start calls AuthSdk.login with a 10-second timeout and stops the service from the result
 * callback.
 */
package com.lanvezo.ott.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvezo.ott.auth.AuthSdk;
import com.lanvezo.ott.utils.LogUtils;

/**
 * Started after a restart with a cached login (DataCache.startAutoLoginService): logs in again
 * through the SDK and stops when the result arrives.
 */
public class AutoLoginService extends Service {
    private static final String TAG = "AutoLoginService";
    private static final int LOGIN_TIMEOUT_MS = 10000;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        LogUtils.debug(TAG, "auto login start");
        AuthSdk.login(false, LOGIN_TIMEOUT_MS, result -> {
            LogUtils.debug(TAG, "auto login result " + (result == null ? null : result.getResultCode()));
            // stopSelf(startId) stops only if no later start arrived, so a newer login attempt
            // keeps the service running.
            stopSelf(startId);
        });
        // START_NOT_STICKY: if the service is killed before the result arrives, it is not
        // restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
