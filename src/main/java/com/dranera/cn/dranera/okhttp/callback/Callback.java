package com.dranera.cn.dranera.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback 请求回调基类: 子线程解析响应, 主线程回调结果
 */
public abstract class Callback<T> {

    /**
     * 在子线程解析响应
     *
     * @param response 响应
     * @param id       请求 id
     * @return 解析结果
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
