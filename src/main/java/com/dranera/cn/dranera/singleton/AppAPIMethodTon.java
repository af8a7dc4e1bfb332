/*
 * Finds an installed app whose launcher label contains a given text and starts it, using the main
 * activity as its context. getmAppsList keeps a PackageManager and the list of launcher activities
 * in static fields and fills each only when it is null. openAppWithName clears the list so each
 * call queries again, walks the list, and launches the first match.
 */
package com.dranera.cn.dranera.singleton;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.managers.ActivityCollector;

import java.util.List;

/**
 * AppAPIMethodTon   用于打开本地应用程序类
 */
public class AppAPIMethodTon {

    // 构造方法
    private AppAPIMethodTon() {
    }

    // 声明一个静态对象
    private static AppAPIMethodTon instance = null;

    /**
     * Static state shared by both methods: the context is taken from the main activity, and the
     * list is rebuilt whenever it is null.
     */
    private static Context mContext;
    private static PackageManager mPackageManger;
    private static List<ResolveInfo> mAppsList;

    /**
     * const_method:Main_Codes_单例模式
     */
    public static synchronized AppAPIMethodTon getInstance() {
        if (instance == null) {
            instance = new AppAPIMethodTon();
        }
        return instance;
    }

    public static List<ResolveInfo> getmAppsList() {

        // The context is refreshed on each call while the main activity exists; otherwise the
        // earlier value is kept.
        if(ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
        }

        if (mPackageManger == null) {
            mPackageManger = mContext.getPackageManager();
        }
        if (mAppsList == null) {
            Log.e("BaseActivity", "onCreate()_if(null==mAppsList)");

            // An ACTION_MAIN intent with CATEGORY_LAUNCHER matches the activities that installed
            // apps show in the launcher, so the list holds one entry per launchable activity.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mAppsList = mPackageManger.queryIntentActivities(mainIntent, 0);
        }
        return mAppsList;
    }

    /**
     * const_method:Main_Codes_##
     * return:0:成功;1:没有可用的应用;2:发生异常
     */
    public int openAppWithName(String names) {
        int returnType = 0;

        mAppsList = null; // 每次重新取，之后新装的应用也能找到
        getmAppsList();

        String appPackageName, appName = "";
        for (ResolveInfo appInfo : mAppsList) {
            appName = appInfo.loadLabel(mPackageManger).toString();
            Log.e("openAppWithName", "kdappName:" + appName);

            // A substring test, so "Map" matches the label "Maps"; the break below means only the
            // first matching entry is opened.
            if (appName.contains(names)) {
                appPackageName = appInfo.activityInfo.packageName;

                // 打开应用方法
                try {
                    Intent intent = mPackageManger.getLaunchIntentForPackage(appPackageName);
                    // A package with no launch intent starts nothing, and the code stays 0.
                    if (null != intent) {
                        mContext.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    e.getMessage();
                    returnType = 2;
                }
                break;
            }
        }

        // After the loop, appName holds the last label checked: the matched one if the loop broke,
        // or the list's last label if nothing matched. It stays empty only when the list is empty,
        // and either case without a match yields 1.
        if (TextUtils.isEmpty(appName) || !appName.contains(names)) {
            returnType = 1;
        }

        return returnType;
    }
}
