/*
 * Static pass-throughs to Context service lookup and AppOpsManager, returning each platform result
 * unchanged.
 */
package app.core;

import android.app.AppOpsManager;
import android.content.Context;

public abstract class AppOpsHelper
{
    public static <T> T getService(Context context, Class<T> service)
    {
        return context.getSystemService(service);
    }

    /**
     * noteProxyOp throws SecurityException when the op is denied; the NoThrow variant below
     * returns the error mode instead.
     */
    public static int noteOp(AppOpsManager manager, String op, String packageName)
    {
        return manager.noteProxyOp(op, packageName);
    }

    public static int noteOpNoThrow(AppOpsManager manager, String op, String packageName)
    {
        return manager.noteProxyOpNoThrow(op, packageName);
    }

    public static String permissionToOp(String permission)
    {
        return AppOpsManager.permissionToOp(permission);
    }
}
