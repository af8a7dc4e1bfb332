/*
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer (text-to-speech through a cloud
 * service, not available here). It logs what it would speak (tag "SpeechSynthesizer"), with
 * the voice name, speed and volume set, and reports onSpeakBegin then onCompleted(null) to the
 * listener, posted on the main Looper. Like the SDK it is one shared object until destroy.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";
    private static SpeechSynthesizer sInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** 已开始、尚未报告完成的朗读 */
    private Runnable mPending;
    private boolean mSpeaking;
    private boolean mPaused;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        if (listener != null) {
            sInstance.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return sInstance;
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    /**
     * 朗读：记录日志，随后在主线程报告 onSpeakBegin 与 onCompleted(null)。
     * A new utterance replaces one not yet reported.
     */
    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        Log.i(TAG, "speak: " + text
                + " [" + SpeechConstant.VOICE_NAME + "=" + mParams.get(SpeechConstant.VOICE_NAME)
                + ", " + SpeechConstant.SPEED + "=" + mParams.get(SpeechConstant.SPEED)
                + ", " + SpeechConstant.VOLUME + "=" + mParams.get(SpeechConstant.VOLUME) + "]");
        if (mPending != null) {
            mMainHandler.removeCallbacks(mPending);
        }
        mPending = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (mPending != this) {
                        return;
                    }
                    mPending = null;
                    mSpeaking = false;
                }
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onCompleted(null);
                }
            }
        };
        mSpeaking = true;
        mPaused = false;
        mMainHandler.post(mPending);
        return ErrorCode.SUCCESS;
    }

    public synchronized boolean isSpeaking() {
        return mSpeaking;
    }

    public synchronized void stopSpeaking() {
        if (mPending != null) {
            mMainHandler.removeCallbacks(mPending);
            mPending = null;
        }
        mSpeaking = false;
        mPaused = false;
    }

    /** 暂停：未报告的朗读被搁置，resumeSpeaking 时再报告 */
    public synchronized void pauseSpeaking() {
        if (mPending != null && mSpeaking) {
            mMainHandler.removeCallbacks(mPending);
            mSpeaking = false;
            mPaused = true;
        }
    }

    public synchronized void resumeSpeaking() {
        if (mPending != null && mPaused) {
            mSpeaking = true;
            mPaused = false;
            mMainHandler.post(mPending);
        }
    }

    public synchronized boolean destroy() {
        stopSpeaking();
        if (sInstance == this) {
            sInstance = null;
        }
        return true;
    }
}
