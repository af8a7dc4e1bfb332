/*
 * Template for the app's fragments: subclasses supply a layout id, bind controls on the inflated
 * view and load data once the host activity exists, while findView saves the cast at each lookup.
 */
package com.dranera.cn.dranera.appbases;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础的Fragment：onCreateView 加载 getLayoutRes 的布局并 initViews，
 * 子类的 onCreateView 绑定完控件后，在 onActivityCreated 里 loadData
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutRes();

    protected abstract void initViews(View convertView);

    public abstract void loadData(Context context);

    public abstract String setPagerName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container only supplies layout params.
        View convertView = inflater.inflate(getLayoutRes(), container, false);
        initViews(convertView);
        return convertView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(getActivity());
    }

    @SuppressWarnings({"unused", "unchecked"})
    public <E extends View> E findView(View view, int id) {
        // The cast is unchecked: E comes from the caller's variable type, so a mismatch surfaces
        // as ClassCastException at the caller's assignment.
        return (E) view.findViewById(id);
    }
}
