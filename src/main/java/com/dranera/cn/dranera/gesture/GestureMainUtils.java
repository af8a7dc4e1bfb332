/*
 * Turns a numeric gesture code into an action on whatever page the main activity is showing. init
 * stores the activity and the popup in static fields, along with the fragments it finds by tag. It
 * then handles the speech speed codes 5 and 6 against the stored preference, works out the page
 * from act.currentTag and routes the code. Codes 7 and 8 go to doubleLeftGesture and
 * doubleRightGesture on every page; other codes go to GestureSettingsUtil on the start and
 * settings pages, and to the swipe, tap and rotation handlers on a web page. Most handlers build a
 * script with GestureManager and hand it to webviewLoadUrl, which runs it in the web view of the
 * fragment now shown. All state is static and shared between calls, so columnSwitching and
 * isDoauto carry over from one gesture to the next.
 */
package com.dranera.cn.dranera.gesture;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.confit.Constants;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.fragments.MySettingFragment;
import com.dranera.cn.dranera.fragments.WebStartPageFragment;
import com.dranera.cn.dranera.fragments.WebUrlDetailFrag;
import com.dranera.cn.dranera.kdvoice.KDOnClickUtils;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

public class GestureMainUtils {
    static String TAG = "GestureMainUtils";
    /**
     * Set only by readKDVoiceSpeed, so saveKDVoiceSpeed works only after a read has run; init
     * always reads before it saves.
     */
    static PreferenceWrapper mPref;
    /**
     * The activity from the latest init or refreshTvGes call; webviewLoadUrl and the workspace
     * switches use it.
     */
    static MainAct act;
    /**
     * Set to 0 by the up and down swipes and to 1 by the left and right swipes; doubleOnclick
     * reads it to pick which script a double tap sends.
     */
    static int columnSwitching = 0;

    static WebStartPageFragment desktopFrag;

    /**
     * 语速值
     */
    static int speedValue = 0;

    static HomeWebFragment mHomeWebFragment;

    static WebUrlDetailFrag mWebUrlDetailFrag;
    static GesturePopup gesturePopup;

    private static MySettingFragment sAppSettingFragment;

    /**
     * Parsed by init from the app_station_mode string resource; Integer.valueOf throws
     * NumberFormatException if that string is not an integer.
     */
    static int mAppStationMode = 1;
    /**
     * Turned on and off by the mode change gesture (23); a single tap on a web page turns it back
     * off.
     */
    static boolean isDoauto = false;

    /**
     * The gesture is one of the codes in the switch below, plus 5 and 6 for speech speed and 7 and
     * 8 for workspace switching; any other code does nothing on a web page. A null activity
     * returns at once and leaves every static field as it was.
     */
    public static void init(int gesture, final MainAct mainAct, GesturePopup popup) {

        if (mainAct == null)
            return;
        act = mainAct;
        gesturePopup = popup;
        mAppStationMode = Integer.valueOf(mainAct.getResources().getString(R.string.app_station_mode));
        // Fragments are looked up again while the static field is null or holds a fragment of
        // another activity (one recreated since), so no stale fragment is used.
        if (mHomeWebFragment == null || mHomeWebFragment.getActivity() != mainAct)
            mHomeWebFragment = (HomeWebFragment) mainAct.getSupportFragmentManager().findFragmentByTag("homeView");

        if (mWebUrlDetailFrag == null || mWebUrlDetailFrag.getActivity() != mainAct)
            mWebUrlDetailFrag = (WebUrlDetailFrag) mainAct.getSupportFragmentManager().findFragmentByTag("WebUrlDetailView");

        if (desktopFrag == null || desktopFrag.getActivity() != mainAct)
            desktopFrag = (WebStartPageFragment) mainAct.getSupportFragmentManager().findFragmentByTag("WebStartPageFragment");

        if (sAppSettingFragment == null || sAppSettingFragment.getActivity() != mainAct)
            sAppSettingFragment = (MySettingFragment) mainAct.getSupportFragmentManager().findFragmentByTag("settingView");
        // Speed codes are handled first and never return early, so the code still flows through
        // the page dispatch below, where 5 and 6 match no web page case.
        if (5 == gesture) {
            //语速加快

            readKDVoiceSpeed();
            // Example: stored speed 80 reads as level 2, which rises to 3 and is saved as 100; at
            // level 3 the clamp keeps it at 3, so 100 is saved again.
            speedValue += 1;
            if (speedValue > 3) {
                speedValue = 3;
            }
            saveKDVoiceSpeed();
            KDOnClickUtils.kdReadItem("\u8bed\u901f\u52a0\u5feb");

        } else if (6 == gesture) {

            //语速减慢

            readKDVoiceSpeed();
            // Lowering stops at level 1, so level 1 stays 1 and 50 is saved.
            speedValue -= 1;
            if (speedValue < 1) {
                speedValue = 1;
            }
            saveKDVoiceSpeed();
            KDOnClickUtils.kdReadItem("\u8bed\u901f\u51cf\u6162");

        }

        // Taken from the page shown: 0 a web page, 1 the start page, 2 the settings page.
        int mCurrentPageItem = "WebUrlDetailView".equals(act.currentTag) ? 1 : "settingView".equals(act.currentTag) ? 2 : 0;
        // On the start and settings pages, a clearauto script is sent before the gesture is
        // routed.
        if (mCurrentPageItem != 0) {
            webviewLoadUrl(GestureManager.getInstance().jsClearauto());
        }

        // The two workspace gestures are checked before the per page split, so they reach their
        // handlers from any page.
        if (7 == gesture) {
            GestureMainUtils.doubleLeftGesture(mCurrentPageItem);
        } else if (8 == gesture) {

            GestureMainUtils.doubleRightGesture(mCurrentPageItem);
        } else {
            if (mCurrentPageItem == 1) {
                GestureSettingsUtil.initWebPage(gesture, mainAct, popup, desktopFrag);
            } else if (mCurrentPageItem == 2) {
                GestureSettingsUtil.initSettings(gesture, mainAct, popup, sAppSettingFragment);
            } else {
                switch (gesture) {
                    case 1://手指上滑
                        upGestureData(mCurrentPageItem);
                        break;
                    case 2://手指下滑
                        downGestureData(mCurrentPageItem);
                        break;
                    case 3://手指左滑
                        nextGestureData(mCurrentPageItem);
                        break;
                    case 4://手指右滑
                        preGestureData(mCurrentPageItem);
                        break;
                    case 13://单击
                        singleOnclickGesture(mCurrentPageItem);
                        break;
                    case 15:
                        //双击
                        doubleOnclick(mCurrentPageItem);
                        break;
                    case 21://顺时针
                        clockwise(mCurrentPageItem);
                        break;
                    case 22://逆时针
                        counterClockwise(mCurrentPageItem);
                        break;
                    case 23://模式切换
                        // The last case needs no break, since nothing follows it.
                        modeChangeGesture(mainAct);
                }
            }
        }
    }

    /**
     * 手指上滑
     *
     * @param mCurrentPageItem 0 网页解读 1是快捷设置 2是软件设置
     */
    public static void upGestureData(int mCurrentPageItem) {
        // Marks the last move as vertical, so a later double tap sends doright.
        columnSwitching = 0;
        if (mCurrentPageItem == 0) {//网页解读
            webviewLoadUrl(GestureManager.getInstance().jsDoup());
        }
    }

    /**
     * 手指下滑
     *
     * @param mCurrentPageItem 0 网页解读 1是快捷设置 2是软件设置
     */
    public static void downGestureData(int mCurrentPageItem) {
        columnSwitching = 0;
        if (mCurrentPageItem == 0) {//网页解读
            webviewLoadUrl(GestureManager.getInstance().jsDodown());
        }
    }

    /**
     * 手指左滑：向下切换
     *
     * @param mCurrentPageItem 0 网页解读 1是快捷设置 2是软件设置
     */
    public static void nextGestureData(int mCurrentPageItem) {
        // Marks the last move as horizontal, so a later double tap sends nav.open.
        columnSwitching = 1; //1 左右, 0 上下
        if (mCurrentPageItem == 0) {//网页解读
            // The page document is parsed again before each forward step; the backward swipe sends
            // nav.prev without this step.
            webviewLoadUrl(GestureManager.getInstance().jsInitDocument());
            webviewLoadUrl(GestureManager.getInstance().jsNavNext());

        }
    }

    /**
     * 手指右滑：向上切换
     *
     * @param mCurrentPageItem 0 网页解读 1是快捷设置 2是软件设置
     */
    public static void preGestureData(int mCurrentPageItem) {
        columnSwitching = 1;
        if (mCurrentPageItem == 0) {//网页解读
            webviewLoadUrl(GestureManager.getInstance().jsNavPrev());

        }
    }

    /**
     * 单击 点击
     *
     * @param mCurrentPageItem 0 网页解读 1是快捷设置 2是软件设置
     */
    public static void singleOnclickGesture(int mCurrentPageItem) {
        // Speaks the popup text as it stands; if the mode change gesture had turned isDoauto on,
        // the flag is cleared and the openauto script is loaded.
        if (mCurrentPageItem == 0) {//网页解读
            if (gesturePopup != null)
                KDOnClickUtils.kdReadItem(gesturePopup.getContentChange().toString());
            if (isDoauto) {
                GestureManager.getInstance().jsIsDoauto(false);
                isDoauto = false;
                webviewLoadUrl(GestureManager.getInstance().jsOpenauto());
            }
        }
    }

    private static void isEmptyHomeWebFragment() {

        if (mHomeWebFragment == null && 1 == mAppStationMode) {

            Log.i(TAG, "isEmptyHomeWebFragment: ");

        }


    }


    /**
     * 模式切换手势
     */
    public static void modeChangeGesture(MainAct act) {
        if (act != null) {
            // Each call flips the flag. Example: false becomes true and doauto('true') is loaded;
            // the next call sets it back to false and loads clearauto.
            isDoauto = !isDoauto;
            Log.i(TAG, "modeChangeGesture: isDoauto=" + isDoauto);
            if (isDoauto) {
                webviewLoadUrl(GestureManager.getInstance().jsIsDoauto(isDoauto));
            } else {
                webviewLoadUrl(GestureManager.getInstance().jsClearauto());

            }

        }
    }

    /**
     * 向左切换工作台
     *
     * @param mCurrentPageItem
     */
    public static void doubleLeftGesture(int mCurrentPageItem) {

        // On a web page the popup and the start page fragment go to broadcastInfo with 1; on any
        // other page a fixed message is spoken and nothing moves.
        if (mCurrentPageItem == 0) {
            if (gesturePopup != null)
                GestureBroadcastInfoUtil.broadcastInfo(act, gesturePopup, 1, desktopFrag);
        } else {
            KDOnClickUtils.kdReadItem("\u5df2\u7ecf\u662f\u6700\u53f3\u8fb9\u7684\u5de5\u4f5c\u53f0\u4e86");
            return;
        }
    }

    /**
     * 向右切换工作台
     *
     * @param mCurrentPageItem
     */
    public static void doubleRightGesture(int mCurrentPageItem) {

        // Mirrors doubleLeftGesture: on a web page it only speaks a message; elsewhere it calls
        // broadcastInfo with 0 and the web detail fragment.
        if (mCurrentPageItem == 0) {
            KDOnClickUtils.kdReadItem("\u5df2\u7ecf\u662f\u6700\u5de6\u8fb9\u7684\u5de5\u4f5c\u53f0\u4e86");
        } else {
            if (gesturePopup != null)
                GestureBroadcastInfoUtil.broadcastInfo(act, gesturePopup, 0, mWebUrlDetailFrag);
        }
    }

    public static void refreshTvGes(final String content, Context mActivity, final GesturePopup popup) {
        if (mActivity instanceof MainAct) {
            // A context that is not a MainAct leaves act as it was, so act must already have been
            // set by an earlier init.
            act = (MainAct) mActivity;
        }
        // The text change is posted to the UI thread, so this can be called from any thread; popup
        // must not be null when the runnable runs.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popup.contentChange(content);
            }
        });
    }

    /**
     * Starts at -1; getMenuPosition returns it as is.
     */
    static int menuPositon = -1;

    public static int getMenuPosition() {
        return menuPositon;
    }


    /**
     * 双击OnClick
     *
     * @param mCurrentPageItem
     */
    public static void doubleOnclick(int mCurrentPageItem) {
        if (mCurrentPageItem == 0) {//网页解读
            // Example: a swipe left followed by a double tap sends nav.open, while a swipe up
            // followed by a double tap sends doright.
            if (columnSwitching == 0) {
                webviewLoadUrl(GestureManager.getInstance().jsDoright());
            } else if (columnSwitching == 1) {
                webviewLoadUrl(GestureManager.getInstance().jsNavOpen());
            }
        }
    }

    /**
     * 逆时针
     *
     * @param mCurrentPageItem
     */
    public static void counterClockwise(int mCurrentPageItem) {
        if (mCurrentPageItem == 0) {//网页解读
            webviewLoadUrl(GestureManager.getInstance().jsDoleft());
        }
    }

    /**
     * 顺时针
     *
     * @param mCurrentPageItem
     */
    public static void clockwise(int mCurrentPageItem) {
    }


    /**
     * Sends the script to the web view of the page now shown (act.currentTag); pages that are not
     * web pages are skipped.
     */
    private static void webviewLoadUrl(String strJS) {

        Log.i(TAG, "webviewLoadUrl: mAppStationMode=" + mAppStationMode);
        Fragment current = act.mFm.findFragmentByTag(act.currentTag);
        // The script is dropped when the fragment shown is not a HomeWebFragment or has no web
        // view yet.
        if (current instanceof HomeWebFragment && ((HomeWebFragment) current).newWebView != null)
            ((HomeWebFragment) current).newWebView.loadUrl(strJS);
    }



    /**
     * 设置界面的 保存语速
     */
    private static void saveKDVoiceSpeed() {
        // Maps level 1, 2, 3 to the stored values 50, 80, 100; any other level falls back to 50.
        int curretSpeed = 50;
        switch (speedValue) {
            case 1:
                curretSpeed = 50;
                break;

            case 2:
                curretSpeed = 80;
                break;
            case 3:
                curretSpeed = 100;
                break;

        }

        // 保存起来
        mPref.saveValue(Constants.KD_VOICE_SPEED, curretSpeed);

    }

    /**
     * 读取最开始保存的语速
     */
    private static void readKDVoiceSpeed() {
        // Nothing stored reads as the settings' normal speed (80, level 2).
        mPref = PreferenceWrapper.getInstance();
        int value = mPref.getIntValue(Constants.KD_VOICE_SPEED, Constants.KD_SPEED_MEDIUM);
        // A stored value other than 50, 80 or 100 matches no case and leaves speedValue as it was,
        // which starts at 0.
        switch (value) {
            case 50:
                speedValue = 1;
                break;

            case 80:
                speedValue = 2;
                break;
            case 100:
                speedValue = 3;
                break;

        }
    }

}
