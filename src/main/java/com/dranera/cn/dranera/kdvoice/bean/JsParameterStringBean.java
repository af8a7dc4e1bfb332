/*
 * A write-only holder filled through setters and turned into JSON by Gson, using the field names
 * as keys. Renaming a field changes a key the page receives.
 */
package com.dranera.cn.dranera.kdvoice.bean;

/**
 * KDMLooperHandler.responseJs 回给页面的参数（IntelligentNet.Response 的第三个参数）：
 * module 模块名，data 识别文字，success 是否成功，errorCode/errorMessage 识别错误（如 10118 没有说话）。
 * 由 Gson 转成 json。
 */
public class JsParameterStringBean {
    private String module;
    private String data;
    private boolean success;
    /**
     * Stays 0 unless set, and is serialized as 0 on success.
     */
    private int errorCode;
    private String errorMessage;

    public void setModule(String module) {
        this.module = module;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
