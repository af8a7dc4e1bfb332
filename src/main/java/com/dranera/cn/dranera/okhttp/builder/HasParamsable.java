package com.dranera.cn.dranera.okhttp.builder;

import java.util.Map;

/**
 * HasParamsable 请求参数接口类
 */
public interface HasParamsable {
    /**
     * 请求参数的字典选处理方法
     *
     * @param params
     * @return
     */
    OkHttpRequestBuilder params(Map<String, String> params);

    /**
     * 请求参数的字符串方法处理
     *
     * @param key
     * @param val
     * @return
     */
    OkHttpRequestBuilder addParams(String key, String val);
}
