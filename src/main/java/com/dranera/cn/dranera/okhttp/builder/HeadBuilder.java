/*
 * Builds a HEAD request from the url, tag, params, headers and id inherited from the GET builder,
 * with no body, and returns its RequestCall.
 */
package com.dranera.cn.dranera.okhttp.builder;

import com.dranera.cn.dranera.okhttp.request.OtherRequest;
import com.dranera.cn.dranera.okhttp.request.RequestCall;

/**
 * HeadBuilder 头部请求构造类
 */
public class HeadBuilder extends GetBuilder {
    /**
     * 请求指定方法
     *
     * @return 其他请求类
     */
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}
