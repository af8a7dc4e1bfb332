/*
 * Returns call-log entries through CallLogDBHelper, using the current main activity as context.
 * getInstance both creates the singleton and copies the main activity into the static mContext.
 * getCallogList calls it first for that reason, then resets the helper's data and queries it with
 * the stored limit and count.
 */
package com.dranera.cn.dranera.singleton;

import android.content.Context;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.beans.CallLogBean;
import com.dranera.cn.dranera.dbuitls.CallLogDBHelper;
import com.dranera.cn.dranera.managers.ActivityCollector;

import java.util.List;

/**
 * CallLogAPIMethodTon   用于处理查询通话记录类
 */
public class CallLogAPIMethodTon {

    // 构造方法
    private CallLogAPIMethodTon() {
    }

    // 声明一个静态对象
    private static CallLogAPIMethodTon instance = null;

    private static Context mContext;
    /**
     * Kept from the latest getCallogList call and passed straight to the helper query.
     */
    private boolean mLimit;

    private int mCount;

    /**
     * const_method:Main_Codes_单例模式
     */
    public static synchronized CallLogAPIMethodTon getInstance() {
        if (instance == null) {
            instance = new CallLogAPIMethodTon();
        }

        // When no main activity exists, mContext keeps whatever it held before.
        if(ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
        }

        return instance;
    }

    /**
     * const_method:Main_Codes_取通话记录
     */
    public List<CallLogBean> getCallogList(boolean limit, int count) {
        mLimit = limit;
        mCount = count;
        // js 桥经反射创建本类、不走 getInstance，这里取当前的 MainAct 作 mContext
        getInstance();

        // 先重置通话记录数据，再查询
        CallLogDBHelper.getInstance(mContext).restCallLog();
        return CallLogDBHelper.getInstance(mContext).getCallLogList(mLimit, mCount);
    }

}
