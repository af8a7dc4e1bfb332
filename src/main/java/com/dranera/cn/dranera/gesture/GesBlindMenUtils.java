/*
 * A lazily created singleton that forwards a gesture code and its page context to the
 * GestureOtherListener registered with GestureManager. getInstance has no locking.
 */
package com.dranera.cn.dranera.gesture;

import android.content.Context;

/**
 * 盲人模式手势分发：把 GestrueController 识别出的手势码交给 BaseActivity 注册的
 * GestureOtherListener（GestureChange -> GestureMainUtils.init）。
 */
public class GesBlindMenUtils {
    private static GesBlindMenUtils mInstance = null;

    private GesBlindMenUtils() {
    }

    public static GesBlindMenUtils getInstance() {
        if (mInstance == null) {
            mInstance = new GesBlindMenUtils();
        }
        return mInstance;
    }

    /**
     * 执行手势
     *
     * @param context 手势层所在的页面
     * @param gesture 手势码
     */
    public void GestureExecute(Context context, int gesture) {
        // The listener is looked up on every call, so a listener registered or replaced later
        // takes effect. When none is registered, the gesture is dropped.
        GestureManager.GestureOtherListener listener = GestureManager.getInstance().getGestureOtherListener();
        if (listener != null) {
            listener.GestureChange(gesture, context);
        }
    }
}
