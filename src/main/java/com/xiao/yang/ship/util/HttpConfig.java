/*
 * Sets up RxHttp once for the app: cookies kept in a file, 10-second connect, read and write
 * timeouts, debug logging, and a response cache. init has to run before any RxHttp request so that
 * requests use this configured client and cache.
 */
package com.xiao.yang.ship.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

/**
 * 网络请求初始化配置
 */
public class HttpConfig {

    final static private OkHttpClient OKHTTP_CLIENT = new OkHttpClient.Builder()
            .build();

    public static void init(Application application) {
        // The cookie file lives in the app's external cache directory, so cookies persist across
        // launches.
        File cookieCacheFile = new File(application.getExternalCacheDir(), "RxHttpCookie");//cookie持久化

        RxHttp.init(new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieCacheFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
        );

        RxHttp.setDebug(true, true);

        // The cache has a size limit of 100000. In this mode a request goes to the network and
        // uses the cached response only when the network request fails.
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 100000L,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // The "time" parameter is left out of cache keys.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }

}
