/*
 * Bridges calls from a web page's JavaScript into the app. Each @JavascriptInterface method logs
 * the call and then hands it on. Page-state calls (ready, screen, home, navigation) go to the
 * ReadyCallBack given at construction. Speech calls go to the KDVoiceUtils singleton, and pageTip
 * goes to the listener held by the GestureManager singleton. WebView runs these methods on its own
 * background thread, not the UI thread.
 */
package com.dranera.cn.dranera.urlface;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dranera.cn.dranera.gesture.GestureManager;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;

/**
 * js回调的接口
 */
public class JavascriptInterfaceMainAct {

    /**
     * Implemented by the WebView's host. Its methods run on the JavaScript bridge thread, so any
     * view changes they make must be posted to the main thread.
     */
    public interface ReadyCallBack {
        void isReady();
        void setSceen(boolean is);
        void openHome();
        void openNav();
    }

    /**
     * May be null. Every page-state method checks it first, so with a null callback those calls
     * are silently dropped.
     */
    private ReadyCallBack mJsReadyCallBack;

    public JavascriptInterfaceMainAct(ReadyCallBack mJsReadyCallBack) {
        this.mJsReadyCallBack = mJsReadyCallBack;
    }

    @JavascriptInterface
    public void jsReady() {
        Log.e("callformwebview", "jsReady:" );
        if (mJsReadyCallBack != null) {
            mJsReadyCallBack.isReady();
        }
    }

    @JavascriptInterface
    public void setSceen(boolean is) {
        Log.e("callformwebview", "setSceen:" +is);
        if (mJsReadyCallBack != null) {
            mJsReadyCallBack.setSceen(is);
        }
    }
    @JavascriptInterface
    public void openHome() {
        Log.e("callformwebview", "openHome:" );
        if (mJsReadyCallBack != null) {
            mJsReadyCallBack.openHome();
        }
    }
    @JavascriptInterface
    public void openNav() {
        Log.e("callformwebview", "openHome:" );
        if (mJsReadyCallBack != null) {
            mJsReadyCallBack.openNav();
        }
    }
    @JavascriptInterface
    public void search(String text) {
    }

    /**
     * 开始播放播报
     *
     * @param content
     */
    @JavascriptInterface
    public void playVoice(String content) {
        Log.e("callformwebview", "playVoice:" );
        KDVoiceUtils.getInstance().startSpeak(content);
    }

    /**
     * 开始播放切换页面后播放
     *
     * @param content
     */
    @JavascriptInterface
    public void startSpeaking(String content, String url, String isGps) {
        Log.i("callformwebview", "kdstartSpeaking: " + content + url);
        // This is a substring check, so content such as "Step undefined" also matches, and the
        // voice utility then gets three empty strings instead of the text. content must be
        // non-null because contains is called on it directly.
        if (content.contains("undefined")){
            KDVoiceUtils.getInstance().startSpeak("","","");
        }else{
            KDVoiceUtils.getInstance().startSpeak(content, url, isGps);
        }

    }

    /**
     * 语音没识别出来时的回调
     *
     * @param error
     */
    @JavascriptInterface
    public void unrecognize(String error) {
        Log.e("callformwebview", "unrecognize:" + error);
        KDVoiceUtils.getInstance().startSpeak(error);
    }

    /**
     * 停止语音播放
     */
    @JavascriptInterface
    public void stopSpeaking() {
        Log.e("callformwebview", "stopSpeaking:" );
        KDVoiceUtils.getInstance().pauseKDVoice();
    }

    /**
     * 设置语音播报人声
     *
     * @param sex
     */
    @JavascriptInterface
    public void setKDVoiceSEX(String sex) {
        Log.e("callformwebview", "setKDVoiceSEX:" + sex);
        KDVoiceUtils.getInstance().setKDVoiceSEX(sex);
    }

    /**
     * 设置语音播放语速
     *
     * @param spheed
     */
    @JavascriptInterface
    public void setKDVoiceSpeed(int spheed) {
        Log.e("callformwebview", "setKDVoiceSpheed:" + spheed);
        KDVoiceUtils.getInstance().setKDVoiceSpheed(spheed);
    }

    /**
     * 设置语音播放音量
     *
     * @param volume
     */
    @JavascriptInterface
    public void setKDVoiceVolume(int volume) {
        Log.e("callformwebview", "setKDVoiceVolume:" + volume);
        KDVoiceUtils.getInstance().setKDVoiceVolume(volume);
    }
    /**
     * 页面提示
     *
     * @param json
     */
    @JavascriptInterface
    public void pageTip(String json) {
        Log.e("callformwebview", "Geskd pageTip:" + json);
        // Same rule as startSpeaking: any json containing "undefined" becomes an empty tip. Both
        // json and the listener returned by GestureManager must be non-null.
        if (json.contains("undefined")){
            GestureManager.getInstance().getOnGestureChangeListener().GesturePageTip( "");
        }else{
            GestureManager.getInstance().getOnGestureChangeListener().GesturePageTip(json);
        }

    }


}
