/*
 * Decides at startup whether terminal data cached by an earlier run can be reused and, if so,
 * restores it and starts the post-login services. The singleton's constructor runs initCache,
 * which starts a thread deriving permanentKey from the stored user id. Unless the app version
 * changed since the last run, initCache asks isRestarted2 whether this is a restart within the
 * same session and then calls loadCacheIfRestarted. That method reads JSON files from the app
 * files directory and sets hasCache and restored.
 */
package com.lanvezo.ott.authen.cache;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.config.DefaultConfig;
import com.lanvezo.ott.config.UserConfig;
import com.lanvezo.ott.proxy.config.SysPropertiesProxy;
import com.lanvezo.ott.service.AutoLoginService;
import com.lanvezo.ott.utils.FeatureVersionCheck;
import com.lanvezo.ott.utils.FileUtils;
import com.lanvezo.ott.utils.JsonUtils;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.StringUtils;
import com.lanvezo.ott.utils.uiutils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;

public class DataCache {
    /**
     * Set true when a non-blank user id exists or when loadCacheIfRestarted finds terminal data.
     */
    public boolean hasCache = false;
    /**
     * Becomes true only after loadCacheIfRestarted succeeds.
     */
    public boolean restored = false;
    public static DataCache instance;
    /**
     * Filled by the thread started in initCache, so it is still null right after construction and
     * stays null when there is no user id.
     */
    public String permanentKey = null;

    /**
     * Failures in initCache are printed and swallowed, so an instance is always produced and keeps
     * whatever field values were set before the failure.
     */
    public DataCache() {
        try {
            initCache();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Creates the shared instance on the first call, which is the only time initCache runs through
     * this method; later calls return the same object.
     */
    public static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public final void initCache() {
        LogUtils.debug("DataCache", "call initCache", new Object[0]);
        if (UserConfig.instance == null) {
            UserConfig.instance = new UserConfig();
        }
        final String userId = UserConfig.instance.userId;
        if (StringUtils.isNotBlank(userId)) {
            hasCache = true;
            // Hashing runs on its own thread, so initCache goes on and returns before permanentKey
            // is set.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (StringUtils.isNotBlank(userId)) {
                            // SHA-1 of the user id as upper-case hex
                            MessageDigest alga = MessageDigest.getInstance("SHA-1");
                            alga.update(userId.getBytes(), 0, userId.length());
                            byte digesta[] = alga.digest();
                            StringBuffer sbDes = new StringBuffer();
                            if (digesta != null) {
                                for (int i = 0; i < digesta.length; i++) {
                                    // Each byte gives two characters: the first inner pass writes
                                    // the high nibble and the second the low nibble, e.g. byte
                                    // 0xA7 gives 'A' then '7', and the 20-byte digest gives 40
                                    // characters.
                                    int halfbyte = (digesta[i] >>> 4) & 0x0F;
                                    for (int j = 0; j < 2; j++) {
                                        if ((0 <= halfbyte) && (halfbyte <= 9)) {
                                            sbDes.append((char) ('0' + halfbyte));
                                        } else {
                                            sbDes.append((char) ('A' + (halfbyte - 10)));
                                        }
                                        halfbyte = digesta[i] & 0x0F;
                                    }
                                }
                            }
                            permanentKey = sbDes.toString();
                        }

                        LogUtils.debug("DataCache", "permentKey is " + permanentKey, new Object[0]);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }).start();
        }

        // When the app version differs from the one saved under DataCacheLastVersion, the new
        // version is saved and the restart check is skipped, so no cache is restored on the first
        // run after a version change.
        if (FeatureVersionCheck.getInstance()
            .isVersionChanged(OttContext.getInstance().appContext, "DataCacheLastVersion")) {
            FeatureVersionCheck.getInstance().saveVersion(OttContext.getInstance().appContext,
                "DataCacheLastVersion");
        } else {
            try {
                if (isRestarted2()) {
                    // num is 0 for the JSYD OEM in ottMode 10, which matches no case and does
                    // nothing; otherwise it is 1 and the cache is loaded.
                    int num = ("JSYD".equalsIgnoreCase(DefaultConfig.getInstance().targetOem)
                        && 10 == DefaultConfig.getInstance().ottMode) ? 0 : 1;
                    switch (num) {
                        case 1:
                            loadCacheIfRestarted();
                            break;
                        case 2:
                            startAutoLoginService();
                            break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        LogUtils.debug("DataCache", "end initCache", new Object[0]);
    }

    /**
     * Builds <filesDir>/operTerminal.json and <filesDir>/terminal.json, or a bare "/…" path when
     * no context exists, and parses each with JsonUtils. Only a non-null Terminal counts as
     * success. It then marks the cache restored, starts services, notifies that the app started
     * and returns true; otherwise it returns false.
     */
    public final boolean loadCacheIfRestarted() {
        boolean flag = false;
        LogUtils.debug("DataCache", "loadCacheIfRestarted", new Object[0]);
        try {
            StringBuilder builder = new StringBuilder();
            OttContext ottContext = OttContext.getInstance();
            String path;
            try {
                Context appContext = ottContext.appContext;
                path = appContext == null ? "" : appContext.getFilesDir().getPath();
            } catch (Throwable t) {
                t.printStackTrace();
                path = "";
            }
            builder.append(path);

            builder.append("/operTerminal.json");
            String str = builder.toString();
            OperTerminal operTerminal = JsonUtils.fromJson(OperTerminal.class, FileUtils.readFile(str));

            builder = new StringBuilder();
            ottContext = OttContext.getInstance();
            try {
                Context appContext = ottContext.appContext;
                path = appContext == null ? "" : appContext.getFilesDir().getPath();
            } catch (Throwable t) {
                t.printStackTrace();
                path = "";
            }
            builder.append(path);
            builder.append("/terminal.json");

            Terminal terminal = JsonUtils.fromJson(Terminal.class, FileUtils.readFile(builder.toString()));

            if (terminal != null) {
                flag = true;
            }

            if (flag) {
                hasCache = true;
                restored = true;
                OttContext.getInstance().startServicesAndNotifyLogin();
                OttContext.getInstance().notifyOttStarted();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return flag;
    }

    /**
     * Reports whether the app is running again within the same device session. In ottMode 10 it
     * compares the computed boot moment with a stored one; in other modes it relies on the system
     * login-state property being "1".
     */
    public static boolean isRestarted2() {
        boolean flag = false;
        try {
            if (DefaultConfig.getInstance().ottMode == 10){
                LogUtils.debug("DataCache", "Not in BesTV-self STB", new Object[0]);
                // For the JSYD OEM this branch leaves flag false.
                if (!("JSYD".equalsIgnoreCase(DefaultConfig.getInstance().targetOem) && 10 == DefaultConfig.getInstance().ottMode)) {
                    // Wall-clock time minus time since boot gives the boot moment in epoch
                    // milliseconds; e.g. a clock of 5,000,000 with 600,000 since boot gives
                    // 4,400,000.
                    long startTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                    long lastStartTime = uiutils.getPreferenceKeyLongValue2(OttContext.getInstance().appContext);
                    LogUtils.debug("DataCache", "startTime is " + startTime + "lastStartTime is " + lastStartTime, new Object[0]);
                    long findTime = 0L;
                    try {
                        findTime = new SimpleDateFormat("yyyy-MM-dd").parse("2017-01-02").getTime();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // Needs a stored value, a boot moment after the cutoff findTime (0 if parsing
                    // failed) and a gap under 30 seconds; e.g. 4,400,000 against a stored
                    // 4,412,000 differs by 12,000 and counts as a restart.
                    if (lastStartTime > 0L && startTime > findTime) {
                        if (Math.abs(startTime - lastStartTime) < 30000L) {
                            flag = true;
                        }
                    }
                }

            } else {
                // Creates the proxy on demand before reading the login state.
                if (SysPropertiesProxy.instance == null) {
                    SysPropertiesProxy.instance = new SysPropertiesProxy();
                }
                String loginState = SysPropertiesProxy.instance.getLoginState();
                LogUtils.debug("DataCache", "call isRestarted, logined : " + loginState, new Object[0]);
                if ("1".equalsIgnoreCase(loginState)) {
                    flag = true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        LogUtils.debug("DataCache", "isRestarted() return " + flag, new Object[0]);
        return flag;
    }

    /**
     * Starts AutoLoginService through uiutils with an explicit intent and returns true once that
     * call returns without throwing, whatever the login outcome.
     */
    public static boolean startAutoLoginService() {
        boolean flag = false;
        try {
            LogUtils.debug("DataCache", "trigger login service because of restart", new Object[0]);
            OttContext ottContext = OttContext.getInstance();
            LogUtils.debug("OttContext", "start auto login service", new Object[0]);
            Intent intent = new Intent();
            intent.setClass(OttContext.getInstance().appContext, AutoLoginService.class);
            uiutils.startInternalService(ottContext.appContext, intent);
            flag = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return flag;
    }
}
