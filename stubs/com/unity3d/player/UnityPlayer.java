// Stand-in for the Unity engine's player view, which no registry serves. There is no engine
// behind it: it is a plain focusable view, and the messages sent to the game are recorded.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** The activity hosting the newest player, as the game scripts see it. */
    public static Activity currentActivity;

    /** The last UnitySendMessage calls (at most 500), oldest first, as {gameObject, method, argument}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    private static final int MAX_SENT_MESSAGES = 500;

    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    private boolean paused = true;

    private boolean destroyed;

    public UnityPlayer(Context context) {
        this(context, null);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        synchronized (sentMessages) {
            // Unity would invoke the named method on the named GameObject; here the call is only
            // kept, and once 500 are held the oldest is dropped first, so the list never exceeds
            // 500.
            if (sentMessages.size() >= MAX_SENT_MESSAGES) {
                sentMessages.remove(0);
            }
            sentMessages.add(new String[]{gameObject, method, argument});
        }
    }

    public void newIntent(Intent intent) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setIntent(intent);
        }
    }

    public void pause() {
        // Only flags state here, whereas Unity's pause and resume also halt and restart the
        // engine.
        paused = true;
    }

    public void resume() {
        if (!destroyed) {
            paused = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        paused = true;
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerUnloaded();
        }
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            requestFocus();
        }
    }

    /** No engine consumes input here, so every event is left to the host's own handling. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
