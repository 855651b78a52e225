/*
 * Empties the old token preferences file and then, where the platform allows it, deletes the file.
 */
package app.core;

import android.content.Context;
import android.os.Build;

/** Removes the old, unencrypted token store ("zl_token_store") once its tokens are migrated. */
public final class LegacyTokenCleaner {
    private LegacyTokenCleaner() {
    }

    public static void clear(Context context) {
        Context app = context.getApplicationContext();
        // commit writes synchronously, so the store is empty before deletion. Below API 24
        // deleteSharedPreferences does not exist, so an empty file remains.
        app.getSharedPreferences("zl_token_store", Context.MODE_PRIVATE).edit().clear().commit();
        if (Build.VERSION.SDK_INT >= 24) {
            app.deleteSharedPreferences("zl_token_store");
        }
    }
}
