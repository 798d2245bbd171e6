package com.melmevex.android.common;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.melmevex.android.QKApplication;

/**
 * The class of connection object management
 */
public class AsyncHttpClientMng {

    private static AsyncHttpClient httpClient;

    public AsyncHttpClientMng() {

    }

    /**
     * Creates one shared client. Its cookies persist through the application context, so the
     * application must already be created.
     */
    public static AsyncHttpClient getInstance() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
            PersistentCookieStore myCookieStore = new PersistentCookieStore(QKApplication.getAppContext());
            httpClient.setCookieStore(myCookieStore);
            defaultConf();
        }
        return httpClient;
    }

    /**
     * 默认配置
     */
    private static void defaultConf(){
        // These headers are sent with every request made by the shared client.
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
