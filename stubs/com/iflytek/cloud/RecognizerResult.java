/*
 * Stand-in for the iFlytek speech SDK's RecognizerResult: holds a result's JSON text.
 * The stand-in recognizer hears nothing, so it never makes one.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        this.mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
