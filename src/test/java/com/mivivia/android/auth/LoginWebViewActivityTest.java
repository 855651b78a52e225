/*
 * Saves a device config whose login path is "/login" and whose URL-config expiry is one hour
 * ahead, then sets up the login activity with member-centre extras. The test plays the H5 page by
 * fetching the object the activity registered as zlAndroidBridge and posting a loginSuccess
 * message to it. Sign-in effects land asynchronously, so the test alternates looper drains with
 * real sleeps until the activity finishes. It then checks the OK result, the stored token and the
 * active session.
 */
package com.mivivia.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import app.core.AppGraph;
import app.core.DeviceConfig;
import app.core.JsBridgeInterface;
import app.core.PayGraphFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The login H5 page on an authenticated device: the page's loginSuccess message signs the user in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LoginWebViewActivityTest {
    /**
     * Created fresh for every test in setUp and closed in tearDown, so no test sees another's
     * fixture state.
     */
    private PayGraphFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new PayGraphFixture(RuntimeEnvironment.getApplication());
        AppGraph.deviceConfigStore.save(new DeviceConfig("dev-1", fixture.baseUrl, "/login", fixture.baseUrl, null, "/member"));
        // 3_600_000 ms is one hour after the current wall-clock time.
        AppGraph.deviceConfigStore.saveUrlConfigExpiresAt(System.currentTimeMillis() + 3_600_000L);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void loginSuccessSavesSessionAndReturnsOk() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWebViewActivity.class)
                .putExtra("login_from", "member_center").putExtra("target_pageid", "member_page");
        ActivityController<LoginWebViewActivity> controller = Robolectric.buildActivity(LoginWebViewActivity.class, intent).setup();
        LoginWebViewActivity activity = controller.get();
        idle();
        // The base URL plus "login" shows that the leading slash of "/login" is not doubled when
        // joined to the base.
        assertEquals(fixture.baseUrl + "login", shadowOf(activity.loginWebView).getLastLoadedUrl());
        assertFalse(AppGraph.userSessionRepository.isLoggedIn());

        // The answer is queued before the message is posted, so it is already in place for any
        // user/info request that sign-in makes.
        fixture.answers.put("user/info", "{\"userId\":42,\"userName\":\"tv user\"}");
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(activity.loginWebView).getJavascriptInterface("zlAndroidBridge");
        assertNotNull(bridge);
        bridge.postMessage("{\"action\":\"loginSuccess\",\"data\":{\"token\":\"Bearer tok-9\",\"userId\":42,\"userName\":\"tv user\"}}");
        // This waits at most 500 rounds of 3 simulated seconds plus 20 real milliseconds each,
        // about ten seconds of real time, before the assertion decides.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The message carries "Bearer tok-9", and the stored access token is expected without the
        // "Bearer " prefix.
        assertEquals("tok-9", AppGraph.tokenStore.getAccessToken());
        assertTrue(AppGraph.userSessionRepository.isSessionActive());
    }
}
