/*
 * Hands SendAuth responses directly to WXEntryActivity.onResp. It then inspects the string arrays
 * collected in UnityPlayer.sentMessages and whether the activity finishes. A response with errCode
 * 0 is expected to send its code on its own first and then a JSON result. Any other errCode sends
 * only the JSON result, without the code.
 */
package com.sylatro.usbandroidplayer.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// WpsApplication is not in the build yet (README, "Left out of the build").
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXEntryActivityTest {

    private WXEntryActivity activity;

    @Before
    public void setUp() {
        // sentMessages is static, so it is cleared before each test; otherwise the other test's
        // messages would shift the counts and indexes checked here.
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    @Test
    public void grantedLoginSendsTheCodeThenTheResultToTheGameAndCloses() throws Exception {
        SendAuth.Resp response = new SendAuth.Resp();
        response.errCode = 0;
        response.code = "auth-code";

        activity.onResp(response);

        assertEquals(2, UnityPlayer.sentMessages.size());
        // Entries are compared position by position: the first message is the code alone, before
        // any JSON.
        assertArrayEquals(new String[]{"WxLogin", "ResCode", "auth-code"}, UnityPlayer.sentMessages.get(0));
        String[] callBack = UnityPlayer.sentMessages.get(1);
        assertEquals("CallBack", callBack[1]);
        JSONObject result = new JSONObject(callBack[2]);
        assertEquals(0, result.getInt("errCode"));
        assertEquals("auth-code", result.getString("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLoginSendsOnlyTheErrorCode() throws Exception {
        SendAuth.Resp response = new SendAuth.Resp();
        // A code is set here to show that it is left out of the result whenever errCode is not 0,
        // as with -4.
        response.errCode = -4;
        response.code = "ignored";

        activity.onResp(response);

        assertEquals(1, UnityPlayer.sentMessages.size());
        JSONObject result = new JSONObject(UnityPlayer.sentMessages.get(0)[2]);
        assertEquals(-4, result.getInt("errCode"));
        assertTrue(!result.has("code"));
        assertTrue(activity.isFinishing());
    }
}
