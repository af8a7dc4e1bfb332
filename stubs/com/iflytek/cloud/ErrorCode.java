/*
 * Stand-in for the iFlytek speech SDK's ErrorCode (a cloud service, not available here):
 * only the codes this app uses.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有听到说话 */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
