/*
 * Opens FlashLightActivity from the main activity. It returns 0 when the activity was started and
 * 1 when no main activity exists to start it from.
 */
package com.dranera.cn.dranera.singleton;

import android.content.Context;
import android.content.Intent;

import com.dranera.cn.dranera.activitys.FlashLightActivity;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.managers.ActivityCollector;

/**
 * FlashLightUtils   用于打开手电筒类
 */
public class FlashLightUtils {

    public static int turnOnFlashLight() {
        int returnType = 0;
        Context mContext;
        if(ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
        } else {
            returnType = 1;
            return returnType;
        }

        // An explicit intent naming the activity class, so no other app is resolved for it.
        Intent intent = new Intent(mContext, FlashLightActivity.class);
        mContext.startActivity(intent);

        return returnType;
    }

}
