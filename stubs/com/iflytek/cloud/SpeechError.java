/*
 * Stand-in for the iFlytek speech SDK's SpeechError: an error code with its description
 * (the stand-in recognizer reports 10118, nothing heard).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        this.mErrorCode = errorCode;
    }

    private static String describe(int errorCode) {
        if (errorCode == ErrorCode.MSP_ERROR_NO_DATA) {
            return "没有听到说话 (nothing heard), 错误码: " + errorCode;
        }
        return "错误码: " + errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
