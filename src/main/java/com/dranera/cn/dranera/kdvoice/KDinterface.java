/*
 * Declares the callback interfaces that the voice code uses to push content, modes and settings to
 * listeners. Each has one method except OnPopContentChangeListener, which has an int and a String
 * overload.
 */
package com.dranera.cn.dranera.kdvoice;

public interface KDinterface {
    interface OnWeatherInfoListener {
        void weatherInfo(String url);
    }

    interface OnCallbackForResultListener{
        void onCompleted(String content);
    }

    interface OnOpenInternetListener {
        void openInternet(String url);
    }

    interface OnKDContentChangeListener {
        void ContentChange(String content, int msgtype);
    }
    /**
     * In MyViewOnTouchListener, the int form feeds the popup and the gesture dialog, and the
     * String form feeds the gesture dialog's blindHelpRead.
     */
    interface OnPopContentChangeListener {
        void PopContentChange(String content, int msgtype);
        void PopContentChange(String content, String msgtype);
    }
    interface OnTextSizeChangeListener {
        void textSizeChange(int value);
    }
    interface OnVersionModeListener {
        void VersionMode(int urlType);
    }
    interface OnIntelligentBlindListener {
        void IntelligentBlind(String result);
    }

    interface OnBgModeChangeListener {
        void bgModeChange(int bgIndex);
    }

}
