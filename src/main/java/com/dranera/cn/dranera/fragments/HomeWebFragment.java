/*
 * Hosts the app's main browser page: a fragment whose toolbar views are bound by ButterKnife and
 * whose WebView loads either a configured home URL or a URL passed in the fragment arguments.
 * loadData sets toolbar visibility from string resources and then calls initializeWebView.
 * initializeWebView applies the settings, installs the page client, a JavaScript bridge named
 * "cavd" and a chrome client, and starts the first load. When the page reports ready through the
 * bridge, the saved skin, font size and role preferences are pushed into it on the UI thread. The
 * page client serves a local copy in place of one remote script, and lays a shared error view over
 * the page on 403, 404 and 500 failures; the next page start removes it.
 */
package com.dranera.cn.dranera.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.BaseFragment;
import com.dranera.cn.dranera.confit.AppConfig;
import com.dranera.cn.dranera.customview.BingoWebView;
import com.dranera.cn.dranera.gesture.GestureManager;
import com.dranera.cn.dranera.kdvoice.KDManager;
import com.dranera.cn.dranera.kdvoice.KDOnClickUtils;
import com.dranera.cn.dranera.uitls.FileDealUitls;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.uitls.ToastUtils;
import com.dranera.cn.dranera.urlface.JavascriptInterfaceMainAct;
import com.dranera.web.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class HomeWebFragment extends BaseFragment {
  private final String TAG = "HomeWebFragment";
  /**
   * Public, and found with findViewById in onCreateView rather than through ButterKnife; every web
   * call in this class goes through it, and it is destroyed in onDestroyView.
   */
  public BingoWebView newWebView;
  @BindView(R.id.startPage_showBarFrag) ImageView startPageShowBarFrag;
  @BindView(R.id.startPage_titleName) TextView startPageTitleName;
  @BindView(R.id.startPage_backText) TextView startPageBackText;
  @BindView(R.id.startPage_contentEdit) EditText startPageContentEdit;
  @BindView(R.id.startPage_homeUrl) ImageView startPageHomeUrl;
  @BindView(R.id.startPage_editGroup) LinearLayout startPageEditGroup;
  @BindView(R.id.startPage_searchInHome) ImageView startPageSearchInHome;
  @BindView(R.id.homeWeb_showProgress) ProgressBar mShowProgress;
  @BindView(R.id.startPage_refresh) ImageView startRefresh;
  @BindView(R.id.startPage_bnt_movice) ImageView startPagMovice;
  @BindView(R.id.startPage_bnt_movice1) ImageView startPagMovice1;
  /**
   * Held from onCreateView so onDestroyView can release the ButterKnife bindings.
   */
  Unbinder unbinder;
  /**
   * Set from getActivity() in loadData and again lazily in isReady; onReceivedTitle and the click
   * handler use it without a null check, so loadData must run before the page starts loading.
   */
  private MainAct mAct;
  /**
   * Inflated once by initErrorPage and reused for every later error; onPageStarted detaches it
   * again from the WebView's parent.
   */
  private View mErrorView;
  /**
   * Page name taken from the fragment arguments; "moviceView" changes the title and movie-button
   * handling, and "showNavMobileView" changes what back does when there is no history.
   */
  private String mViewName;

  @Override protected void initViews(View convertView) {

    // Initializes the KDManager singleton with the host activity when the views are set up.
    KDManager.getInstance().init(getActivity());
  }

  @Override public void loadData(Context context) {
    if (null == mAct) {
      mAct = (MainAct) getActivity();
    }
    // app_home_style is parsed as an integer: style 1 drives the nav and movie buttons from "Y"
    // flags, while any other style shows the nav and home buttons and hides refresh.
    if (1 == Integer.valueOf(getResources().getString(R.string.app_home_style))) {

      String showMoreBnt = getResources().getString(R.string.app_navmobile_moreBnt);
      if ("Y".equals(showMoreBnt)) {
        startPageShowBarFrag.setVisibility(View.VISIBLE);
      } else {
        startPageShowBarFrag.setVisibility(View.GONE);
      }

      String showMovieBnt = getResources().getString(R.string.app_movie_showBnt);
      if ("Y".equals(showMovieBnt)) {
        startPagMovice.setVisibility(View.VISIBLE);
        startPagMovice1.setVisibility(View.INVISIBLE);
      } else {
        // When the movie flag is not "Y", only the first movie button is hidden; the second keeps
        // whatever visibility the layout gave it.
        startPagMovice.setVisibility(View.INVISIBLE);
      }

      startPageHomeUrl.setVisibility(View.INVISIBLE);
    } else {
      startPageShowBarFrag.setVisibility(View.VISIBLE);
      startPageHomeUrl.setVisibility(View.VISIBLE);
      startRefresh.setVisibility(View.GONE);
    }
    // Runs last, so mAct is set and the toolbar visibility is decided before any WebView callback
    // can fire.
    initializeWebView();
  }

  @Override protected int getLayoutRes() {
    return R.layout.frag_homeweb;
  }

  @Override public String setPagerName() {
    return null;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Binds the annotated toolbar fields to the root view returned by the base class; the bindings
    // stay valid until onDestroyView unbinds them.
    unbinder = ButterKnife.bind(this, rootView);
    newWebView = (BingoWebView) rootView.findViewById(R.id.new_webView);
    return rootView;
  }

  /**
   * 设置 WebView：客户端、Js 接口、进度与标题回调，并加载首页
   */
  private void initializeWebView() {
    // Passes true, so zoom, wide viewport and overview mode are all turned on together.
    setMyWebViewSetting(true);

    // Installs the page client before the first load, so script interception and error pages cover
    // the home page too.
    newWebView.setWebViewClient(new MyWebViewClient());
    // 以 "cavd" 为名注册供网页 Js 调用的接口
    newWebView.addJavascriptInterface(
        new JavascriptInterfaceMainAct(new JavascriptInterfaceMainAct.ReadyCallBack() {
          @Override public void setSceen(boolean isH) {
            Log.e(TAG, "ReadyCallBack:" + "" + "setSceen()_isH" + isH);
          }

          @Override public void openNav() {
            Log.e(TAG, "ReadyCallBack:" + "" + "openNav()");
          }

          @Override public void openHome() {
            Log.e(TAG, "ReadyCallBack:" + "" + "openHome()");
          }

          // Called by the page through the "cavd" bridge once its own script is ready to receive
          // theme and setting commands.
          @Override public void isReady() {
            Log.e(TAG, "ReadyCallBack:" + "" + "isReady()");
            if (mAct == null) {
              mAct = (MainAct) getActivity();
            }
            // The bridge callback may arrive off the UI thread, so the WebView calls that follow
            // are posted to the UI thread.
            mAct.runOnUiThread(new Runnable() {
              @Override public void run() {

                restWebBrowse();
                restWebFontSize();
                resetUserRoleSet();
              }
            });
          }
        }), "cavd");

    newWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
          Message resultMsg) {
        Log.e(TAG, "onCreateWindow()");
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
      }

      @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Log.e(TAG, "onReceivedTitle()");
        startPageTitleName.setText(title);

        // For the movie page the title is still set, but the activity's input script is not
        // injected.
        if (!TextUtils.isEmpty(mViewName) && mViewName.equals("moviceView")) {

        } else {
          mAct.initInputJsCode(view);
        }
      }

      @Override public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden and the two movie buttons are swapped: the movie page shows the
        // second button, and other pages show the first one only when the movie flag is "Y".
        if (newProgress == 100) {
          mShowProgress.setVisibility(View.GONE);

          if (!TextUtils.isEmpty(mViewName) && mViewName.equals("moviceView")) {
            startPagMovice1.setVisibility(View.VISIBLE);
            startPagMovice.setVisibility(View.INVISIBLE);
          } else {
            String showMovieBnt = getResources().getString(R.string.app_movie_showBnt);
            if ("Y".equals(showMovieBnt)) {
              startPagMovice.setVisibility(View.VISIBLE);
              startPagMovice1.setVisibility(View.INVISIBLE);
            }
          }
        } else {
          mShowProgress.setVisibility(View.VISIBLE);
          mShowProgress.setProgress(newProgress);
        }
      }
    });

    newWebView.OnScrollChangedCallback(new BingoWebView.OnScrollChangedCallback() {
      @Override public void onScrollUp(int l, int t, int oldl, int oldt) {
      }

      @Override public void onScrollDown(int l, int t, int oldl, int oldt) {
      }
    });
    // Starts the first load only after all clients are attached, so its callbacks reach them.
    changeWebStly(1);
  }

  /**
   * 在页面中执行一段 js 代码
   * @param js
   */
  public void setWebFaces(String js) {
    // The "javascript:" prefix makes loadUrl run the string inside the current page instead of
    // navigating away.
    newWebView.loadUrl("javascript:" + js);
  }

  /**
   * 以 Toast 显示传入的 JSON 数据
   * @param jsonSrcData
   */
  public void dealJsonSrcData(String jsonSrcData) {
    ToastUtils.showShortToast(getActivity(), "view数据传递JSON:" + jsonSrcData);
  }

  /**
   * 删除 WebView 缓存目录并清除缓存
   */
  public void clearWebViewCache() {
    // Deletes the configured cache directory from disk first, then asks the WebView to clear its
    // own cache, including files on disk.
    String cacheDirPath = AppConfig.getWebCache(getActivity());
    File appCacheDir = new File(cacheDirPath);
    Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
    if (appCacheDir.exists()) {
      deleteFile(appCacheDir);
    }
    newWebView.clearCache(true);
  }

  public void deleteFile(File file) {

    // Walks depth first, so each directory is emptied before its own delete is attempted; a
    // missing path is only logged.
    if (file.exists()) {
      if (file.isFile()) {
        file.delete();
      } else if (file.isDirectory()) {
        File files[] = file.listFiles();
        for (int i = 0; i < files.length; i++) {
          deleteFile(files[i]);
        }
      }
      file.delete();
    } else {
      Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
    }
  }

  private void setMyWebViewSetting(boolean canZoom) {

    WebSettings settings = newWebView.getSettings();

    // JavaScript must be on for the bridge and for the theme and clear commands sent through
    // loadUrl.
    settings.setJavaScriptEnabled(true);
    // Zoom can still be used by gesture, but the on-screen zoom buttons are hidden.
    settings.setDisplayZoomControls(false);

    settings.setSupportZoom(canZoom);         //支持缩放
    settings.setBuiltInZoomControls(canZoom);
    settings.setUseWideViewPort(canZoom);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setLoadWithOverviewMode(canZoom);
    settings.setDefaultTextEncodingName("UTF-8");

    // Every request then carries the WebView's default user agent followed by this suffix.
    String old_UA = settings.getUserAgentString();
    settings.setUserAgentString(old_UA + ";cniil-assist-browser-1.0");
  }

  /**
   *  加载一个新的网页地址并清除历史记录
   * @param url
   */
  public String reLoadUrl(String url, String titleName) {

    // History is cleared right after the load starts, so back does not return to the earlier
    // pages; the url is returned unchanged and titleName is not read.
    newWebView.loadUrl(url);
    newWebView.clearHistory();
    return url;
  }

  /**
   * 加载首页地址；若有参数，则使用参数中的地址和页面名称
   */
  public void changeWebStly(int styleId) {
    // The default is the home URL with the sid appended, e.g. a home URL H and a sid S give H +
    // "&sid=" + S.
    String mainWebUrl =
        getResources().getString(R.string.app_home_url) + "&sid=" + getResources().getString(
            R.string.app_home_url_sid);
    Bundle bundle = getArguments();
    // Arguments, when present, replace that URL with "oneWebViewUrl" and set mViewName from
    // "oneWebViewName".
    if (null != bundle) {
      mainWebUrl = bundle.getString("oneWebViewUrl");
      mViewName = bundle.getString("oneWebViewName");
    }

    newWebView.loadUrl(mainWebUrl);
  }

  public void restWebBrowse() {
    // Skin values 1 to 6 map to a page theme, with 2 and 4 both giving "black"; an unsaved value
    // defaults to 1, and any other value sends nothing.
    int skinType =
        PreferenceWrapper.getInstance().getIntValue("skinColorSet", 1);

    Log.e(TAG, "onActivityResult_skinType_" + skinType);
    switch (skinType) {
      case 1:
        newWebView.loadUrl("javascript:window.Assistm.module.wza.theme('default')");
        break;
      case 2:
        newWebView.loadUrl("javascript:window.Assistm.module.wza.theme('black')");
        break;
      case 3:
        newWebView.loadUrl("javascript:window.Assistm.module.wza.theme('gran')");
        break;
      case 4:
        newWebView.loadUrl("javascript:window.Assistm.module.wza.theme('black')");
        break;
      case 5:
        newWebView.loadUrl("javascript:window.Assistm.module.wza.theme('red')");
        break;
      case 6:
        newWebView.loadUrl("javascript:window.Assistm.module.wza.theme('blue')");
        break;
    }
  }

  /**
   * 根据设置调整网页字体缩放
   */

  public void restWebFontSize() {
    int mFontsSizeSet =
        PreferenceWrapper.getInstance().getIntValue("fontsSizeSet", 1);
    // Levels 1, 2 and 3 set text zoom to 100, 120 and 140 percent; any other stored value leaves
    // the current zoom as it is.
    switch (mFontsSizeSet) {
      case 1:
        newWebView.getSettings().setTextZoom(100);
        break;
      case 2:
        newWebView.getSettings().setTextZoom(120);
        break;
      case 3:
        newWebView.getSettings().setTextZoom(140);
        break;
    }
  }

  /**
   * 重新应用用户身份模式设置
   */
  public void resetUserRoleSet() {
    GestureManager.getInstance().resetUserRoleSet(newWebView);
  }

  /**
   *  清除网页中原先的设置
   */
  public void clearAllInWebApp() {
    newWebView.loadUrl("javascript:window.Assistm.module.wza.clear()");
  }

  @OnClick({
      R.id.startPage_homeUrl, R.id.startPage_searchInHome, R.id.startPage_back, R.id.startPage_refresh, R.id.startPage_bnt_movice, R.id.startPage_bnt_movice1, R.id.startPage_showBarFrag
  }) public void onViewClicked(View view) {
    // When KDOnClickUtils.isCanReadVoice() returns false, the clicked view is first passed to
    // KDOnClickUtils.readView, before the click is handled.
    if (!KDOnClickUtils.isCanReadVoice()) {
      KDOnClickUtils.readView(view);
    }
    switch (view.getId()) {
      case R.id.startPage_back:

        // Back steps through WebView history first; with no history, the nav-mobile page returns
        // to the home fragment, and any other page shows a toast.
        if (newWebView.canGoBack()) {
          newWebView.goBack();
        } else if (!TextUtils.isEmpty(mViewName) && mViewName.equals("showNavMobileView")) {
          mAct.showHomeFrag();
        } else {
          ToastUtils.showShortToast(getActivity(), "已经返回到第一页");
        }
        break;
      case R.id.startPage_refresh:
        newWebView.reload();
        break;
      case R.id.startPage_homeUrl:
        changeWebStly(1);
        break;
      case R.id.startPage_searchInHome:
        // Toggles between the title and the search edit group; restAcitonBarState performs the
        // reverse step.
        if (startPageTitleName.getVisibility() == View.VISIBLE) {
          startPageTitleName.setVisibility(View.GONE);
          startPageEditGroup.setVisibility(View.VISIBLE);
        } else {
          restAcitonBarState();
        }
        break;
      case R.id.startPage_bnt_movice:
        mAct.showMoviceView();
        break;
      case R.id.startPage_bnt_movice1:
        mAct.showHomeFrag();
        break;
      case R.id.startPage_showBarFrag:
        // Last case, so the missing break has no effect.
        mAct.showNavMobileView();
    }
  }

  /**
   * Puts the toolbar back to title mode; the click handler also calls it to close the search
   * field.
   */
  public void restAcitonBarState() {
    startPageTitleName.setVisibility(View.VISIBLE);
    startPageEditGroup.setVisibility(View.GONE);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Destroys the WebView before the views are unbound; nothing here may touch newWebView after
    // this.
    newWebView.destroy();
    unbinder.unbind();
  }

  private class MyWebViewClient extends WebViewClient {
    @Override public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      Log.e(TAG, "shouldOverrideUrlLoading()_path:" + url);

      // Below API 26 the client loads the URL itself and returns true; from API 26 it returns
      // false and the WebView loads the URL on its own.
      boolean canGoRedirect = false;
      if (Build.VERSION.SDK_INT < 26) {
        webView.loadUrl(url);
        canGoRedirect = true;
      }
      return canGoRedirect;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView,
        WebResourceRequest webResourceRequest) {
      WebResourceResponse webResourceResponse = null;
      // Only the request path is compared, so the script is replaced whatever its host or query
      // string.
      String path = webResourceRequest.getUrl().getPath();

      // 用本地的 assistapp.js 替换网页中的 commonb.js
      if ("/sjnews/js/commonb.js".equals(path)) {
        // 首次运行时标题还没到，assistapp.js 尚未从 assets 拷出，先拷一份
        if (!new File(AppConfig.getWhichModleSrcPath(getActivity()), "assistapp.js").exists()) {
          // Copies assistapp.js from the "jscode" assets folder into the module source directory
          // that is read just below.
          FileDealUitls.getInstance().copySkinAssetsToDir(getActivity(), "jscode", "assistapp.js",
              AppConfig.getWhichModleSrcPath(getActivity()));
        }
        String jsCode = FileDealUitls.getInstance()
            .readInFile(AppConfig.getWhichModleSrcPath(getActivity()), "assistapp.js");
        Log.e(TAG, "shouldInterceptRequest()" + "_path:" + path);
        try {
          // UnsupportedEncodingException is an IOException; if it is thrown the response stays
          // null and the page fetches its own script.
          InputStream localCopy = new ByteArrayInputStream(jsCode.getBytes("UTF-8"));
          webResourceResponse =
              new WebResourceResponse("javascript", "UTF-8", localCopy);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // null lets every other request go to the network as usual.
      return webResourceResponse;
    }

    @Override public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      super.onPageStarted(webView, url, favicon);
      Log.e(TAG, "onPageStarted()");

      // The comparison uses app_home_url alone, so a URL with anything added, such as the sid,
      // counts as another page and shows the title.
      String mainWebUrl = getResources().getString(R.string.app_home_url);
      if (mainWebUrl.equals(url)) {
        startPageTitleName.setVisibility(View.INVISIBLE);
      } else {
        startPageTitleName.setVisibility(View.VISIBLE);
        startPageTitleName.setTextSize(15);
        startPageTitleName.setEllipsize(TextUtils.TruncateAt.END);
      }

      // Each new page start takes the error overlay off the parent, so a retry or a new navigation
      // clears it.
      if (mErrorView != null) {
        LinearLayout webParentView = (LinearLayout) webView.getParent();
        webParentView.removeView(mErrorView);
      }
    }

    @Override public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
        WebResourceError webResourceError) {

      super.onReceivedError(webView, webResourceRequest, webResourceError);
      int code = webResourceError.getErrorCode();

      Log.e(TAG, "showErrorPage:" + code);
      Log.e(TAG, "showErrorPage:" + webResourceRequest.getUrl().toString());
      Log.e(TAG, "showErrorPage:" + webResourceError.getDescription().toString());

      // Only these three codes get the custom page; other load errors are logged and the WebView
      // handles them itself.
      if (404 == code || 403 == code || 500 == code) {
        showErrorPage(webView, code, webResourceRequest.getUrl().toString());
      }
    }

    // 网页的 HTTP 状态码（404、403、500）从这里报告
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
        WebResourceResponse webResourceResponse) {
      super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
      int code = webResourceResponse.getStatusCode();
      // Limited to the main frame, so a failed image or script inside a page does not replace the
      // whole page.
      if (webResourceRequest.isForMainFrame() && (404 == code || 403 == code || 500 == code)) {
        showErrorPage(webView, code, webResourceRequest.getUrl().toString());
      }
    }
  }

  protected void showErrorPage(WebView webview, int errorCode, String failingUrl) {

    // The WebView's parent is assumed to be a LinearLayout; the error view is built or refreshed
    // first, then the loop removes children from the front until one is left.
    LinearLayout webParentView = (LinearLayout) webview.getParent();

    initErrorPage(webview, errorCode, failingUrl);// 初始化自定义页面
    while (webParentView.getChildCount() > 1) {
      webParentView.removeViewAt(0);
    }

    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    // Inserts the error view at index 0 with full width and height, ahead of the one remaining
    // child.
    webParentView.addView(mErrorView, 0, lp);
  }

  // 自定义错误页面
  protected void initErrorPage(WebView webview, int errorCode, String failingUrl) { // 参数用于显示具体错误内容
    // Inflated only on the first error; later calls refill the same view and set its listeners
    // again.
    if (mErrorView == null) {
      mErrorView = View.inflate(getActivity(), R.layout.layout_main_neterror, null);
    }
    RelativeLayout layout = (RelativeLayout) mErrorView.findViewById(R.id.online_error_btn_retry);
    TextView title = (TextView) findView(layout, R.id.mainNetError_Title);
    TextView bntTv = (TextView) findView(layout, R.id.mainNetError_Content);
    TextView bntSetNet = (TextView) findView(layout, R.id.mainNetError_SetNet);

    // Code -1 shows the network-settings text and button; every other code hides that button.
    if (-1 == errorCode) {
      title.setText("亲,您的网络好像没有打开哦!点我传送到设置界面,开启网络后重新加载...");
      bntSetNet.setVisibility(View.VISIBLE);
    } else {
      bntSetNet.setVisibility(View.GONE);
    }

    // Each handled code sets its own message and a tag on the retry text; codes without a case
    // keep the text from the previous error.
    switch (errorCode) {
      case 403:
        bntTv.setTag(3);
        title.setText("您打开网页时数据读取有点小失误,点击我重新尝试获取数据...");
        break;
      case 404:
        bntSetNet.setVisibility(View.GONE);
        bntTv.setTag(2);
        title.setText("您好,请检查链接:" + "\n" + failingUrl);
        break;
      case 500:
        bntTv.setTag(3);
        title.setText("您打开的网页在我们内部服务器上就存在错误...");
        break;
    }

    // Opens the system settings screen so the user can turn the network on.
    bntSetNet.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        startActivity(intent);
      }
    });

    // Retry loads the home URL, not the failing one, and adds "&sid=" plus the sid only when the
    // sid resource is not empty.
    bntTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mShowProgress.setVisibility(View.VISIBLE);

        String mainWebUrl = getResources().getString(R.string.app_home_url);
        String sid = getResources().getString(R.string.app_home_url_sid);

        if (!TextUtils.isEmpty(sid)) {
          mainWebUrl =
              getResources().getString(R.string.app_home_url) + "&sid=" + getResources().getString(
                  R.string.app_home_url_sid);
        }
        webview.loadUrl(mainWebUrl);
      }
    });

    // Clears any click listener on the error view itself, so only its retry and settings texts
    // respond to taps.
    mErrorView.setOnClickListener(null);
  }
}
