/*
 * Sends log records, each a map with logkey and data entries, to the endpoint PsdkUrl gives for an
 * UploadType, and mirrors the outcome in DBUtil. Records that fail are saved unless already
 * stored, and records that succeed are deleted from storage. updateData2NetOneByOne hands a
 * snapshot to getOneByOne, which sends one encrypted GET per record and starts the next only from
 * the previous callback. updateData2Net sends the whole batch as one encrypted POST. get and post
 * share the static client and report through ResonpseListener on OkHttp's callback thread.
 */
package com.lanvezo.blog.net;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.blog.BLogSdkListener;
import com.lanvezo.blog.db.DBUtil;
import com.lanvezo.blog.util.LogUtil;
import com.lanvezo.blog.util.ModelUtil;
import com.lanvezo.blog.util.SecretUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.Assertions;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Created once when the class initializes; getSafeOkHttpClient returns null on failure, and
     * get and post then fail at their getClass call.
     */
    public static OkHttpClient client = HttpClient.getSafeOkHttpClient(BGlobal.mCtx);

    /**
     * 异步 GET 请求，结果通过 listener 回调
     */
    public static void get(String url, final ResonpseListener listener) {
        Request request = new Request.Builder().url(url).get().build();
        OkHttpClient client = HttpUtil.client;
        // Dereferences the client so that a null client throws NullPointerException here, before
        // any request is queued.
        client.getClass();
        Call requestHandle = client.newCall(request);

        // enqueue returns at once, and the callbacks run later on an OkHttp worker thread, so
        // listener code must not assume the caller's thread.
        requestHandle.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFial(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (listener == null) return;
                    // A non-2xx status becomes an onFial carrying the code; for example, status
                    // 500 gives the message "http code: 500".
                    if (!response.isSuccessful()) {
                        listener.onFial(new Exception("http code: "+response.code()));
                        return;
                    }

                    // 返回值读取
                    String bodyString = response.body().string();

                    listener.onSuc(bodyString);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFial(e);
                    }
                }
            }
        });

    }

    /**
     * Works through the list head-first: each record leaves mapList before its request, and the
     * next getOneByOne call runs only inside the previous request's callback, so one chain has at
     * most one request in flight. With three records, three GETs go out in sequence, and the
     * recursion ends when the list is empty.
     */
    public static void getOneByOne(final BGlobal.UploadType uploadType, final List<Map<String, String>> mapList) {
        try {
            if (mapList.size() > 0) {
                final  Map<String, String> map = mapList.get(0);
                String logkey = map.get("logkey");
                final String actionValue = map.get("data");
                // The record's data JSON is parsed, tagged with action set to logkey, serialized
                // again and encrypted into the tv query parameter.
                Map<String, String> actionMap = ModelUtil.getMap(actionValue);
                actionMap.put("action", logkey);
                String json = ModelUtil.getJson(actionMap);
                LogUtil.e(json);
                String jsonCode = SecretUtil.encrypt(json);
                String url = PsdkUrl.GetPsdkUrl(uploadType);
                url += "?tv=" + jsonCode;
                LogUtil.e(url);
                mapList.remove(0);
                get(url, new ResonpseListener() {
                    @Override
                    public void onSuc(String data) {
                        LogUtil.e("getOneByOne|onSuc:"+data+", uploadType="+(uploadType == BGlobal.UploadType.TYPE_STREAM ? "TYPE_STREAM" : "TYPE_DEFAULT"));
                        // 如果曾保存到数据库，删除
                        List<Map<String, String>> list = DBUtil.queryByActionValue(uploadType, actionValue);
                        if (list != null && list.size() > 0) {
                            DBUtil.deleteByActionValue(uploadType, list);
                        }
                        getOneByOne(uploadType, mapList);
                    }

                    @Override
                    public void onFial(Exception e) {
                        LogUtil.e("onFial:"+e.getMessage()+", uploadType="+(uploadType == BGlobal.UploadType.TYPE_STREAM ? "TYPE_STREAM" : "TYPE_DEFAULT"));

                        // 数据库中没有该数据时，保存到数据库
                        List<Map<String, String>> list = DBUtil.queryByActionValue(uploadType, actionValue);
                        if (list == null || list.size() == 0) {
                            DBUtil.save2DB(uploadType, map);
                        }
                        // A failure does not stop the chain; the rest of the list is still
                        // attempted.
                        getOneByOne(uploadType, mapList);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a synchronous error, every record still left in mapList is persisted unless
            // already stored.
            for (Map<String, String> map : mapList) {
                List<Map<String, String>> list = DBUtil.queryByActionValue(uploadType, map.get("data"));
                if (list == null || list.size() == 0) {
                    DBUtil.save2DB(uploadType, map);
                }
            }
        }
    }

    public static void updateData2NetOneByOne(BGlobal.UploadType uploadType, List<Map<String, String>> list) {
        try {
            // Copying and then clearing the caller's list gives the records to the upload chain,
            // which mutates only its own copy, while the caller may refill its list.
            ArrayList<Map<String, String>> mapList = new ArrayList<>();
            for (Map<String, String> map : list) {
                mapList.add(map);
            }
            list.clear();
            getOneByOne(uploadType, mapList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends value as the single form field tv; a null value only logs a warning, and neither
     * listener method is called.
     */
    public static void post(String url, String value, final ResonpseListener listener) {
        if (value != null) {
            String str_name = "tv";
            String str_value = value;
            FormBody body = new FormBody.Builder().add(str_name, str_value).build();
            LogUtil.e("updateData2Net-->post");
            LogUtil.e("updateData2Net-->post:key="+str_name+",value="+str_value);
            Request request = new Request.Builder().url(url).post(body).build();
            OkHttpClient client = HttpUtil.client;
            client.getClass();
            Call requestHandle = client.newCall(request);

            //采用异步回调的方式
            requestHandle.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        listener.onFial(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (listener == null) return;
                        if (!response.isSuccessful()) {
                            listener.onFial(new Exception("http code: "+response.code()));
                            return;
                        }

                        // 返回值读取
                        String bodyString = response.body().string();

                        listener.onSuc(bodyString);
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onFial(e);
                        }
                    }
                }
            });
        } else {
            Assertions.warn("value == null");
        }
    }


    /**
     * Batch counterpart of getOneByOne: every record becomes one action map in a JSON array, which
     * is encrypted and posted in a single request, so one outcome applies to all of them.
     * listener.exitSuc runs after the success, failure and synchronous-error handling alike.
     */
    public static void updateData2Net(final BGlobal.UploadType uploadType, final List<Map<String, String>> list, final BLogSdkListener listener) {
        final List<Map<String, String>> mapList = new ArrayList<>();
        try {
            for (Map<String, String> map : list) {
                mapList.add(map);
            }
            // mapList is filled before list is cleared, so the catch block below still sees every
            // record even if a later step throws.
            list.clear();
            // json格式化
            List<Map<String, String>> actionList = new ArrayList<>();
            for (Map<String, String> map : mapList) {
                String logkey = map.get("logkey");
                Map<String, String> actionMap = ModelUtil.getMap(map.get("data"));
                actionMap.put("action", logkey);
                actionList.add(actionMap);
            }
            String json = ModelUtil.getJson(actionList);
            LogUtil.e("updateData2Net-->start:no encrypt json="+json);
            String jsonCode = SecretUtil.encrypt(json);
            String url = PsdkUrl.GetPsdkUrl(uploadType);
            LogUtil.e("updateData2Net-->start:url="+url+",bodyJson="+jsonCode);
            post(url, jsonCode, new ResonpseListener() {
                @Override
                public void onFial(Exception e) {
                    LogUtil.e("updateData2Net-->onFial: "+e.getMessage()+", uploadType="+(uploadType == BGlobal.UploadType.TYPE_STREAM ? "TYPE_STREAM" : "TYPE_DEFAULT"));
                    // 数据库中没有该数据时，保存到数据库
                    for (Map<String, String> actionMap : mapList) {
                        String actionValue = actionMap.get("data");
                        List<Map<String, String>> dbList = DBUtil.queryByActionValue(uploadType, actionValue);
                        if (dbList == null || dbList.size() == 0) {
                            DBUtil.save2DB(uploadType, actionMap);
                        }
                    }
                    if (listener != null) {
                        listener.exitSuc();
                    }
                }

                @Override
                public void onSuc(String data) {
                    LogUtil.e("updateData2Net-->onSuc:"+data+", uploadType="+(uploadType == BGlobal.UploadType.TYPE_STREAM ? "TYPE_STREAM" : "TYPE_DEFAULT"));
                    // 如果曾保存到数据库，删除
                    for (Map<String, String> actionMap : mapList) {
                        String actionValue = actionMap.get("data");
                        List<Map<String, String>> dbList = DBUtil.queryByActionValue(uploadType, actionValue);
                        if (dbList != null && dbList.size() > 0) {
                            DBUtil.deleteByActionValue(uploadType, dbList);
                        }
                    }
                    if (listener != null) {
                        listener.exitSuc();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            for (Map<String, String> map : mapList) {
                List<Map<String, String>> dbList = DBUtil.queryByActionValue(uploadType, map.get("data"));
                if (dbList == null || dbList.size() == 0) {
                    DBUtil.save2DB(uploadType, map);
                }
            }
            if (listener != null) {
                listener.exitSuc();
            }
        }
    }
}
