/*
 * Talks to the auth backend over HTTP. getAuthInfo registers the device and stores the returned
 * client ID, registerUser posts user profile fields, and login posts a video request and copies
 * the play URL into the result. getAuthInfo and registerUser each build a string that starts with
 * the channel key, then pass it with that same key to buildSignature, which applies HMAC-SHA256
 * and then Base64. Device ID, client ID and endpoint URLs come from AuthConfig, and getAuthInfo
 * writes the client ID back into it. registerUser and login map the JSON reply onto a BesTVResult,
 * and only a positive errorCode counts as failure.
 */
package com.lanvezo.ott.manager.authen.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.lanvezo.blog.BLogSdk;
import com.lanvezo.ott.auth.config.AuthConfig;
import com.lanvezo.ott.auth.config.Channel;
import com.lanvezo.ott.auth.net.HttpUtils;
import com.lanvezo.ott.auth.utils.SecretUtil;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.manager.authen.IAuthenService;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class AuthenServiceImpl implements IAuthenService
{
    /**
     * 生成签名内容
     */
    public static String buildSignature(String content, String key) {
        // The result is the HMAC-SHA256 of content under key, lower-cased, taken as UTF-8 bytes
        // and Base64-encoded. Null is returned when the HMAC is blank or anything in the try block
        // throws, including a null content, which fails at content.length(). A null signature is
        // then put into the request parameters as is.
        try {
            LogUtils.error("AuthenServiceImpl","signature content length:"+content.length());
            //HmacSHA256 签名
            String signature = SecretUtil.HmacSHA256(content, key);
            // Case is normalised before encoding, so any upper-case letters from SecretUtil would
            // otherwise give different Base64 output.
            signature = signature.toLowerCase();

            if(StringUtils.isNotBlank(signature)){
                //base64
                byte[] bytes;
                try {
                    bytes = signature.getBytes("UTF-8");
                }catch (UnsupportedEncodingException e){
                    // Falls back to the platform default charset if UTF-8 is reported as
                    // unsupported.
                    bytes = signature.getBytes();
                }
                // NO_WRAP leaves out line terminators, so the value stays a single token when sent
                // as a request parameter.
                return Base64.encodeToString(bytes,Base64.NO_WRAP);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public final BesTVResult sendRequest(Object param, int type) {
        return null;
    }

    @Override
    public final BesTVResult getAuthInfo(int timeout, Object param) {
        String bid = Channel.getChannelID();
        String mac = AuthConfig.getDeviceId();
        String afrom = "1";
        // Seconds since the epoch; the integer division drops the milliseconds, and the same value
        // is both signed and sent.
        long timestamp = System.currentTimeMillis() / 1000;

        //签名
        String signStr = Channel.getChannelKey() + bid + mac + timestamp + afrom;

        String signature = buildSignature(signStr, Channel.getChannelKey());
        LogUtils.debug("AuthServiceImpl","channelId:"+bid+",deviceId:"+mac);

        HashMap<String, String> params = new HashMap<>();
        params.put("channelID", bid);
        params.put("deviceID", mac);
        params.put("timestamp", String.valueOf(timestamp));
        // The "version" parameter carries the same afrom value that was folded into the signature.
        params.put("version", afrom);
        params.put("signature", signature);

        String deviceUrl = AuthConfig.getAuthDevice();
        if(deviceUrl == null){
            deviceUrl = "";
        }
        BesTVResult connectResult = HttpUtils.syncGet(deviceUrl, params, timeout);
        // The client ID is saved only when there is a response with a non-empty client ID, so a
        // failed call keeps whatever ID was stored before. registerUser and login read their
        // clientID from AuthConfig.getClientId.
        if (connectResult != null && !TextUtils.isEmpty(connectResult.getClientID())) {
            AuthConfig.saveClientId(connectResult.getClientID());
        }
        return connectResult;
    }

    @Override
    public final BesTVResult registerUser(AuthUser authUser,int timeout) {
        String clientId = AuthConfig.getClientId();
        String mac = AuthConfig.getDeviceId();
        // A null authUser throws here, before the try block, so the exception reaches the caller
        // instead of producing a result.
        String openid = authUser.getOpenID();
        String unionid = authUser.getUnionID();
        String cellphone = authUser.getCellphone();
        String nickName = authUser.getNickname();
        int sex = authUser.getGender();
        String avatarUrl = authUser.getAvatar();
        String loginSource = authUser.getSource();

        // Each non-empty field is appended to the signed string and added as a parameter in the
        // same step, so both sets stay in step. The order is fixed: avatar, cellphone, clientID,
        // deviceID, gender, nickname, openID, source, unionID. For example, key "k", cellphone
        // "138", gender 1 and openid "o", with all else empty, sign "k1381o". Reordering these
        // blocks changes the signed string.
        StringBuilder stringBuilder = new StringBuilder(Channel.getChannelKey());
        HashMap<String, String> params = new HashMap<>();

        if(!TextUtils.isEmpty(avatarUrl)){
            stringBuilder.append(avatarUrl);
            params.put("avatar",avatarUrl);
        }

        if(!TextUtils.isEmpty(cellphone)){
            stringBuilder.append(cellphone);
            params.put("cellphone",cellphone);
        }

        if(!TextUtils.isEmpty(clientId)){
            stringBuilder.append(clientId);
            params.put("clientID", clientId);
        }

        if(!TextUtils.isEmpty(mac)){
            stringBuilder.append(mac);
            params.put("deviceID", mac);
        }

        // Gender is sent only when positive; zero or negative values are left out of both the
        // signature and the parameters.
        if(sex > 0){
            stringBuilder.append(sex);
            params.put("gender", String.valueOf(sex));
        }

        if(!TextUtils.isEmpty(nickName)){
            stringBuilder.append(nickName);
            params.put("nickname", nickName);
        }

        if(!TextUtils.isEmpty(openid)){
            stringBuilder.append(openid);
            params.put("openID", openid);
        }

        if(!TextUtils.isEmpty(loginSource)){
            stringBuilder.append(loginSource);
            params.put("source", loginSource);
        }

        if(!TextUtils.isEmpty(unionid)){
            stringBuilder.append(unionid);
            params.put("unionID", unionid);
        }

        String signStr = stringBuilder.toString();
        String signature = buildSignature(signStr, Channel.getChannelKey());
        params.put("signature", signature);

        BesTVResult result = new BesTVResult();
        // Any failure inside this try block (network, a null reply or unparsable JSON) is only
        // printed. The caller then gets the fresh BesTVResult with whatever fields were set before
        // the failure.
        try {
            String authUserUrl = AuthConfig.getAuthUser();
            if(authUserUrl == null){
                authUserUrl = "";
            }
            String resultMsg = HttpUtils.syncPost2(authUserUrl, params, timeout);
            JSONObject json = new JSONObject(resultMsg);
            // A missing errorCode defaults to -1, which falls into the success branch just like 0.
            // Only values above zero are reported as errors, with the server's message.
            int errorCode = json.optInt("errorCode", -1);
            String message = json.optString("message");
            if(errorCode > 0) {
                result.setResultCode(errorCode);
                result.setRetCode(errorCode);
                result.setResultMsg(message);
            } else {
                // optString yields an empty string for missing keys, so a success reply without
                // userid still records "" as the user ID.
                String userid = json.optString("userid");
                String videoId = json.optString("videoID");
                String status = json.optString("status");
                result.setResultCode(0);
                result.setRetCode(0);
                result.setUserid(userid);
                result.setVideoID(videoId);
                result.setStatus(status);
                // Registers the returned user ID with BLogSdk under "user_id".
                BLogSdk.addSendParam("user_id", userid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final BesTVResult cancelRequest(Object param, int type) {
        return null;
    }

    @Override
    public final BesTVResult handleResult(Object param, int type) {
        return null;
    }

    @Override
    public final BesTVResult refreshAuth() {
        return null;
    }

    @Override
    public final BesTVResult checkAuth(Object context) {
        return null;
    }

    @Override
    public final BesTVResult login(int action, int timeout, int videoType, String videoId, String obj) {
        HashMap<String, String> params = new HashMap<>();
        // clientID is read from AuthConfig and is not signed. videoId and obj go in unchecked, and
        // HashMap accepts null values for them.
        params.put("clientID", AuthConfig.getClientId());
        params.put("deviceID", AuthConfig.getDeviceId());
        params.put("videoID", videoId);
        params.put("nums", action + "");
        params.put("videoType", String.valueOf(videoType));
        params.put("pCodes", obj);

        BesTVResult besTVResult = new BesTVResult();
        try {
            String authVodUrl = AuthConfig.getAuthVod();
            if(authVodUrl == null){
                authVodUrl = "";
            }
            String resultMsg = HttpUtils.syncPost2(authVodUrl, params, timeout, true);
            JSONObject json = new JSONObject(resultMsg);
            int errorCode = json.optInt("errorCode", -1);
            String message = json.optString("message");
            // Same mapping as registerUser: only a positive errorCode is an error, and a missing
            // one defaults to -1 and counts as success.
            if(errorCode > 0) {
                besTVResult.setResultCode(errorCode);
                besTVResult.setRetCode(errorCode);
                besTVResult.setResultMsg(message);
            } else {
                String videoId2 = json.optString("videoID");
                String status = json.optString("status");
                besTVResult.setResultCode(0);
                besTVResult.setRetCode(0);
                besTVResult.setVideoID(videoId2);
                besTVResult.setStatus(status);
                // The play URL is carried in the generic obj field and "uni" in its own field;
                // missing keys become empty strings.
                besTVResult.setObj(json.optString("playUrl"));
                besTVResult.setUni(json.optString("uni"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return besTVResult;
    }

}
