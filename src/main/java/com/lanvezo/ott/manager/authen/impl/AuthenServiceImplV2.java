/*
 * Builds BesTVResult values without any network calls. refreshAuth always returns a result marked
 * successful. checkAuth starts from a result marked with setHttpCanNotConnectReturn and passes it
 * to saveErrCodeMapping. For a successful result, that method writes the mapping text held in the
 * result's HTTP result to ErrorCodeMapping.json under the configured data path. Errors from saving
 * are printed and swallowed, so checkAuth still returns its result.
 */
package com.lanvezo.ott.manager.authen.impl;

import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.config.ConfigPath;
import com.lanvezo.ott.config.DefaultConfig;
import com.lanvezo.ott.manager.authen.IAuthenService;
import com.lanvezo.ott.proxy.err.ErrCodeProxy;
import com.lanvezo.ott.utils.FileUtils;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.StringUtils;

public class AuthenServiceImplV2 implements IAuthenService {
    /**
     * Log tag shared by the debug calls in this class.
     */
    private static final String TAG = "AuthenServiceImpl";

    @Override
    public final BesTVResult login(int nums, int timeout, int videoType, String videoId, String obj) {
        return null;
    }

    @Override
    public final BesTVResult sendRequest(Object param, int type) {
        throw new NullPointerException();
    }

    @Override
    public final BesTVResult cancelRequest(Object param, int type) {
        throw new NullPointerException();
    }

    @Override
    public final BesTVResult handleResult(Object param, int type) {
        throw new NullPointerException();
    }

    @Override
    public final BesTVResult getAuthInfo(int timeout, Object param) {
        LogUtils.debug(TAG, "enter login start 1", new Object[0]);
        throw new NullPointerException();
    }

    @Override
    public final BesTVResult registerUser(AuthUser user, int timeout) {
        return null;
    }

    @Override
    public final BesTVResult refreshAuth() {
        LogUtils.debug(TAG, "enter updateOperToken", new Object[0]);

        BesTVResult retvalue = new BesTVResult();
        retvalue.setSuccessReturn();

        LogUtils.debug(TAG, "leave updateOperToken", new Object[0]);
        return retvalue;
    }

    @Override
    public final BesTVResult checkAuth(Object context) {
        BesTVResult besTVResult;
        try {
            besTVResult = new BesTVResult();
            besTVResult.setHttpCanNotConnectReturn();
            try {
                throw new NullPointerException();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Any Throwable from saving is swallowed here, so the mapping step can never change
            // what checkAuth returns.
            saveErrCodeMapping(besTVResult);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return besTVResult;
    }

    public final void saveErrCodeMapping(BesTVResult retvalue) {
        // Results that are not successful are ignored entirely; nothing is created, written or
        // deleted.
        if (retvalue.isSuccessed()) {
            if (ErrCodeProxy.instance == null) {
                ErrCodeProxy.instance = new ErrCodeProxy();
            }
            // The cast sits outside the inner try, so a non-String obj or a null HTTP result
            // throws to the caller; checkAuth catches this.
            String mapping = (String) retvalue.getHttpResult().getObj();
            try {
                // ConfigPath.instance is created here if absent so that dataPath can be read for
                // the file path.
                if (ConfigPath.instance == null) {
                    ConfigPath.instance = new ConfigPath();
                }
                String path = ConfigPath.instance.dataPath + "/ErrorCodeMapping.json";
                // length() is called before the blank check, so a null mapping throws here; the
                // catch below swallows it and nothing is written.
                LogUtils.debug("ErrCodeProxy", "writeToErrMappingFile : " + path + ", size = " + mapping.length(), new Object[0]);
                // A blank mapping skips both the write and the delete, leaving any existing file
                // as it was.
                if (StringUtils.isNotBlank(mapping)) {
                    FileUtils.writeFile(mapping, path);
                    // the mapping file is only kept when the config mode is 10
                    if (DefaultConfig.getInstance().mode != 10) {
                        FileUtils.deleteFile(path);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
