/*
 * Runs the app's main screen: a bottom tab bar over a frame where web-page fragments are added,
 * shown and hidden by tag. The show*Frag methods build each tab's url from string resources and
 * pass it to showFragment. showFragment hides the current fragment, reuses or creates the tagged
 * one, and records currentTag, currentUrl and the creation-ordered fragTagList that cursorPage and
 * closeViewPage walk. onCreate binds the views, applies the skin and status-bar colour and shows
 * the home page. When storage write permission is held, it later checks a version number from a
 * server and may offer to download, verify and install a new package. Skin, font, role and data
 * resets are forwarded to each existing web fragment found by tag.
 */
package com.dranera.cn.dranera.activitys;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.dranera.cn.dranera.appbases.BaseActivity;
import com.dranera.cn.dranera.appbases.BaseFragment;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.beans.PlatformsItemBean;
import com.dranera.cn.dranera.beans.SitesItemBean;
import com.dranera.cn.dranera.confit.AppConfig;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.fragments.MySettingFragment;
import com.dranera.cn.dranera.fragments.WebStartPageFragment;
import com.dranera.cn.dranera.fragments.WebUrlDetailFrag;
import com.dranera.cn.dranera.gesture.GestureManager;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;
import com.dranera.cn.dranera.observer.ExitActivityObserver;
import com.dranera.cn.dranera.okhttp.OkHttpUtils;
import com.dranera.cn.dranera.okhttp.callback.FileCallBack;
import com.dranera.cn.dranera.okhttp.callback.StringCallback;
import com.dranera.cn.dranera.uitls.BingoDialog;
import com.dranera.cn.dranera.uitls.FileDealUitls;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.uitls.ToastUtils;
import com.dranera.web.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;
import solid.ren.skinlibrary.utils.SkinFileUtils;

public class MainAct extends BaseActivity  {

    private static final String TAG = "MainAct";
    /**
     * Set by the first showHomeFrag call in onCreate; the tag lookups in resetSkin, showMapNavFrag
     * and the other methods use it without a null check.
     */
    public FragmentManager mFm;


    @BindView(R.id.img_bar)
    ImageView mImgBar;
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.img_voide)
    public ImageView imgVoide;
    @BindView(R.id.phoneDetail_panGroup)
    RadioGroup panGroup;
    @BindView(R.id.img_mine)
    ImageView imgMine;

    @BindView(R.id.bnt_Voide)
    LinearLayout bntVoide;
    @BindView(R.id.tabcontentGroup)
    FrameLayout mTabcontentGroup;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.bnt_Home)
    LinearLayout mBntHome;
    @BindView(R.id.tv_voide)
    public TextView mTvVoide;
    @BindView(R.id.tv_menuBar)
    TextView mTvMenuBar;
    @BindView(R.id.bnt_Bar)
    LinearLayout mBntBar;
    @BindView(R.id.tv_mine)
    TextView mTvMine;
    @BindView(R.id.bnt_Mine)
    LinearLayout mBntMine;
    @BindView(R.id.tv_main_read_l)
    public ImageView mIvMainReadL;
    @BindView(R.id.tv_main_read_c)
    public TextView mTvMainReadC;
    @BindView(R.id.iv_main_close)
    public ImageView mIvMainClose;
    @BindView(R.id.fl_voice_read)
    public FrameLayout mFlVoiceRead;
    @BindView(R.id.bnt_mapNav)
    LinearLayout mBntMapNav;
    @BindView(R.id.tv_mapNav)
    TextView mTvMapNav;
    @BindView(R.id.img_mapNav)
    ImageView mImgMapNav;
    @BindView(R.id.bnt_info)
    LinearLayout mBntInfo;
    @BindView(R.id.ll_main_pop_close)
    public LinearLayout mLlPopClose; // 语音动画
    //信息tv
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    //信息img
    @BindView(R.id.img_info)
    ImageView mImgInfo;

    // 进入视频页前语音朗读栏是否在显示
    private boolean mFlVoiceReadIsShowing;

    /**
     * Outcome of the last resetSkinData load: 1 after onSuccess, -1 after onFailed, and -1 before
     * any load; restoreDefaultTheme in resetSkin leaves it unchanged.
     */
    public int mChangeSkinRes = -1;

    /**
     * Created in initDialogWindow during onCreate; showProgressDialog and closeProgressDialog use
     * it without a null check.
     */
    public BingoDialog mProgressDialog;
    /**
     * The web view last picked by showHomeFrag, showMoviceView or initInputJsCode; the show
     * methods leave it unchanged when their tagged fragment does not exist yet.
     */
    public WebView mWebView;

    /**
     * Tags in the order CreateFragment first built their fragments; cursorPage treats this order
     * as page history, and closeViewPage removes entries from it.
     */
    public List<String> fragTagList = new ArrayList<>();

    //更新app
    @BindView(R.id.update_layout)
    FrameLayout updatelayout;
    @BindView(R.id.selectPanel)
    LinearLayout selectPanel;
    @BindView(R.id.updatePanel)
    LinearLayout updatePanel;
    @BindView(R.id.downBut)
    Button downBut;
    @BindView(R.id.cancelBut)
    Button cancelBut;
    /**
     * Last version number parsed by checkUpdate, 0 until a numeric reply arrives; cancelBut reads
     * it to decide between exiting and hiding the panel.
     */
    private int versions = 0;
    /**
     * This field and the two below are written only in loadStartPageUrl.
     */
    private SitesItemBean mShowingSite;
    private String startPageTitleName;
    private boolean mIsClickBar;

    /**
     * handleMessage ignores the message and just runs checkUpdate; onCreate calls handleMessage
     * directly instead of sending a message, so the check runs on the calling worker thread rather
     * than through this handler's queue.
     */
    Handler updateCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkUpdate();
        }
    };
    /**
     * While false, the one-argument Log helper shows nothing; set to true, the update check's
     * messages also appear as long toasts.
     */
    private Boolean isDebug = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView because the views are looked up in that layout, and
        // must come before initListener, showHomeFrag and initVoice, which all use bound fields.
        ButterKnife.bind(this);
        //控件事件
        initListener();

        initSkinLoader();
        // setImmbar reads the stored skinColorSet preference, defaulting to 1, a white bar with
        // dark text.
        setImmbar();
        initDialogWindow();

        // Besides showing the first page, this call creates mFm, which every later tag lookup
        // relies on.
        showHomeFrag();
        initVoice();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The check is scheduled only when external storage write access is already granted, since
        // updateApp saves the package there; without it, no check is made while this activity
        // lives.
        if (EasyPermissions.hasPermissions(this, perms)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Delays the check by about seven seconds after launch; an interrupt only
                        // shortens the wait and the check still runs.
                        Thread.sleep(7000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    updateCheckHandler.handleMessage(updateCheckHandler.obtainMessage());
                }
            }).start();
        }

    }

    /**
     * An instance method named like android.util.Log: one-argument calls such as Log("...") land
     * here, while Log.e, Log.d and Log.i still go to android.util.Log.
     */
    private void Log(String str) {
        if (isDebug) {
            ToastUtils.showLongToast(this, str);
        }
    }

    private void initListener() {
        downBut.setOnClickListener(new View.OnClickListener() { //立即更新
            @Override
            public void onClick(View v) {
                // Starting the download swaps the choice panel for the progress panel before the
                // request is made.
                selectPanel.setVisibility(View.GONE);
                updatePanel.setVisibility(View.VISIBLE);
                updateApp();
            }
        });
        //以后再说
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a server reply of 12 sets versions to 12, so cancel ends the app; a
                // reply of 8 shows the panel (8 is above 5), and cancel then only hides it.
                if (versions > 10) {
                    exit();
                } else {
                    updatelayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        // Fetches the app_check_url resource as text; a network or server error is only logged,
        // and the panel stays hidden.
        OkHttpUtils
                .get()
                .url(getString(R.string.app_check_url))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.e("maswcj", "请求更新错误");
                        Log("请求更新错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // trim drops the ends' whitespace, a carriage return too; the next line
                        // also removes the spaces and newlines inside.
                        response = response.trim();
                        String versionText = response.replace(" ", "").replace("\n", "");
                        Log.e(TAG, "response:" + versionText);
                        Log(versionText);
                        // A reply that is not a number (an error page, say) is taken as no
                        // update. The result is also stored in versions, which the cancel button
                        // reads.
                        int code;
                        try {
                            code = Integer.parseInt(versionText);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        versions = code;
                        // Example: a reply of "7" is above 5 and shows the update panel; "5" or
                        // lower leaves it hidden, though versions still records the number.
                        if (code > 5) {
                            // 需要更新
                            showUpdateDialo();
                        }

                    }
                });
    }

    /**
     * 显示更新界面
     */
    private void showUpdateDialo() {
        updatelayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新app
     */
    private void updateApp() {
        // Runs only while external storage is mounted; otherwise no download is started.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The package is saved as sites.apk in a down folder under the external storage root.
            final String appPath = Environment.getExternalStorageDirectory().getPath() + "/down/";
            OkHttpUtils
                    .get()
                    .url(getString(R.string.app_down_url))
                    .build()
                    .execute(new FileCallBack(appPath, "sites.apk") {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d(TAG, "app下载失败");
                            updatelayout.setVisibility(View.GONE);
                            ToastUtils.showLongToast(MainAct.this, "下载失败");
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // The file is deleted and the panel hidden unless its package name and
                            // signing certificates match this app's, so only a package signed like
                            // the installed app reaches installApp.
                            if (!isSignedAsThisApp(response)) {
                                Log.d(TAG, "app下载失败");
                                response.delete();
                                updatelayout.setVisibility(View.GONE);
                                ToastUtils.showLongToast(MainAct.this, "下载失败");
                                return;
                            }
                            // exit ends the process right after the installer activity is
                            // requested.
                            installApp(response);
                            exit();
                        }
                    });
        }
    }

    /**
     * 下载的安装包是否与当前应用包名及签名一致
     *
     * @param appFile app
     */
    private boolean isSignedAsThisApp(File appFile) {
        // A null path or one that is not a regular file fails before the package manager is asked.
        if (appFile == null || !appFile.isFile()) return false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(appFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // The archive must declare this app's package name and carry at least one signature.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) return false;
            // Signatures are compared as sets, so order does not matter, but an archive with one
            // certificate more or fewer than the installed app gives false.
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown if this app's own package cannot be looked up; treated as a mismatch.
            return false;
        }
    }

    /**
     * 安装app
     *
     * @param appFile app
     */
    private void installApp(File appFile) {
        // Hands the file to whatever handles the package-archive type through a file: Uri;
        // NEW_TASK lets the installer start in its own task, and the grant flags pass access to
        // that Uri.
        Uri contentUri = Uri.fromFile(appFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * 退出app
     */
    private void exit() {
        try {
            // Kills background processes of this package and then ends the VM with status 0; any
            // exception is swallowed, so on failure the app simply keeps running.
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(this.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    private void initSkinLoader() {
        SkinConfig.setCanChangeStatusColor(true);
        //当APP已经屏蔽这个属性的时候，你可以调用这个方法来强制修改
        SkinConfig.setCanChangeFont(true);
        SkinConfig.setDebug(true);
        //允许全局换肤
        SkinConfig.enableGlobalSkinApply();

        // Skin files are copied out before SkinManager.init, which is given the same path.
        setUpSkinFile("skin", AppConfig.getWhichSkinPath(this));

        SkinManager.getInstance().init(this, AppConfig.getWhichSkinPath(this), true);

        // Day mode calls loadSkin(null); night mode switches SkinManager into its night mode
        // instead.
        if (!SkinConfig.isInNightMode(this)) {
            SkinManager.getInstance().loadSkin(null);
        } else {
            SkinManager.getInstance().NightMode();
        }
    }

    /*===============================================================
     * -----------------初始化皮肤相关-------------------------------
     *================================================================
     */
    public void setUpSkinFile(String sinkFilename, String savePath) {
        try {
            // Each asset in the folder is copied only when no file of that name exists in
            // SkinFileUtils.getSkinDir, so existing files are not overwritten; an IOException ends
            // the loop and is only printed.
            String[] skins = getAssets().list(sinkFilename);
            for (String skin : skins) {
                File skinFile = new File(SkinFileUtils.getSkinDir(this), skin);
                if (!skinFile.exists()) {
                    SkinFileUtils.copySkinAssetsToDir(this, sinkFilename, skin, savePath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /*===============================================================
    * -----------------activity生命周期--------------------------
    *================================================================
    */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.e(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // Stops any speech in progress, closes the gesture popup and tells ExitActivityObserver
        // that this activity is gone.
        KDVoiceUtils.getInstance().stopSpeech();
        GestureManager.getInstance().popClose();
        ExitActivityObserver.getInst().onActivityDestory(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e(TAG, "onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged");

    }

    /**
     * 初始化提示框
     */
    public void initDialogWindow() {
        mProgressDialog = new BingoDialog();
        // The view callback is empty, so the dialog only shows layout_dialogprogress as it is.
        mProgressDialog.initDialog(R.layout.layout_dialogprogress, false, 0, new BingoDialog.GetViewFormGroup() {
            @Override
            public void onGroupChildget(View view) {
            }
        });
    }

    /**
     * 按当前皮肤设置状态栏颜色
     */
    private void setImmbar() {
        int mSkinType = PreferenceWrapper.getInstance().getIntValue(AppConfig.skinColorSet, 1);
        Log.e("mSkinType", "mSkinType" + mSkinType);
        // Values 1 to 6 pick the bar colour: 1 gives white with dark text, 2 to 6 coloured bars
        // with light text, and any other value leaves the status bar as it was.
        switch (mSkinType) {
            case 1:
                ImmersionBar.with(this).statusBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .init();
                break;
            case 2:
                //染色黑色
                ImmersionBar.with(this).statusBarColor(R.color.mode_black)
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(true)
                        .init();
                break;
            case 3:
                //染色
                ImmersionBar.with(this).statusBarColor(R.color.mode_gran)
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(true)
                        .init();

                break;
            case 4:
                //染色
                ImmersionBar.with(this).statusBarColor(R.color.mode_gray)
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(true)
                        .init();

                break;
            case 5:
                ImmersionBar.with(this).statusBarColor(R.color.mode_red)
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(true)
                        .init();
                break;
            case 6:
                ImmersionBar.with(this).statusBarColor(R.color.mode_blue)
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(true)
                        .init();
                break;

            default:
                break;
        }
    }

    /**
     * 切换皮肤后重新加载各页面
     *
     * @param mode 模式1,2,3,4
     */
    public void resetSkin(int mode) {
        // Each of the four tags may be absent; there is no homeView when the start page is the
        // home page (app_station_mode not 1).
        HomeWebFragment homeView = (HomeWebFragment) mFm.findFragmentByTag("homeView");
        HomeWebFragment mapNavView = (HomeWebFragment) mFm.findFragmentByTag("mapNavView");
        HomeWebFragment infoView = (HomeWebFragment) mFm.findFragmentByTag("infoView");
        HomeWebFragment moviceView = (HomeWebFragment) mFm.findFragmentByTag("moviceView");
        // Modes 1 to 4 select the default, black, cyan and blue skins; any other mode skips the
        // skin change but still runs the page reloads and setImmbar below.
        switch (mode) {
            case 1:
                SkinManager.getInstance().restoreDefaultTheme();
                break;
            case 2:
                resetSkinData("theme_black.skin");//theme_black
                break;
            case 3:
                resetSkinData("theme_cyan.skin");//theme_cyan
                break;
            case 4:
                resetSkinData("theme_blue.skin");//theme_blue
                break;
        }

        // Each existing page reloads its web content through restWebBrowse after the skin load has
        // been started.
        if (mapNavView != null) {
            mapNavView.restWebBrowse();
        }
        if (infoView != null) {
            infoView.restWebBrowse();
        }
        if (moviceView != null) {
            moviceView.restWebBrowse();
        }
        if (homeView != null) {
            homeView.restWebBrowse();
        }
        // setImmbar reads the stored skinColorSet, not mode, so the bar matches the new skin only
        // if the caller has already saved that choice.
        setImmbar();//设置状态栏颜色与主题一致

    }

    private void resetSkinData(final String skinPath) {
        // An empty path switches to night mode; resetSkin always passes a file name, so calls from
        // there take the loadSkin branch.
        if (TextUtils.isEmpty(skinPath)) {
            SkinManager.getInstance().NightMode();
        } else {
            SkinManager.getInstance().loadSkin(skinPath,
                    new SkinLoaderListener() {
                        @Override
                        public void onStart() {
                            Log.i("SkinLoaderListener", "正在切换中");
                        }

                        @Override
                        public void onSuccess() {
                            mChangeSkinRes = 1;
                            Log.i("SkinLoaderListener", "切换成功");
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            mChangeSkinRes = -1;
                            Log.i("SkinLoaderListener", "切换失败:" + errMsg);
                        }

                        @Override
                        public void onProgress(int progress) {
                            Log.i("SkinLoaderListener", "皮肤文件下载中:" + progress);

                        }
                    });
        }

    }

    /**
     * 切换字体后重新设置各页面字体大小
     */
    public void resetFontZoom() {
        // Each page is resized only if it exists. moviceView is not resized.
        HomeWebFragment homeView = (HomeWebFragment) mFm.findFragmentByTag("homeView");
        HomeWebFragment mapNavView = (HomeWebFragment) mFm.findFragmentByTag("mapNavView");
        HomeWebFragment infoView = (HomeWebFragment) mFm.findFragmentByTag("infoView");

        if (homeView != null) {
            homeView.restWebFontSize();
        }
        if (mapNavView != null) {
            mapNavView.restWebFontSize();
        }
        if (infoView != null) {
            infoView.restWebFontSize();
        }
    }

    /**
     * 切换用户角色后重置各页面
     */
    public void resetUserRoleSet() {
        // Only the home, map and info pages are reset; moviceView is left unchanged.
        HomeWebFragment homeView = (HomeWebFragment) mFm.findFragmentByTag("homeView");
        HomeWebFragment mapNavView = (HomeWebFragment) mFm.findFragmentByTag("mapNavView");
        HomeWebFragment infoView = (HomeWebFragment) mFm.findFragmentByTag("infoView");
        if (homeView != null) {
            homeView.resetUserRoleSet();
        }

        if (mapNavView != null) {
            mapNavView.resetUserRoleSet();
        }
        if (infoView != null) {
            infoView.resetUserRoleSet();
        }

    }

    /**
     * 清除app生成的数据
     */
    public void clearAllInWebApp() {

        // Each of the four is cleared only if it exists.
        HomeWebFragment homeView = (HomeWebFragment) mFm.findFragmentByTag("homeView");
        HomeWebFragment mapNavView = (HomeWebFragment) mFm.findFragmentByTag("mapNavView");
        HomeWebFragment infoView = (HomeWebFragment) mFm.findFragmentByTag("infoView");
        HomeWebFragment moviceView = (HomeWebFragment) mFm.findFragmentByTag("moviceView");

        if (homeView != null) {
            homeView.clearAllInWebApp();
        }
        if (mapNavView != null) {
            mapNavView.clearAllInWebApp();
        }
        if (infoView != null) {
            infoView.clearAllInWebApp();
        }
        if (moviceView != null) {
            moviceView.clearAllInWebApp();
        }
    }

    /**
     * 显示进度条提示
     */
    public void showProgressDialog() {
        // Shows the dialog through the support FragmentManager under the tag MainActivity;
        // initDialogWindow must have run first.
        mProgressDialog.show(getSupportFragmentManager(), "MainActivity");
    }

    /**
     * 关闭进度条提示
     */
    public void closeProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * 显示指定fragemnt
     *
     * @param viewName 页面名字，同时作为fragment的tag
     * @return fragment
     */
    public Fragment showFragment(String viewName, String url, String dataJson, String show) {
        Fragment newFrag = null;

        // A transaction runs when the tag differs from currentTag, when the tag is
        // showNavMobileView, or when a non-empty url differs from currentUrl; otherwise nothing
        // changes and null is returned. Example: with homeView current, showFragment("homeView",
        // "", ...) returns null, while showFragment("mapNavView", "", ...) hides homeView and
        // shows or creates mapNavView.
        if (!viewName.equals(currentTag) || "showNavMobileView".equals(viewName) || (!TextUtils.isEmpty(url) && !url.equals(currentUrl))) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();

            // Only the page named by currentTag is hidden; on the first call currentTag is empty,
            // so nothing is hidden.
            if (!TextUtils.isEmpty(currentTag)) {
                mTransaction.hide(mFm.findFragmentByTag(currentTag));
            }

            newFrag = mFm.findFragmentByTag(viewName);
            if (newFrag == null) {
                // The new fragment is added to the content frame under viewName, the tag every
                // later lookup uses.
                newFrag = CreateFragment(viewName, url, dataJson, show);
                mTransaction.add(R.id.tabcontentGroup, newFrag, viewName);
            } else {
                Fragment usingFrag = mFm.findFragmentByTag(viewName);
                if (usingFrag instanceof HomeWebFragment) {
                    HomeWebFragment homeWebFragment = (HomeWebFragment) mFm.findFragmentByTag(viewName);
                    // An existing web page loads a non-empty url straight into its newWebView,
                    // unless the page being left is settingView; other fragment types are only
                    // shown.
                    if(!currentTag.equals("settingView")&&!TextUtils.isEmpty(url))homeWebFragment.newWebView.loadUrl(url);
                }
                mTransaction.show(newFrag);
            }

            // An empty url leaves currentUrl as it was, so switching to a tab without a url keeps
            // the last one for the comparison above.
            if (!TextUtils.isEmpty(url)) currentUrl = url;
            if (!TextUtils.isEmpty(viewName)) currentTag = viewName;

            // commit is asynchronous, so a fragment added here may not be found by tag until the
            // transaction has executed.
            mTransaction.commit();
        }
        return newFrag;
    }

    public Fragment CreateFragment(String viewName, String url, String dataJson, String show) {

        // The tag is recorded as soon as creation is requested; showFragment calls this only when
        // no fragment has the tag.
        fragTagList.add(viewName);
        BaseFragment fragment = null;

        // WebUrlDetailView and settingView get their own fragment classes without arguments; any
        // other name becomes a HomeWebFragment whose bundle carries the name, url, show flag and
        // data json.
        if ("WebUrlDetailView".equals(viewName)) {
            fragment = new WebUrlDetailFrag();
        } else if ("settingView".equals(viewName)) {
            fragment = new MySettingFragment();
        } else {
            fragment = new HomeWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("oneWebViewName", viewName);
            bundle.putString("oneWebViewUrl", url);
            bundle.putString("oneWebViewShow", show);
            bundle.putString("oneWebViewDataJson", dataJson);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 网页选择
     */
    public Fragment getWebViewByViewName(String name) {
        // Returns whatever fragment holds the tag, or null when none does.
        return mFm.findFragmentByTag(name);
    }

    public String currentTag = "";
    private String currentUrl = "";
    private String mReLoadUrl = "";
    private String mShowUrl = "";

    /**
     * 选择页面方式 mType = 0，上一页，mType = 1，下一页，反回数值，-1为当前无页面，-2为目标页不存在，0为成功
     *
     * @param num 移动的页数
     */
    public int cursorPage(int num, int mType) {
        // Example with fragTagList [homeView, mapNavView, infoView] and infoView current:
        // cursorPage(1, 0) shows mapNavView and returns 0, cursorPage(3, 0) reaches index -1 and
        // returns -2, and cursorPage(1, 1) reaches index 3 and returns -2.
        if (TextUtils.isEmpty(currentTag)) return -1;
        int currId = fragTagList.indexOf(currentTag);
        int id = 0;
        switch (mType) {
            case 0:
                id = currId - num;
                if (id >= 0) {
                    // With a null url, showFragment switches only for a different tag, so num 0
                    // changes nothing but still returns 0.
                    showFragment(fragTagList.get(id), null, null, "false");
                    return 0;
                } else {
                    return -2;
                }
            case 1:
                id = currId + num;
                if (id < fragTagList.size()) {
                    showFragment(fragTagList.get(id), null, null, "false");
                } else {
                    return -2;
                }
                break;
        }
        // Reached after a forward move, or for any mType other than 0 or 1, which does nothing.
        return 0;
    }

    /**
     * 关闭网页 1为不成功，0为成功
     *
     * @param viewName 页面名字
     */
    public int closeViewPage(String viewName) {
        // The first page in the list has no page before it to show, so it is not closed (1).
        if (fragTagList.indexOf(viewName) > 0) {
            Fragment closedFrag = mFm.findFragmentByTag(viewName);
            // Example: closing mapNavView in [homeView, mapNavView, infoView] shows homeView,
            // removes mapNavView, makes homeView current and leaves [homeView, infoView].
            Fragment previousFrag = mFm.findFragmentByTag(fragTagList.get(fragTagList.indexOf(viewName) - 1));
            FragmentTransaction transaction = mFm.beginTransaction();
            currentTag = previousFrag.getTag();
            transaction.show(previousFrag);
            transaction.remove(closedFrag);
            transaction.commit();
            fragTagList.remove(viewName); // 删除对应的页面数据
            return 0;
        } else {
            return 1;
        }
    }


    public void loadStartPageUrl(SitesItemBean item, PlatformsItemBean data) {
        mShowingSite = item;
        startPageTitleName = item.getName();
        mIsClickBar = true;

        // data goes to the fragment tagged WebStartPageFragment only when it is not null, and that
        // fragment has to exist at that moment.
        if (data != null) {
            WebStartPageFragment startPageFrag = (WebStartPageFragment) getSupportFragmentManager().findFragmentByTag("WebStartPageFragment");
            startPageFrag.callBackWhenChoseCity(data);

        }
        // The switch value is the constant 1, so the address used is the site's wap address, or
        // its url when isEmpty reports the wap address empty.
        switch (1) {
            case 1:
                if (isEmpty(item.getWap())) {
                    mReLoadUrl = item.getUrl();
                } else {
                    mReLoadUrl = item.getWap();
                }
                break;
            case 2:
                mReLoadUrl = item.getMoburl1();
                break;
            case 3:
                mReLoadUrl = item.getMoburl2();
                break;
        }
        ((WebUrlDetailFrag) getSupportFragmentManager().findFragmentByTag("WebUrlDetailView")).loadUrl(mReLoadUrl);
    }

    public void initInputJsCode(WebView webView) {
        mWebView = webView;
        File jsCodePath = new File(AppConfig.getWhichModleSrcPath(MainAct.this) + File.separator + "assistapp.js");
        String abpath = jsCodePath.getAbsolutePath();
        // assistapp.js is copied from the jscode assets into the model source path on first use;
        // both branches then inject it, so it is always read from that path.
        if (!jsCodePath.exists()) {
            Log.e(TAG, "initInputJsCode()没创建:" + abpath);
            FileDealUitls.getInstance().copySkinAssetsToDir(MainAct.this, "jscode", "assistapp.js", AppConfig.getWhichModleSrcPath(MainAct.this));
            pourIntoJScode(webView);
        } else {
            Log.e(TAG, "initInputJsCode()直接注入:" + abpath);
            pourIntoJScode(webView);
        }

    }

    public String pourIntoJScode(WebView webView) {
        String jsCode = FileDealUitls.getInstance().readInFile(AppConfig.getWhichModleSrcPath(MainAct.this), "assistapp.js");
        // The script is placed inside a single-quoted JavaScript string, so quotes and backslashes
        // are swapped for the markers --yh-- and --xg-- here and swapped back in the page.
        // Example: it's becomes it--yh--s in the literal and it's again after the page-side
        // replace.
        jsCode = jsCode.replace("'", "--yh--").replace("\\", "--xg--");
        // The injected function waits for document.body, retrying every 1000 ms, then appends the
        // script; the cavd attribute on body prevents a second injection into the same page.
        String beginInto = "function cniil(){" +
                "var str='" + jsCode + "';" +
                "str=str.replace(/--yh--/g,\"'\").replace(/--xg--/g,'\\\\');" +
                "if(document.body){" +
                "if(document.body.getAttribute('cavd'))return;" +
                "document.body.setAttribute('cavd',1);" +
                "var n=document.createElement('script');" +
                "n.textContent=str;" +
                "document.body.appendChild(n);" +
                "}else{" +
                "setTimeout(function(){cniil();},1000);" +
                "}" +
                "}cniil();";
        // With a null webView the script is only built and returned, not run.
        if (null != webView) {
            webView.loadUrl("javascript:" + beginInto);
        }
        return beginInto;

    }

    /**
     * 显示首页
     */

    public void showHomeFrag() {
        if (mFm == null) mFm = getSupportFragmentManager();

        panGroup.setVisibility(View.VISIBLE);
        HomeWebFragment homeView = (HomeWebFragment) mFm.findFragmentByTag("homeView");
        if (homeView != null) mWebView = homeView.newWebView;
        HomeWebFragment moviceView = (HomeWebFragment) mFm.findFragmentByTag("moviceView");
        // An existing video page is reloaded every time the home page is shown.
        if (moviceView != null) moviceView.newWebView.reload();

        // The voice reading bar is shown only in app mode 1; otherwise its visibility is left as
        // it was.
        if (1 == CnGovernmentApp.getInstance().getAppMode()) {
            mFlVoiceRead.setVisibility(View.VISIBLE);
        }
        // app_station_mode must hold an integer or Integer.valueOf throws; 1 shows homeView with
        // app_home_url, and any other value shows WebUrlDetailView.
        boolean isHomeMode = (Integer.valueOf(getResources().getString(R.string.app_station_mode)) == 1);
        if (isHomeMode) {
            String url = getResources().getString(R.string.app_home_url);
            String sid = getResources().getString(R.string.app_home_url_sid);
            // Example: a sid of 42 gives app_home_url followed by "&sid=42".
            if (!TextUtils.isEmpty(sid)) {
                url = getResources().getString(R.string.app_home_url) + "&sid=" + sid;
            }
            // Once homeView exists the url is cleared, so showFragment re-shows the page instead
            // of loading it again.
            if (mFm.findFragmentByTag("homeView") != null) {
                url = "";
            }
            showFragment("homeView", url, "", "false");
        } else {

            showFragment("WebUrlDetailView", "", "", "");
        }
        setBntStyle(1);
    }

    public void showSettingFrag() {
        // The settings page gets no url, so returning to it never reloads anything.
        showFragment("settingView", "", "", "false");
        setBntStyle(2);
    }


    public void showMapNavFrag() {
        String url = getResources().getString(R.string.app_map_url);
        String sid = getResources().getString(R.string.app_map_url_sid);
        if (!TextUtils.isEmpty(sid)) {
            url = getResources().getString(R.string.app_map_url) + "&sid=" + sid;
        }
        // As on the home tab, an existing map page is re-shown without reloading.
        if (mFm.findFragmentByTag("mapNavView") != null) {
            url = "";
        }

        showFragment("mapNavView", url, "", "false");
        setBntStyle(3);
    }

    /**
     * 视频播放页面
     */
    public void showMoviceView() {
        panGroup.setVisibility(View.GONE);
        // The voice bar is hidden for the video page, and the flag records that it was visible
        // before.
        if (mFlVoiceRead.getVisibility() == View.VISIBLE) {
            mFlVoiceReadIsShowing = true;
            mFlVoiceRead.setVisibility(View.GONE);
        }
        HomeWebFragment moviceView = (HomeWebFragment) mFm.findFragmentByTag("moviceView");
        if (moviceView != null) mWebView = moviceView.newWebView;

        String url = getResources().getString(R.string.app_movie_url);
        String sid = getResources().getString(R.string.app_movie_url_sid);
        String media = getResources().getString(R.string.app_movie_url_media);

        // Example: url U, sid 3 and media 2 give U&sid=3&media=2; each part is skipped when its
        // resource is empty. No tab style is changed for this page.
        if (!TextUtils.isEmpty(sid)) {
            url += "&sid=" + sid;
        }
        if (!TextUtils.isEmpty(media)) {
            url += "&media=" + media;

        }
        Log.e(TAG, "showMoviceView_" + url);
        if (mFm.findFragmentByTag("moviceView") != null) {
            url = "";

        }
        showFragment("moviceView", url, "", "false");
    }

    public void showNavMobileView() {
        // Unlike the other pages, the url is passed even when the fragment exists, and
        // showFragment always runs a transaction for this tag, so each call re-shows the page and
        // reloads the url unless the settings page is the one being left.
        panGroup.setVisibility(View.VISIBLE);
        String url = getResources().getString(R.string.app_navmobile_url);
        String sid = getResources().getString(R.string.app_navmobile_url_sid);
        String media = getResources().getString(R.string.app_navmobile_url_media);

        if (!TextUtils.isEmpty(sid)) {
            url += "&sid=" + sid;
        }
        if (!TextUtils.isEmpty(media)) {
            url += "&media=" + media;

        }
        Log.e(TAG, "showNavMobileView_" + url);
        if (mFm.findFragmentByTag("showNavMobileView") != null) {


        }
        showFragment("showNavMobileView", url, "", "false");
    }

    public void showInfoFrag() {
        String url = getResources().getString(R.string.app_info_url);
        String sid = getResources().getString(R.string.app_info_url_sid);
        if (!TextUtils.isEmpty(sid)) {
            url = getResources().getString(R.string.app_info_url) + "&sid=" + sid;
        }
        if (mFm.findFragmentByTag("infoView") != null) {
            url = "";
        }
        showFragment("infoView", url, "", "false");
        setBntStyle(4);
    }

    /**
     * 点击不同的按钮是需要改变按钮的style,所以封装个方法
     *
     * @param fragid 当前页面：1首页，2我的，3地图导航，4信息
     */
    private void setBntStyle(int fragid) {
        // The chosen tab gets its highlighted icon and the textcolorr colour, and the other three
        // get the plain icon and textcolorb; values outside 1 to 4 change nothing.
        switch (fragid) {
            case 1:
                mTvHome.setTextColor(getResources().getColor(R.color.tab_main_textcolorr));
                imgHome.setImageResource(R.mipmap.tab_mainhomer);
                imgMine.setImageResource(R.mipmap.tab_menumine);
                mTvMine.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                mImgMapNav.setImageResource(R.mipmap.tab_menuhome);
                mTvMapNav.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                mImgInfo.setImageResource(R.mipmap.tab_maininfo);
                mTvInfo.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                break;
            case 2:
                imgMine.setImageResource(R.mipmap.tab_menuminer);
                imgHome.setImageResource(R.mipmap.tab_mainhome);
                mTvMine.setTextColor(getResources().getColor(R.color.tab_main_textcolorr));
                mTvHome.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                mImgMapNav.setImageResource(R.mipmap.tab_menuhome);
                mTvMapNav.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                mImgInfo.setImageResource(R.mipmap.tab_maininfo);
                mTvInfo.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                break;
            case 3:
                mImgMapNav.setImageResource(R.mipmap.tab_menuhomer);
                mTvMapNav.setTextColor(getResources().getColor(R.color.tab_main_textcolorr));
                mImgInfo.setImageResource(R.mipmap.tab_maininfo);
                mTvInfo.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                //其余按钮恢复
                imgHome.setImageResource(R.mipmap.tab_mainhome);
                mTvHome.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                imgMine.setImageResource(R.mipmap.tab_menumine);
                mTvMine.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                break;
            case 4:
                mImgInfo.setImageResource(R.mipmap.tab_maininfor);
                mTvInfo.setTextColor(getResources().getColor(R.color.tab_main_textcolorr));
                //其余按钮恢复
                imgHome.setImageResource(R.mipmap.tab_mainhome);
                mTvHome.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                imgMine.setImageResource(R.mipmap.tab_menumine);
                mTvMine.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                mImgMapNav.setImageResource(R.mipmap.tab_menuhome);
                mTvMapNav.setTextColor(getResources().getColor(R.color.tab_main_textcolorb));
                break;
        }
    }

    @OnClick({R.id.bnt_Voide, R.id.bnt_Home, R.id.bnt_Mine, R.id.bnt_mapNav, R.id.bnt_info})
    public void onViewClicked(View view) {
        // Receives taps from the five tab buttons wired by MainAct$$ViewBinder; the voice button
        // opens the gesture popup instead of switching pages.
        switch (view.getId()) {
            case R.id.bnt_Home://首页
                showHomeFrag();
                break;
            case R.id.bnt_mapNav:
                showMapNavFrag();
                break;
            case R.id.bnt_Voide: //语音助手
                Log.i(TAG, "onViewClicked: ");
                isShowPop();
                break;
            case R.id.bnt_info: //消息
                showInfoFrag();
                break;
            case R.id.bnt_Mine:
                showSettingFrag();
                break;
        }
    }

    private void initVoice() {
        // Registers the voice button with GestureManager as the popup's view; isShowPop and
        // onDestroy later open and close the popup through the same manager.
        GestureManager.getInstance().setPopView(this, bntVoide);
    }


    /**
     * 语音动画
     */
    private void isShowPop() {
        GestureManager.getInstance().popShow(0);
    }


}
