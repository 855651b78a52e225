/*
 * Maps interface operation codes and negative response codes to the numeric error codes the client
 * reports. getBaseErrCode gives each interface a band: 0 for the open and login variants, 10000
 * for login, 20000 for the upgrade calls and 120000 for device change. getGenErrCode adds the
 * absolute index to that band and negates it. getErrCode currently resolves to the same result as
 * getGenErrCode.
 */
package com.lanvezo.ott.auth.net;

public class ErrCodeUtils {
    public static final int BESTV_INTF_OPER_OPEN = 0;
    public static final int BESTV_INTF_OPER_LOGIN = 1;

    public static final int BESTV_INTF_OPEN = 16;
    public static final int BESTV_INTF_LOGIN = 17;
    public static final int BESTV_INTF_UPDATE_OPER_TOKEN = 48;
    public static final int BESTV_INTF_CHANGE_DEVICE = 32;
    public static final int BESTV_INTF_CHANGE_PWD = 33;

    public static final int BESTV_INTF_INIT_UPGRADE_QUERY = 256;
    public static final int BESTV_INTF_INIT_UPGRADE = 257;

    public static final int BESTV_INTF_UPGRADE_QUERY = 512;
    public static final int BESTV_INTF_UPGRADE = 513;

    public static final int BESTV_INTF_UPGRADE_RES_QUERY = 768;
    public static final int BESTV_INTF_UPGRADE_RES = 769;

    /**
     * Interface codes 48 and 33, and any unknown code, fall to the default and get band 0.
     */
    public static int getBaseErrCode(int code) {
        switch (code) {
            // 运营商授权
            case BESTV_INTF_OPER_OPEN:
            case BESTV_INTF_OPER_LOGIN:
            case BESTV_INTF_OPEN:
                return 0;
            case BESTV_INTF_LOGIN:
                return 10000;

            case BESTV_INTF_INIT_UPGRADE_QUERY:
            case BESTV_INTF_INIT_UPGRADE:
                return 20000;

            case BESTV_INTF_CHANGE_DEVICE:
                return 120000;

            case BESTV_INTF_UPGRADE_QUERY:
            case BESTV_INTF_UPGRADE:
                return 20000;

            case BESTV_INTF_UPGRADE_RES_QUERY:
            case BESTV_INTF_UPGRADE_RES:
                return 20000;

            default:
                return 0;
        }
    }

    /**
     * A non-negative resCode is passed through unchanged; for example code 17 with resCode -1 and
     * index 3 gives -(10000 + 3) = -10003, and index -3 gives the same result.
     */
    public static int getGenErrCode(int code, int resCode, int index) {
        if (resCode >= 0) {
            return resCode;
        }

        int baseErrCode = getBaseErrCode(code);

        return 0 - (baseErrCode + Math.abs(index));
    }

    /**
     * Every case only breaks, so the result is always getGenErrCode(code, stateCode, index); for
     * example code 32 with stateCode -2 and index 4 gives -120004.
     */
    public static int getErrCode(int code, int stateCode, int index) {
        if (stateCode >= 0) {
            return stateCode;
        }

        switch (code) {
            // 运营商授权
            case BESTV_INTF_OPER_OPEN:
                break;
            case BESTV_INTF_OPER_LOGIN:
                break;
            case BESTV_INTF_OPEN:
                break;
            case BESTV_INTF_LOGIN:
                break;
            case BESTV_INTF_UPDATE_OPER_TOKEN:
                break;
            case BESTV_INTF_CHANGE_PWD:
                break;
            case BESTV_INTF_CHANGE_DEVICE:
                break;

            case BESTV_INTF_INIT_UPGRADE_QUERY:
                break;
            case BESTV_INTF_INIT_UPGRADE:
                break;

            case BESTV_INTF_UPGRADE_QUERY:
                break;
            case BESTV_INTF_UPGRADE:
                break;

            case BESTV_INTF_UPGRADE_RES_QUERY:
                break;
            case BESTV_INTF_UPGRADE_RES:
                break;

            default:

        }
        return getGenErrCode(code, stateCode, index);
    }
}
