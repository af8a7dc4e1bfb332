/*
 * Stand-in for the iFlytek speech SDK's RecognizerDialog (a listening dialog on the microphone
 * and cloud service, neither available here). It shows no window: show() ends the listening
 * with error 10118 (nothing heard), reported to the listener's onError on the main Looper.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog {
    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener mListener;
    private boolean mShowing;

    public RecognizerDialog(Context context, final InitListener listener) {
        if (listener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.mListener = listener;
    }

    public void show() {
        mShowing = true;
        final RecognizerDialogListener listener = mListener;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mShowing && listener != null) {
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
                }
            }
        });
    }

    public void dismiss() {
        mShowing = false;
    }
}
