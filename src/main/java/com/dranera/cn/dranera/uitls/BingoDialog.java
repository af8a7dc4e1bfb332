/*
 * A title-less DialogFragment that inflates a layout chosen beforehand and hands the inflated root
 * to a callback, so the caller can find child views and set their listeners. initDialog must be
 * called before the fragment creates its view, because onCreateView reads the stored layout,
 * transparency flag and callback.
 */
package com.dranera.cn.dranera.uitls;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用弹窗：显示给定的布局，布局加载后交给 GetViewFormGroup 去找控件、设事件
 */
public class BingoDialog extends DialogFragment {

    /**
     * Layout resource inflated in onCreateView; it stays 0 until initDialog sets it.
     */
    private int mLayoutRes;
    private boolean mIsTrance;
    private GetViewFormGroup mGetViewFormGroup;

    public interface GetViewFormGroup {
        void onGroupChildget(View v);
    }

    /**
     * @param layoutRes 弹窗布局
     * @param isTrance  true 时窗口背景透明
     * @param type      调用处都传 0，没有别的用途
     * @param getView   布局加载后的回调
     */
    public void initDialog(int layoutRes, boolean isTrance, int type, GetViewFormGroup getView) {
        mLayoutRes = layoutRes;
        mIsTrance = isTrance;
        mGetViewFormGroup = getView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutRes, container, false);
        if (mIsTrance) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A null callback is allowed; the layout is then shown with no listeners set by the
        // caller.
        if (mGetViewFormGroup != null) {
            mGetViewFormGroup.onGroupChildget(view);
        }
        return view;
    }
}
