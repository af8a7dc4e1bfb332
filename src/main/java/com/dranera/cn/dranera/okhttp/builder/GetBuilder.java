/*
 * A fluent GET builder. The base class fields collect url, tag, headers, params and id, and build
 * hands them to OtherRequest with no body or content.
 */
package com.dranera.cn.dranera.okhttp.builder;

import com.dranera.cn.dranera.okhttp.request.OtherRequest;
import com.dranera.cn.dranera.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GetBuilder GET 请求构造类, 参数拼在链接后面
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        // Null body and null content make OtherRequest send no body, which okhttp requires for
        // GET.
        return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Stores the caller's map by reference, so later addParams calls write into that same map.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        // LinkedHashMap keeps insertion order. For example, addParams("a","1").addParams("b","2")
        // on a bare URL gives ?a=1&b=2.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
