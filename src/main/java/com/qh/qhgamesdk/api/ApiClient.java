/*
 * Sends form POSTs to the configured server. send reads the stored token when asked and calls the
 * callback's onStart on the caller's thread. It then runs the request on a cached thread pool and
 * posts the parsed JSON reply, or an error object, through a main-looper Handler to onFinish.
 */
package com.qh.qhgamesdk.api;

import android.os.Handler;
import android.os.Looper;

import com.qh.qhgamesdk.utils.ConfigUtil;
import com.qh.qhgamesdk.utils.SpUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// 账号服务器请求：在子线程POST表单，结果回到主线程
public class ApiClient {

    private static final Executor executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 相对服务器地址的路径，"api/..." 与 "/api/..." 指向同一接口
    public static String url(String path) {
        return ConfigUtil.getServerUrl().replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    public static void send(final String path, boolean needToken, final RequestParams params, final ApiCallback callback) {
        // Read on the caller's thread; a token that was never saved reads as "", which still
        // produces an Authorization header.
        final String token = needToken ? SpUtil.getToken(callback.context) : null;
        callback.onStart();
        executor.execute(() -> {
            JSONObject result;
            try {
                result = new JSONObject(post(url(path), token, params.getBody()));
            } catch (Exception e) {
                // Any failure, including a non-JSON or empty reply, becomes an object holding only
                // msg, so onFinish routes it to onResult.
                result = new JSONObject(Collections.singletonMap("msg", "网络错误：" + e.getMessage()));
            }
            final JSONObject answer = result;
            mainHandler.post(() -> callback.onFinish(answer));
        });
    }

    private static String post(String url, String token, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            conn.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A status of 400 or above reads the error stream, so the server's JSON error body still
        // reaches the callback.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            // The \A delimiter makes next() return the whole stream; an empty stream throws, and
            // send turns that into the error object.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            conn.disconnect();
        }
    }
}
