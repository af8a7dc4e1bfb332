/*
 * Holds a web view for opening chosen sites and hosts the start-page pager. loadData adds a
 * WebStartPageFragment to the start-page container through the activity's fragment manager,
 * checking the tag first so repeat calls do not stack copies. loadUrl later shows the web view and
 * loads an address into it. initViews must have run before loadUrl is called.
 */
package com.dranera.cn.dranera.fragments;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.smtt.sdk.WebViewClient;
import com.dranera.cn.dranera.appbases.BaseFragment;
import com.dranera.cn.dranera.customview.BingoWebView;
import com.dranera.web.R;

/**
 * 起始页（WebUrlDetailView）的宿主：放起始页 WebStartPageFragment（加在 activity 的 FragmentManager，
 * tag "WebStartPageFragment"），以及打开选中站点的网页。
 */
public class WebUrlDetailFrag extends BaseFragment {

    private BingoWebView mWebView;

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_weburldetail;
    }

    @Override
    protected void initViews(View convertView) {
        mWebView = (BingoWebView) findView(convertView, R.id.webUrlDetail_webView);
        // JavaScript is enabled for every page loaded into this view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData(Context context) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The tag lookup prevents a second start page from being added when loadData runs again.
        if (fm.findFragmentByTag("WebStartPageFragment") == null) {
            fm.beginTransaction()
                    .add(R.id.webUrlDetail_startPageGroup, new WebStartPageFragment(), "WebStartPageFragment")
                    .commit();
        }
    }

    @Override
    public String setPagerName() {
        return null;
    }

    /**
     * 在起始页的网页中打开选中的站点
     */
    public void loadUrl(String url) {
        // Makes the web view visible whatever its current visibility, then loads the address.
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }
}
