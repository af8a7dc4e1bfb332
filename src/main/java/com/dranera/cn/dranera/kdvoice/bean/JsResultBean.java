package com.dranera.cn.dranera.kdvoice.bean;

/**
 * Smartnet 桥接 runMainPost 的同步返回：request 为页面的请求信息，data 为调用结果，success 为是否成功。
 * 由 Gson 转成 json 交给页面。
 */
public class JsResultBean {
    private String request;
    private String data;
    private boolean success;

    public void setRequest(String request) {
        this.request = request;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
