/*
 * Maps a result code to a fixed display text.
 */
package com.lanvezo.ott.beans;

/** Default messages for result codes that come back without a message. */
public class ResultDef {
    public static String getResultMsg(int resultCode) {
        switch (resultCode) {
            case 0:
                return "成功";
            case -1:
                return "请求失败";
            case 403006:
                return "设备已被禁用";
            default:
                // Any other code yields the unknown-error text with the code in brackets; e.g. 500
                // ends in "(500)".
                return "未知错误(" + resultCode + ")";
        }
    }
}
