/*
 * Lazily builds one shared context that, on first access, stores the global Android context and
 * registers ConfigUpdater's receiver for the logined action. It also sets up the
 * SysPropertiesProxy and QosProxy instances and calls DataCache.getInstance().
 * startServicesAndNotifyLogin starts the daemon service and broadcasts that same logined action.
 * notifyOttStarted broadcasts the OTT-started action and tries to start two upgrade services. Both
 * notify methods read appContext, so they depend on init having run through getInstance first.
 */
package com.lanvezo.ott.authen.env;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanvezo.ott.auth.global.GlobalContext;
import com.lanvezo.ott.authen.cache.DataCache;
import com.lanvezo.ott.manager.authen.ConfigUpdater;
import com.lanvezo.ott.proxy.config.SysPropertiesProxy;
import com.lanvezo.ott.proxy.qos.QosProxy;
import com.lanvezo.ott.service.AuthenDaemonService;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.uiutils;

public class OttContext {
    public static OttContext instance;
    public boolean initialized = false;
    public Context appContext = null;

    public static OttContext getInstance() {
        // init is reached only from here, once, right after the instance is created.
        if (instance == null) {
            instance = new OttContext();

            // 初始化实例
            instance.init(GlobalContext.context);
        }

        return instance;
    }

    private synchronized void init(Context aContext) {
        try {
            if (!initialized) {
                LogUtils.debug(LOGTAG, "enter init");

                appContext = aContext;

                // 注册登录广播接收
                if (ConfigUpdater.instance == null) {
                    ConfigUpdater.instance = new ConfigUpdater();
                }
                // The receiver registered below belongs to this shared updater, which is created
                // above only if no other code has already set it.
                ConfigUpdater updater = ConfigUpdater.instance;
                LogUtils.showLog("ConfigUpdater", "registerForBroadcasts");
                IntentFilter filter = new IntentFilter();
                filter.addAction("bestv.ott.action.logined");
                aContext.registerReceiver(updater.actionReceiver, filter);

                // 初始化系统配置
                if (SysPropertiesProxy.instance == null) {
                    SysPropertiesProxy.instance = new SysPropertiesProxy();
                }
                SysPropertiesProxy.instance.context = aContext;

                if (QosProxy.instance == null) {
                    QosProxy.instance = new QosProxy();
                }

                Context ctx = aContext.getApplicationContext();

                // The flag is set after receiver registration and proxy setup but before
                // DataCache.getInstance(). A throw from DataCache still leaves the context marked
                // initialized, while an earlier throw leaves it false.
                initialized = true;

                DataCache.getInstance();

                LogUtils.debug(LOGTAG, "leave init");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void startServicesAndNotifyLogin() {

        // 启动守护服务
        LogUtils.debug(LOGTAG, "start daemon service");
        Intent intent = new Intent();
        intent.setClass(getInstance().appContext, AuthenDaemonService.class);
        // There is no try here: a failure starting the daemon propagates, and the logined
        // broadcast below is not sent.
        uiutils.startInternalService(appContext,intent);

        // 发出登录广播
        LogUtils.debug(LOGTAG, "send logined broadcast.");
        Intent intLogined = new Intent("bestv.ott.action.logined");
        uiutils.sendInternalBroadcast(appContext,intLogined);
    }

    public final void notifyOttStarted() {
        LogUtils.debug(LOGTAG, "ottStarted.");
        // Each of the three steps has its own try, so a failure in one does not stop the later
        // ones.
        try {
            // 发出OTT启动广播
            LogUtils.debug(LOGTAG, "send ottStarted broadcast.");
            Intent intOttStarted = new Intent("bestv.ott.action.OTT_STARTED");
            uiutils.sendInternalBroadcast(appContext,intOttStarted);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 启动升级服务
        try{
            LogUtils.debug(LOGTAG, "start upgrade service");
            Intent intService=new Intent("bestv.ott.action.upgradeservice");
            // This intent carries only an action and goes through the plain Context.startService
            // rather than uiutils; any throw is caught and only logged.
            getInstance().appContext.startService(intService);
        }catch(Throwable e){
            LogUtils.debug(LOGTAG, "fail to start upgrade service, because of "+e.toString());
        }

        // 启动内置升级服务
        try{
            LogUtils.debug(LOGTAG, "start inside upgrade service");
            Intent service=new Intent("bestv.ott.action.inside.upgrade.service.upgrade");
            uiutils.startInternalService(getInstance().appContext,service);
        }catch(Throwable e){
            LogUtils.debug(LOGTAG, "fail to start inside-upgrade service, because of "+e.toString());
        }
    }


    private final static String LOGTAG = "OttContext";
}
