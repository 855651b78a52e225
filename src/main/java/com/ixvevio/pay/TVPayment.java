/*
 * Holds the Application, app key and secret that init sets in static fields, and keeps a map from
 * random tokens to PaymentSession objects. create registers a session under a fresh token and
 * starts PaymentActivityV2 with that token as an extra; the screen looks the session up with
 * getSession and drops it with removeSession. All static state is guarded by the class lock, and
 * init must run before create. release clears keys and sessions, after which getSession returns
 * null for every token.
 */
package com.ixvevio.pay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.ixvevio.pay.session.PaymentSession;
import com.ixvevio.pay.ui.PaymentActivityV2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entry point of the TV payment: init with the app key and secret, then create one payment per
 * order. Each payment opens the QR checkout screen and reports its status through the callback.
 */
public final class TVPayment {

    /** Status reported through {@link Callback}. */
    public static final int STATUS_ORDER_CREATED = 1;
    public static final int STATUS_ORDER_FAILED = 2;
    public static final int STATUS_CANCELLED = -1;
    public static final int STATUS_PAID = 11;
    public static final int STATUS_PAY_FAILED = 12;

    public interface Callback {
        void onStatusChanged(int status, PayInfo info);
    }

    private static Application application;
    private static String appKey;
    private static String appSecret;
    private static boolean oldVersion;
    /**
     * Keyed by the UUID token passed to the checkout screen; entries stay until removeSession or
     * release.
     */
    private static final Map<String, PaymentSession> sessions = new HashMap<>();

    private TVPayment() {
    }

    public static synchronized void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getAppSecret() {
        return appSecret;
    }

    /**
     * Asks for the older checkout layout. This build carries only the V2 screen, which serves
     * both.
     */
    public static synchronized void useOldVersion(boolean old) {
        oldVersion = old;
    }

    /** Forgets the keys and every open payment session. */
    public static synchronized void release() {
        sessions.clear();
        application = null;
        appKey = null;
        appSecret = null;
        oldVersion = false;
    }

    /**
     * True when the device draws on-screen navigation keys (no hardware back/menu key), which the
     * checkout screen then hides.
     */
    public static boolean hideVirtualButton() {
        Context ctx;
        // Only the read of application is locked; the ViewConfiguration and key-map queries run
        // outside the lock.
        synchronized (TVPayment.class) {
            ctx = application;
        }
        if (ctx == null) {
            return false;
        }
        boolean hasMenuKey = ViewConfiguration.get(ctx).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Example: no permanent menu key and no hardware back key gives true; either key present
        // gives false.
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Opens the checkout screen for one order. Throws IllegalStateException before init or without
     * keys, IllegalArgumentException without a PayInfo.
     */
    public static void create(PayInfo payInfo, Callback callback) {
        if (payInfo == null) {
            throw new IllegalArgumentException("payInfo is null");
        }
        Application app;
        // The token is made outside the lock, and a random UUID makes a clash with an open session
        // practically impossible.
        String token = UUID.randomUUID().toString();
        synchronized (TVPayment.class) {
            // The check and the put share one lock, so release cannot run between them.
            if (application == null || appKey == null || appSecret == null) {
                throw new IllegalStateException("TVPayment.init has not been called");
            }
            app = application;
            sessions.put(token, new PaymentSession(payInfo, callback));
        }
        Intent intent = new Intent(app, PaymentActivityV2.class);
        intent.putExtra(PaymentActivityV2.EXTRA_TOKEN, token);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (RuntimeException e) {
            // If the screen cannot be started, the session is removed before the exception is
            // rethrown, so no entry is left without a screen.
            removeSession(token);
            throw e;
        }
    }

    /** The session a checkout screen was opened for, or null for an unknown or finished token. */
    public static synchronized PaymentSession getSession(String token) {
        return token == null ? null : sessions.get(token);
    }

    public static synchronized void removeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }
}
