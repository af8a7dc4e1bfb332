/*
 * Stand-in for the iFlytek speech SDK's RecognizerListener: the callbacks of a listening
 * (here only onBeginOfSpeech and onError are ever called, see SpeechRecognizer).
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onVolumeChanged(int volume, byte[] data);

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);
}
