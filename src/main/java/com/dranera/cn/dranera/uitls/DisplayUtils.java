/*
 * Returns the screen width and height in pixels, as reported by the display metrics of the given
 * context's resources.
 */
package com.dranera.cn.dranera.uitls;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class DisplayUtils {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
