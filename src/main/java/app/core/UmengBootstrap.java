/*
 * Static helpers for app startup and housekeeping. Analytics initialization is gated on a stored
 * privacy consent: ensureReady and preInit both lead into completeInit, which fills analytics
 * config and sets up reporting once. Other helpers wire dependencies, free Glide image memory, and
 * keep at most 64 security events as a JSON string in SharedPreferences. The rest are small
 * collection and string utilities.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mivivia.android.WpsApplication;
import com.mivivia.android.data.device.MainProcessForegroundGate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class UmengBootstrap {
    /**
     * Serializes the read-modify-write of the security event store in appendSecurityEvent.
     */
    public static final Object lock;
    public static LobbyNavigator recorder;
    public static boolean started;
    public static CookieStore eventSink;
    public static SessionManager primaryStore;
    public static SessionManager secondaryStore;
    public static DialogHost errorHost;
    public static AppTracker tracker;

    public static void ensureReady(Context context) {
        // getClass() fails fast on a null context.
        context.getClass();
        // Consent is cached in ObjectUtils.privacyAccepted. On a miss it is read from the
        // privacy_consent preferences, default false, and cached only when true.
        boolean accepted = ObjectUtils.privacyAccepted;
        boolean granted = true;
        if (!accepted) {
            granted = context.getApplicationContext().getSharedPreferences("privacy_consent", 0)
                    .getBoolean("accepted", false);
            if (granted) {
                ObjectUtils.privacyAccepted = true;
            }
        }
        // Without consent nothing is initialized. Missing credentials end the call with a log line
        // before preInit.
        if (granted) {
            ActivityUtils.ensureInitialized(context);
            RuntimeCredentials app = Checks.loadCredentials();
            if (app == null) {
                DiagLog.log(5, "UmengSdkBootstrap", "ensureReady skipped: RuntimeCredentials missing", null);
                return;
            }
            AnalyticsConfig.INSTANCE.preInit(context, app.umengAppKey);
            completeInit(context, app);
        }
    }

    public static void setTracker(AppTracker tracker) {
        UmengBootstrap.tracker = tracker;
    }

    public static void setDependencies(SessionManager sessionManager, LobbyNavigator eventManager, SessionManager sessionManager2, DialogHost dialogHost) {
        eventSink = CookieStore.DEFAULT;
        primaryStore = sessionManager;
        recorder = eventManager;
        secondaryStore = sessionManager2;
        errorHost = dialogHost;
    }

    /**
     * Unlike ensureReady, this runs the analytics preInit before checking consent and only gates
     * completeInit on it.
     */
    public static void preInit(WpsApplication wpsApplication) {
        ActivityUtils.ensureInitialized(wpsApplication);
        RuntimeCredentials app = Checks.loadCredentials();
        if (app == null) {
            DiagLog.log(5, "UmengSdkBootstrap", "skip: RuntimeCredentials missing", null);
            return;
        }
        StartupTrace.mark("umeng_preInit_start");
        AnalyticsConfig.INSTANCE.preInit(wpsApplication, app.umengAppKey);
        StartupTrace.mark("umeng_preInit_done");
        boolean accepted = ObjectUtils.privacyAccepted;
        boolean granted = true;
        if (!accepted) {
            granted = wpsApplication.getApplicationContext().getSharedPreferences("privacy_consent", 0)
                    .getBoolean("accepted", false);
            if (granted) {
                ObjectUtils.privacyAccepted = true;
            }
        }
        if (granted) {
            completeInit(wpsApplication, app);
        }
    }

    /**
     * Sizes a hash table for size entries at load factor 0.75. For example, 2 gives 3, 12 gives 12
     * / 0.75 + 1 = 17, values of at least 2^30 give Integer.MAX_VALUE, and negatives come back
     * unchanged.
     */
    public static int growCapacity(int size) {
        if (size >= 0) {
            if (size < 3) {
                return size + 1;
            }
            if (size < 1073741824) {
                return (int) ((size / 0.75f) + 1.0f);
            }
            return Integer.MAX_VALUE;
        }
        return size;
    }

    public static final void trimImageMemory(ContextWrapper contextWrapper, int i) {
        Glide glide = Glide.get(contextWrapper.getApplicationContext());
        // Levels below 20 other than 10 and 15 go to a partial Glide trim. For example, 5 trims,
        // while 10, 15 and 40 clear the whole memory cache.
        if (i < 20 && i != 10 && i != 15) {
            glide.trimMemory(i);
            return;
        }
        glide.clearMemory();
    }

    public static final void clearImageMemory(Context context) {
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    /** Frees image memory when a screen stops or memory runs low. */
    public static final void releaseMemory(Context context) {
        clearImageMemory(context);
    }

    /** Passes a trim-memory level on to Glide's caches. */
    public static final void trimMemory(Context context, int level) {
        Glide.get(context.getApplicationContext()).trimMemory(level);
    }

    /**
     * A blank app key in the credentials stops everything, including the one-time reporter setup
     * below.
     */
    public static void completeInit(Context context, RuntimeCredentials credentials) {
        if (StringUtils2.isBlank(credentials.umengAppKey)) {
            DiagLog.log(5, "UmengSdkBootstrap", "completeInit skipped: blank umengAppKey", null);
            return;
        }
        StartupTrace.mark("umeng_full_init_start");
        // Config fields are filled only when unset, so repeated calls keep earlier values. The
        // channel falls back to unknown when the device id is blank.
        synchronized (AnalyticsConfig.INSTANCE) {
            AnalyticsConfig.logStep("initFullyIfNeeded");
            Context applicationContext = context.getApplicationContext();
            if ((applicationContext instanceof Application) && AnalyticsConfig.application == null) {
                AnalyticsConfig.application = (Application) applicationContext;
            }
            if (StringUtils2.isBlank(AnalyticsConfig.appKey)) {
                AnalyticsConfig.appKey = TextViewUtils.sessionId;
            }
            if (StringUtils2.isBlank(AnalyticsConfig.channel)) {
                String str = TextViewUtils.deviceId;
                if (StringUtils2.isBlank(str)) {
                    str = "unknown";
                }
                AnalyticsConfig.channel = str;
            }
            // The app key can still be blank here even though the credentials' key was not, since
            // it is filled from TextViewUtils.sessionId. Consent is checked again before the full
            // init runs.
            if (StringUtils2.isBlank(AnalyticsConfig.appKey)) {
                DiagLog.log(5, "UmengInit", "initFully skipped: empty app key (no RuntimeCredentials)", null);
            } else {
                boolean granted;
                if (ObjectUtils.privacyAccepted) {
                    granted = true;
                } else {
                    granted = applicationContext.getApplicationContext().getSharedPreferences("privacy_consent", 0)
                            .getBoolean("accepted", false);
                    if (granted) {
                        ObjectUtils.privacyAccepted = true;
                    }
                }
                if (!granted) {
                    DiagLog.log(5, "UmengInit", "initFully skipped: privacy not granted", null);
                } else {
                    AnalyticsConfig.initFully(applicationContext);
                    AnalyticsConfig.postInitFully(applicationContext);
                }
            }
        }
        // The reporter setup runs once per process through started, and only after the config
        // reports itself initialized.
        if (!started && AnalyticsConfig.initialized) {
            Context applicationContext2 = context.getApplicationContext();
            started = true;
            Handler handler = AnalyticsReporter.mainHandler;
            applicationContext2.getClass();
            ValueConverter userInfoAdapter = new ValueConverter(14);
            AnalyticsReporter.appContext = applicationContext2.getApplicationContext();
            AppInfo.appVersion = "1.0.3";
            AppInfo.channel = "shafa";
            AppInfo.userInfo = userInfoAdapter;
            AtomicReference atomicReference = CommonParams.sessionId;
            String uuid = UUID.randomUUID().toString();
            // Publish the id only once; stop as soon as any value is set.
            while (true) {
                if (atomicReference.compareAndSet(null, uuid) || atomicReference.get() != null) {
                    break;
                }
            }
            if (applicationContext2 instanceof Application) {
                PageTracker pageTracker = PageTracker.INSTANCE;
                Application application2 = (Application) applicationContext2;
                // PageTracker.started guards tracker setup separately; the previous
                // Coroutines.hook is passed into the new exit task.
                if (!PageTracker.started) {
                    PageTracker.started = true;
                    pageTracker.setEnabled(true);
                    Task task = Coroutines.hook;
                    Coroutines.hook = new DeferredAction5(application2, 0, task);
                    MainProcessForegroundGate.INSTANCE.addListener(new SwitchFunction(1, application2));
                    if (PageTracker.foreground) {
                        PageTracker.handler.post(new DelayedTask2(0));
                    }
                }
                // Lifecycle hooks are registered inside the started-guarded block, and only when
                // the context is an Application.
                AppLifecycleHooks.register(application2);
            }
        }
        StartupTrace.mark("umeng_full_init_done");
        if (AnalyticsConfig.initialized) {
            DiagLog.log(4, "UmengSdkBootstrap", "Umeng ready channel=shafa", null);
        }
    }

    public static void appendSecurityEvent(Context context, SecurityEvent securityEvent) {
        synchronized (lock) {
            Context applicationContext = context.getApplicationContext();
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("security_event_store", 0);
            String string = sharedPreferences.getString("events", null);
            Collection obj = EmptyList2.INSTANCE;
            // A null or blank stored string, or one that fails to parse, leaves the list empty. A
            // corrupt buffer is therefore replaced on this save rather than kept.
            if (string != null && !StringUtils2.isBlank(string)) {
                try {
                    obj = parseEvents(new JSONArray(string));
                } catch (Exception unused) {
                    DiagLog.log(5, "wps.e", "corrupt event buffer reset", null);
                }
            }
            // Copies the parsed list, which may be the shared empty list, into a mutable one
            // before adding.
            ArrayList arrayList = new ArrayList(obj);
            arrayList.add(securityEvent);
            // Keep only the newest 64 events.
            while (arrayList.size() > 64) {
                arrayList.remove(0);
            }
            saveEvents(sharedPreferences, arrayList);
            DiagLog.log(3, "wps.e", "append type=" + securityEvent.type + " count=" + arrayList.size(), null);
        }
    }

    public static ArrayList parseEvents(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList(jSONArray.length());
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped. A missing timestamp reads as 0 and a
            // missing type as an empty string.
            if (optJSONObject != null) {
                long optLong = optJSONObject.optLong("timestampMs");
                String optString = optJSONObject.optString("type");
                optString.getClass();
                String optString2 = optJSONObject.optString("detail");
                // A blank detail becomes null, which undoes saveEvents writing null as an empty
                // string.
                if (StringUtils2.isBlank(optString2)) {
                    optString2 = null;
                }
                arrayList.add(new SecurityEvent(optString, optLong, optString2));
            }
        }
        return arrayList;
    }

    public static void saveEvents(SharedPreferences sharedPreferences, ArrayList arrayList) {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SecurityEvent securityEvent = (SecurityEvent) it.next();
                JSONObject put = new JSONObject().put("timestampMs", securityEvent.timestampMs).put("type", securityEvent.type);
                String str = securityEvent.detail;
                if (str == null) {
                    str = "";
                }
                JSONObject put2 = put.put("detail", str);
                put2.getClass();
                jSONArray.put(put2);
            }
            // apply commits to memory at once and writes to disk in the background.
            sharedPreferences.edit().putString("events", jSONArray.toString()).apply();
        } catch (Throwable thrown) {
            // A checked JSONException from put is rethrown as is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns an immutable set with exactly one element.
     */
    public static Set singletonSet(Object obj) {
        Set singleton = Collections.singleton(obj);
        singleton.getClass();
        return singleton;
    }

    public static void appendValue(StringBuilder sb, Object obj, EditorWriter editorWriter) throws IOException {
        CharSequence charSequence;
        // The writer takes priority for every value. Without one, a null is appended by
        // StringBuilder as the text null, and a Character is appended as a single char.
        if (editorWriter != null) {
            charSequence = (CharSequence) editorWriter.invoke(obj);
        } else if (obj == null || (obj instanceof CharSequence)) {
            charSequence = (CharSequence) obj;
        } else if (obj instanceof Character) {
            sb.append(((Character) obj).charValue());
            return;
        } else {
            charSequence = obj.toString();
        }
        sb.append(charSequence);
    }

    public static KeySet selectIfReady(KeySet keySet) {
        ExtraParams params = keySet.map;
        // The size is read only after compact(), and an empty map maps to the shared KeySet.EMPTY.
        params.compact();
        if (params.size > 0) {
            return keySet;
        }
        return KeySet.EMPTY;
    }

    public static final void clearImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        context.getClass();
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        // Using the application context keeps the clear from depending on the view's Activity
        // being alive. The drawable is then nulled so the view shows nothing.
        RequestManager requestManager = Glide.with(applicationContext);
        requestManager.getClass();
        requestManager.clear(imageView);
        imageView.setImageDrawable(null);
    }

    static {
        lock = new Object();
    }
}
