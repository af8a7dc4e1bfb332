/*
 * A thin facade that forwards speech commands to the KDManager singleton. Text to read goes to
 * KDManager's content-change listener with code 1 in readText and 101 in continueText. Stop,
 * speech recognition and wake-up toggles call KDManager methods directly. The singleton instance
 * is the only state it keeps.
 */
package com.dranera.cn.dranera.singleton;

import android.text.TextUtils;
import android.util.Log;

import com.dranera.cn.dranera.kdvoice.KDManager;

/**
 * KDVoicePlay
 * TTS和STT的启动和打开类
 */
public class KDVoicePlay {

    // 构造方法
    private KDVoicePlay() {
    }

    // 声明一个静态对象
    private static KDVoicePlay instance = null;


    /**
     * 同步获取实例，避免多线程下重复创建
     * const_method:Main_Codes_同步获取对象实例
     */
    public static synchronized KDVoicePlay getInstance() {

        if (instance == null) {
            instance = new KDVoicePlay();
        }
        return instance;
    }

    /**
     * const_method:Main_Codes_读文字
     */
    public void readText(String text) {

        Log.i("readText", "text: " + text);
        // Text is dropped silently when no listener is registered or the text is null or empty;
        // the text is logged before either check.
        if (KDManager.getInstance().getOnKDContentChangeListener() != null) {
            if (!TextUtils.isEmpty(text)) {
                KDManager.getInstance().getOnKDContentChangeListener()
                        .ContentChange(text, 1);
            }
        }
    }

    /**
     * const_method:Main_Codes_续播文字
     */
    public void continueText(String text) {
        if (KDManager.getInstance().getOnKDContentChangeListener() != null) {
            if (!TextUtils.isEmpty(text)) {
                KDManager.getInstance().getOnKDContentChangeListener()
                        .ContentChange(text, 101);
            }

        }
    }

    /**
     * const_method:Main_Codes_播放停止
     */
    public void readStop() {
        Log.i("kdvoiceplay", "readStop: ");
        // The same call as speechToTextOff, so stopping playback and stopping recognition have the
        // same effect here.
        KDManager.getInstance().stopRecord(1000);
    }


    /**
     * const_method:Main_Codes_打开语音识别
     */
    public void speechToTextOn() {
        Log.i("kdvoiceplay", "speechToTextOn: ");
        // Recording is started through KDManager; this class does not check whether it is already
        // running.
        KDManager.getInstance().startRecord();
    }

    /**
     * const_method:Main_Codes_关闭语音识别
     */
    public void speechToTextOff() {
        Log.i("kdvoiceplay", "speechToTextOff: ");
        KDManager.getInstance().stopRecord(1000);
    }

    /**
     * const_method:Main_Codes_唤醒打开
     */
    public void openDoauto() {
        // Delegates entirely to KDManager; the matching closeDoauto undoes it.
        KDManager.getInstance().openDoauto();
    }

    /**
     * const_method:Main_Codes_唤醒关闭
     */
    public void closeDoauto() {
        KDManager.getInstance().closeDoauto();
    }

}
