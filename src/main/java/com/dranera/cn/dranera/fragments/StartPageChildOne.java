/*
 * Fragment that lists site categories in a vertical RecyclerView; loadData does nothing, so
 * content arrives only through setSitesData from outside. A tapped site is handed to the host
 * activity, which must be a MainAct for the cast in the click handler to succeed.
 */
package com.dranera.cn.dranera.fragments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.adapters.StartPageOneTwoAdapter;
import com.dranera.cn.dranera.appbases.BaseFragment;
import com.dranera.cn.dranera.beans.SitesBean;
import com.dranera.cn.dranera.beans.SitesItemBean;
import com.dranera.web.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 起始页中按分类列出站点的一页：每行一个 SitesBean 分类，点击站点交给 MainAct.loadStartPageUrl 打开。
 */
public class StartPageChildOne extends BaseFragment {

    /**
     * 适配器直接持有这个列表，换数据时清空再填充并通知刷新
     */
    private final List<SitesBean> mSitesList = new ArrayList<>();
    private StartPageOneTwoAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_startpage_childone;
    }

    @Override
    protected void initViews(View convertView) {
        RecyclerView recyclerView = (RecyclerView) findView(convertView, R.id.startPageOne_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new StartPageOneTwoAdapter(getActivity(), "StartPageChildOne", R.layout.item_startpage_sites, mSitesList);
        mAdapter.setSitesClick(new StartPageOneTwoAdapter.SitesClick() {
            @Override
            public void sitesClickEvent(SitesItemBean t) {
                ((MainAct) getActivity()).loadStartPageUrl(t, null);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    public String setPagerName() {
        // Returns null, so this page reports no pager name.
        return null;
    }

    /**
     * 设置本页显示的分类站点，sites 可为 null（清空）
     */
    public void setSitesData(List<SitesBean> sites) {
        // Copying into the existing list rather than keeping sites means later changes to the
        // caller's list do not reach the adapter.
        mSitesList.clear();
        if (sites != null) {
            mSitesList.addAll(sites);
        }
        // Data set before initViews has run is still kept, because the adapter created there is
        // handed the already filled list.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 第 index 个分类
     */
    public SitesBean getSites(int index) {
        // index must lie between 0 and size - 1, or ArrayList throws IndexOutOfBoundsException;
        // with an empty list, every index throws.
        return mSitesList.get(index);
    }
}
