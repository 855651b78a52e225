/*
 * Exercises AuthSdk's init, device login, user and vod authorization and session events against
 * the HTTPS auth server and log collector of OttTestServers. setUp resets the static init flags
 * and the AuthenManager singleton, so each test starts uninitialized. Requests the SDK starts as
 * AsyncTasks wait in servers.background until runRequests runs them and idles the main looper.
 * That lets a test check how many requests were queued. Answers are queued per auth path with
 * servers.answer, and every request is kept in authHits so its query, body and headers can be
 * checked; log uploads are awaited with OttTestServers.await.
 */
package com.lanvezo.ott.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.ott.auth.config.AuthConfig;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;

import app.core.MemoryTrimListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OTT SDK's public calls against the local stand-ins (see OttTestServers). */
@RunWith(RobolectricTestRunner.class)
public class AuthSdkTest {
    private OttTestServers servers;
    private Context app;

    @Before
    public void setUp() throws Exception {
        servers = new OttTestServers().start();
        // These statics survive between tests in the same JVM, so they are reset by hand before
        // each test.
        AuthSdk.isInit = false;
        AuthSdk.isInitSuccess = false;
        AuthenManager.authenManager = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private void init() {
        // The id "AA:BB:CC-01" is expected to become the deviceID AABBCC01, with its colons and
        // dash dropped.
        AuthSdk.init(app, false, "AA:BB:CC-01", "imei-1", "sup", "mk", "mkc");
    }

    @Test
    public void initStoresDeviceIdAndLogParams() {
        // A null context must leave the SDK uninitialized and put a message in errorResult.
        AuthSdk.init(null, false, "AA:BB", "imei-1", "sup", "mk", "mkc");
        assertFalse(AuthSdk.isInit);
        assertEquals("context为null", AuthSdk.errorResult.getResultMsg());

        init();
        assertTrue(AuthSdk.isInit);
        assertEquals("AABBCC01", AuthConfig.getDeviceId());
        Map<String, String> base = BGlobal.getBaseParams();
        assertEquals("AABBCC01", base.get("deviceID"));
        assertEquals("imei-1", base.get("imei"));
        assertEquals("sup", base.get("oem_sn_prefix"));
        assertEquals("mk", base.get("platform_type"));
        assertEquals("mkc", base.get("platform_child_type"));

        // The package check stays in force: without this app's package the SDK stays off.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        AuthSdk.isInit = false;
        init();
        assertFalse(AuthSdk.isInit);
    }

    @Test
    public void initWithSyncLoginUrlStartsTheDeviceReport() {
        servers.answer("auth/device", 200, "{\"clientID\":\"c-3\"}");
        // This init with a sync login argument is expected to queue exactly one request, the
        // device report. Running it stores the clientID from the answer.
        AuthSdk.init(app, false, null, "sync");
        assertEquals(1, servers.background.size());
        servers.runRequests();
        assertTrue(AuthSdk.isInitSuccess());
        assertEquals("c-3", AuthConfig.getClientId());
    }

    @Test
    public void syncLoginSendsTheDeviceGetAndMapsTheAnswer() {
        // Before init, syncLogin returns null.
        assertNull(AuthSdk.syncLogin());
        init();
        // Two answers for one path: the first call gets the 200, and the second gets the 403,
        // which then repeats for any later call.
        servers.answer("auth/device", 200, "{\"clientID\":\"c-1\"}")
                .answer("auth/device", 403, "{\"errorCode\":403006}");

        // Runs on the test thread and returns its result directly, unlike login, which needs
        // runRequests.
        BesTVResult ok = AuthSdk.syncLogin(false, 5000);
        assertEquals(0, ok.getResultCode());
        assertEquals("c-1", ok.getClientID());
        assertEquals("c-1", AuthConfig.getClientId());
        String q = servers.lastHit("auth/device").query;
        assertTrue(q, q.contains("deviceID=AABBCC01") && q.contains("version=1") && q.contains("channelID="));
        // Pulls the timestamp out of the raw query; it must be in seconds and within a minute of
        // now.
        long ts = Long.parseLong(q.replaceAll(".*timestamp=(\\d+).*", "$1"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - ts) < 60);

        // A refusal without a message gets the default text of its code.
        BesTVResult refused = AuthSdk.syncLogin(false, 5000);
        assertEquals(403006, refused.getResultCode());
        assertEquals("设备已被禁用", refused.getResultMsg());
    }

    @Test
    public void loginAndAuthDeviceAnswerInTheBackground() {
        init();
        servers.answer("auth/device", 200, "{\"errorCode\":401001,\"message\":\"bad\"}");
        List<BesTVResult> got = new ArrayList<>();
        AuthSdk.login(false, 5000, got::add);
        // A second login while the first is still queued must add no request, so background holds
        // one.
        AuthSdk.login(false, 5000, got::add); // ignored while the first one runs
        assertEquals(1, servers.background.size());
        servers.runRequests();
        assertEquals(1, got.size());
        assertEquals(401001, got.get(0).getResultCode());
        assertEquals("bad", got.get(0).getResultMsg());

        // authDevice gets the repeating 401001 answer. Two hits in all show that it made its own
        // request.
        AuthSdk.authDevice(5000, got::add);
        servers.runRequests();
        assertEquals(2, got.size());
        assertEquals(401001, got.get(1).getResultCode());
        assertEquals(2, servers.authHits.size());
    }

    @Test
    public void authUserAndAuthVodNeedTheDeviceReport() throws Exception {
        init();
        AuthUser user = new AuthUser();
        user.setOpenID("o-1");
        user.setNickname("nick");
        user.setGender(2);
        List<BesTVResult> got = new ArrayList<>();
        // Without a device report, authUser fails at once with a message and sends nothing. The
        // result is already in got without runRequests.
        AuthSdk.authUser(user, 5000, got::add);
        assertEquals("设备报备失败", got.get(0).getResultMsg());
        assertTrue(servers.authHits.isEmpty());

        servers.answer("auth/device", 200, "{\"clientID\":\"c-9\"}");
        // initSyncLogin performs the device report, which sets clientID c-9 for the requests that
        // follow.
        AuthSdk.initSyncLogin(got::add);
        servers.runRequests();
        assertTrue(AuthSdk.isInitSuccess());

        servers.answer("auth/user", 200, "{\"userid\":\"u-1\",\"status\":\"1\"}");
        AuthSdk.authUser(user, 5000, got::add);
        servers.runRequests();
        BesTVResult u = got.get(got.size() - 1);
        assertEquals(0, u.getResultCode());
        assertEquals("u-1", u.getUserid());
        // The request body is JSON with every field as a string, so gender 2 arrives as "2".
        JSONObject sent = new JSONObject(servers.lastHit("auth/user").body);
        assertEquals("c-9", sent.getString("clientID"));
        assertEquals("AABBCC01", sent.getString("deviceID"));
        assertEquals("o-1", sent.getString("openID"));
        assertEquals("2", sent.getString("gender"));
        // A successful user authorization also uploads a userLogin event carrying the returned
        // userid.
        OttTestServers.await(() -> !servers.records("userLogin").isEmpty());
        assertEquals("u-1", servers.records("userLogin").get(0).getString("userId"));

        servers.answer("auth/vod", 200, "{\"playUrl\":\"http://127.0.0.1/v.m3u8\",\"videoID\":\"v-1\",\"status\":\"1\"}");
        // The answer's playUrl comes back as the result object. The request carries Sign and
        // Timestamp headers and sends the count 3 as the string nums.
        AuthSdk.authVod("v-1", 3, "pc-1", 5000, 1, got::add);
        servers.runRequests();
        BesTVResult v = got.get(got.size() - 1);
        assertEquals(0, v.getResultCode());
        assertEquals("http://127.0.0.1/v.m3u8", v.getObj());
        OttTestServers.Hit vod = servers.lastHit("auth/vod");
        assertTrue(vod.headers.containsKey("Sign") && vod.headers.containsKey("Timestamp"));
        JSONObject vodBody = new JSONObject(vod.body);
        assertEquals("v-1", vodBody.getString("videoID"));
        assertEquals("3", vodBody.getString("nums"));
        assertEquals("pc-1", vodBody.getString("pCodes"));

        // A positive errorCode is a refusal.
        servers.answers.clear();
        servers.answer("auth/vod", 403, "{\"errorCode\":40301,\"message\":\"no right\"}");
        AuthSdk.authVod("v-1", 3, "pc-1", 5000, 1, got::add);
        servers.runRequests();
        assertEquals(40301, got.get(got.size() - 1).getResultCode());
    }

    @Test
    public void sessionEventsReachTheLogServer() throws Exception {
        // This call happens before init. The later await expects exactly one appPayStart, the one
        // made after init.
        AuthSdk.payStart("pay-0", "ord-0", "Gold", "600", "prod-1", "code-1", "tok-1"); // before init: dropped
        init();
        // Set directly so logout has a userId to report.
        AuthenManager.getInstance().userID = "u-1";
        AuthSdk.logout();
        AuthSdk.payStart("pay-1", "ord-1", "Gold", "600", "prod-1", "code-1", "tok-1");
        AuthSdk.payEnd("pay-1", "success", "", "ord-1", "Gold", "600", "prod-1", "code-1");
        MemoryTrimListener trim = new MemoryTrimListener();
        trim.onTrimMemory(5); // below 10: the session goes on
        // Level 20 is expected to end the session and produce the single appExit record.
        trim.onTrimMemory(20);

        OttTestServers.await(() -> servers.records("userLogout").size() == 1 && servers.records("appPayStart").size() == 1
                && servers.records("appPayEnd").size() == 1 && servers.records("appExit").size() == 1);
        assertEquals("u-1", servers.records("userLogout").get(0).getString("userId"));
        JSONObject start = servers.records("appPayStart").get(0);
        assertEquals("ord-1", start.getString("order_id"));
        assertEquals("Gold", start.getString("product_name"));
        assertEquals("600", start.getString("price"));
        assertEquals("AABBCC01", start.getString("deviceID"));
        JSONObject end = servers.records("appPayEnd").get(0);
        assertEquals("ord-1", end.getString("order_id"));
        assertEquals("Gold", end.getString("product_name"));
        assertEquals("success", end.getString("pay_status"));
        assertTrue(servers.records("appExit").get(0).has("app_live_time"));
    }
}
