package com.sylatro.usbandroidplayer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import app.core.WxApi;
import app.core.WxAuthResponse;
import app.core.WxResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives login responses, forwards them to the Unity object "WxLogin", then closes itself.
 */
public class WXEntryActivity extends Activity {

    public static WxApi wxApi;

    public final void handleResponse(final WxResponse response) {
        WxAuthResponse authResponse = (WxAuthResponse) response;
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("errCode", response.errCode);
            // ResCode gets the code only when errCode is 0. CallBack always gets the JSON, with
            // errCode plus either the code or an exception message.
            if(response.errCode == 0){
                jObj.put("code", ((WxAuthResponse) response).code);
                UnityPlayer.UnitySendMessage("WxLogin", "ResCode", ((WxAuthResponse) response).code);
            }
        } catch (Exception e) {
            e.getMessage();
            try {
                jObj.put("exception", e.getMessage());
            } catch (JSONException e2) {
                e2.getMessage();
            }
        }
        UnityPlayer.UnitySendMessage("WxLogin", "CallBack", jObj.toString());
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        android.util.Log.e("JMS", "init WXEntiryActivity");

        Intent intent = getIntent();

        // The static wxApi is replaced on every create. onNewIntent reuses whichever instance is
        // current.
        wxApi = new WxApi(this);

        wxApi.handleIntent(getIntent(), this);

        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the newest intent rather than the launch
        // one.
        super.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

}
