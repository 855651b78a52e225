/*
 * Loads a platform id-provider class by reflection, creates an instance, and keeps its
 * getOAID(Context) method. The getUDID, getVAID and getAAID lookups only act as checks that those
 * methods exist.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class IdentifierManager {
    public static final Class idProviderClass;
    public static final Object idProviderInstance;
    public static final Method getOaidMethod;

    static {
        Class providerClass = null;
        Object providerInstance = null;
        Method oaidMethod = null;
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = providerClass.newInstance();
            Class javaClass = providerClass;
            javaClass.getMethod("getUDID", Context.class);
            oaidMethod = providerClass.getMethod("getOAID", Context.class);
            providerClass.getMethod("getVAID", Context.class);
            providerClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            Log.e("IdentifierManager", "reflect exception!", e);
        }
        idProviderClass = providerClass;
        idProviderInstance = providerInstance;
        getOaidMethod = oaidMethod;
    }
}
