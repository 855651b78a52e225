/*
 * Wraps an authentication service behind a shared instance. It runs device authentication, login,
 * user registration and video-on-demand authorization either as AsyncTask jobs that report to
 * callbacks or as blocking calls, and it sends analytics events for login, logout and payments.
 * The constructor takes the service from AuthenServiceBuilder, and getInstance hands the instance
 * out only after AuthSdk.isInit is true. The asyncTask field is shared by authDevice, login,
 * authUser and authVod and is cleared when a task finishes or is cancelled. load chains the open
 * and login steps, gated by DataCache flags and bits of DefaultConfig.targetOemFlag, and several
 * results pass through convertResult before they are returned.
 */
package com.lanvezo.ott.auth;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvezo.blog.BLogSdk;
import com.lanvezo.ott.auth.callback.BesTVAuthCallBack;
import com.lanvezo.ott.auth.callback.LoginCallBack;
import com.lanvezo.ott.auth.net.ErrCodeUtils;
import com.lanvezo.ott.authen.cache.DataCache;
import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.beans.ResultDef;
import com.lanvezo.ott.config.DefaultConfig;
import com.lanvezo.ott.manager.authen.AuthenServiceBuilder;
import com.lanvezo.ott.manager.authen.IAuthenService;
import com.lanvezo.ott.manager.authen.impl.AuthenServiceImpl;
import com.lanvezo.ott.proxy.authen.OpenParam;
import com.lanvezo.ott.utils.LogUtils;

import java.util.Objects;

import java.util.HashMap;

public class AuthenManager {
    public static final String TAG = "AuthenManager";
    /**
     * Created lazily by getInstance and reused by every later call.
     */
    public static AuthenManager authenManager = null;
    /**
     * Holds the task started by authDevice, login, authUser or authVod, and each of their tasks
     * sets it back to null in onPostExecute and onCancelled. Only login checks it before starting,
     * so the other three simply overwrite whatever is stored. The task from initSyncLogin is kept
     * in a local variable, but its callbacks also reset this field to null.
     */
    public AsyncTask asyncTask;
    /**
     * Null until an authUser task finishes with a non-null callback. It is then reused by logout,
     * payStart and payEnd as the reported user id.
     */
    public String userID;//用户id，埋点用

    public IAuthenService mAuthenService = null;

    /**
     * 获取实例
     * @return
     */
    public static AuthenManager getInstance(){
        // The instance is built even before the SDK is initialised, but null is returned until
        // AuthSdk.isInit is true, so callers must handle a null return.
        if (authenManager == null){
            authenManager = new AuthenManager();
        }
        if(!AuthSdk.isInit){
            return null;
        }
        return authenManager;
    }

    /**
     * Constructor
     */
    public AuthenManager(){
        // The service comes from the builder's singleton and is created only when the builder has
        // none yet. Every AuthenManager therefore shares the same AuthenServiceImpl object.
        AuthenServiceBuilder builder = AuthenServiceBuilder.INSTANCE;
        if (builder.serviceImpl == null) {
            builder.serviceImpl = null;
        }
        if (builder.serviceImpl == null) {
            builder.serviceImpl = new AuthenServiceImpl();
        }
        AuthenServiceImpl service = builder.serviceImpl;
        if (service != null) {
            LogUtils.showLog("AuthenService use ".concat(service.getClass().getSimpleName()));
        }
        mAuthenService = builder.serviceImpl;
    }

    /**
     * app 登陆接口
     * @param timeout 请求超时
     * @param callBack 回调
     */
    public void authDevice(final int timeout,final BesTVAuthCallBack callBack){
        LogUtils.error(TAG, "auth device");
        // Calls getAuthInfo with null data off the main thread. The raw result goes to the
        // callback without passing through convertResult, unlike login, which maps the error codes
        // first.
        asyncTask = new AsyncTask<Object, String, BesTVResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogUtils.error(TAG, "enter login onPreExecute");
            }

            @Override
            protected BesTVResult doInBackground(Object[] objects) {
                LogUtils.error(TAG, "doInBackground");
                return mAuthenService.getAuthInfo(timeout,null);
            }

            @Override
            protected void onPostExecute(BesTVResult besTVResult) {
                super.onPostExecute(besTVResult);
                LogUtils.error(TAG, "leave login");
                if (callBack != null){
                    callBack.onResult(besTVResult);
                }
                asyncTask = null;
            }

            @Override
            protected void onCancelled() {
                // On cancellation the callback still fires, with a new result whose only field set
                // is the cancel message, so callers always receive exactly one onResult.
                super.onCancelled();
                LogUtils.error(TAG, "leave login");
                /* 自己构造一个返回值*/
                if (callBack != null){
                    BesTVResult besTVResult = new BesTVResult();
                    besTVResult.setResultMsg("请求取消");
                    callBack.onResult(besTVResult);
                }
                asyncTask = null;
            }
        };
        asyncTask.execute();
    }

    /**
     * 用户登录
     * @param data
     * @param timeout
     * @return
     */
    public BesTVResult load(Object data,int timeout){
        // Blocking two-phase flow. Phase one (open) runs only when nothing is cached, and phase
        // two (login) runs only when the data was not restored. With targetOemFlag 3, 3 & 2 = 2 so
        // operOpen runs before open, and 3 & 1 = 1 so operLogin runs before syncLogin. With a flag
        // of 0, only open and syncLogin run.
        LogUtils.error(TAG, "call load");
        BesTVResult result = null;
        try{
            if(!DataCache.getInstance().hasCache){
                OpenParam openParam = new OpenParam();
                long mask = DefaultConfig.getInstance().targetOemFlag;
                long lMask = mask & 2L;
                if (lMask > 0){
                    result = operOpen(openParam,timeout);
                }
                // 未走运营商开通，或运营商开通成功时，再执行开通
                if (result == null || result.isSuccessed()) {
                    result = open(openParam,timeout);
                }
                // The result is non-null here, because either open assigned it or operOpen
                // returned a failure.
                if (!result.isSuccessed()) {
                    LogUtils.showLog("AuthenManager","Fail to open, "
                            + result.getResultCode());
                    return result;
                }
            }

            // The result can carry over from phase one. A successful open with bit 1 clear still
            // lets syncLogin run, and a skipped phase one leaves it null, which also lets
            // syncLogin run.
            if(!DataCache.getInstance().restored){
                long mask = DefaultConfig.getInstance().targetOemFlag;
                long lMask = mask & 1L;
                if (lMask > 0){
                    result = operLogin(null,timeout);
                }
                // 未走运营商登录，或上一步成功时，再执行登录
                if (result == null || result.isSuccessed()) {
                    result = syncLogin(null, timeout);
                }
                LogUtils.showLog("AuthenManager","Result of Login is  "
                        + result.getResultCode());
                // The OTT context is told it has started only after a successful login step. A
                // failed login result is returned without this notification.
                if(result.isSuccessed()){
                    OttContext.getInstance().notifyOttStarted();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            // A failure result already produced by an earlier step is kept; when no step returned
            // or the last one succeeded, the caller gets a fresh result with the failure message.
            if(result == null || result.isSuccessed()){
                result = new BesTVResult();
                result.setResultMsg("登录失败");
            }
        }
        // Reached with null only when both phases were skipped (cached and restored), and the
        // caller then gets a fresh success result.
        if(result == null){
            result = new BesTVResult();
            result.setSuccessReturn();
        }
        return result;
    }

    /**
     * 用户登录
     * @param data 登录参数
     * @param timeout 登录超时时间
     * @param callBack
     */
    public void login(final Object data,final int timeout,final LoginCallBack callBack){
        LogUtils.error(TAG, "start login");
        // A second call while any task is stored in asyncTask is ignored silently, and its
        // callback is never invoked.
        if (asyncTask == null) {
            asyncTask = new AsyncTask<Object, String, BesTVResult>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    LogUtils.error(TAG, "enter login onPreExecute");
                }

                @Override
                protected BesTVResult doInBackground(Object[] objects) {
                    LogUtils.error(TAG, "doInBackground");
                    BesTVResult besTVResult = mAuthenService.getAuthInfo(timeout,data);
                    LogUtils.error(TAG, "enter login 2");
                    // Uses the same operation type 17 as syncLogin, so asynchronous and blocking
                    // logins map error codes the same way.
                    besTVResult = convertResult(17, besTVResult);
                    return besTVResult;
                }

                @Override
                protected void onPostExecute(BesTVResult besTVResult) {
                    super.onPostExecute(besTVResult);
                    LogUtils.error(TAG, "leave login");
                    if (callBack != null){
                        callBack.onResult(besTVResult);
                    }
                    asyncTask = null;
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    LogUtils.error(TAG, "leave login");
                    /* 自己构造一个返回值*/
                    if (callBack != null){
                        BesTVResult besTVResult = new BesTVResult();
                        besTVResult.setResultMsg("请求取消");
                        callBack.onResult(besTVResult);
                    }
                    asyncTask = null;
                }
            };
            asyncTask.execute();
            LogUtils.error(TAG, "asyncTask.execute()");
        }
    }

    /**
     * 用户信息注册
     * @param object
     * @param timeout
     * @param callBack
     */
    public void authUser(final AuthUser object, final int timeout, final BesTVAuthCallBack callBack){
        asyncTask = new AsyncTask<Object, String, BesTVResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogUtils.error(TAG, "enter login onPreExecute");
            }

            @Override
            protected BesTVResult doInBackground(Object[] objects) {
                LogUtils.error(TAG, "doInBackground");
                BesTVResult besTVResult = null;
                try {
                    // A null user returns a failure result without contacting the service. Any
                    // exception from registerUser becomes a generic request-failed result.
                    if (object == null){
                        besTVResult = new BesTVResult();
                        besTVResult.setResultMsg("参数为空");
                        return besTVResult;
                    }
                    besTVResult = mAuthenService.registerUser(object,timeout);
                }  catch (Exception e) {
                    e.printStackTrace();
                    besTVResult = new BesTVResult();
                    besTVResult.setResultMsg("请求失败");
                }
                return besTVResult;
            }

            @Override
            protected void onPostExecute(BesTVResult besTVResult) {
                super.onPostExecute(besTVResult);
                LogUtils.error(TAG, "leave login");
                if (callBack != null){
                    // The user id is recorded and the userLogin event is sent only when a callback
                    // was supplied. Without a callback, userID stays as it was.
                    userID = besTVResult.getUserid();
                    //埋点
                    HashMap<String,String> params = new HashMap<>();
                    params.put("userId",userID);
                    params.put("userName","");
                    BLogSdk.send("userLogin",params);
                    //数据回调
                    callBack.onResult(besTVResult);
                }
                asyncTask = null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                LogUtils.error(TAG, "leave login");
                /* 自己构造一个返回值*/
                if (callBack != null){
                    BesTVResult besTVResult = new BesTVResult();
                    besTVResult.setResultMsg("请求取消");
                    callBack.onResult(besTVResult);
                }
                asyncTask = null;
            }
        };
        asyncTask.execute();
        LogUtils.error(TAG, "asyncTask.execute()");
    }

    /**
     * vod鉴权
     */
    public void authVod(final String videoId, final int payType, final String pcode, final int timeout, final int contentType, final BesTVAuthCallBack callBack){
        LogUtils.error(TAG, "auth user");
        asyncTask = new AsyncTask<Object, String, BesTVResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogUtils.error(TAG, "enter login onPreExecute");
            }

            @Override
            protected BesTVResult doInBackground(Object[] objects) {
                LogUtils.error(TAG, "doInBackground");
                BesTVResult besTVResult = null;
                try {
                    // TextUtils.isEmpty also treats a null videoId as empty, so both cases end
                    // before the service is called.
                    if (TextUtils.isEmpty(videoId)){
                        besTVResult = new BesTVResult();
                        besTVResult.setResultMsg("视频ID空");
                        return besTVResult;
                    }
                    // The service takes payType, timeout, contentType, videoId and pcode in this
                    // order, which differs from this method's parameter order.
                    besTVResult = mAuthenService.login(payType, timeout, contentType, videoId,pcode);
                    Objects.toString(besTVResult);
                }  catch (Exception e) {
                    e.printStackTrace();
                    besTVResult = new BesTVResult();
                    besTVResult.setResultMsg("请求失败");
                }
                return besTVResult;
            }

            @Override
            protected void onPostExecute(BesTVResult besTVResult) {
                super.onPostExecute(besTVResult);
                LogUtils.error(TAG, "leave login");
                besTVResult.isSuccessed();
                if (callBack != null){
                    callBack.onResult(besTVResult);
                }
                asyncTask = null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                LogUtils.error(TAG, "leave login");
                /* 自己构造一个返回值*/
                if (callBack != null){
                    BesTVResult besTVResult = new BesTVResult();
                    besTVResult.setResultMsg("请求取消");
                    callBack.onResult(besTVResult);
                }
                asyncTask = null;
            }
        };
        asyncTask.execute();
        LogUtils.error(TAG, "asyncTask.execute()");
    }



    /**
     * 登出事件
     */
    public void logout(){
        //埋点
        HashMap<String,String> params = new HashMap<>();
        // userID may still be null here, and HashMap accepts a null value, so the event is sent
        // with a null user id.
        params.put("userId",userID);
        params.put("userName","");
        BLogSdk.send("userLogout",params);
    }

    /**
     * 转换错误码及错误信息
     * @param result
     * @param operType
     * @return
     */
    public BesTVResult convertResult(int operType, BesTVResult result) {
        // Mutates and returns the same result object, and expects both the result and its message
        // to be non-null because both are dereferenced. operType names the operation: callers here
        // pass 17 for login, 16 for open, 0 for operOpen, 1 for operLogin and 48 for
        // updateOperToken.
        int retCodeNeedMapping = result.getRetCode();
        int resultCode = result.getResultCode();

        String resultMsg = result.getResultMsg();
        LogUtils.error(retCodeNeedMapping + "convertResult : ");
        // The final code is chosen from the operation type together with both the retCode and the
        // resultCode.
        int finalRetCode = ErrCodeUtils.getErrCode(operType, retCodeNeedMapping,resultCode);
        // An empty message is replaced by the text ResultDef holds for the resultCode, and a
        // non-empty message is kept as is.
        if (resultMsg.isEmpty()){
            resultMsg = ResultDef.getResultMsg(resultCode);
        }
        result.setRetCode(finalRetCode);
        result.setResultMsg(resultMsg);
        LogUtils.error("convertResult : "+ result.getRetCode());
        return result;
    }

    /**
     * 同步登陆
     * @param obj 参数
     * @param timeout 超时事件
     */
    public void initSyncLogin(final Object obj,final int timeout,final BesTVAuthCallBack callBack){
        // Runs syncLogin on a background thread. It uses a local task, so it neither blocks nor is
        // blocked by login's guard on asyncTask.
        AsyncTask task = new AsyncTask<Object, String, BesTVResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogUtils.error(TAG, "enter login onPreExecute");
            }

            @Override
            protected BesTVResult doInBackground(Object[] objects) {
                LogUtils.error(TAG, "doInBackground");
                return syncLogin(obj, timeout);
            }

            @Override
            protected void onPostExecute(BesTVResult besTVResult) {
                super.onPostExecute(besTVResult);
                LogUtils.error(TAG, "leave login");
                if (callBack != null){
                    callBack.onResult(besTVResult);
                }
                asyncTask = null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                LogUtils.error(TAG, "leave login");
                /* 自己构造一个返回值*/
                if (callBack != null){
                    BesTVResult besTVResult = new BesTVResult();
                    besTVResult.setResultMsg("请求取消");
                    callBack.onResult(besTVResult);
                }
                asyncTask = null;
            }
        };
        task.execute();
    }

    /**
     * 同步登陆方法
     * @param obj
     * @param timeout
     * @return
     */
    public BesTVResult syncLogin(final Object obj,final int timeout){
        LogUtils.error(TAG, "enter login 1");
        // Blocking call. This is the same getAuthInfo plus convertResult(17) path that login runs
        // in its background task, and load also uses it.
        BesTVResult besTVResult = mAuthenService.getAuthInfo(timeout,obj);
        LogUtils.error(TAG, "enter login 2");
        besTVResult = convertResult(17, besTVResult);
        LogUtils.error(TAG, "leave login");
        return besTVResult;
    }

    /**
     * 开通
     * @param data
     * @param timeout
     * @return
     */
    public BesTVResult open(Object data,int timeout){
        DataCache.getInstance();
        // The open step is carried out through the service's cancelRequest, and its result is
        // mapped with operation type 16.
        BesTVResult result = mAuthenService.cancelRequest(data,timeout);
        result = convertResult(16, result);
        return result;
    }

    /**
     * 运营商开通
     * @param data
     * @param timeout
     * @return
     */
    public BesTVResult operOpen(Object data, int timeout){
        // Operator open goes through sendRequest with operation type 0, and load calls it only
        // when bit 2 of targetOemFlag is set.
        BesTVResult result = mAuthenService.sendRequest(data,timeout);
        result = convertResult(0, result);
        return result;
    }

    /**
     * 运营商登录
     * @return
     */
    public BesTVResult operLogin(Object data,int timeout){
        // Operator login goes through handleResult with operation type 1, and load calls it only
        // when bit 1 of targetOemFlag is set.
        BesTVResult result = mAuthenService.handleResult(data,timeout);
        result = convertResult(1, result);
        return result;
    }

    /**
     * 更新运营商token
     * @return
     */
    public BesTVResult updateOperToken(Object data,int timeout){
        // Both arguments are ignored, because refreshAuth takes none. Its result is mapped with
        // operation type 48.
        BesTVResult result = mAuthenService.refreshAuth();
        result = convertResult(48, result);
        return result;
    }

    /**
     * 更新错误码映射
     * @return
     */
    public BesTVResult updateErrCodeMapping(Object data,int timeout){
        // Returns the service result unmapped, and timeout is not used.
        BesTVResult result = mAuthenService.checkAuth(data);
        return result;
    }



    /**
     * 付费开始时进行数据上报,该接口与payEnd接口配对使用
     */
    public void payStart(String payMentUserId,String productName,String productPrice,String orderId,String productType,String payType,String pCode){
        //埋点
        HashMap<String,String> params = new HashMap<>();
        // Sends the same keys as payEnd apart from pay_status, and user_id comes from the id
        // stored by authUser.
        params.put("pay_userid",payMentUserId);
        params.put("user_id",userID);
        params.put("product_name",productName);
        params.put("price",productPrice);
        params.put("order_id",orderId);
        params.put("product_type",productType);
        params.put("pay_type",payType);
        params.put("pCode",pCode);
        BLogSdk.send("appPayStart",params);
    }

    /**
     * 付费结束时进行数据上报,该接口与payStart接口配对使用
     */
    public void payEnd(String payMentUserId,String productName,String productPrice,String orderId,String productType,String payType,String payStatus,String pCode){
        //埋点
        HashMap<String,String> params = new HashMap<>();
        // Adds pay_status to the keys sent by payStart, and order_id lets the two events be
        // matched.
        params.put("pay_userid",payMentUserId);
        params.put("user_id",userID);
        params.put("product_name",productName);
        params.put("price",productPrice);
        params.put("order_id",orderId);
        params.put("product_type",productType);
        params.put("pay_type",payType);
        params.put("pay_status",payStatus);
        params.put("pCode",pCode);
        BLogSdk.send("appPayEnd",params);
    }
}
