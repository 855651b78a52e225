/*
 * Reacts to system memory signals by telling the auth SDK the app is ending. Configuration changes
 * are ignored.
 */
package app.core;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.lanvezo.ott.auth.AuthSdk;

public final class MemoryTrimListener implements ComponentCallbacks2 {
	@Override
	public final void onConfigurationChanged(Configuration configuration) {
   }

	@Override
	public final void onLowMemory() {
		AuthManager.INSTANCE.getClass();

		try {
			// 80 matches ComponentCallbacks2.TRIM_MEMORY_COMPLETE, so low memory is reported as
			// the most severe trim level.
			AuthSdk.appEnd(80);
		} catch (SecurityException e) {
		} catch (UnsupportedOperationException e) {
		}
	}

	@Override
	public final void onTrimMemory(int level) {
		AuthManager.INSTANCE.getClass();

		// 10 is TRIM_MEMORY_RUNNING_LOW; lower levels such as 5 are ignored, while 10 and above,
		// like 20 or 80, are forwarded unchanged.
		if (level >= 10) {
			try {
				AuthSdk.appEnd(level);
			} catch (SecurityException e) {
			} catch (UnsupportedOperationException e) {
			}
		}
	}
}
