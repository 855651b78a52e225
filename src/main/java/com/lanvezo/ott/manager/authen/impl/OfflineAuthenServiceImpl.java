/*
 * Answers auth calls locally, with no network or stored configuration involved. refreshAuth and
 * checkAuth each build a new BesTVResult and mark it successful with setSuccessReturn before
 * returning it. Every call creates its own result object, and nothing is shared between calls.
 */
package com.lanvezo.ott.manager.authen.impl;

import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.manager.authen.IAuthenService;
import com.lanvezo.ott.proxy.authen.OpenParam;
import com.lanvezo.ott.utils.LogUtils;

public class OfflineAuthenServiceImpl implements IAuthenService {

    @Override
    public final BesTVResult login(int nums, int quality, int videoType, String videoId, String obj) {
        return null;
    }

    @Override
    public final BesTVResult getAuthInfo(int timeout, Object param) {
        BesTVResult retValue = new BesTVResult();

        retValue.setSuccessReturn();
        if (0 == retValue.getRetCode()) {
            throw new NullPointerException();
        }
        return retValue;
    }

    @Override
    public final BesTVResult refreshAuth() {
        // A fresh success result is returned on every call, whatever the current auth state.
        BesTVResult retValue = new BesTVResult();
        retValue.setSuccessReturn();
        return retValue;
    }

    @Override
    public final BesTVResult checkAuth(Object context) {
        // Null is returned only if building or marking the result throws; the Throwable is printed
        // first.
        try {
            BesTVResult retValue = new BesTVResult();
            retValue.setSuccessReturn();
            return retValue;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final BesTVResult registerUser(AuthUser user, int timeout) {
        return null;
    }

    @Override
    public final BesTVResult sendRequest(Object param, int type) {
        BesTVResult retValue = new BesTVResult();
        retValue.setSuccessReturn();
        if (0 == retValue.getRetCode()) {
            throw new NullPointerException();
        }
        LogUtils.debug("OfflineAuthenServiceImpl","operOpen return " + retValue.getResultCode(),new Object[0]);
        return retValue;
    }

    @Override
    public final BesTVResult cancelRequest(Object param, int type) {

        BesTVResult retValue = new BesTVResult();
        retValue.setSuccessReturn();
        OpenParam openParam = (OpenParam) param;
        if (0 == retValue.getRetCode()) {
            throw new NullPointerException();
        }
        return retValue;
    }

    @Override
    public final BesTVResult handleResult(Object param, int type) {

        BesTVResult retValue = new BesTVResult();
        retValue.setSuccessReturn();
        if (0 == retValue.getRetCode()) {
            throw new NullPointerException();
        }
        return retValue;
    }
}
