package com.mivivia.android.feature.gamelaunch.billing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps the main process in the foreground while a game's play time is billed, so the heartbeat
 * keeps running while the game runtime process has the screen. Started and stopped by the billing
 * coordinator (ViewDispatcher.startBillingService / stopBillingService).
 */
public final class GameBillingForegroundService extends Service {
    /** Notification id of the foreground notification. */
    public static final int serviceId = 0x6b11;
    public static final String EXTRA_GAME_ID = "extra_game_id";
    private static final String CHANNEL_ID = "game_billing";

    /** Starts (or updates) the service while the game gameId is billed. */
    public static void start(Context context, String gameId) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, GameBillingForegroundService.class).putExtra(EXTRA_GAME_ID, gameId);
        if (Build.VERSION.SDK_INT >= 26) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }

    public static void stop(Context context) {
        Context app = context.getApplicationContext();
        app.stopService(new Intent(app, GameBillingForegroundService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Game time", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("Game time")
                .setContentText("Play time is being counted")
                .setOngoing(true)
                .build();
        startForeground(serviceId, notification);
        // Not restarted after the process is killed: billing restarts with the next session.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
