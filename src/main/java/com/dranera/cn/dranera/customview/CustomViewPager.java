/*
 * A ViewPager whose paging a callback can switch off: while the registered
 * setOnViewPagerScrollAction returns true from unAbleScroll, interception and touch handling both
 * return false, so the pager neither takes nor consumes the gesture. It registers itself with
 * ExitActivityObserver when built and drops the callback in onActivityDestory.
 */
package com.dranera.cn.dranera.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dranera.cn.dranera.observer.ExitActivityObserver;

public class CustomViewPager extends ViewPager implements ExitActivityObserver.ExitActivityObserverAction {

    private setOnViewPagerScrollAction mAction;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        //添加退出监听
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * 拦截事件 ---viewpager --判断 绑定的同级的mViewMain 是否获取拖动事件
     *
     * @param ev
     * @return true 拦截事件向下传递
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // unAbleScroll is asked on every event, so its answer can change mid-gesture; with no
        // callback set the pager behaves like a plain ViewPager.
        if (mAction != null && mAction.unAbleScroll()) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * 消费事件  -----viewpager --判断 绑定的同级的mViewMain 是否获取拖动事件
     *
     * @param ev
     * @return false 点击事件继续向下传递
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAction != null && mAction.unAbleScroll()) {
            return false;
        } else
            return super.onTouchEvent(ev);
    }

    /**
     * @param action 监听 viewpager
     */
    public void setOnViewPagerScrollAction(setOnViewPagerScrollAction action) {
        this.mAction = action;
    }

    @Override
    public void onActivityDestory() {
        // Dropping the reference restores normal paging and stops the pager holding the callback
        // after the activity ends.
        mAction = null;
    }

    /**
     * 实现不允许滑动
     */
    public interface setOnViewPagerScrollAction {
        boolean unAbleScroll();
    }
}
