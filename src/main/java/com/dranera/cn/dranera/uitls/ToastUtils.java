/*
 * Shows a toast at once with one of the platform's two lengths; callers either pick the length
 * directly or pass a millisecond figure that is mapped onto one.
 */
package com.dranera.cn.dranera.uitls;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

    /**
     * Toast 只有长短两种时长：超过 2000 毫秒的用长提示，其余用短提示
     */
    public static void showToast(Context context, String text, int ms) {
        // Exactly 2000 gives the short length, and so do zero and negative values.
        Toast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
