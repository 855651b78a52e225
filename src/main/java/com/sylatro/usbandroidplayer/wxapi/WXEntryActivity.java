/*
 * Receives WeChat OpenSDK callbacks in a short-lived Activity and forwards login results to the
 * Unity object "WxLogin", then finishes. onCreate and onNewIntent both pass their intent to the
 * static wxApi, which dispatches to onReq or onResp.
 */
package com.sylatro.usbandroidplayer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static IWXAPI wxApi;

    /** Requests from WeChat are not served here. */
    @Override
    public final void onReq(BaseReq request) {
        finish();
    }

    @Override
    public final void onResp(final BaseResp response) {
        // errCode is always reported. On errCode 0, the response is cast to SendAuth.Resp and its
        // code is sent to ResCode before CallBack. A failed cast or JSON error is stored under
        // "exception", and CallBack still receives the JSON.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("errCode", response.errCode);
            if(response.errCode == 0){
                jObj.put("code", ((SendAuth.Resp) response).code);
                UnityPlayer.UnitySendMessage("WxLogin", "ResCode", ((SendAuth.Resp) response).code);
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

        // wxApi is static and set only here; onNewIntent relies on it, which holds because Android
        // calls onNewIntent only on an instance already created.
        wxApi = WXAPIFactory.createWXAPI(this, null, true);

        wxApi.handleIntent(getIntent(), this);

        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new one rather than
        // the launch intent.
        super.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

}
