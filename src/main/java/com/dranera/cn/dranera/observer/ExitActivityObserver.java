/*
 * A singleton registry of cleanup actions grouped by Context. Pages register actions with
 * addExitActivityObserverAction. When a page is destroyed, onActivityDestory runs that page's
 * actions in registration order and drops the group, so a second call for the same context does
 * nothing. Contexts stay referenced by the map until that call.
 */
package com.dranera.cn.dranera.observer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退出页面的观察者：按页面的 Context 记下要在页面销毁时处理的对象
 */
public class ExitActivityObserver {

    private static ExitActivityObserver inst;

    /**
     * Keys compare by identity for activities, so the same instance must be passed to both
     * methods. Map access is not synchronized, unlike getInst.
     */
    private Map<Context, List<ExitActivityObserverAction>> mActions = new HashMap<>();

    public interface ExitActivityObserverAction {
        void onActivityDestory();
    }

    private ExitActivityObserver() {
    }

    public static synchronized ExitActivityObserver getInst() {
        if (inst == null) {
            inst = new ExitActivityObserver();
        }
        return inst;
    }

    public void addExitActivityObserverAction(Context context, ExitActivityObserverAction action) {
        List<ExitActivityObserverAction> list = mActions.get(context);
        if (list == null) {
            list = new ArrayList<>();
            mActions.put(context, list);
        }
        // Duplicates are allowed, so an action added twice runs twice.
        list.add(action);
    }

    /**
     * 页面销毁时调用：执行并移除该页面记下的对象
     */
    public void onActivityDestory(Context context) {
        // The group is removed before the actions run, so an action that registers for the same
        // context goes into a new list that is not run now.
        List<ExitActivityObserverAction> list = mActions.remove(context);
        if (list != null) {
            for (ExitActivityObserverAction action : list) {
                action.onActivityDestory();
            }
        }
    }
}
