/*
 * Blocking HTTP helper on Apache HttpClient. syncConnect turns a parameter map into a GET query or
 * a POST form, runs the request on a fresh client, and passes the body to the callback with the
 * caller's request code and flag. It blocks, so callers run it off the main thread. Each call
 * creates and shuts down its own client.
 */
package com.valmefen.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 同步HTTP请求
 */
public class HttpConnectionUtil {

    private static final String TAG = "HttpConnectionUtil";

    private static HttpConnectionUtil mInstance;

    public enum HttpMethod {
        GET, POST
    }

    public interface HttpConnectionCallback {
        void execute(int requestCode, int flag, String response);
    }

    /**
     * Synchronized so that concurrent first calls still create only one shared instance.
     */
    public static synchronized HttpConnectionUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HttpConnectionUtil();
        }
        return mInstance;
    }

    /** 系统自带的旧 SSLSocketFactory 只实现旧接口：用旧构造方法注册 https，由适配器包装 */
    public static DefaultHttpClient newHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getConnectionManager().getSchemeRegistry()
                .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return client;
    }

    /**
     * 阻塞执行请求：GET 参数放在地址中，POST 以表单提交；非2xx时抛出IOException
     */
    public void syncConnect(String url, int requestCode, int flag, Map<String, String> params,
                            HttpMethod method, HttpConnectionCallback callback) throws IOException {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet())
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        HttpUriRequest request;
        if (method == HttpMethod.GET) {
            // For example, url "a?x=1" with {page:1} becomes "a?x=1&page=1" and "a" becomes
            // "a?page=1"; an empty map leaves the url unchanged. Values are UTF-8 URL-encoded.
            request = new HttpGet(pairs.isEmpty() ? url
                    : url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8"));
        } else {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            request = post;
        }
        Logger.LogI(TAG, method + " " + url);
        DefaultHttpClient client = newHttpClient();
        try {
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            // The body is read before the status check; a non-2xx code then throws, and the
            // callback is skipped.
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (code < 200 || code >= 300)
                throw new IOException("HTTP " + code + " " + url);
            // The callback runs on the calling thread, before the client is shut down.
            callback.execute(requestCode, flag, body);
        } finally {
            // Shutting down here releases this call's connection manager, whether the request
            // succeeded or threw.
            client.getConnectionManager().shutdown();
        }
    }
}
