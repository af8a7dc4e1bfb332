/*
 * Stand-in for the iFlytek speech SDK's SpeechRecognizer (speech-to-text from the microphone
 * through a cloud service, neither available here). Having no microphone, it ends each
 * listening with error 10118 (ErrorCode.MSP_ERROR_NO_DATA, nothing heard): onBeginOfSpeech then
 * onError, posted on the main Looper. Like the SDK it is one shared object until destroy.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    private static SpeechRecognizer sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** 尚未报告的一次听写 */
    private Runnable mPending;
    private boolean mListening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechRecognizer();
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
        return true;
    }

    /**
     * 开始听写：没有麦克风，在主线程报告 onBeginOfSpeech，随后 onError(10118)。
     */
    public synchronized int startListening(final RecognizerListener listener) {
        if (mPending != null) {
            mMainHandler.removeCallbacks(mPending);
        }
        mPending = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechRecognizer.this) {
                    if (mPending != this) {
                        return;
                    }
                    mPending = null;
                    mListening = false;
                }
                if (listener != null) {
                    listener.onBeginOfSpeech();
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
                }
            }
        };
        mListening = true;
        mMainHandler.post(mPending);
        return ErrorCode.SUCCESS;
    }

    public synchronized boolean isListening() {
        return mListening;
    }

    /** 停止录音：已开始的听写照常以 10118 结束 */
    public synchronized void stopListening() {
        mListening = false;
    }

    /** 取消：不再报告 */
    public synchronized void cancel() {
        if (mPending != null) {
            mMainHandler.removeCallbacks(mPending);
            mPending = null;
        }
        mListening = false;
    }

    public synchronized boolean destroy() {
        cancel();
        if (sInstance == this) {
            sInstance = null;
        }
        return true;
    }
}
