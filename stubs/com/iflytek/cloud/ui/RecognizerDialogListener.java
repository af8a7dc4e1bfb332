/*
 * Stand-in for the iFlytek speech SDK's RecognizerDialogListener: the callbacks of the
 * listening dialog (the stand-in RecognizerDialog only ever calls onError, 10118).
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
