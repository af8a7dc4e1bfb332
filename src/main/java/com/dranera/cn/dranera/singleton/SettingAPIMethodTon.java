/*
 * Handles the settings requests of the main activity: it steps the music volume and the system
 * screen brightness, shows a Q&A web dialog, and stores the skin, font size, voice speed and user
 * role choices. Most public methods first look up the live MainAct through ActivityCollector. They
 * store it, and where needed its AudioManager, in static fields that the private helpers read, so
 * a helper only works after some public method has filled those fields. Each preference change is
 * saved through PreferenceWrapper and applied to MainAct. When the settings fragment is present,
 * it is told to refresh so its own display matches.
 */
package com.dranera.cn.dranera.singleton;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.smtt.sdk.WebSettings;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.confit.Constants;
import com.dranera.cn.dranera.customview.BingoWebView;
import com.dranera.cn.dranera.fragments.MySettingFragment;
import com.dranera.cn.dranera.managers.ActivityCollector;
import com.dranera.cn.dranera.uitls.BingoDialog;
import com.dranera.cn.dranera.uitls.BingoUtils;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.urlface.JsInterface;
import com.dranera.web.R;

/**
 * Lazily created single instance whose fields outlive any one activity, which is why most public
 * entry points refresh mContext before doing anything else.
 */
public class SettingAPIMethodTon {

    private static SettingAPIMethodTon instance = null;

    /**
     * Synchronized, so two threads calling for the first time at once cannot each create an
     * instance.
     */
    public static synchronized SettingAPIMethodTon getInstance() {
        if (instance == null) {
            instance = new SettingAPIMethodTon();
        }
        return instance;
    }

    private SettingAPIMethodTon() {
    }

    /**
     * Static and shared by every call, it holds the AudioManager of the last MainAct found. Only
     * the volume and brightness entry points set it, and the private volume helpers read it
     * without a null check.
     */
    private static AudioManager mAudioManager;
    /**
     * The last MainAct found by an entry point. It is replaced on each call where MainAct exists
     * and is kept from the previous call otherwise, and it serves as both the Context and the
     * Activity for the brightness helpers.
     */
    private static MainAct mContext;
    /**
     * The web view inside the Q&A dialog, assigned in the layout callback set up by setUpDialog
     * once the dialog's view is built.
     */
    public BingoWebView mWebView;
    /**
     * Built once by setUpDialog and then reused. WebAPIMethodTon.removeWebView checks it for null
     * before closing it.
     */
    public BingoDialog mQaDialog;

    /**
     * Returns 0 when WRITE_SETTINGS is already granted. Otherwise it asks MainAct to run its
     * permission handling with request code 2 and returns 2.
     */
    private int baseJudge() {
        int resCode = 2;
        String wirteSet = "android.permission.WRITE_SETTINGS";
        String[] perList = {wirteSet};
        if (!BingoUtils.getInstance(mContext).checkPermission(perList)) {
            mContext.permissionSet(2, null);
        } else {
            resCode = 0;
        }
        return resCode;
    }

    //音量相关
    private int getMediaMaxVolume() {
        // The music stream's maximum index, used by setMediaVolumeAdd as the upper bound for its
        // step.
        return mAudioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC);
    }

    private int getMediaVolume() {
        return mAudioManager.getStreamVolume(
                AudioManager.STREAM_MUSIC);
    }

    private int getCallMaxVolume() {
        return mAudioManager.getStreamMaxVolume(
                AudioManager.STREAM_VOICE_CALL);
    }

    private int getSystemMaxVolume() {
        return mAudioManager.getStreamMaxVolume(
                AudioManager.STREAM_SYSTEM);
    }

    private int getSystemVolume() {
        return mAudioManager.getStreamVolume(
                AudioManager.STREAM_SYSTEM);
    }

    private int getAlermMaxVolume() {
        return mAudioManager.getStreamMaxVolume(
                AudioManager.STREAM_ALARM);
    }

    /**
     * Raises the music volume by one step and stops at the stream maximum. For example, with a
     * maximum of 15 and a current value of 15 the value stays 15 and is written back unchanged, so
     * the panel and sound still appear.
     */
    public void setMediaVolumeAdd() {
        //判断activity是否存在，怕被回收了，它也是单例的。
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            mAudioManager =
                    (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        int maxVolume = getMediaMaxVolume();
        int curVolume = getMediaVolume();

        if (curVolume < maxVolume) {
            curVolume++;
        }

        // FLAG_SHOW_UI brings up the system volume panel and FLAG_PLAY_SOUND plays the feedback
        // tone, so each step is both seen and heard.
        mAudioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, curVolume,
                AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Lowers the music volume by one step and never goes below 0. At 0 the call rewrites 0 and
     * still shows the volume panel.
     */
    public void setMediaVolumeMin() {
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            mAudioManager =
                    (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        int curVolume = getMediaVolume();
        if (curVolume > 0) {
            curVolume--;
        }
        mAudioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, curVolume,
                AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Sets the music stream straight to index 0 instead of muting it, so the level before the call
     * is not remembered anywhere here.
     */
    public void setMediaVolumeOff() {
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            mAudioManager =
                    (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, 0,
                AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Flags of 0 apply the call-stream change silently, without the volume panel or a tone.
     */
    private void setCallVolume(int curVolume) {
        mAudioManager.setStreamVolume(
                AudioManager.STREAM_VOICE_CALL, curVolume,
                0);
    }

    /**
     * With true, audio goes to the speakerphone in normal mode. With false, the call stream is
     * first raised to its maximum, then communication mode is entered, the speaker is switched off
     * and all routes are pointed at the earpiece, in that order.
     */
    private void setSpeakerStatus(boolean speakerOn) {
        if (speakerOn) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            int curVolume =
                    mAudioManager.getStreamMaxVolume(
                            AudioManager.STREAM_VOICE_CALL);
            mAudioManager.setStreamVolume(
                    AudioManager.STREAM_VOICE_CALL, curVolume,
                    0);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setRouting(AudioManager.MODE_NORMAL,
                    AudioManager.ROUTE_EARPIECE,
                    AudioManager.ROUTE_ALL);
        }
    }
    //亮度设置功能

    public int setScreenBright() {
        // Refreshes mContext and mAudioManager from the live MainAct. The brightness helpers below
        // read the system settings through mContext and set the window brightness on it.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            mAudioManager =
                    (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // Starts MainAct's permission flow when WRITE_SETTINGS is not granted. The system-setting
        // writes that follow catch and print any exception they raise.
        baseJudge();
        // Switches the device to manual brightness so the explicit value written next takes effect
        // instead of the automatic level.
        setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        int curBrightness = getScreenBrightness();
        int result;
        // Steps up by 5 on the 0 to 255 scale and clamps at the top. For example, 253 becomes
        // min(258, 255) = 255. The method returns 0 when a change was made and 2 when the value
        // was already 255.
        if (curBrightness < 255) {
            curBrightness = Math.min(curBrightness + 5, 255);
            // The new value goes both to the system setting and to this activity's window, so the
            // visible screen changes at once as well as the stored device level.
            saveScreenBrightness(curBrightness);
            setScreenBrightness(mContext, curBrightness);
            result = 0;
        } else {
            result = 2;
        }
        return result;
    }

    /**
     * Mirrors setScreenBright, stepping down by 5 and clamping at 0. For example, 3 becomes
     * max(-2, 0) = 0. It returns 2 when the value is already 0 and 0 after a change.
     */
    public int setScreenDark() {
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            mAudioManager =
                    (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        baseJudge();
        setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        int curBrightness = getScreenBrightness();
        int result;
        if (curBrightness > 0) {
            curBrightness = Math.max(curBrightness - 5, 0);
            saveScreenBrightness(curBrightness);
            setScreenBrightness(mContext, curBrightness);
            result = 0;
        } else {
            result = 2;
        }
        return result;
    }

    /**
     * Yields -1 when the brightness mode setting cannot be read.
     */
    private int getScreenMode() {
        int screenMode = -1;
        try {
            screenMode = Settings.System.getInt(mContext
                            .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screenMode;
    }

    /**
     * Falls back to 255 when the setting cannot be read. In that case setScreenBright reports 2
     * and changes nothing, while setScreenDark steps down from 255 to 250.
     */
    private int getScreenBrightness() {
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(mContext
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }

    /**
     * Writes the device-wide brightness mode. A failure, such as a SecurityException when
     * WRITE_SETTINGS is missing, is printed and otherwise ignored.
     */
    public void setScreenMode(int mode) {
        try {
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the brightness in the system setting on the same 0 to 255 scale the callers use.
     * Failures are printed and ignored, as in setScreenMode.
     */
    private void saveScreenBrightness(int brightness) {
        try {
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Window brightness is a fraction from 0.0 to 1.0, so the 0 to 255 value is divided by 255.
     * For example, 128 gives about 0.50. This override affects only the given activity's window.
     */
    private void setScreenBrightness(Activity activity,
                                     int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.screenBrightness = brightness / 255.0F;
        window.setAttributes(layoutParams);
    }

    /**
     * Builds the Q&A dialog on the first call only. Once the dialog's layout is inflated, the
     * callback stores its web view in mWebView, enables JavaScript with UTF-8 as the default text
     * encoding, exposes a JsInterface to page scripts under the name Smartnet and loads the Q&A
     * page.
     */
    public void setUpDialog(AppCompatActivity act, String tag) {
        if (mQaDialog == null) {
            mQaDialog = new BingoDialog();
            mQaDialog.initDialog(R.layout.layout_qa_dialog
                    , true, 0, new BingoDialog.GetViewFormGroup() {
                        @Override
                        public void onGroupChildget(View rootView) {
                            BingoWebView newWebView = (BingoWebView) rootView.findViewById(R.id.qa_webView);
                            mWebView = newWebView;
                            WebSettings webSettings = newWebView.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setDefaultTextEncodingName("UTF-8");
                            newWebView.addJavascriptInterface(new JsInterface(), "Smartnet");
                            newWebView.loadUrl("https://www.portal.example/smartnet/QA/index.html");
                        }
                    });
        }
        // The show step is skipped while the dialog is already added, so repeated calls do not
        // attach it twice through the fragment manager.
        if (!mQaDialog.isAdded()) {
            mQaDialog.show(act.getSupportFragmentManager(), tag);
        }
    }

    /**
     * Dismisses the dialog but keeps the mQaDialog reference, so a later setUpDialog shows the
     * same BingoDialog instead of creating a new one.
     */
    public void closeQaDialog() {
        if (mQaDialog != null) {
            mQaDialog.dismiss();
        }
    }

    //默认皮肤
    public void setSkinDef() {
        // Saves skin value 1 under skinColorSet and applies it to MainAct. When the settings page
        // exists, it then redraws its background. Nothing happens at all when MainAct is not
        // alive.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            final MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            final PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue("skinColorSet", 1);
            webHomeMainAct.resetSkin(1);
            final MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mySettingBg();
            }
        }
    }

    //黑色皮肤
    public void setSkinBlack() {
        // Same save, apply and refresh order as setSkinDef, with skin value 2.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres =
                    PreferenceWrapper.getInstance();
            mPres.saveValue("skinColorSet", 2);
            webHomeMainAct.resetSkin(2);

            MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mySettingBg();
            }
        }
    }

    //蓝色皮肤
    public void setSkinBlue() {
        // Follows the same save, apply and refresh order as the other skin setters.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres =
                    PreferenceWrapper.getInstance();
            mPres.saveValue("skinColorSet", 6);
            webHomeMainAct.resetSkin(4);

            MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mySettingBg();
            }
        }
    }

    //所有功能恢复默认
    public void setAllRest() {
        // Writes the default of each setting: skin 1, font size 1, medium voice speed, user role 0
        // and app mode 0. Only then does it ask MainAct to reapply skin, font zoom and user role
        // and to run clearAllInWebApp, so those calls run after the defaults are stored. The
        // settings page is reset last to match.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue("skinColorSet", 1);
            mPres.saveValue("fontsSizeSet", 1);
            mPres.saveValue(Constants.KD_VOICE_SPEED, Constants.KD_SPEED_MEDIUM);
            mPres.saveValue("userRoleSet", 0);
            CnGovernmentApp.getInstance().setAppMode(0);

            webHomeMainAct.resetSkin(1);
            webHomeMainAct.resetFontZoom();
            webHomeMainAct.resetUserRoleSet();
            webHomeMainAct.clearAllInWebApp();
            final MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.setAllRest();
            }
        }
    }

    //设置文字大小
    //正常
    public void setTextSizeNor() {
        // Font size levels are 1, 2 and 3 across this method and the next two. resetFontZoom is
        // called after the save, so it runs once the new level is stored, and the settings page
        // then refreshes its zoom display.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue("fontsSizeSet", 1);
            webHomeMainAct.resetFontZoom();
            MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mysettingTextZoom();
            }
        }
    }

    //大字体
    public void setTextSizeBig() {
        // Same steps as setTextSizeNor with level 2.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue("fontsSizeSet",
                    2);
            webHomeMainAct.resetFontZoom();
            MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mysettingTextZoom();
            }
        }
    }

    //超大字体
    public void setTextSizeLarge() {
        // Same steps as setTextSizeNor with level 3.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue("fontsSizeSet",
                    3);
            webHomeMainAct.resetFontZoom();
            MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mysettingTextZoom();
            }
        }
    }

    //语音速度设置
    //慢
    public void setSoundSlow() {
        // Only the stored KD_VOICE_SPEED value and the settings page are updated here; no MainAct
        // method is called. The next two methods do the same with the medium and fast constants.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            final MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            final PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue(Constants.KD_VOICE_SPEED,
                    Constants.KD_SPEED_SLOW);
            final MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mySettingSoundSeelp();
            }
        }
    }

    //正常
    public void setSoundNor() {
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            final MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            final PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue(Constants.KD_VOICE_SPEED,
                    Constants.KD_SPEED_MEDIUM);
            final MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mySettingSoundSeelp();
            }
        }
    }

    //快
    public void setSoundFast() {
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            final MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            final PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue(Constants.KD_VOICE_SPEED,
                    Constants.KD_SPEED_FAST);
            final MySettingFragment setFrag = (MySettingFragment) webHomeMainAct.getWebViewByViewName("settingView");
            if (setFrag != null) {
                setFrag.mySettingSoundSeelp();
            }
        }
    }

    //盲人用户设置
    public void setBlind() {
        // Saves user role 2 and sets the same number as the application mode. setOld and setCommon
        // do the same with 1 and 0, and setAllRest also returns both to 0.
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue("userRoleSet", 2);
            CnGovernmentApp.getInstance().setAppMode(2);
        }
    }

    //老年人设置
    public void setOld() {
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue("userRoleSet", 1);
            CnGovernmentApp.getInstance().setAppMode(1);
        }
    }

    //普通用户设置
    public void setCommon() {
        if (ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
            PreferenceWrapper mPres = PreferenceWrapper.getInstance();
            mPres.saveValue("userRoleSet", 0);
            CnGovernmentApp.getInstance().setAppMode(0);
        }
    }

}
