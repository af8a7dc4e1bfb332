/*
 * A process-wide singleton holding one OkHttpClient and one Handler on the main Looper. Request
 * code takes the client to execute calls and the Handler to post results to the UI thread. The
 * static get() only creates a GetBuilder and does not create the singleton.
 */
package com.dranera.cn.dranera.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dranera.cn.dranera.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * OkHttpUtils 网络请求入口类: 共用一个 OkHttpClient, 回调经主线程 Handler 送出
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        // The Handler is bound to the main Looper whatever thread calls getInstance first.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    /**
     * GET 请求构造
     *
     * @return GET 请求构造类
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 主线程 Handler, 用来在主线程回调结果
     */
    public Handler getDelivery() {
        return mDelivery;
    }
}
