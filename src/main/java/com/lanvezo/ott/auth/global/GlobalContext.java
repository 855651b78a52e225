/*
 * Holds the application Context in a static field for resource lookups through a lazily created
 * shared instance.
 */
package com.lanvezo.ott.auth.global;

import android.content.Context;

/**
 * 获取applicationcontext
 */

public class GlobalContext {

    /**
     * Must be assigned before getString is used; otherwise getContext returns null and getString
     * falls back to "".
     */
    public static Context context = null;
    public static GlobalContext globalContext;

    public static GlobalContext getInstance() {
        if (globalContext == null) {
            globalContext = new GlobalContext();
        }
        return globalContext;
    }

    public Context getContext() {
            return context;
    }

    public String getString(int ResId){
        String string="";
        try {
            string = getContext().getResources().getString(ResId);
        }catch (Exception e){
            e.printStackTrace();
        }

        return string;
    }
}
