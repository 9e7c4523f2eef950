/*
 * Sends POST requests off the main thread and delivers the reply to a NetJsonReqHandler on the
 * main thread. The two public methods differ only in how they encode the parameter map: as form
 * fields or as one JSON object. Both go through post, which picks the target URL, starts a new
 * thread for each call, and posts back through a main-looper Handler. That Handler runs ReqYes
 * with the body text or ReqNo with a NetException. request does the blocking HttpURLConnection
 * work and logs both the request and the reply.
 */
package com.mivomex.app.mcvstc.network.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mivomex.app.mcvstc.network.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：在子线程中 POST，结果交回主线程
 */
public class NetHttpUtil {
    /**
     * 设置了这个系统属性时（如 http://127.0.0.1:8080），请求地址的协议和主机部分换成它
     */
    public static final String SERVER_PROPERTY = "mcvstc.server";

    /**
     * Creates a new instance on each call; instances hold no state.
     */
    public static NetHttpUtil newHttpsIntance(Context context) {
        return new NetHttpUtil();
    }

    /**
     * 以表单方式提交参数
     */
    public void httpsPost(Context context, String url, HashMap<String, Object> params, NetJsonReqHandler handler) {
        StringBuilder body = new StringBuilder();
        try {
            // Pairs are joined with & in HashMap iteration order, and each key and value is
            // URL-encoded in UTF-8: {UserID=5} becomes UserID=5, and a null value is sent as the
            // text null.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        post(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString(), handler);
    }

    /**
     * 以 JSON 方式提交参数
     */
    public void httpsPostJSON(Context context, String url, HashMap<String, Object> params, NetJsonReqHandler handler) {
        // fastjson serialises the whole map as one JSON object, for example {"UserID":5}.
        post(url, "application/json; charset=UTF-8", JSON.toJSONString(params), handler);
    }

    private void post(String url, final String contentType, final String body, final NetJsonReqHandler handler) {
        String server = System.getProperty(SERVER_PROPERTY);
        final String target = server == null ? url : url.replaceFirst("^https?://[^/]+", server);
        // Created on the caller's thread but bound to the main looper, so both callbacks run on
        // the UI thread whichever thread called post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String content = request(target, contentType, body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.ReqYes(handler.getReqObject(), content);
                        }
                    });
                } catch (IOException e) {
                    final NetException exception = new NetException(target, e);
                    LogUtils.error(exception);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.ReqNo(handler.getReqObject(), exception);
                        }
                    });
                }
            }
        }).start();
    }

    private static String request(String url, String contentType, String body) throws IOException {
        LogUtils.info("POST " + url + " " + body);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 10 seconds, and either timeout ends in ReqNo.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // The reply is read only after the body is sent and the stream closed; it is buffered
            // in 4096-byte chunks until end of stream and then decoded as UTF-8.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                content.write(buffer, 0, count);
            }
            in.close();
            String result = content.toString("UTF-8");
            LogUtils.info(result);
            return result;
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            connection.disconnect();
        }
    }
}
