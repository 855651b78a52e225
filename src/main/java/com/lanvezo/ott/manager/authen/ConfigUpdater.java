/*
 * Provides a static instance slot and a broadcast receiver. The receiver reads each incoming
 * intent's action and logs under the ConfigUpdater tag. The logged-in action and every other
 * action then take no further step.
 */
package com.lanvezo.ott.manager.authen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvezo.ott.utils.LogUtils;

public class ConfigUpdater {

    public static ConfigUpdater instance;

    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.showLog("ConfigUpdater", "action is $action");
            switch(action) {
            case "bestv.ott.action.logined":
                break;
            default:
                break;
            }
        }
    };
}
