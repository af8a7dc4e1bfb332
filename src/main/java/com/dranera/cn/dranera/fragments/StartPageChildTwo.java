/*
 * Shows the district list in a RecyclerView and turns a tap on a district name into navigation.
 * The parent pushes platforms through setPlatformsData, which refills mPlatformList, the list the
 * adapter was built over. A click gathers the district's loaded sites with getSites. If there are
 * sites, it opens the first one through MainAct.loadStartPageUrl; if there are none, it asks the
 * parent WebStartPageFragment to show that district. setPlatformsData may run before initViews,
 * because the adapter refresh is skipped while mAdapter is null.
 */
package com.dranera.cn.dranera.fragments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.adapters.StartPageRecyAdapter;
import com.dranera.cn.dranera.appbases.BaseFragment;
import com.dranera.cn.dranera.beans.PlatformsItemBean;
import com.dranera.cn.dranera.beans.SitesBean;
import com.dranera.cn.dranera.beans.SitesItemBean;
import com.dranera.cn.dranera.beans.StartPageBean;
import com.dranera.web.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 起始页的最后一页：按区县列出（每行一个区县及其下级，由 StartPageRecyAdapter 自行加载下级数据）。
 * 点中的区县打开其第一个站点并交给 WebStartPageFragment.callBackWhenChoseCity。
 */
public class StartPageChildTwo extends BaseFragment {

    /**
     * The list given to the adapter. It is cleared and refilled in place and never reassigned.
     */
    private final List<PlatformsItemBean> mPlatformList = new ArrayList<>();
    private StartPageRecyAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_startpage_childtwo;
    }

    @Override
    protected void initViews(View convertView) {
        RecyclerView recyclerView = (RecyclerView) findView(convertView, R.id.startPageTwo_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new StartPageRecyAdapter(getActivity(), R.layout.item_startpage_city, mPlatformList);
        mAdapter.cityNameClickEvent(new StartPageRecyAdapter.cityNameClick() {
            @Override
            public void cityNameClickEvent(PlatformsItemBean info) {
                // This list is empty when the district's child data has not been loaded, which is
                // the case that falls back to the parent fragment.
                List<SitesItemBean> sites = getSites(info);
                if (sites.isEmpty()) {
                    //没有可打开的站点，只切换到该地区
                    ((WebStartPageFragment) getParentFragment()).callBackWhenChoseCity(info);
                } else {
                    ((MainAct) getActivity()).loadStartPageUrl(sites.get(0), info);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    public String setPagerName() {
        return null;
    }

    /**
     * 设置区县列表，platforms 可为 null（清空）
     */
    public void setPlatformsData(List<PlatformsItemBean> platforms) {
        // Clearing first means a null or empty list leaves no rows, and repeated calls replace the
        // rows instead of appending.
        mPlatformList.clear();
        if (platforms != null) {
            mPlatformList.addAll(platforms);
        }
        // mAdapter is null before initViews. Rows stored at that point are shown once the adapter
        // is created over this list.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public PlatformsItemBean getPlatformItemBean(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getPlatformCount() - 1.
        return mPlatformList.get(index);
    }

    public int getPlatformCount() {
        return mPlatformList.size();
    }

    /**
     * 该地区已加载的数据中的全部站点（按分类顺序），数据未加载时为空列表
     */
    public List<SitesItemBean> getSites(PlatformsItemBean platform) {
        // Flattens the categories in their order. For example, categories holding 2 and 3 sites
        // give 5 entries, with the first category's sites first.
        List<SitesItemBean> sites = new ArrayList<>();
        StartPageBean data = platform.getChildDataBean();
        if (data != null && data.getSites() != null) {
            for (SitesBean category : data.getSites()) {
                sites.addAll(category.getData());
            }
        }
        return sites;
    }

    /**
     * 与 getSites 同下标：每个站点所属的地区（都是 platform），作 loadStartPageUrl 的第二个参数
     */
    public List<PlatformsItemBean> getMethodsParam(PlatformsItemBean platform) {
        // Returns an immutable list of the same reference repeated, one per site. For example, 5
        // sites give five references to platform. It calls getSites again, so the flattening runs
        // a second time.
        return Collections.nCopies(getSites(platform).size(), platform);
    }
}
