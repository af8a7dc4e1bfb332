/*
 * A static registry mapping a class to the last Activity registered under it. addActivity
 * overwrites the entry, isActivityExist also checks isFinishing, and getActivity returns the
 * stored entry with no check.
 */
package com.dranera.cn.dranera.managers;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类记录最近创建的 Activity，单例 API 借此找到当前的 MainAct
 */
public class ActivityCollector {

    /**
     * A HashMap with no locking. The key is the class passed in, which need not be the activity's
     * own class.
     */
    private static Map<Class<?>, Activity> activities = new HashMap<>();

    /**
     * 同一个类只记最新的一个，后创建的替换先前的
     */
    public static void addActivity(Activity activity, Class<?> clz) {
        activities.put(clz, activity);
    }

    /**
     * 记录过且没有在关闭中
     */
    public static boolean isActivityExist(Class<?> clz) {
        Activity activity = activities.get(clz);
        return activity != null && !activity.isFinishing();
    }

    public static Activity getActivity(Class<?> clz) {
        return activities.get(clz);
    }
}
