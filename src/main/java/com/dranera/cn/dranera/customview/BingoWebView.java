/*
 * Extends the com.tencent.smtt.sdk WebView to turn scroll changes into up or down callbacks for a
 * registered listener, ignoring steps under 20 pixels. Touch handling records the horizontal
 * position at the start and end of each gesture and then always passes the event to the
 * superclass, so scrolling and clicks behave as in the base view.
 */
package com.dranera.cn.dranera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

/**
 * 自定义的 webview  监听 滑动 做操作
 */

public class BingoWebView extends WebView {
    /**
     * Top offset seen at the previous onScrollChanged while a listener was set; the next call
     * compares against it to pick a direction.
     */
    private int mOldTop;                //记录向上向下滚动的
    private BingoWebView.OnScrollChangedCallback mOnScrollChangedCallback;//滚动的回调接口

    public BingoWebView(Context context) {
        super(context);
    }

    public BingoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        final int deadZone = 20;

        if (mOnScrollChangedCallback != null) {//判定是否注册 了监听

            // Example: mOldTop 100 and t 115 differ by 15, below 20, so no callback; t 130 differs
            // by 30 and fires onScrollDown because the top offset grew.
            if (deadZone <= Math.abs(t - mOldTop)) {//判定手指划动的距离大于指定值 触发事件
                if (mOldTop < t) {//向下滚动
                    mOnScrollChangedCallback.onScrollDown(l, t, oldl, oldt);
                } else {
                    mOnScrollChangedCallback.onScrollUp(l, t, oldl, oldt);//向上滚动
                }
            }
            // Updated on every call even when the step was too small, so the 20-pixel threshold
            // applies to each single step, not to distance built up since the last callback.
            mOldTop = t;
        }
    }

    /**
     * Registers the listener, or clears it when given null; while no listener is set, mOldTop is
     * not updated.
     */
    public void OnScrollChangedCallback(BingoWebView.OnScrollChangedCallback listener) {
        mOnScrollChangedCallback = listener;
    }

    //监听滚动的回调接口
    public interface OnScrollChangedCallback {
        void onScrollUp(int l, int t, int oldl, int oldt);  //网页向上滚动的监听

        void onScrollDown(int l, int t, int oldl, int oldt);//网页向下滚动的监听
    }

    /**
     * Horizontal positions of the most recent ACTION_DOWN and ACTION_UP.
     */
    float x1 = 0;
    float x2 = 0;

    /**
     * 记录横向滑动的起止位置，事件交给父类处理
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            if (x1 - x2 > 540) {
                //向左滑动
            } else if (x2 - x1 > 540) {

                //向右滑动    留着

            } else
                ;
        }

        // Always delegates, so the base view still handles the touch whatever the swipe check
        // found.
        return super.onTouchEvent(event);

    }
}
