/*
 * Runs an OkHttp request asynchronously on the shared client from OkHttpUtils and reports the
 * outcome through a Callback. The response is parsed on OkHttp's callback thread, and both the
 * parsed result and any failure are posted through OkHttpUtils' delivery, so onResponse and
 * onError run wherever that delivery runs them. The id given at construction is passed to every
 * callback call so that one Callback can tell several requests apart.
 */
package com.dranera.cn.dranera.okhttp.request;

import com.dranera.cn.dranera.okhttp.OkHttpUtils;
import com.dranera.cn.dranera.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * RequestCall 请求执行类: 异步执行, 结果在主线程回调
 */
public class RequestCall {
    private Request request;
    private int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * 异步执行请求, 响应在子线程解析, onResponse/onError 在主线程回调
     *
     * @param callback 回调
     */
    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status such as 404 is reported as an IOException that carries the
                    // code, and parseNetworkResponse is skipped.
                    if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed , response's code is : " + response.code()), callback);
                        return;
                    }
                    // Parsing happens here, before posting, so only the finished result crosses to
                    // the delivery; any exception it throws lands in the catch below and becomes
                    // onError.
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(call, e, callback);
                } finally {
                    // Runs in every branch, including the early return for a bad status, after
                    // parsing has finished reading the body.
                    response.close();
                }
            }
        });
    }

    private void sendFail(final Call call, final Exception e, final Callback<?> callback) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
