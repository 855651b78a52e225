/*
 * Carries the outcome of a service call: a numeric return code mirrored into resultCode, a
 * message, a raw payload in obj and a decoded payload in resultObj. It also holds client, user,
 * status and video identifiers. Each set...Return helper writes one fixed code and message pair,
 * and isSuccessed tests only retCode against 0. getHttpResponse reaches the HTTP body text through
 * getHttpResult, which accepts obj either as a ready BesTVHttpResult or as its JSON text.
 */
package com.lanvezo.ott.beans;

import com.lanvezo.ott.auth.config.AuthConfig;
import com.lanvezo.ott.utils.JsonUtils;

public class BesTVResult {
    /**
     * Stays -1 until a setter or a set...Return helper changes it; 0 is the only value isSuccessed
     * treats as success.
     */
    public int retCode = -1;
    /**
     * Every set...Return helper keeps this equal to retCode. setRetCode and setResultCode change
     * only their own field, so the two can differ after plain setter calls.
     */
    public int resultCode = -1;


    public String resultMsg = "";

    /**
     * Raw payload read by getHttpResult; it may hold a BesTVHttpResult or that object's JSON text.
     */
    public Object obj = null;
    public Object resultObj = null;



    public String clientID;


    public String userid;

    /**
     * @return 返回 userid
     *
     */
    public String getUserid() {
        return userid;
    }

    /**
     * @param userid 设置 userid
     *
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }


    public String status;

    /**
     * @return 返回 status
     *
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status 设置 status
     *
     */
    public void setStatus(String status) {
        this.status = status;
    }


    public String uni;

    /**
     * @return 返回 uni
     *
     */
    public String getUni() {
        return uni;
    }

    /**
     * @param uni 设置 uni
     *
     */
    public void setUni(String uni) {
        this.uni = uni;
    }

    public String videoID;

    /**
     * @return 返回 videoID
     */
    public String getVideoID() {
        return videoID;
    }

    /**
     * @param videoID 设置 videoID
     */
    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getDeviceID() {
        // Not backed by a field: each call reads the device id from AuthConfig.
        return AuthConfig.getDeviceId();
    }

    /**
     * 获取返回码
     *
     * @return the retCode
     */
    public int getRetCode() {
        return retCode;
    }

    /**
     * 设置返回码
     *
     * @param retCode
     *            the retCode to set
     */
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * 获取返回码
     *
     * @return the resultCode
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * 设置返回码
     *
     * @param resultCode
     *            the resultCode to set
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * 获取返回信息
     *
     * @return the resultMsg
     */
    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * 设置返回信息
     *
     * @param resultMsg
     *            the resultMsg to set
     */
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * 获取返回对象
     *
     * @return the obj
     */
    public Object getObj() {
        return obj;
    }

    /**
     * 设置返回对象
     *
     * @param obj
     *            the obj to set
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * 获取返回Http对象
     *
     * @return the BesTVHttpResult
     */
    public BesTVHttpResult getHttpResult() {
        Object ReturnObj = getObj();

        // A String payload is decoded by JsonUtils on every call and is not stored back into obj.
        if (ReturnObj instanceof BesTVHttpResult) {
            return (BesTVHttpResult) ReturnObj;
        } else if (ReturnObj instanceof String) {
            return (BesTVHttpResult) JsonUtils.fromJson(BesTVHttpResult.class, (String) ReturnObj);
        } else {
            // A null obj also lands here, since instanceof is false for null.
            return null;
        }

    }

    /**
     * 获取返回Http字符串
     *
     * @return the HttpRespString
     */
    public String getHttpResponse() {
        BesTVHttpResult httpResult = getHttpResult();

        // The body comes back only when it is a String; a null result, a null inner payload or a
        // non-String payload each give null.
        if ((null != httpResult) && (null != httpResult.getObj()) && (httpResult.getObj() instanceof String)) {

            return (String) httpResult.getObj();
        }

        return null;

    }

    /**
     * 获取返回结果对象
     *
     * @return the resultObj
     */
    public Object getResultObj() {
        return resultObj;
    }

    /**
     * 设置返回结果对象
     *
     * @param resultObj
     *            the resultObj to set
     */
    public void setResultObj(Object resultObj) {
        this.resultObj = resultObj;
    }

    public boolean isSuccessed() {
        // Only retCode is tested; resultCode and resultMsg do not affect success.
        return (0 == retCode);
    }

    public void setSuccessReturn() {
        retCode = 0;
        resultCode = retCode;
    }

    public void setFailedReturn() {
        // Uses the same -1 code as setHttpFailedReturn, so only resultMsg tells the two apart.
        retCode = -1;
        resultCode = retCode;
        resultMsg = "处理错误";
    }

    public void setTimeoutReturn() {
        retCode = -91;
        resultCode = retCode;
        resultMsg = "超时";
    }

    public void setParamErrReturn() {
        retCode = -90;
        resultCode = retCode;
        resultMsg = "请求参数出错";
    }

    public void setDnsExceptionReturn() {
        retCode = -89;
        resultCode = retCode;
        resultMsg = "域名解析失败";
    }

    public void setExceptionReturn() {
        retCode = -99;
        resultCode = retCode;
        resultMsg = "处理异常";
    }

    public void setHttpFailedReturn() {
        retCode = -1;
        resultCode = retCode;
        resultMsg = "服务请求失败";
    }

    public void setHttpTimeoutReturn() {
        retCode = -94;
        resultCode = retCode;
        resultMsg = "服务请求超时";
    }

    public void setHttpCanNotConnectReturn() {
        retCode = -92;
        resultCode = retCode;
        resultMsg = "连接不到服务器";
    }

    public void setHttpExceptionReturn() {
        retCode = -95;
        resultCode = retCode;
        resultMsg = "服务请求异常";
    }



    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    @Override
    public String toString() {
        // userid, status, uni and videoID are left out of this text.
        return "BesTVResult{" +
                "retCode=" + retCode +
                ", resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", obj=" + obj +
                ", resultObj=" + resultObj +
                ", clientID=" + clientID +
                '}';
    }
}
