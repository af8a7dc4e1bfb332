/*
 * Lazily builds one process-wide OkHttpClient with a 10 MiB response cache in the directory given
 * by AppConfig.getHttpCachePath, and returns that same client on every later call.
 */
package com.dranera.cn.dranera.uitls;

import android.content.Context;

import com.dranera.cn.dranera.confit.AppConfig;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Retrofit 用的 OkHttpClient, 响应缓存在 AppConfig.getHttpCachePath 下
 */
public class OkHttpUtil {

    private static OkHttpClient mOkHttpClient;

    /**
     * 同一个缓存目录只用一个 client, 所以只建一次
     *
     * @param context
     * @return
     */
    public synchronized static OkHttpClient getOkHttpClientUtil(Context context) {
        if (mOkHttpClient == null) {
            // 10 * 1024 * 1024 = 10485760 bytes; the context is used only on the first call, and
            // later calls ignore it.
            Cache cache = new Cache(new File(AppConfig.getHttpCachePath(context)), 10 * 1024 * 1024);
            mOkHttpClient = new OkHttpClient.Builder()
                    .cache(cache)
                    .build();
        }
        return mOkHttpClient;
    }
}
