/*
 * Handles page requests for the main activity: it opens, messages, reloads, navigates back,
 * counts, removes and clears the cache of named web page fragments, and reports the current page
 * name. Each request method first checks through ActivityCollector whether MainAct is alive. If it
 * is, the method works on MainAct's fragment manager, its fragTagList or its currentTag. The int
 * results mostly use 0 for done and 1 or 2 for a missing activity or page, with the meaning of
 * each number depending on the method.
 */
package com.dranera.cn.dranera.singleton;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.managers.ActivityCollector;
import com.dranera.cn.dranera.uitls.ToastUtils;

import java.util.List;

//生命期和寿命和应用程序相同的单列类
public class WebAPIMethodTon {
    private static WebAPIMethodTon instance = null;

    /**
     * Created on first use and kept for the life of the process. Being synchronized, the getter
     * stops two threads from each creating an instance.
     */
    public static synchronized WebAPIMethodTon getInstance() {
        if (instance == null) {
            instance = new WebAPIMethodTon();
        }
        return instance;
    }

    private WebAPIMethodTon() {
    }

    /**
     * Set to MainAct by most calls. createViewPage falls back to the application object while it
     * is still null, so MainAct can be started even before any activity was found.
     */
    private Context mContext;

    /**
     * Returns 0 after handing faceData to the fragment tagged viewName, 1 when no fragment has
     * that tag and 2 when MainAct is not alive. These codes differ from communicate, where 1 means
     * no activity.
     */
    private int setWebFace(String viewName, String faceData) {
        int result;
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            final MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            //查找指定名称的frag
            HomeWebFragment oneWebFrag = (HomeWebFragment) webHomeMainAct.getSupportFragmentManager().findFragmentByTag(viewName);
            if (oneWebFrag == null) {
                result = 1;
            } else {
                oneWebFrag.setWebFaces(faceData);
                result = 0;
            }
        } else {
            result = 2;
        }
        return result;
    }


    //API接口实现。
    //创建页面
    public int createViewPage(String oneWebViewName, String oneWebViewUrl, String oneWebViewDataJson,
                              String oneWebViewShow) {
        // If MainAct is alive, the page is shown in it directly. Otherwise MainAct is started with
        // the page arguments as extras, using the mContext kept from an earlier call, or the
        // application when none was kept. The method always returns 0.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            webHomeMainAct.showFragment(oneWebViewName,
                    oneWebViewUrl, oneWebViewDataJson, oneWebViewShow);
        } else {
            if (mContext == null) {
                mContext = CnGovernmentApp.getInstance();
            }
            ToastUtils.showShortToast(mContext, "\u521b\u5efa\u9875\u9762");
            Intent createViewIntent = new Intent(mContext, MainAct.class);
            createViewIntent.putExtra("oneWebViewName", oneWebViewName);
            createViewIntent.putExtra("oneWebViewUrl", oneWebViewUrl);
            createViewIntent.putExtra("oneWebViewShow", oneWebViewShow);
            createViewIntent.putExtra("oneWebViewDataJson", oneWebViewDataJson);
            // 从应用的 context 启动 Activity 需要新任务标记
            createViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(createViewIntent);
        }
        return 0;
    }

    //通信接口
    public int communicate(String formViewName, String toViewName, String dataJson) {
        // Returns 1 when MainAct is not alive and 2 when the named target fragment is missing. An
        // empty or null toViewName sends dataJson to every web page in fragTagList.
        int result = 0;
        if (!ActivityCollector.isActivityExist(MainAct.class)) {
            result = 1;
        } else {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            if (TextUtils.isEmpty(toViewName)) {
                // Only web pages get the data; the settings and start page entries are passed over.
                for (String tagName : webHomeMainAct.fragTagList) {
                    if (!(webHomeMainAct.mFm.findFragmentByTag(tagName) instanceof HomeWebFragment)) continue;
                    HomeWebFragment webFrag = (HomeWebFragment) webHomeMainAct.mFm.findFragmentByTag(tagName);
                    webFrag.dealJsonSrcData(dataJson);
                }
            } else {
                HomeWebFragment webFrag = (HomeWebFragment) webHomeMainAct.mFm.findFragmentByTag(toViewName);
                if (webFrag == null) {
                    result = 2;
                } else {
                    webFrag.dealJsonSrcData(dataJson);
                }
            }
        }
        return result;
    }

    //JS加载完成信息
    public int jsWebLoaded(String oneViewName, String faceData) {
        // Passes straight through to setWebFace, so the result is 0 when the page was found, 1
        // when no such page exists and 2 when there is no activity.
        return setWebFace(oneViewName, faceData);
    }

    //页面刷新功能
    public void pageReload() {
        // Reloads the web view of the page whose tag MainAct holds as currentTag. It does nothing
        // when MainAct is not alive.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            HomeWebFragment oneWebFrag = (HomeWebFragment) webHomeMainAct.getWebViewByViewName(webHomeMainAct.currentTag);
            oneWebFrag.newWebView.reload();
        }
    }

    //页面返回功能
    public void pageBack() {
        // Steps back in the current page's web history, or shows a short toast when there is no
        // earlier entry to return to.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            HomeWebFragment oneWebFrag = (HomeWebFragment) webHomeMainAct.getWebViewByViewName(webHomeMainAct.currentTag);
            if (oneWebFrag.newWebView.canGoBack()) {
                oneWebFrag.newWebView.goBack();
            } else {
                ToastUtils.showShortToast(mContext, "\u5df2\u7ecf\u662f\u7b2c\u4e00\u9875");
            }
        }
    }

    //当页面由于业务操作所造成的页面数量发生变化时候，会调用前端的方法来适应。
    public int cursorPages(int sub, int type) {
        // The result comes from MainAct.cursorPage, with sub and type passed on unchanged. It is 1
        // when MainAct is not alive.
        int result;
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            result = webHomeMainAct.cursorPage(sub, type);
        } else {
            result = 1;
        }
        return result;
    }

    //移除内存中存在的指定词典受WebView的移除方法
    public int removeWebView(String oneViewName) {
        int result;
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            // Dismisses the Q&A dialog, if one was ever built, before MainAct closes the page. The
            // result is whatever closeViewPage returns.
            if (SettingAPIMethodTon.getInstance().mQaDialog != null) {
                SettingAPIMethodTon.getInstance().closeQaDialog();
            }
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            result = webHomeMainAct.closeViewPage(oneViewName);
        } else {
            result = 0;
        }
        //其实壳已经关闭，内存中当然不存在需要移除的WEBVIEW了。
        return result;
    }

    //查询当前界面名称
    public String getCurrentViewName() {
        // Gives the tag of the page MainAct shows now. When MainAct is not alive, a fixed message
        // string is returned in place of a tag, so a caller can only tell the two apart by
        // comparing against that string.
        String result;
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            result = webHomeMainAct.currentTag;
        } else {
            result = "\u754c\u9762\u672a\u521b\u5efa\u6216\u9500\u6bc1";
        }
        return result;
    }

    //清除指定词典缓存
    public int clearCache(String oneViewName) {
        // Returns 1 only when MainAct is alive but has no fragment with that tag. Both a cleared
        // page and a missing MainAct give 0.
        int result = 0;
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            HomeWebFragment oneWebFrag = (HomeWebFragment) webHomeMainAct.mFm.findFragmentByTag(oneViewName);
            if (oneWebFrag == null) {
                result = 1;
            } else {
                oneWebFrag.clearWebViewCache();
            }
        }
        return result;
    }

    //清空所有缓存。
    public int clearAllCache() {
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            //这里其实就是WebView维护的词典。
            List<String> fragTagList = webHomeMainAct.fragTagList;
            // As in communicate, only web pages are cleared. The method returns 0
            // even when MainAct is not alive.
            for (String tagName : fragTagList) {
                if (!(webHomeMainAct.mFm.findFragmentByTag(tagName) instanceof HomeWebFragment)) continue;
                HomeWebFragment oneWebFrag = (HomeWebFragment) webHomeMainAct.mFm.findFragmentByTag(tagName);
                oneWebFrag.clearWebViewCache();
            }
        }
        return 0;
    }
}
