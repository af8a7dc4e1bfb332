/*
 * Stand-in for the iFlytek speech SDK's SpeechUtility: the SDK's one-time init with the app id.
 * Here it only keeps the init parameters; there is no cloud service to log in to.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final String mParams;

    private SpeechUtility(String params) {
        this.mParams = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
