/*
 * Lazily builds one AsyncHttpClient that every caller shares. It attaches a cookie store tied to
 * the application context, so cookies set by the server persist between runs, and it applies fixed
 * headers and timeouts. Later calls return that same client, so any header or setting a caller
 * adds affects every later request.
 */
package com.melmevex.android.common;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.ResponseHandlerInterface;
import com.melmevex.android.QKApplication;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The class of connection object management
 */
public class AsyncHttpClientMng {

    private static AsyncHttpClient httpClient;

    public AsyncHttpClientMng() {

    }

    public static AsyncHttpClient getInstance() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient() {
                /**
                 * Each request gets its own context over the shared one (which holds the cookie
                 * store): HttpClient keeps a request's connection in its context, and requests
                 * that share one read each other's connection.
                 */
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    // Wrapping the shared context in a new BasicHttpContext lets lookups fall
                    // through to the shared cookie store, while anything a request writes stays in
                    // its own child context.
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                            responseHandler, context);
                }
            };
            PersistentCookieStore myCookieStore = new PersistentCookieStore(QKApplication.getAppContext());
            httpClient.setCookieStore(myCookieStore);
            // defaultConf reads the static httpClient field, so it can only run after the field
            // has been assigned above.
            defaultConf();
        }
        return httpClient;
    }

    /**
     * 默认配置
     */
    private static void defaultConf(){
        // These headers are sent with every request from this client, and the timeouts set below
        // are 60 000 ms for connecting and 90 000 ms for waiting on a response.
        httpClient.addHeader("Accept", "*/*");
        httpClient.addHeader("Connection", "Keep-Alive");
        httpClient.addHeader("Accept-Language", "zh-CN");
        httpClient.addHeader("content-type", "application/json;charset=UTF-8");
        //设置链接超时
        httpClient.setTimeout(60 * 1000);
        //设置响应超时
        httpClient.setResponseTimeout(90 * 1000);
    }

}
