/*
 * Returns the application context from the CnGovernmentApp singleton on each call, so voice code
 * never holds an activity context.
 */
package com.dranera.cn.dranera.kdvoice;

import android.content.Context;

import com.dranera.cn.dranera.appbases.CnGovernmentApp;

/**
 * 语音模块取用的全局 Context（应用的 ApplicationContext）。
 */
public class KDCtxUtils {

    public static Context getCtx() {
        return CnGovernmentApp.getInstance().getApplicationContext();
    }
}
