/*
 * Base class for fluent request builders. It holds url, tag, headers, params and id as protected
 * fields that subclasses pass on in build, and its setters return the subclass type so chained
 * calls keep it.
 */
package com.dranera.cn.dranera.okhttp.builder;

import com.dranera.cn.dranera.okhttp.request.RequestCall;

import java.util.Map;

/**
 * OkHttpRequestBuilder 请求构造基类
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * Defaults to 0 unless set. It is passed through to the RequestCall and to callbacks.
     */
    protected int id;

    /**
     * 设置请求链接
     *
     * @param url 请求链接
     * @return 构造类本身
     */
    public T url(String url) {
        this.url = url;
        // The unchecked cast relies on T being the concrete subclass, as in GetBuilder extends
        // OkHttpRequestBuilder<GetBuilder>.
        return (T) this;
    }

    /**
     * 生成请求
     *
     * @return 请求执行类
     */
    public abstract RequestCall build();
}
