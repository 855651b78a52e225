/*
 * Handles messages in one of two modes fixed by the constructor. A handler built with a Looper is
 * mode 0: for what=11 it queries an identifier from CookieStore.instance, stores and posts it,
 * then wakes a thread waiting on CookieStore.lock. A handler built with no arguments is mode 1: it
 * drives MainActivity's video player and shows toasts.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sylatro.danceera.MainActivity;
import com.sylatro.danceera.RandomVideoPlayer;

public final class VmsMessageHandler extends Handler {
    // 0: identifier replies from the SDK, 1: video player commands
    public final int mode;

    public VmsMessageHandler(Looper looper) {
        super(looper);
        this.mode = 0;
    }

    /**
     * Binds to the looper of the thread that builds it, so that thread must have one.
     */
    public VmsMessageHandler() {
        super();
        this.mode = 1;
    }

    @Override
    public void handleMessage(Message message) {
        if (mode == 0) {
            if (message.what == 11) {
                // A missing type reads as 0 from the bundle and is handled as the gaid request.
                int type = message.getData().getInt("type");
                String appId = message.getData().getString("appid");
                try {
                    String info = CookieStore.instance.queryId(type, appId);
                    // Types 0 to 2 store the result and post it with codes 8, 9 and 10; types 3
                    // and 5 only log a null result, and type 4 does nothing.
                    switch (type) {
                        case 0:
                            CookieStore.gaid = info;
                            // Unlike types 1 and 2, a null result here overwrites gaid before it
                            // is posted.
                            CookieStore.postId(8, info);
                            break;
                        case 1:
                            if (info != null) {
                                CookieStore.vaid = info;
                            } else {
                                Log.e("VMS_SDK_Client", "get vaid failed");
                            }
                            // Posts the stored field, so a failed query posts the earlier vaid
                            // value again.
                            CookieStore.postId(9, CookieStore.vaid);
                            break;
                        case 2:
                            if (info != null) {
                                CookieStore.aaid = info;
                            } else {
                                Log.e("VMS_SDK_Client", "get aaid failed");
                            }
                            CookieStore.postId(10, CookieStore.aaid);
                            break;
                        case 3:
                            if (info == null) {
                                Log.e("VMS_SDK_Client", "get udid failed");
                            }
                            break;
                        case 4:
                            break;
                        case 5:
                            if (info == null) {
                                Log.e("VMS_SDK_Client", "get guid failed");
                            }
                            break;
                    }
                } catch (Exception e) {
                    Log.e("VMS_SDK_Client", "readException:" + e.toString());
                }
                // Runs after every what=11 message, even when the query threw, so a waiting thread
                // is not left blocked; notify wakes only one waiter.
                Object lock = CookieStore.lock;
                synchronized (lock) {
                    lock.notify();
                }
            } else {
                Log.e("VMS_SDK_Client", "message type valid");
            }
            return;
        }

        // Codes not listed are ignored; every command reads MainActivity.instance, so it must be
        // set when these messages arrive.
        switch (message.what) {
            // Code 1 plays message.obj as a path once and code 2 loops it; both start playback,
            // then show the player.
            case 1: {
                MainActivity activity = MainActivity.instance;
                String path = String.valueOf(message.obj);
                activity.player.setVideoPath(path);
                RandomVideoPlayer player = activity.player;
                player.looping = false;
                player.start();
                activity.player.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                MainActivity activity = MainActivity.instance;
                String path = String.valueOf(message.obj);
                activity.player.setVideoPath(path);
                RandomVideoPlayer player = activity.player;
                player.looping = true;
                player.start();
                activity.player.setVisibility(View.VISIBLE);
                break;
            }
            case 4:
                MainActivity.instance.player.setVisibility(View.INVISIBLE);
                MainActivity.instance.player.stopPlayback();
                break;
            case 5: {
                RandomVideoPlayer player = MainActivity.instance.player;
                // Seeks to position 25000 and turns looping off, without starting playback.
                player.seekTo(25000);
                player.looping = false;
                break;
            }
            case 6:
                Toast.makeText(MainActivity.instance, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
                break;
            // Codes 9 and 10 turn the player's active state on and off.
            case 9:
                MainActivity.instance.player.setActive(true);
                break;
            case 10:
                MainActivity.instance.player.setActive(false);
                break;
        }

    }


}
