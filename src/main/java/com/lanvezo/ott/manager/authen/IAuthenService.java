/*
 * Declares the authentication service contract: login with a command, auth type, network type and
 * credentials; auth info lookup; refresh and check; user registration; and sending, cancelling or
 * handling requests. Each of these returns a BesTVResult.
 */
package com.lanvezo.ott.manager.authen;

import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;

public interface IAuthenService {

    BesTVResult login(int cmd, int authenType, int netType,
                       String username, String password);

    BesTVResult getAuthInfo(int cmd, Object extra);
    
    BesTVResult refreshAuth();
    
    BesTVResult checkAuth(Object extra);
    
    BesTVResult registerUser(AuthUser user, int flag);
    
    BesTVResult sendRequest(Object request, int flag);
    
    BesTVResult cancelRequest(Object request, int flag);
    
    BesTVResult handleResult(Object info, int flag);
    
}
