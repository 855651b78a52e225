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

import app.core.RequestHandle;
import app.core.HttpCall;
import app.core.ContentType;
import app.core.Assertions;
import app.core.ApiGateway;
import app.core.Callback3;
import app.core.FormContent;
import app.core.ByteSource2;
import app.core.FormEncoder;
import app.core.HttpResponse;
import app.core.Closeable2;
import app.core.HttpRequest;
import app.core.HostPatterns;
import app.core.ConnectPlan;

public class HttpUtil {

    public static ConnectPlan client = HttpClient.getSafeOkHttpClient(BGlobal.mCtx);

    /**
     * 异步 GET 请求，结果通过 listener 回调
     */
    public static void get(String url, final ResonpseListener listener) {
        ApiGateway b = new ApiGateway(13);
        b.setBaseUrl(url);
        b.setMethod("GET", null);
        HttpRequest request = b.buildRequest();
        ConnectPlan client = HttpUtil.client;
        client.getClass();
        RequestHandle requestHandle = RequestHandle.newCall(client, request);

        requestHandle.enqueue(new Callback3() {
            @Override
            public void onFailure(HttpCall call, IOException e) {
                if (listener != null) {
                    listener.onFial(e);
                }
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                try {
                    if (listener == null) return;
                    if (!response.isSuccessful()) {
                        listener.onFial(new Exception("http code: "+response.code));
                        return;
                    }

                    String bodyString;
                    Closeable2 body = response.body;
                    // 返回值读取
                    ByteSource2 source = body.source();
                    try {
                        Charset charset;
                        ContentType contentType = body.contentType();
                        if (contentType != null) {
                            charset = HostPatterns.DEFAULT_CHARSET;
                            try {
                                String charsetName = contentType.charsetName;
                                if (charsetName != null) {
                                    charset = Charset.forName(charsetName);
                                }
                            } catch (IllegalArgumentException ignored) {
                            }
                        } else {
                            charset = HostPatterns.DEFAULT_CHARSET;
                        }
                        bodyString = source.readString(HostPatterns.bomCharset(source, charset));
                    } finally {
                        HostPatterns.closeQuietly(source);
                    }

                    listener.onSuc(bodyString);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFial(e);
                    }
                }
            }
        });

    }

    public static void getOneByOne(final BGlobal.UploadType uploadType, final List<Map<String, String>> mapList) {
        try {
            if (mapList.size() > 0) {
                final  Map<String, String> map = mapList.get(0);
                mapList.remove(0);
                String logkey = map.get("logkey");
                final String actionValue = map.get("data");
                Map<String, String> actionMap = ModelUtil.getMap(actionValue);
                actionMap.put("action", logkey);
                String json = ModelUtil.getJson(actionMap);
                LogUtil.e(json);
                String jsonCode = SecretUtil.encrypt(json);
                String url = PsdkUrl.GetPsdkUrl(uploadType);
                url += "?tv=" + jsonCode;
                LogUtil.e(url);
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
                        getOneByOne(uploadType, mapList);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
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

    public static void post(String url, String value, final ResonpseListener listener) {
        List<String> nameList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        if (value != null) {
            String str_name = "tv";
            String str_value = value;
            nameList.add(FormEncoder.encode(str_name, 0, 2, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
            valueList.add(FormEncoder.encode(str_value, 0, str_value.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
            FormContent body = new FormContent(nameList, valueList);
            LogUtil.e("updateData2Net-->post");
            LogUtil.e("updateData2Net-->post:key="+str_name+",value="+str_value);
            ApiGateway b = new ApiGateway(13);
            b.setBaseUrl(url);
            b.setMethod("POST", body);
            HttpRequest request = b.buildRequest();
            ConnectPlan client = HttpUtil.client;
            client.getClass();
            RequestHandle requestHandle = RequestHandle.newCall(client, request);

            //采用异步回调的方式
            requestHandle.enqueue(new Callback3() {
                @Override
                public void onFailure(HttpCall call, IOException e) {
                    if (listener != null) {
                        listener.onFial(e);
                    }
                }

                @Override
                public void onResponse(HttpCall call, HttpResponse response) {
                    try {
                        if (listener == null) return;
                        if (!response.isSuccessful()) {
                            listener.onFial(new Exception("http code: "+response.code));
                            return;
                        }

                        String bodyString;
                        Closeable2 responseBody = response.body;
                        // 返回值读取
                        ByteSource2 source = responseBody.source();
                        try {
                            Charset charset;
                            ContentType contentType = responseBody.contentType();
                            if (contentType != null) {
                                charset = HostPatterns.DEFAULT_CHARSET;
                                try {
                                    String charsetName = contentType.charsetName;
                                    if (charsetName != null) {
                                        charset = Charset.forName(charsetName);
                                    }
                                } catch (IllegalArgumentException ignored) {
                                }
                            } else {
                                charset = HostPatterns.DEFAULT_CHARSET;
                            }
                            bodyString = source.readString(HostPatterns.bomCharset(source, charset));
                        } finally {
                            HostPatterns.closeQuietly(source);
                        }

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


    public static void updateData2Net(final BGlobal.UploadType uploadType, final List<Map<String, String>> list, final BLogSdkListener listener) {
        try {
            final List<Map<String, String>> mapList = new ArrayList<>();
            for (Map<String, String> map : list) {
                mapList.add(map);
            }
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
            if (listener != null) {
                listener.exitSuc();
            }
        }
    }
}
