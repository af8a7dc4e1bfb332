/*
 * Exposes one JavaScript entry point. It passes the module, function name, arguments and ids to
 * the KDMLooperHandler singleton and returns that call's string result to the page.
 */
package com.dranera.cn.dranera.urlface;

import android.webkit.JavascriptInterface;

import com.dranera.cn.dranera.kdvoice.KDMLooperHandler;

/**
 * js回调的接口
 */

public class JsInterface {
    @JavascriptInterface
    public String Dispatcher(String module, String functionName, String[] args, String jsObj, String id, String returnType) {
        return KDMLooperHandler.getInstance().runMainPost(module, functionName, args, jsObj, id, returnType);
    }

}
