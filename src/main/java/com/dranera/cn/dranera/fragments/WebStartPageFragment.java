/*
 * Builds the paged start screen from one getPlaceGoverndata request. loadData fetches on an IO
 * thread and, on the main thread, appends a page of top-level sites and a district page.
 * mPageFrags and titleNames stay index-aligned and feed the FragmentPagerAdapter. When a district
 * is chosen, callBackWhenChoseCity inserts a city page just before the district page (once) or
 * reuses it, so the district page stays last. initViews must run before onNext or
 * callBackWhenChoseCity, since both use mPagerAdapter and mViewPager.
 */
package com.dranera.cn.dranera.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;

import com.dranera.cn.dranera.appbases.BaseFragment;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.beans.PlatformsItemBean;
import com.dranera.cn.dranera.beans.StartPageBean;
import com.dranera.cn.dranera.customview.CustomViewPager;
import com.dranera.web.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 起始页（地方政务站点）：加载 getPlaceGoverndata 的数据，分页显示。
 * 最后一页是区县（StartPageChildTwo），其余各页按分类列站点（StartPageChildOne）：
 * 第一页是本级数据，选中区县后在区县页前加一页显示该区县的站点。
 */
public class WebStartPageFragment extends BaseFragment {
    private final String TAG = "WebStartPageFragment";

    /**
     * 每页一个标题，与 mPageFrags 同下标
     */
    public List<String> titleNames = new ArrayList<>();
    /**
     * Pages in display order. Every add or insert here has a matching add or insert at the same
     * index in titleNames.
     */
    private final List<Fragment> mPageFrags = new ArrayList<>();
    /**
     * Created on the first district choice and reused for every later choice.
     */
    private StartPageChildOne mCityPage;
    private CustomViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_webstartpage;
    }

    @Override
    protected void initViews(View convertView) {
        mViewPager = (CustomViewPager) findView(convertView, R.id.webStartPage_viewPager);
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPageFrags.get(position);
            }

            @Override
            public int getCount() {
                return mPageFrags.size();
            }

            // FragmentPagerAdapter finds existing fragments by item id. With position-based ids,
            // inserting a page would shift positions and the pager would reuse the wrong fragment.
            // An id taken from the fragment object stays the same when its index changes.
            @Override
            public long getItemId(int position) {
                // 页面会插入，按页面对象而不按下标区分
                return mPageFrags.get(position).hashCode();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE lets notifyDataSetChanged drop pages no longer in the list.
                // Otherwise the current index tells the pager where a page moved, for example the
                // district page going from 1 to 2 after the city page is inserted.
                int index = mPageFrags.indexOf(object);
                return index < 0 ? PagerAdapter.POSITION_NONE : index;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleNames.get(position);
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void loadData(Context context) {
        // Both onCompleted and onError only log. On failure no pages are added and the pager stays
        // empty.
        CnGovernmentApp.getInstance().getService().getPlaceGoverndata()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StartPageBean>() {
                    @Override
                    public void onCompleted() {
                        Log.e(TAG, "getPlaceGoverndata_onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getPlaceGoverndata_onError()_" + e);
                    }

                    @Override
                    public void onNext(StartPageBean data) {
                        // The pages get their data before they are attached. StartPageChildTwo
                        // keeps the platforms in its own list until its adapter exists.
                        StartPageChildOne onePage = new StartPageChildOne();
                        onePage.setSitesData(data.getSites());
                        StartPageChildTwo twoPage = new StartPageChildTwo();
                        twoPage.setPlatformsData(data.getPlatforms());
                        // Puts the top-level page at index 0 and the district page at index 1,
                        // adding titles in the same order so both lists stay aligned.
                        mPageFrags.add(onePage);
                        titleNames.add(data.getPlatformName());
                        mPageFrags.add(twoPage);
                        titleNames.add("区县");
                        mPagerAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public String setPagerName() {
        return null;
    }

    /**
     * 第 index 页的 fragment，并翻到该页；下标越界时返回 null
     */
    public Fragment getStartPageFrag(int index) {
        // The guard keeps setCurrentItem from receiving a bad index. It returns null for negative
        // values or for index >= page count, for example 2 when only two pages exist.
        if (index < 0 || index >= mPageFrags.size()) {
            return null;
        }
        mViewPager.setCurrentItem(index);
        return mPageFrags.get(index);
    }

    /**
     * 第 index 页的标题
     */
    public String getNameWhithStartPage(int index) {
        // An out-of-range index returns a fixed "no more content" text instead of throwing, so
        // callers can step past either end.
        if (index < 0 || index >= titleNames.size()) {
            return "没有更多内容了！";
        }
        return titleNames.get(index);
    }

    /**
     * 选中区县（data 已带其加载好的数据）：区县页前的那一页显示它的站点并翻过去
     */
    public void callBackWhenChoseCity(PlatformsItemBean data) {
        // On the first choice the page is inserted at size() - 1. With [overview, districts], the
        // city page lands at index 1 and the district page moves to 2. The title is inserted at
        // the same index to keep both lists aligned.
        if (mCityPage == null) {
            mCityPage = new StartPageChildOne();
            mPageFrags.add(mPageFrags.size() - 1, mCityPage);
            titleNames.add(titleNames.size() - 1, data.getName());
        } else {
            // Later choices keep the page and only replace its title at its current index.
            titleNames.set(mPageFrags.indexOf(mCityPage), data.getName());
        }
        // The chosen district's child data must already be loaded, because only its category list
        // is read here and nothing is fetched.
        mCityPage.setSitesData(data.getChildDataBean().getSites());
        // Notify only after both lists change, so getItemPosition can remap the shifted district
        // page. Then move to the city page's current index.
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mPageFrags.indexOf(mCityPage));
    }
}
