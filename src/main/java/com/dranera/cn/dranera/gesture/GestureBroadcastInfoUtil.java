/*
 * Two static helpers that announce state. One names the new app mode, through the gesture popup
 * when there is one and otherwise through a toast and speech. The other switches MainAct between
 * the start page and the home web page, then tells the popup which one is now shown.
 */
package com.dranera.cn.dranera.gesture;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;
import com.dranera.cn.dranera.uitls.ToastUtils;

/**
 * 播报当前生效的状态：模式切换后说出并显示新的模式；双指左右滑动时在起始页与网页之间切换并说出当前页面。
 */
public class GestureBroadcastInfoUtil {

    /**
     * 模式 0/1/2 对应设置页的 普通版/老人版/盲人版
     */
    static String[] modeNames = {"普通版", "老人版", "盲人版"};

    /**
     * 模式切换后的播报。有手势层时显示在手势层并朗读，否则提示并直接朗读（普通模式下语音开关已关）。
     *
     * @param context  当前页面
     * @param dialog   盲人手势层，可能为 null
     * @param modeType app 模式
     */
    public static void broadcastInfo(Context context, GesturePopup dialog, int modeType) {
        // Mode codes outside the table, such as 3 or -1, announce nothing.
        if (modeType < 0 || modeType >= modeNames.length) {
            return;
        }
        String text = "已切换为" + modeNames[modeType];
        // With a popup, only its content is changed; no toast is shown.
        if (dialog != null) {
            dialog.contentChange(text);
        } else {
            ToastUtils.showShortToast(context, text);
            KDVoiceUtils.getInstance().startSpeak(text);
        }
    }

    /**
     * 双指左右滑动：direction 1 显示起始页（WebUrlDetailView），0 显示首页网页，随后说出当前显示的页面。
     * fragment 是 GestureMainUtils 找到的目标页，切换按 MainAct 的页面名进行。
     */
    public static void broadcastInfo(MainAct act, GesturePopup dialog, int direction, Fragment fragment) {
        // Any direction other than 1 goes to the home page.
        if (direction == 1) {
            act.showFragment("WebUrlDetailView", "", "", "");
        } else {
            act.showHomeFrag();
        }
        // currentTag is read after switching, so the text names the page actually shown. dialog
        // must not be null here, unlike in the mode overload.
        dialog.contentChange("WebUrlDetailView".equals(act.currentTag) ? "当前是起始页" : "当前是网页");
    }
}
