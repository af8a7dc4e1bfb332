/*
 * Lazily creates one shared instance that holds a SpeechSynthesizer made from the KDCtxUtils
 * context. playText sets the emotion parameter and the rdn digit-reading parameter on that
 * synthesizer. It then hands the text to KDVoiceUtils on a new thread for the actual speaking.
 */
package com.dranera.cn.dranera.kdvoice;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音朗读：设置讯飞合成参数（情感、数字读法），并在新线程中朗读文字
 */
public class KDVoiceRead {

    private static final String WAV_PATH = "wav/";
    private static final String SEARCH_RESULT = "wav/search_result.mp3";

    public static final int RDN_VALUE = 1;       //数字通道
    public static final int RDN_STRING = 2;      //处理解析数字

    public static final int MUSIC_RECOVER_TIMEOUT = 10000; // 10s后恢复播放
    public static final String KEY_EMOTION = "emot";             //情感参数

    private boolean isVoiceEnable = true;
    private static KDVoiceRead instance;
    private Context mContext;
    private SpeechSynthesizer mTTS;
    private boolean isTTS = false;

    private KDVoiceRead() {
        mContext = KDCtxUtils.getCtx();
        mTTS = SpeechSynthesizer.createSynthesizer(mContext, null);
    }

    /**
     * 单例模式管理播放器
     */
    public synchronized static KDVoiceRead getInstance() {
        if (instance == null) {
            instance = new KDVoiceRead();
        }
        return instance;
    }

    public void playText(String text) {
        // The default is digits not read as values, with an empty emotion parameter.
        playText(text, false, "");
    }

    public void playText(String text, boolean readDigit, String emot) {
        if (mTTS != null) {
            mTTS.setParameter(KEY_EMOTION, emot);
        }
        // readDigit true selects channel 1 (RDN_VALUE); false selects 2 (RDN_STRING).
        if (readDigit) {
            playText(text, RDN_VALUE);
        } else {
            playText(text, RDN_STRING);
        }
    }


    /**
     * Like the public overload, skips the parameter when createSynthesizer returned null.
     */
    private void playText(final String text, int readDigit) {

        if (mTTS != null) {
            // The int is turned into its decimal string, so rdn becomes "1" or "2".
            mTTS.setParameter("rdn", readDigit + "");
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                KDVoiceUtils.getInstance().startSpeak(text);
            }
        }).start();
    }


}
