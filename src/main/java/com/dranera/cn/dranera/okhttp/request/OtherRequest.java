/*
 * Turns the stored request parts into an okhttp Request and wraps it, with the id, in a
 * RequestCall. build appends params to the URL as query parameters, adds the headers, and picks
 * the body: an explicit RequestBody first, otherwise content as a UTF-8 text/plain body, otherwise
 * no body.
 */
package com.dranera.cn.dranera.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OtherRequest 指定方法的请求类 (GET/HEAD 等), 参数拼在链接后面
 */
public class OtherRequest {
    private RequestBody requestBody;
    private String content;
    private String method;
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    private int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    /**
     * 生成 okhttp 请求
     *
     * @return 请求执行类
     */
    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException for a malformed or non-HTTP(S) URL, so build
        // fails before anything is sent.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader keeps earlier headers with the same name instead of replacing them.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        RequestBody body = requestBody;
        if (body == null && content != null) {
            body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        // okhttp's method throws if GET or HEAD gets a body, or if POST or PUT has none, so the
        // method and body must match.
        builder.method(method, body);
        return new RequestCall(builder.build(), id);
    }
}
