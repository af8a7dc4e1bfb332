/*
 * Gathers the app's permission request codes, settings keys and file-system locations in one
 * place. Most paths are named subfolders of the directory returned by SkinFileUtils.getCacheDir,
 * resolved on each call from the Context passed in. The user photo folder instead sits under a
 * folder on external storage that is fixed when the class loads.
 */
package com.dranera.cn.dranera.confit;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import solid.ren.skinlibrary.utils.SkinFileUtils;

/**
 * 配置类
 */

public class AppConfig {

    /**
     * The four request codes are distinct, so a permission result callback can tell the requests
     * apart by code.
     */
    public final static int RECORD_STORAGE = 1000;//请求码 存储读取权限
    public final static int READ_CONTACTS = 1001;//请求码 读取通讯录
    public final static int CALL_PHONE = 1002;//请求码 拨打电话
    public final static int WRITE_SETTINGS = 1003;//请求码 基础配置权限

    public final static String userRoleSet = "userRoleSet";//这个是用户名在皮肤那里后缀是区别用户的唯一标识
    public final static String fontsSizeSet = "fontsSizeSet";//这个是字体大小
    public final static String skinColorSet = "skinColorSet";
    public static String FILE_USER_PHOTO;//保存用户头像

    /**
     * Evaluated once when the class loads; the result is an absolute path with no trailing
     * separator.
     */
    public static final String dataMainPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cnGovernment";

    static {
        // Runs after dataMainPath is set, because static initialisers run in textual order; the
        // value ends with a separator so a file name can be appended directly.
        FILE_USER_PHOTO = AppConfig.dataMainPath + File.separator + "photo" + File.separator;
    }
    /**
     * 获取Http请求数据的缓存路径
     *
     * @param context
     * @return
     */
    public static String getHttpCachePath(Context context) {
        return SkinFileUtils.getCacheDir(context) + File.separator + "httpCache";
    }

    /**
     * 获取一般传输的文件路径
     *
     * @param context
     * @return
     */
    public static String getImgCachePath(Context context) {
        return SkinFileUtils.getCacheDir(context) + File.separator + "imgCache";
    }

    /**
     * 存储本地向皮肤请求资源的标志
     *
     * @param context
     * @return
     */
    public static String getWhichModleSrcPath(Context context) {
        return SkinFileUtils.getCacheDir(context) + File.separator + "whichModleSrc";
    }

    /**
     * 存储皮肤控件的路径
     *
     * @param context
     * @return
     */
    public static String getWhichSkinPath(Context context) {
        // Unlike the httpCache, imgCache, whichModleSrc and webViewCache paths, this path and
        // getUserDataPath end with a separator, so callers append a file name without adding one.
        return SkinFileUtils.getCacheDir(context) + File.separator + "skinSave" + File.separator;
    }

    /**
     * 存储用户信息数据的路径
     *
     * @param context
     * @return
     */
    public static String getUserDataPath(Context context) {
        return SkinFileUtils.getCacheDir(context) + File.separator + "dataSave" + File.separator;
    }

    /**
     * webview缓存控制的路径
     *
     * @param context
     * @return
     */
    public static String getWebCache(Context context) {
        return SkinFileUtils.getCacheDir(context) + File.separator + "webViewCache";
    }
}
