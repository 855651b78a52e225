/*
 * Service that does nothing but log on each start and refuse binding.
 */
package com.lanvezo.ott.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvezo.ott.utils.LogUtils;

/**
 * Keeps the authentication process alive after login (OttContext.startServicesAndNotifyLogin);
 * the system restarts it if it is killed.
 */
public class AuthenDaemonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("AuthenDaemonService", "daemon started");
        // START_STICKY: after the process is killed, the system recreates the service and calls
        // this again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
