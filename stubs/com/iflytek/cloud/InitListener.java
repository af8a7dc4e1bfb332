/*
 * Stand-in for the iFlytek speech SDK's InitListener: told the engine's init code
 * (ErrorCode.SUCCESS here).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
