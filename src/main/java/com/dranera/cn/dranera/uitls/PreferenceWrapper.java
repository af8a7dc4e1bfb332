/*
 * Lazily created singleton that reads and writes boolean, int and string values in one private
 * SharedPreferences file named by Constants.PREFER_NAME. Each call looks the file up again through
 * CnGovernmentApp.getInstance(), so the wrapper holds no preferences object of its own.
 */
package com.dranera.cn.dranera.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.confit.Constants;

/**
 * 偏好设置读写：应用的 SharedPreferences 文件 Constants.PREFER_NAME
 */
public class PreferenceWrapper {

    private static PreferenceWrapper instance;

    private PreferenceWrapper() {
    }

    public static synchronized PreferenceWrapper getInstance() {
        if (instance == null) {
            instance = new PreferenceWrapper();
        }
        return instance;
    }

    /**
     * 每次都从当前的 Application 取，CnGovernmentApp.onCreate 之后才能使用
     */
    private SharedPreferences getPreferences() {
        return CnGovernmentApp.getInstance().getSharedPreferences(Constants.PREFER_NAME, Context.MODE_PRIVATE);
    }

    public void saveValue(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a save sees the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void saveValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void saveValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; for a key stored with another type, the platform
     * throws ClassCastException.
     */
    public boolean getBooleanValue(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
