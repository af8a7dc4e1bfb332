/*
 * Application subclass that keeps a static reference to itself and, at launch, starts the X5 web
 * core and the iFlytek speech engine. It builds Retrofit services for the app's API. It also holds
 * the app's mode, which its comments call normal (0), elderly (1) and blind (2). It writes the
 * matching flags into PreferenceWrapper and tells the GestureManager listener installed by
 * BaseActivity.onResume about the change.
 */
package com.dranera.cn.dranera.appbases;

import android.app.Application;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.tencent.smtt.sdk.QbSdk;
import com.dranera.cn.dranera.confit.Constants;
import com.dranera.cn.dranera.gesture.GestureInfo;
import com.dranera.cn.dranera.gesture.GestureManager;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;
import com.dranera.cn.dranera.uitls.OkHttpUtil;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.urlface.UrlInterface;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CnGovernmentApp extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null only if called before the application is
     * created.
     */
    private static CnGovernmentApp instance;

    public static CnGovernmentApp getInstance() {
        return instance;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        initX5Core();

        // Must run before KDVoiceUtils.init below, which uses the speech engine this sets up.
        SpeechUtility.createUtility(this, "appid" + Constants.KDVOICE_APPID);
        //初始化科大讯飞
        KDVoiceUtils.getInstance().init(getApplicationContext());

        //初始化手势功能模式
        setAppMode(0);
    }

    /**
     * 初始化X5内核
     */
    private void initX5Core() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成,isX5Core表示当前是否使用x5内核，false表示使用Android系统内核
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // Both callbacks are empty, so nothing waits for the core to load or reacts to which core
        // is used.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
    //请求基地
    public UrlInterface getService() {
        // A new Retrofit and service proxy are built on every call, with Gson for bodies and
        // RxJava call adapters.
        Retrofit retrofit = new Retrofit.Builder()
                .client(OkHttpUtil.getOkHttpClientUtil(this))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("http://www.webgov.example/")
                .build();
        return retrofit.create(UrlInterface.class);
    }

    // 当前的模式
    private int appMode = 0;


    /**
     * 设置app的模式
     * @param modetype
     */
    public void setAppMode(int modetype) {
        this.appMode = modetype;
        Log.i("kdges", "setAppMode:appMode= " + this.appMode);
        // The voice switch is first set to true for every mode, and only mode 0 turns it back off.
        // Example: mode 1 leaves voice true, elderly true, blind false.
        PreferenceWrapper.getInstance().saveValue(Constants.KD_VOICE_SWITCH, true);

        switch (modetype) {
            case 0:
                // 正常模式
                PreferenceWrapper.getInstance().saveValue(Constants.KD_VOICE_SWITCH, false);
                //老人
                PreferenceWrapper.getInstance().saveValue(GestureInfo.GESTURE_OLDMENMODE, false);
                PreferenceWrapper.getInstance().saveValue(GestureInfo.GESTURE_BLINDMENMODE, false);
                break;
            case 1:
                // 老人模式
                // 手势开关开启
                PreferenceWrapper.getInstance().saveValue(GestureInfo.GESTURE_OLDMENMODE, true);
                PreferenceWrapper.getInstance().saveValue(GestureInfo.GESTURE_BLINDMENMODE, false);
                break;
            case 2:
                // 盲人模式
                PreferenceWrapper.getInstance().saveValue(GestureInfo.GESTURE_OLDMENMODE, false);
                PreferenceWrapper.getInstance().saveValue(GestureInfo.GESTURE_BLINDMENMODE, true);
                break;
            // An unknown mode is still stored in appMode and passed to the listener, but it
            // changes only the voice flag.
            default:
                break;

        }
        // At startup no activity has resumed yet, so this is normally skipped for the initial
        // setAppMode(0) call.
        if (GestureManager.getInstance().getGestureOtherListener() != null) {
            GestureManager.getInstance().getGestureOtherListener().ModeChange(appMode);
        }
    }

    /**
     * 得到当前的app的模式
     * @return
     */
    public int getAppMode() {
        return this.appMode;
    }

}
