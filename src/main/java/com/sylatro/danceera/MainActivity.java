/*
 * Hosts a Unity player layered over a full-screen video view, and connects a USB joystick dongle.
 * onCreate builds a black FrameLayout and adds the video player first and the Unity view second,
 * so Unity draws on top. It then starts the dongle with a FileDescriptorLoader callback.
 * Lifecycle, memory, focus and input events are forwarded to the Unity player. Pause, stop and
 * destroy disconnect the dongle, and resume reconnects it.
 */
package com.sylatro.danceera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.sylatro.usbandroidplayer.USB_JS_Dongle;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import app.core.FileDescriptorLoader;
import app.core.VideoCompletionListener;
import app.core.VmsMessageHandler;

public class MainActivity extends Activity implements IUnityPlayerLifecycleEvents {
    static {
        VmsMessageHandler prot = new VmsMessageHandler();
    }

    /**
     * Static handle to the most recently created activity, assigned at the start of onCreate
     * before any view exists.
     */
    public static MainActivity instance;
    public FileDescriptorLoader usbCallback;
    public RandomVideoPlayer player;
    public UnityPlayer unityPlayer;
    public USB_JS_Dongle dongle;

    // Setup activity layout
    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        instance=this;
        // Must run before super.onCreate and setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        String cmdLine = getIntent().getStringExtra("unity");
        getIntent().putExtra("unity", cmdLine);

        FrameLayout mainFrame = new FrameLayout(this);
        mainFrame.setBackgroundColor(0xff000000);
        FrameLayout.LayoutParams mainLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                           ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mainFrame, mainLayout);

        player = new RandomVideoPlayer(this);
        player.setOnCompletionListener(new VideoCompletionListener(this, 0));
        mainFrame.addView(player);
        player.setBackgroundColor(0x00000000);
        player.setLayoutParams(mainLayout);
        player.setOnCompletionListener(new VideoCompletionListener(this, 1));


        unityPlayer = new UnityPlayer(this);
        // Added after the video view, so the Unity surface sits above it in the FrameLayout;
        // requestFocus lets key events reach Unity.
        mainFrame.addView(unityPlayer);
        unityPlayer.requestFocus();

        dongle = new USB_JS_Dongle();
        // The loader is handed to the dongle as its callback, and the same object stays reachable
        // through the public usbCallback field.
        usbCallback = new FileDescriptorLoader(8);
        dongle.initialize(getApplication(), usbCallback);
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        // Replace the stored intent so later getIntent calls see the new extras, then hand the
        // intent to Unity.
        setIntent(intent);
        unityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override public final void onDestroy ()
    {
        unityPlayer.destroy();
        super.onDestroy();
        dongle.Disconnect_Device();
    }

    // Pause Unity
    @Override
    public final void onPause()
    {
        super.onPause();
        unityPlayer.pause();
        // Pause, stop and destroy each disconnect the dongle, and only onResume reconnects it, so
        // the device is held only while the activity is in the foreground.
        dongle.Disconnect_Device();
    }

    // Resume Unity
    @Override public final void onResume()
    {
        super.onResume();
        unityPlayer.resume();
        dongle.Reconnect_UsbDevice();
    }

    @Override public final void onStop()
    {
        super.onStop();
        dongle.Disconnect_Device();

    }
    // Low memory
    @Override public final void onLowMemory()
    {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    // Trim memory
    @Override public final void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running-level trim reaches Unity as low memory; other levels go only
        // to the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            unityPlayer.lowMemory();
        }
    }

    // Configuration changes
    @Override public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public final void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    // Multiple key events are injected straight into UnityPlayer.
    @Override public final boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events skip normal view dispatch and go straight to Unity. All other key
        // events take the usual path and may end up in onKeyUp or onKeyDown below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public final boolean onKeyUp(int keyCode, KeyEvent event)     { return unityPlayer.injectEvent(event); }
    /**
     * These return Unity's result, so an event counts as handled only if Unity consumed it. The
     * video view declines key and touch input, so that input falls through to here.
     */
    @Override public final boolean onKeyDown(int keyCode, KeyEvent event)   { return unityPlayer.injectEvent(event); }
    @Override public final boolean onTouchEvent(MotionEvent event)          { return unityPlayer.injectEvent(event); }
    @Override public final boolean onGenericMotionEvent(MotionEvent event)  { return unityPlayer.injectEvent(event); }

    @Override public final void onUnityPlayerQuitted()
    {
    }
    @Override public final void onUnityPlayerUnloaded()
    {
            // When Unity unloads, the task is moved to the background instead of finishing the
            // activity; quitting needs no action.
            moveTaskToBack(true);
    }

}
