/*
 * Runs reflective calls requested by page JavaScript on the main thread and sends answers back
 * into the web view. runMainPost stores the request's module, request text and view name in shared
 * fields, builds a fresh result bean, and runs the call through Disposer on the main looper. It
 * then returns that bean as JSON. responseJs later reads the same shared fields and the parameter
 * bean set by the most recent runMainPost, so it answers that request. One instance exists,
 * reached through getInstance.
 */
package com.dranera.cn.dranera.kdvoice;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.tencent.smtt.sdk.ValueCallback;
import com.dranera.cn.dranera.customview.BingoWebView;
import com.dranera.cn.dranera.kdvoice.bean.JsParameterStringBean;
import com.dranera.cn.dranera.kdvoice.bean.JsResultBean;
import com.dranera.cn.dranera.singleton.SettingAPIMethodTon;

import java.util.concurrent.CountDownLatch;

public class KDMLooperHandler extends Handler {
    private String TAG=KDMLooperHandler.class.getSimpleName();
    BingoWebView webView = null;
    String module;
    String requestInfo;
    JsResultBean jsResultBean;
    JsParameterStringBean jsParameterStringBean;
    String viewName;
    /**
     * Double-checked locking: volatile makes the instance built inside the synchronized block
     * visible to threads that skip the lock.
     */
    private static volatile KDMLooperHandler instance = null;

    private KDMLooperHandler() {
        super(Looper.getMainLooper());

    }

    public static KDMLooperHandler getInstance() {
        if (instance == null) {
            synchronized (KDMLooperHandler.class) {
                if (instance == null) {
                    instance = new KDMLooperHandler();
                }
            }
        }
        return instance;
    }


    public void responseJs(String word, final String auth) {
        getCurrentWebView(viewName);
        // Null until the first runMainPost, in which case nothing is sent.
        if (jsParameterStringBean != null) {
            // auth must be non-null. For "10118" the word becomes the error message under
            // ErrorCode.MSP_ERROR_NO_DATA and the data is sent empty. Any other auth clears the
            // error and sends the word as data.
            if (auth.equals("10118")) {
                jsParameterStringBean.setErrorCode(ErrorCode.MSP_ERROR_NO_DATA);
                jsParameterStringBean.setErrorMessage(word);
                word = "";

            } else {
                jsParameterStringBean.setErrorCode(0);
                jsParameterStringBean.setErrorMessage(null);
            }
            jsParameterStringBean.setData(word);
            // The four quoted arguments are module, request text, the parameter bean as JSON and
            // auth, all taken from the last request.
            final String cmd = "javascript:window.IntelligentNet.Response('" + module + "','" + requestInfo + "','" + new Gson().toJson(jsParameterStringBean) + "','" + auth + "')";

            Log.i(TAG, "responseJs: cmd="+cmd);

                if (webView != null) {
                    // evaluateJavascript exists from KitKat on and its result is ignored. Older
                    // releases run the same script through loadUrl.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        webView.evaluateJavascript(cmd, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }else{
                        webView.loadUrl(cmd);
                    }
                }



        }


    }

    private void getCurrentWebView(String action) {
        // Takes whichever web view SettingAPIMethodTon holds at this moment, so the response goes
        // to that view.
        webView=SettingAPIMethodTon.getInstance().mWebView;
    }

    //在主线程通过反射调用singleton包中的方法，返回结果json
    public String runMainPost(String requestModule, String requestFunctionName, String[] jsonParameter, String javascriptRequestInfomation, String action, String auth) {
        Log.i(TAG, "runMainPost: "+requestModule+";"+requestFunctionName+";"+jsonParameter.clone());
        module = requestModule;
        requestInfo = javascriptRequestInfomation;
        // 本次请求自己的结果对象：另一线程同时到来的请求会改写字段，但不会改写这里的结果
        final JsResultBean jsResultBean = new JsResultBean();

        jsResultBean.setRequest(javascriptRequestInfomation);

        // Also stored in the field so that responseJs can fill in this request's answer later.
        final JsParameterStringBean jsParameterStringBean = this.jsParameterStringBean = new JsParameterStringBean();

        jsParameterStringBean.setModule(requestModule);

        viewName = action;
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                // Only "system" or "SYSTEM" modules run anything. For other modules the returned
                // JSON carries only the request text set above.
                switch (requestModule) {
                    case "system":
                    case "SYSTEM":
                        Object target;
                        // For example, "SendMessage.sendSMS" gives class
                        // com.dranera.cn.dranera.singleton.SendMessage and method sendSMS. A name
                        // without a dot makes array_mapping[1] throw, and the catch reports that
                        // as a failure.
                        String[] array_mapping = requestFunctionName.split("\\.");

                        try {
                            target=Disposer.getObjFromName("com.dranera.cn.dranera.singleton."+array_mapping[0]);
                            Object invoke;
                            if (jsonParameter.length > 0) {
                                invoke= Disposer.readObjMethod(target, array_mapping[1], (Object[]) jsonParameter);

                            }else{
                                invoke=Disposer.readObjMethod(target, array_mapping[1], new Object[]{});
                            }
                            Log.i(TAG, "runMainPost: invoke="+invoke);

                            // String concatenation turns a null result, including a void method's,
                            // into "null".
                            jsResultBean.setData(""+invoke);
                            jsResultBean.setSuccess(true);
                            jsParameterStringBean.setSuccess(true);

                        } catch (Exception e) {
                            // Any failure marks both beans unsuccessful. This covers a missing
                            // class or method, an unparsable number string, or an exception thrown
                            // inside the call.
                            e.printStackTrace();
                            jsResultBean.setSuccess(false);
                            jsParameterStringBean.setSuccess(false);
                        }
                        break;
                }
            }
        };
        // Waiting on the latch from the main thread itself would block forever, because the posted
        // runnable could never run.
        if (Looper.myLooper() == getLooper()) {
            // 已在主线程：直接执行，避免等待自己
            call.run();
        } else {
            // js 桥在后台线程调用：交给主线程执行，等它执行完再返回结果
            final CountDownLatch done = new CountDownLatch(1);
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        call.run();
                    } finally {
                        // countDown sits in finally so the waiting thread is released even when
                        // the call throws.
                        done.countDown();
                    }
                }
            });
            try {
                done.await();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the flag is restored and the JSON is returned at
                // once, possibly before the call has run.
                Thread.currentThread().interrupt();
            }
        }
        return javabeanToJson(jsResultBean);
    }

    //对象转成json
    public static String javabeanToJson(JsResultBean resultBean) {
        // The bean's fields become the JSON keys.
        Gson gson = new Gson();
        return gson.toJson(resultBean);
    }

}
