/*
 * Process-wide monitor that registers a receiver for connectivity-change broadcasts and tells
 * weakly held listeners when the state value changes. getInstance creates the single instance from
 * the first context passed. updateState records a new state under the lock and then notifies
 * listeners outside it. The fields are typed Object, and only the Context constructor fills them
 * with the Handler, listener list and lock that updateState and getState cast to.
 */
package app.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态监听器单例.
 *
 * 线程安全实现：
 * - 使用 synchronized 保护状态读写
 * - 使用 CopyOnWriteArrayList 保证监听器集合遍历时的线程安全
 */
public final class NetworkStateMonitor {

    public static final float[] ZEROS = { 0.0f, 0.0f, 0.0f };
    public static NetworkStateMonitor instance;
    public final Object handler;
    public final Object listeners;
    public final Object lock;
    public int state;

    public NetworkStateMonitor(Context context) {
        handler = new Handler(Looper.getMainLooper());
        listeners = new CopyOnWriteArrayList<>();
        lock = new Object();
        state = 0;
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new DispatchingReceiver(2, this), intentfilter);
    }

    public static void updateState(NetworkStateMonitor monitor, int newState) {
        synchronized (monitor.lock) {
            // A repeated state returns here, so listeners hear only real changes.
            if (monitor.state == newState) return;
            monitor.state = newState;
        }

        // 已被回收的监听器从集合中移除
        for (WeakReference weakReference : (CopyOnWriteArrayList<WeakReference>) monitor.listeners) {
            // Listeners run on the caller's thread outside the lock; the copy-on-write list
            // iterates a snapshot, so removing dead references during the loop is allowed.
            NetworkStateListener listener = (NetworkStateListener) weakReference.get();
            if (listener != null) {
                listener.onNetworkStateChanged(newState);
            } else {
                ((CopyOnWriteArrayList) monitor.listeners).remove(weakReference);
            }
        }
    }

    public static synchronized NetworkStateMonitor getInstance(Context context) {
        // The receiver registers on the context from the first call; contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new NetworkStateMonitor(context);
        }
        return instance;
    }

    public int getState() {
        synchronized(lock) {
            return state;
        }
    }

    public NetworkStateMonitor(Context context, RoomDatabase.MigrationContainer options, SupportSQLiteOpenHelper.Factory factory, ArrayList items, int mode, LinkedHashSet set, ArrayList list, ArrayList extraList) {
        factory.getClass();
        // Mode 0 is rejected with a NullPointerException.
        if (mode == 0) {
            throw null;
        }
        this.handler = context;
        this.listeners = factory;
        this.lock = items;
        this.state = mode;
    }

    public NetworkStateMonitor(StateSupplier supplier, SourceProvider source, ValueSink sink) {
        source.getClass();
        this.handler = source;
        this.listeners = sink;
        lock = new LinkedHashSet<>();
    }
}
