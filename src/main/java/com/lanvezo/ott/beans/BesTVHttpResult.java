/*
 * Mutable record of one request and its answer; every setter stores the value as given, and
 * nothing is checked or derived.
 */
package com.lanvezo.ott.beans;

import org.json.JSONObject;

import java.util.Map;

/** One HTTP exchange of the SDK: the request, the status and the parsed header and body. */
public class BesTVHttpResult {
    private int resultCode;
    /**
     * Starts as "", so it is never null unless set to null.
     */
    private String resultMsg = "";
    private String requestUrl;
    /**
     * Raw Map: keys and values are untyped.
     */
    private Map requestParam;
    private int statusCode;
    /**
     * transient, so serialization that honours the modifier leaves the parsed body out.
     */
    private transient JSONObject body;
    /**
     * Any extra object; callers must cast it back themselves.
     */
    private Object obj;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public Map getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(Map requestParam) {
        this.requestParam = requestParam;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public JSONObject getBody() {
        return body;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
