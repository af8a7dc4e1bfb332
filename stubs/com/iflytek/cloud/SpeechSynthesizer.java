/*
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer (text-to-speech through a cloud
 * service, not available here). It logs what it would speak (tag "SpeechSynthesizer"), with
 * the voice name, speed and volume set, and reports to the listener: onSpeakBegin when speaking
 * starts, onCompleted(null) on the main Looper once the text is spoken (MS_PER_CHAR a character),
 * onSpeakPaused on pause and onSpeakResumed on resume. Like the SDK it is one shared object until
 * destroy.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";
    /** 每个字的朗读时间（毫秒） */
    private static final long MS_PER_CHAR = 200;
    private static SpeechSynthesizer sInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** 已开始、尚未报告完成的朗读（暂停时也保留） */
    private Runnable mPending;
    private SynthesizerListener mListener;
    /** 朗读完的时刻（SystemClock.uptimeMillis）；暂停时是剩下的毫秒数 */
    private long mEnd;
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

    /**
     * 朗读：报告 onSpeakBegin，记录日志，朗读完时在主线程报告 onCompleted(null)。
     * A new utterance replaces one not yet reported.
     */
    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        mListener = listener;
        mPending = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (mPending != this) {
                        return;
                    }
                    mPending = null;
                }
                listener.onCompleted(null);
            }
        };
        mEnd = SystemClock.uptimeMillis() + MS_PER_CHAR * text.length();
        mMainHandler.postAtTime(mPending, mEnd);
        listener.onSpeakBegin();
        Log.i(TAG, "speak: " + text
                + " [" + SpeechConstant.VOICE_NAME + "=" + mParams.get(SpeechConstant.VOICE_NAME)
                + ", " + SpeechConstant.SPEED + "=" + mParams.get(SpeechConstant.SPEED)
                + ", " + SpeechConstant.VOLUME + "=" + mParams.get(SpeechConstant.VOLUME) + "]");
        return ErrorCode.SUCCESS;
    }

    public synchronized void stopSpeaking() {
        if (mPending != null) {
            mMainHandler.removeCallbacks(mPending);
            mPending = null;
        }
        mPaused = false;
    }

    /** 暂停：搁置未报告的完成，resumeSpeaking 时按剩下的时间再报告 */
    public synchronized void pauseSpeaking() {
        if (mPending != null && !mPaused) {
            mMainHandler.removeCallbacks(mPending);
            mEnd -= SystemClock.uptimeMillis();
            mPaused = true;
            mListener.onSpeakPaused();
        }
    }

    public synchronized void resumeSpeaking() {
        if (mPending != null && mPaused) {
            mEnd += SystemClock.uptimeMillis();
            mMainHandler.postAtTime(mPending, mEnd);
            mPaused = false;
            mListener.onSpeakResumed();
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
