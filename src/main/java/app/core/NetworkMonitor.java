/*
 * Static connectivity helpers: two one-shot checks, one for an internet-capable network and one
 * for Wi-Fi, plus a listener registration that reports changes through an EditorWriter. Newer
 * releases go through NetworkCapabilities and the default network callback; older ones fall back
 * to NetworkInfo and the connectivity broadcast. Exceptions in the checks are swallowed and read
 * as no connection.
 */
package app.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkMonitor {

    /**
     * Returns true only if the active network reports the internet capability; below release 29, a
     * connected active NetworkInfo is enough. Any exception yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            Object systemService = context.getApplicationContext().getSystemService("connectivity");
            ConnectivityManager cm = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
            if (cm != null) {
                if (Build.VERSION.SDK_INT >= 29) {
                    Network network = cm.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                        if (capabilities != null) {
                            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                        }
                        return false;
                    }
                    return false;
                }
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * From release 23 on, requires both a Wi-Fi transport and the internet capability. Older
     * releases accept a connected active NetworkInfo whose legacy type is 1. Any exception yields
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            Object systemService = context.getApplicationContext().getSystemService("connectivity");
            ConnectivityManager cm = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
            if (cm != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    Network network = cm.getActiveNetwork();
                    if (network == null) {
                        return false;
                    }
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    return false;
                }
                return networkInfo.getType() == 1;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The application context is used for the registration. The returned Subscription starts with
     * its flag false and carries a DeferredAction5 built from whatever was registered: the
     * broadcast receiver below release 29, or the callback otherwise.
     */
    public static Subscription registerNetworkListener(Context context, EditorWriter onChange) {
        Context app = context.getApplicationContext();

        if (Build.VERSION.SDK_INT < 29) {
            // older releases rely on the connectivity broadcast
            AppBroadcastReceiver intro = new AppBroadcastReceiver(app, onChange);
            ReceiverRegistry.register(app, intro, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            DeferredAction5 deferredAction5 = new DeferredAction5(app, 17, intro);
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            return new Subscription(atomicBoolean, 6, deferredAction5);
        }
        Object systemService = app.getSystemService("connectivity");

        ConnectivityManager cm = (ConnectivityManager) systemService;
        // Callbacks arrive on the main looper because this handler is passed to
        // registerDefaultNetworkCallback.
        Handler handler = new Handler(Looper.getMainLooper());
        NetworkChangeCallback callback = new NetworkChangeCallback(onChange, app, handler);
        cm.registerDefaultNetworkCallback(callback, handler);
        DeferredAction5 deferredAction5 = new DeferredAction5(cm, 18, callback);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        return new Subscription(atomicBoolean, 6, deferredAction5);
    }

    /**
     * Every throwable is swallowed, so unregistering a callback that is no longer registered does
     * not propagate an error.
     */
    public static void unregisterCallbackQuietly(ConnectivityManager manager, NetworkChangeCallback callback) {
        try {
            manager.unregisterNetworkCallback(callback);
        } catch (Throwable e) {
        }
    }

    /**
     * Calls onChange inline when already on the main looper; otherwise it is posted to handler.
     * Main-thread delivery therefore holds only if handler is bound to the main looper.
     */
    public static final void dispatchOnMain(EditorWriter onChange, boolean available, Handler handler) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onChange.invoke(available);
            return;
        }
        handler.post(() -> onChange.invoke(available));
    }
}
