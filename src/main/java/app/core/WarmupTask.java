/*
 * Clock implementation whose execute2 runs one small job picked by the step fixed at construction.
 * The jobs are: return Unit, read uptime, format the current date, return or reset the user
 * session store, read runtime config, read token state, build a user key, read device config, or
 * warm the remote service methods once. Steps that read AppGraph singletons throw through
 * ObjectUtils.throwUninitialized while that field is still null. Steps that break out of the
 * switch return obj, which stays null when no branch sets it.
 */
package app.core;

import kotlin.Unit;

import android.os.SystemClock;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WarmupTask implements Clock {
    public final int step;

    public WarmupTask(int i) {
        this.step = i;
    }

    @Override // app.core.Clock
    public final Object execute2() {
        int i = this.step;
        Object obj = null;
        switch (i) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                // SystemClock.uptimeMillis counts milliseconds since boot, excluding deep sleep.
                // Steps 1 and 2 both return it.
                return Long.valueOf(SystemClock.uptimeMillis());
            case 2:
                return Long.valueOf(SystemClock.uptimeMillis());
            case 3:
                // Uses the shared TimeFormats.formatter. getClass() then null-checks the formatted
                // text.
                String format = TimeFormats.formatter.format(new Date());
                format.getClass();
                return format;
            case 4:
                StateSyncController userSessionSnapshotStore = AppGraph.userSessionRepository;
                if (userSessionSnapshotStore != null) {
                    return userSessionSnapshotStore;
                }
                ObjectUtils.throwUninitialized("userSessionRepository");
                // throw null only ends the branch for flow analysis. It is reached only if
                // throwUninitialized returns.
                throw null;
            case 5:
                StateSyncController userSessionSnapshotStore2 = AppGraph.userSessionRepository;
                if (userSessionSnapshotStore2 == null) {
                    ObjectUtils.throwUninitialized("userSessionRepository");
                    throw null;
                }
                // Clears stored data and resets the gate before publishing UnitAction, so the new
                // state value is emitted only after both are done.
                userSessionSnapshotStore2.repository.clear();
                userSessionSnapshotStore2.gate.reset();
                userSessionSnapshotStore2.stateFlow.setValue(UnitAction.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                // Returns lastTag when it is not blank. Otherwise it logs an error and returns
                // null.
                if (!StringRegions.isBlank(GlassStrokeHelper.lastTag)) {
                    obj = GlassStrokeHelper.lastTag;
                    break;
                } else {
                    Log2.error("ZlRuntimeConfig not installed");
                    break;
                }
            case 7:
                TokenStore tokenStore = AppGraph.tokenStore;
                if (tokenStore != null) {
                    return tokenStore.isLoggedIn();
                }
                ObjectUtils.throwUninitialized("tokenStore");
                throw null;
            case 8:
                TokenStore tokenStore2 = AppGraph.tokenStore;
                if (tokenStore2 != null) {
                    return tokenStore2.getAccessToken();
                }
                ObjectUtils.throwUninitialized("tokenStore");
                throw null;
            case 9:
                StateSyncController userSessionSnapshotStore3 = AppGraph.userSessionRepository;
                if (userSessionSnapshotStore3 == null) {
                    ObjectUtils.throwUninitialized("userSessionRepository");
                    throw null;
                }
                // Builds a key: "uid_" plus the user id when authenticated, so user id 42 gives
                // "uid_42". Otherwise the key is built from "tok_" and the access token's
                // hashCode. It is null when there is no token either.
                AuthState value = (AuthState) userSessionSnapshotStore3.stateHolder.flow.getValue();
                if (value instanceof AuthenticatedState) {
                    obj = "uid_" + ((AuthenticatedState) value).getUser().getUserId();
                    break;
                } else {
                    TokenStore tokenStore3 = AppGraph.tokenStore;
                    if (tokenStore3 == null) {
                        ObjectUtils.throwUninitialized("tokenStore");
                        throw null;
                    }
                    String accessToken = tokenStore3.getAccessToken();
                    if (accessToken != null) {
                        obj = StringBuilderUtils.joinNumber(accessToken.hashCode(), "tok_");
                        break;
                    }
                }
                break;
            case 10:
                DeviceConfigStore deviceConfigStore = AppGraph.deviceConfigStore;
                if (deviceConfigStore != null) {
                    // Returns only the device id taken from the store's current config.
                    return deviceConfigStore.current().deviceId;
                }
                ObjectUtils.throwUninitialized("deviceConfigStore");
                throw null;
            case 11:
                DeviceConfigStore deviceConfigStore2 = AppGraph.deviceConfigStore;
                if (deviceConfigStore2 != null) {
                    return deviceConfigStore2;
                }
                ObjectUtils.throwUninitialized("deviceConfigStore");
                throw null;
            default:
                AtomicBoolean warmedFlag = RetrofitWarmer.warmed;
                ApiGateway apiGateway = AppGraph.apiClient;
                if (apiGateway == null) {
                    ObjectUtils.throwUninitialized("apiClient");
                    throw null;
                }
                final DeviceApi deviceApi = (DeviceApi) apiGateway.client;
                final UserApi userApi = (UserApi) apiGateway.store;
                final ZlGameRemoteApi resourceClient = (ZlGameRemoteApi) apiGateway.converters;
                if (!StringRegions.isBlank(GlassStrokeHelper.lastValue)) {
                    final String str = GlassStrokeHelper.lastValue;
                    int i2 = MediaUtils.activeCount;
                    // Page size for fetchFeatured: MediaUtils.activeCount when positive, otherwise
                    // 5. An activeCount of 3 gives 3, and 0 gives 5.
                    final int i3 = i2 > 0 ? i2 : 5;
                    // Null checks on the three clients and the config value, made before the warm
                    // flag is claimed.
                    deviceApi.getClass();
                    userApi.getClass();
                    resourceClient.getClass();
                    str.getClass();
                    // only the first caller warms the service methods
                    if (RetrofitWarmer.warmed.compareAndSet(false, true)) {
                        long nanoTime = System.nanoTime();
                        // The six RetrofitWarmer.warm results are summed into warm. The log
                        // reports that total against 6.
                        int warm = RetrofitWarmer.warm(() -> resourceClient.fetchFeatured(str, "1.0.3", i3, "tv"), "resource.home") + RetrofitWarmer.warm(new DeviceCallable(deviceApi, str, 0), "device.auth") + RetrofitWarmer.warm(new DeviceCallable(deviceApi, str, 1), "device.info") + RetrofitWarmer.warm(new UserCallable(userApi, 0), "user.info") + RetrofitWarmer.warm(new UserCallable(userApi, 1), "user.verifyToken") + RetrofitWarmer.warm(new UserCallable(userApi, 2), "user.refresh");
                        // Elapsed nanoseconds are divided by 1000000 to give milliseconds, so
                        // 12000000 ns logs as 12ms.
                        Log.e("RetrofitWarm", "warmed " + warm + "/6 service methods in " + ((System.nanoTime() - nanoTime) / 1000000) + "ms (bg)");
                        obj = Integer.valueOf(warm);
                        break;
                    } else {
                        // A later caller finds the flag already set and gets 0 without warming
                        // anything.
                        obj = 0;
                        break;
                    }
                } else {
                    // A blank lastValue returns null before compareAndSet, so the warmed flag
                    // stays false and a later call can still warm.
                    Log2.error("ZlRuntimeConfig not installed");
                    break;
                }
        }
        return obj;
    }
}
