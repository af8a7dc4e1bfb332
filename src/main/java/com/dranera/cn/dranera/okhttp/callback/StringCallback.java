/*
 * Reads the whole response body into a String on the parsing thread. Subclasses implement onError
 * and onResponse.
 */
package com.dranera.cn.dranera.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * StringCallback 以字符串返回响应内容
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        // string() buffers the entire body in memory and closes it.
        return response.body().string();
    }
}
