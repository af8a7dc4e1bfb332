/*
 * Tracks the touch stream from the main activity to detect long presses with one, two or three or
 * more fingers, and drives the reading popup. dispatchtouchEvent records the down point, then on
 * each move checks whether the finger stayed within 5 px. While it stays still, the method updates
 * the finger mode and, once 600 ms have passed, marks a long press and calls setGestureMode once
 * per press. setPopView wires the activity's read and close buttons and the speech content
 * callbacks; popShow, popClose and resetUserRoleSet change the app mode held by CnGovernmentApp
 * and send matching scripts to the web view. The js* methods only build javascript: URLs calling
 * the page's Assistm module; callers load them.
 */
package com.dranera.cn.dranera.gesture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.kdvoice.KDManager;
import com.dranera.cn.dranera.kdvoice.KDOnClickUtils;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;
import com.dranera.cn.dranera.kdvoice.KDinterface;
import com.dranera.cn.dranera.kdvoice.PopupOrderPriceDetail;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

public class GestureManager {
    public MainAct popCtx;
    View popView;
    private static final int MODE_NONE = 0;
    /**
     * MODE values rise with the finger count, so a larger value always means more fingers.
     */
    private static final int MODE_SINGLE = 1;
    private static final int MODE_DOUBLE = 2;
    private static final int MODE_THREE = 3;
    /**
     * Down position of the current touch; isMoved and the long press test measure from it.
     */
    float xUp, xDown, yDown;
    private static GestureManager mInstance = null;
    private GestureChangeListener OnGestureChangeListener;
    GestureOtherListener onGestureOtherListener;
    String TAG = getClass().getSimpleName() + "kd";
    /**
     * True from the moment a press qualifies as long until the next ACTION_UP.
     */
    boolean isLongClickModule = false;

    /**
     * Set together with the first handling of a long press, so setGestureMode runs once per press,
     * not on every move event.
     */
    public boolean isLongClicking = false;
    private int MODE = MODE_NONE;
    /**
     * Finger count flags stay set until the next ACTION_DOWN, so MODE holds the largest count seen
     * in the current touch.
     */
    boolean isSingle = false;
    private boolean isDoubleMovd = false;
    private boolean isThreeMovd = false;

    GestrueController mGesturscolleview = null;
    /**
     * 是否是核读状态
     */
    public boolean isDuaoto = false;

    /**
     * Created on the first call and shared after that; the constructor is private, so every caller
     * uses this one instance.
     */
    public static GestureManager getInstance() {
        if (mInstance == null) {
            mInstance = new GestureManager();
        }
        return mInstance;
    }

    private GestureManager() {
    }

    /**
     * 事件分发类 MainActivity中的dispatchTouchEvent调用该方法
     *
     * @param context
     * @param event
     */
    public void dispatchtouchEvent(Context context, MotionEvent event) {

        // Speech is paused on every touch event, moves included.
        KDVoiceUtils.getInstance().pauseKDVoice();
        // 解析手指数量

        int act_code = event.getAction();

        int pCount = event.getPointerCount();
        // ACTION_MASK drops the pointer index, so extra fingers going down or up come as pointer
        // actions that match none of these cases and are ignored.
        switch (act_code & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getX();
                yDown = event.getY();
                // A new touch clears the mode and all finger flags so no count carries over from
                // the last touch.
                MODE = MODE_NONE;
                setFinger(false, false, false);
                break;

            case MotionEvent.ACTION_UP:

                // The popup is dismissed on release only if the press was long and one finger held
                // it.
                if (isLongClickModule) {

                    if (getMODE() == MODE_SINGLE) {

                        PopupOrderPriceDetail.getInstance(popCtx).popDissmiss(popView, popCtx);
                    }
                    isLongClickModule = false;
                    isLongClicking = false;
                }
                xUp = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                // Once the finger has moved more than 5 px from the down point, the method returns
                // and move events stop counting toward a long press.
                if (isMoved(event.getX(), event.getY())) {
                    return;
                }
                // 设置手指数量参数
                setMODE(pCount);

                int mode = getMODE();
                if (mode == MODE_DOUBLE) {//双指

                    isLongClickMod(context, event, mode);
                } else if (mode > MODE_DOUBLE) {
                    // Three or more fingers are all handled as MODE_THREE.
                    isLongClickMod(context, event, MODE_THREE);
                } else if (mode == MODE_SINGLE) {

                    isLongClickMod(context, event, MODE_SINGLE);
                }

                break;

        }
    }

    private void isLongClickMod(Context context, MotionEvent event, int fingerMode) {


        // After a press qualifies it stays qualified until release, so the time test is skipped.
        if (!isLongClickModule) {

            // Example: down at 1000 ms, a move event at 1650 ms with 3 px offset gives 650 ms of
            // at least 600 and offsets of at most 10, so it counts as long.
            isLongClickModule = isLongPressed(xDown, yDown, event.getX(), event.getY(), event.getDownTime(), event.getEventTime(), 600);

        }
        boolean isGestureBlindm = mPref.getBooleanValue(GestureInfo.GESTURE_BLINDMENMODE, false);
        if (isLongClickModule && !isLongClicking) {


            if (fingerMode == MODE_DOUBLE) {

                Log.i(TAG, "isLongClickMod: 222222 " + isGestureBlindm);


            } else if (fingerMode == MODE_THREE) {

                Log.i(TAG, "isLongClickMod: 3333333");
            }
            if (mGesturscolleview != null) {
                mGesturscolleview.setGestureMode();
            }
            isLongClicking = true;

        }
    }

    /**
     * 是否长按
     *
     * @param lastX
     * @param lastY
     * @param thisX
     * @param thisY
     * @param lastDownTime 触摸屏幕 按下的时间 startTime
     * @param thisEventTime 额外触发的事件
     * @param longPressTime 定义长按时间的 timeout 常量
     * @return
     */
    public static boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastDownTime, long thisEventTime, long longPressTime) {
        // Both offsets must be 10 px or less and the hold at least longPressTime ms; a hold of
        // exactly that time counts.
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    /**
     * 设置手指的数量的状态，单指，双指或者多点
     *
     * @param pCount
     */
    public void setMODE(int pCount) {
        // Flags only get set here, never cleared, so one finger after two still yields MODE_DOUBLE
        // until the next down.
        if (pCount >= 3) {
            isThreeMovd = true;
        } else if (pCount == 2) {

            isDoubleMovd = true;

        } else {
            isSingle = true;
        }

        if (isThreeMovd) {
            MODE = MODE_THREE;
        } else if (!isThreeMovd && isDoubleMovd) {
            MODE = MODE_DOUBLE;
        } else if (!isThreeMovd && !isDoubleMovd && isSingle) {
            MODE = MODE_SINGLE;
        }

    }

    /**
     * 设置手指数量的标记
     *
     * @param single
     * @param twice
     * @param three
     */
    private void setFinger(boolean single, boolean twice, boolean three) {

        isSingle = single;
        isDoubleMovd = twice;
        isThreeMovd = three;

    }

    public int getMODE() {
        return MODE;
    }

    public void setGestureChangeListener(GestureChangeListener listener) {
        OnGestureChangeListener = listener;
    }

    /**
     * True when either axis moved more than 5 px; exactly 5 px still counts as still.
     */
    private boolean isMoved(float x, float y) {
        boolean moveX = Math.abs(xDown - x) > 5;
        boolean moveY = Math.abs(yDown - y) > 5;
        if (moveX || moveY) {
            return true;
        }
        return false;
    }

    /**
     * Returns in degrees the angle of the step from (x0,y0) to (x1,y1) subtracted from the angle
     * of the step from (x,y) to (x0,y0), not normalized, so it lies between -360 and 360. Example:
     * (0,0), (1,0), (1,1) give 0 minus 90, which is -90.
     */
    public float getVector3D(float x, float y, float x0, float y0, float x1, float y1) {
        float ax = x0 - x;
        float ay = y0 - y;
        float bx = x1 - x0;
        float by = y1 - y0;
        double a = Math.atan2(ay, ax);
        double b = Math.atan2(by, bx);
        double d = a - b;
        return (float) (d * 180 / Math.PI);
    }


    public GestureChangeListener getOnGestureChangeListener() {
        return OnGestureChangeListener;
    }

    public GestureOtherListener getGestureOtherListener() {
        return onGestureOtherListener;
    }

    /**
     * 长按MainActivity页面按钮的弹框设置
     */
    public void setPopView(final Context ctx, View v) {
        // Read by ACTION_UP to dismiss the long press popup.
        popView = v;
        if (ctx != null) {

            // popCtx changes only when ctx is a MainAct; the listeners below all use popCtx.
            if (ctx instanceof MainAct) {
                popCtx = (MainAct) ctx;
            }

            setGestureChangeListener(new GestureChangeListener() {
                @Override
                public void GesturePageTip(String msg) {

                }
            });
            // Speech content callbacks: the speed variant forwards to the order detail popup, and
            // the tag variant updates the popup label unless the text is empty.
            KDManager.getInstance().setOnPopContentChangeListener(new KDinterface.OnPopContentChangeListener() {
                @Override
                public void PopContentChange(String content, int speed) {

                    if (PopupOrderPriceDetail.getInstance(popCtx) != null) {
                        PopupOrderPriceDetail.getInstance(popCtx).contentChange(content, speed);
                    }

                }

                @Override
                public void PopContentChange(String msg, String clickTag) {
                    if (!TextUtils.isEmpty(msg)) {
                        setPopText(msg);
                    }
                }
            });
            popCtx.mIvMainReadL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When isDuaoto is true, the button loads doauto and shows the first mode
                    // message; when it is false, it loads clearauto, stops speech and shows the
                    // second. Then the flag flips.
                    if (isDuaoto) {
                        popCtx.mIvMainReadL.setImageResource(R.mipmap.ic_main_zhidu);
                        popCtx.mWebView.loadUrl("javascript:window.Assistm.module.easy.doauto()");
                        KDOnClickUtils.kdReadItem(arr_strMode[0]);
                        setPopText(arr_strMode[0]);
                    } else {
                        popCtx.mIvMainReadL.setImageResource(R.mipmap.ic_main_liandu);
                        popCtx.mWebView.loadUrl("javascript:window.Assistm.module.easy.clearauto()");
                        KDVoiceUtils.getInstance().stopSpeaking();
                        KDOnClickUtils.kdReadItem(arr_strMode[1]);
                        setPopText(arr_strMode[1]);
                    }
                    isDuaoto = !isDuaoto;

                }
            });
            popCtx.mLlPopClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popClose();

                }
            });

        }

    }

    /**
     * Index 0 is spoken and shown when the read button turns doauto on, index 1 when it turns it
     * off.
     */
    String[] arr_strMode = {"已切换连读,手指触摸指定连读位置", "已切换指读"};
    /**
     * Created with each instance; isLongClickMod reads the blind mode flag through it.
     */
    PreferenceWrapper mPref = PreferenceWrapper.getInstance();

    public void setPopText(final String msg) {
        // The text is posted to the UI thread so speech callbacks off that thread can call this.
        popCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popCtx.mTvMainReadC.setText(msg);
            }
        });
    }

    /**
     * Returns the app to mode 0, hides the voice bar, restores the activity's navigation state,
     * clears isDuaoto and stops any speech.
     */
    public void popClose() {
        setVoicebg(View.GONE, R.mipmap.ic_tab_voice_selsect, popCtx.getResources().getColor(R.color.tab_main_textcolorh));
        CnGovernmentApp.getInstance().setAppMode(0);
        if (popCtx != null) {
            popCtx.resetUserRoleSet();
        }

        isDuaoto = false;
        KDVoiceUtils.getInstance().stopSpeaking();

    }

    public void setVoicebg(int visibility, int iconRes, int textColor) {
        popCtx.mFlVoiceRead.setVisibility(visibility);
        popCtx.imgVoide.setImageResource(iconRes);
        popCtx.mTvVoide.setTextColor(textColor);
    }

    /**
     * Switches the app to mode 1 and shows the voice bar; a code of 1 sends doauto('1'), any other
     * code sends doauto() with no argument.
     */
    public void popShow(int code) {

        Log.i(TAG, "popShow: " + CnGovernmentApp.getInstance().getAppMode());
        CnGovernmentApp.getInstance().setAppMode(1);
        setVoicebg(View.VISIBLE, R.mipmap.ic_tab_voice_normal, popCtx.getResources().getColor(R.color.tab_main_textcolorr));
        if (popCtx.mWebView != null) {
            //设置read Mode

            popCtx.mWebView.loadUrl(code == 1 ? jsDoautoLocationFromOne(1) : jsDoautoLocation());

        }
        popCtx.mIvMainReadL.setImageResource(R.mipmap.ic_main_zhidu);
        setPopText("\u5f00\u542f\u8fde\u8bfb,\u624b\u6307\u89e6\u6478\u6307\u5b9a\u8fde\u8bfb\u4f4d\u7f6e");

    }

    /**
     * 重新设置主页导航的状态
     *
     * @param webView
     */
    public void resetUserRoleSet(WebView webView) {

        // Mode 1 sends doauto or clearauto based on isDuaoto, mode 0 clears the guard area and
        // auto reading and hides the voice bar, and any other mode does nothing.
        int mType = CnGovernmentApp.getInstance().getAppMode();
        if (webView != null) {

            switch (mType) {
                case 1:
                    GestureManager.getInstance().isJsDoautoLocation(webView);
                    break;
                case 0:

                    webView.loadUrl("javascript:window.Assistm.module.easy.openDBL(0)");
                    webView.loadUrl("javascript:window.Assistm.module.easy.clearauto()");
                    setVoicebg(View.GONE, R.mipmap.ic_tab_voice_selsect, popCtx.getResources().getColor(R.color.tab_main_textcolorh));

                    break;
                default:

                    break;
            }
        }

    }

    /**
     * 按钮控制是否连读
     *
     * @param webView
     */
    private void isJsDoautoLocation(WebView webView) {
        // Example: with isDuaoto false the page gets doauto(), and with true it gets clearauto().
        if (!isDuaoto) {
            webView.loadUrl("javascript:window.Assistm.module.easy.doauto()");
        } else {

            webView.loadUrl("javascript:window.Assistm.module.easy.clearauto()");
        }
    }

    /**
     * 插件中回调MainActivity中
     * 1.模式发生变化（指读/连读）
     * 2.手势发生改变，(上/下/左/右/单指/双指/三点以上)
     *
     * @param listener
     */
    public void setGestureOtherListener(GestureOtherListener listener) {
        onGestureOtherListener = listener;
    }

    public interface GestureOtherListener {
        void ModeChange(int mModeType);

        void GestureChange(int gesture, Context activity);


    }

    public interface GestureChangeListener {
        void GesturePageTip(String msg);

    }


    // 网信解析所需的 javascript 命令 或者脚本弄

    /**
     * 信息交互平台
     *
     * @param isShow 是否是mask 幕布 来进行拦截,true 是mask 屏障,false为取消，拦截的幕布
     * @return
     */
    public String jsIsMask(boolean isShow) {

        // The boolean is put inside quotes, so the script receives the string 'true' or 'false',
        // not a boolean.
        String url = "javascript:window.Assistm.module.easy.mask(" + "'" + isShow + "'" + ")";
        return url;

    }

    /**
     * 信息交互平台
     *
     * @param doauto 模式：指读/连读
     */

    public String jsIsDoauto(boolean doauto) {

        // Example: jsIsDoauto(true) gives javascript:window.Assistm.module.easy.doauto('true').
        String url = "javascript:window.Assistm.module.easy.doauto(" + "'" + doauto + "'" + ")";
        return url;
    }

    /**
     * 信息交互平台
     */

    public String jsDoup() {

        String url = "javascript:window.Assistm.module.easy.doup()";
        return url;
    }

    /**
     * 信息交互平台
     */

    public String jsDodown() {

        String url = "javascript:window.Assistm.module.easy.dodown()";
        return url;
    }

    /**
     * 信息交互平台
     */

    public String jsDoleft() {

        String url = "javascript:window.Assistm.module.easy.doleft()";
        return url;
    }

    /**
     * 信息交互平台
     */

    public String jsDoright() {

        String url = "javascript:window.Assistm.module.easy.doright()";
        return url;
    }

    /**
     * 信息交互平台 开启读屏
     *
     * @return
     */
    public String jsOpenauto() {

        String url = "javascript:window.Assistm.module.easy.openauto()";
        return url;
    }

    /**
     * 信息交互平台
     * 关闭读屏
     *
     * @return
     */
    public String jsClearauto() {

        String url = "javascript:window.Assistm.module.easy.clearauto()";
        return url;
    }

    /**
     * 信息交互平台 向上
     *
     * @return
     */
    public String jsNavPrev() {

        String url = "javascript:window.Assistm.module.analysis.nav.prev()";
        return url;
    }

    /**
     * 信息交互平台 向下
     *
     * @return
     */
    public String jsNavNext() {

        String url = "javascript:window.Assistm.module.analysis.nav.next()";
        return url;
    }

    /**
     * 信息交互平台
     *
     * @return
     */
    public String jsNavOpen() {

        String url = "javascript:window.Assistm.module.analysis.nav.open()";
        return url;
    }

    /**
     * 信息交互平台
     *
     * @return
     */
    public String jsInputPrev() {

        String url = "javascript:window.Assistm.module.analysis.input.prev()";
        return url;
    }

    /**
     * 信息交互平台
     *
     * @return
     */
    public String jsInputNext() {

        String url = "javascript:window.Assistm.module.analysis.input.next()";
        return url;
    }

    /**
     * 加载解析document
     * 信息交互平台 解析document
     *
     * @return
     */
    public String jsInitDocument() {

        // Passes the live document object of the page into the analysis module; GestureMainUtils
        // sends it before each nav.next.
        String url = "javascript:window.Assistm.module.analysis.init(document)";
        return url;
    }

    /**
     * 防止连读区域
     * 信息交互平台
     * 0, 取消防护区域
     * 1, 新一级区域
     * 2, 下一级区域
     * 3, 当前区域
     * 4, 任务栏
     */

    public String openDBL(int area) {

        // The area code is quoted like the other arguments, so openDBL(3) yields openDBL('3').
        String url = "javascript:window.Assistm.module.easy.openDBL(" + "'" + area + "'" + ")";
        return url;
    }

    public String jsDoautoLocation() {

        // Same script as the no argument doauto sent by the read button and popShow.
        String url = "javascript:window.Assistm.module.easy.doauto()";
        return url;
    }

    public String jsDoautoLocationFromOne(int fromCode) {

        // The code is passed quoted; popShow uses it with 1.
        String url = "javascript:window.Assistm.module.easy.doauto(" + "'" + fromCode + "'" + ")";
        return url;
    }

}
