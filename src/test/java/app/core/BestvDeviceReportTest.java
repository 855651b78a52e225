/*
 * Runs the device report task end to end against local OttTestServers. Each test starts the task
 * through report(), serves queued HTTP answers with runRequests, and advances Robolectric's main
 * looper to release scheduled retries. Answers are queued per path and consumed in order, so one
 * test can script a failure followed by a success.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanvezo.ott.auth.AuthSdk;
import com.lanvezo.ott.auth.AuthenManager;
import com.lanvezo.ott.auth.OttTestServers;
import com.lanvezo.ott.auth.config.AuthConfig;

import java.time.Duration;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The operator device report as the app runs it (CoroutineTask kind 12: AuthSdk.init, then
 * BestvAuthManager.startSyncLogin -> AuthSdk.initSyncLogin -> GET auth/device) against the local
 * HTTPS stand-in (OttTestServers).
 */
@RunWith(RobolectricTestRunner.class)
public class BestvDeviceReportTest {
    private OttTestServers servers;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        servers = new OttTestServers().start();
        // BestvAuthManager.INSTANCE, AuthSdk and AuthenManager keep their state in static fields
        // for the whole process. Without this reset, an earlier success would leave sdkInitialized
        // set and attempt counting from a stale value.
        BestvAuthManager m = BestvAuthManager.INSTANCE;
        m.application = null;
        m.sdkInitialized = false;
        m.listener = null;
        m.attempt = 0;
        m.reportInProgress = false;
        AuthSdk.isInit = false;
        AuthSdk.isInitSuccess = false;
        AuthenManager.authenManager = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private Deferred<Object> report() {
        // The device id "AB:12-cd" is reported with its separators removed and its case kept, as
        // deviceID=AB12cd, which the first test asserts.
        CoroutineTask task = new CoroutineTask(activity, new BesTvConfig("AB:12-cd", "test-key"), 12);
        // The unconfined dispatcher with default start runs the task on this thread until it first
        // suspends. report() therefore returns once the request is queued, and the Deferred
        // completes when runRequests or the looper resumes the task.
        return BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, cont) -> task.invoke(null, cont));
    }

    @Test
    public void deviceReportSucceedsWithServerClientId() {
        servers.answer("auth/device", 200, "{\"clientID\":\"cid-42\"}");
        Deferred<Object> d = report();
        // Nothing is answered until this call, so completion can only be checked after it.
        servers.runRequests();

        assertTrue(d.isCompleted());
        AuthResult r = (AuthResult) d.getCompleted();
        assertEquals(OperationResult.SUCCESS, r.status);
        assertTrue(AuthSdk.isInitSuccess());
        assertEquals("cid-42", AuthConfig.getClientId());
        // peek reads the first recorded request without removing it.
        OttTestServers.Hit hit = servers.authHits.peek();
        assertEquals("GET", hit.method);
        assertTrue(hit.query, hit.query.contains("deviceID=AB12cd"));
        assertTrue(hit.query, hit.query.contains("version=1"));
    }

    @Test
    public void refusalsMapToBlockedFailedAndRetries() {
        // 403006: blocked, shown as 6201, no retry.
        servers.answer("auth/device", 403, "{\"errorCode\":403006,\"message\":\"blocked\"}");
        AuthResult r = (AuthResult) finish(report());
        assertEquals(OperationResult.BLOCKED, r.status);
        assertEquals(6201, r.displayCode);
        assertEquals(1, servers.authHits.size());
        assertFalse(AuthSdk.isInitSuccess());

        // Another server code: failed at once, the code passed on.
        servers.answers.clear();
        servers.answer("auth/device", 200, "{\"errorCode\":500123,\"message\":\"no\"}");
        r = (AuthResult) finish(report());
        assertEquals(OperationResult.FAILED, r.status);
        assertEquals(500123, r.sdkCode);
        assertEquals(6299, r.displayCode);

        // -1 is transient: retried 30 s later, then the second answer counts.
        servers.answers.clear();
        servers.authHits.clear();
        servers.answer("auth/device", 200, "{\"errorCode\":-1}").answer("auth/device", 200, "{\"clientID\":\"cid-7\"}");
        Deferred<Object> d = report();
        servers.runRequests();
        // After the -1 answer the task waits on its retry timer with attempt at 1; only advancing
        // the main looper by 30 s sends the second request.
        assertFalse(d.isCompleted());
        assertEquals(1, BestvAuthManager.INSTANCE.attempt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        r = (AuthResult) finish(d);
        assertEquals(OperationResult.SUCCESS, r.status);
        assertEquals(2, servers.authHits.size());

        // No network: no request; retried five times like -1, then reported as 6211.
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the task skip the request entirely, so no hit is ever
        // recorded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        servers.authHits.clear();
        d = report();
        // 120 s covers four 30 s retry waits and leaves the task pending; the next 30 s step ends
        // the fifth wait, and the task then completes with 6211.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4 * 30));
        assertFalse(d.isCompleted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        r = (AuthResult) finish(d);
        assertEquals(OperationResult.FAILED, r.status);
        assertEquals(6211, r.displayCode);
        assertTrue(servers.authHits.isEmpty());
    }

    private Object finish(Deferred<Object> d) {
        // Serves any queued requests first; getCompleted throws on an unfinished Deferred, so the
        // assert gives the clearer failure.
        servers.runRequests();
        assertTrue(d.isCompleted());
        return d.getCompleted();
    }
}
