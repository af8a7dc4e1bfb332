/*
 * Decides whether a tap counts as a click under the elderly or blind modes stored in preferences,
 * and reads widget text aloud. isDouBleOnclick and DouBleOnclick share one static tap state, so
 * taps from every caller feed one sequence. readSwitchCompat, readView and readTextview each pick
 * a string from a view or its siblings and pass it to kdReadItem. kdReadItem checks the voice
 * switch and speaks through KDVoiceUtils on a new thread. getAllChildViews flattens a view tree,
 * and the activity-wide helpers filter that list.
 */
package com.dranera.cn.dranera.kdvoice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranera.cn.dranera.confit.Constants;
import com.dranera.cn.dranera.gesture.GestureInfo;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KDOnClickUtils {
    private static String TAG = "KDOnClickUtils";

    /**
     * These counters are static and shared by both double-tap methods, so alternating between them
     * continues the same sequence.
     */
    private static int count = 0;//记录
    private static long firClick = 0;//第一次点击时间;
    private static long secClick = 0;//第二次点击时间
    /**
     * A second tap counts only when it lands strictly between minTime (10 ms) and interval (500
     * ms) after the first.
     */
    private static int interval = 500;//有效点击间隔
    private static int minTime = 10;//第二次点击，防止快速点击
    public static boolean isDouBleOnclick() {
        // Ordinary mode returns true without touching the counters, so the tap state is left as it
        // was.
        if (isOrdinaryMode()) {//非老人、盲人模式，直接视为有效点击
            return true;
        }
        // Example: a tap at t=1000 sets firClick=1000 and count=1 and returns false. A tap at
        // t=1300 is 300 ms later, so no reset happens, count becomes 2, and it returns true. A tap
        // at t=1700 instead would reset count, start a new sequence at 1700 and return false.
        if (firClick != 0 && (System.currentTimeMillis() - firClick > interval)) {
            //两次点击大于一定时间后，重置点击值
            count = 0;
        }
        count++;
        if (count == 1) {
            //第一次点击
            firClick = System.currentTimeMillis();
        } else if (count == 2) {
            //第二次点击
            secClick = System.currentTimeMillis();
            //判断两次触发事件是否达到阈值
            if (secClick - firClick < interval&&secClick-firClick>minTime) {
                //两次间隔在达到防止快速点击与处理事件之间
                count = 0;
                firClick = 0;
                return true;
            }
        }
        return false;
    }
    private static boolean isOrdinaryMode(){
        // Both flags default to false, so a missing preference counts as ordinary mode.
        return (!PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_OLDMENMODE,false)) && (!PreferenceWrapper.getInstance()
                .getBooleanValue(GestureInfo.GESTURE_BLINDMENMODE,false));
    }

    /**
     * Same counting as isDouBleOnclick but with no mode check, so it always requires a real double
     * tap.
     */
    public static boolean DouBleOnclick() {
        if (firClick != 0 && (System.currentTimeMillis() - firClick > interval)) {
            //两次点击大于一定时间后，重置点击值
            count = 0;
        }
        count++;
        if (count == 1) {
            //第一次点击
            firClick = System.currentTimeMillis();
        } else if (count == 2) {
            //第二次点击
            secClick = System.currentTimeMillis();
            //判断两次触发事件是否达到阈值
            if (secClick - firClick < interval&&secClick-firClick>minTime) {
                //两次间隔在达到防止快速点击与处理事件之间
                count = 0;
                firClick = 0;
                return true;
            }
        }
        return false;
    }
    /**
     * 是否是长按
     */
    public static  boolean isLongPressed( float mOldX, float mOldY, float x, float y, long mLastMotionTime, long time,long mPressTime) {
        // The test passes when movement is at most 10 in both axes, in the units of the given
        // coordinates, and the hold lasts at least mPressTime. Example: old x 100, new x 108, held
        // 600 with mPressTime 500 gives true.
        float offsetX = Math.abs(x - mOldX);
        float offsetY = Math.abs(y - mOldY);
        long intervalTime = (time - mLastMotionTime);
        if (offsetX <= 10
                && offsetY <= 10
                && intervalTime >= mPressTime) {
            return true;
        }
        return false;
    }

    /**
     * Gives the same result as isOrdinaryMode: true only when neither mode flag is set.
     */
    public static boolean isCanReadVoice(){
        boolean OldType=PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_OLDMENMODE,false);
        boolean BlindType=PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_BLINDMENMODE,false);
        if(!OldType&&!BlindType){
            return true;
        }
        return false;
    }
    /**
     * 开关打开时，读出同一LinearLayout中第一个非空TextView的文字
     */
    public static void readSwitchCompat(CompoundButton compoundButton,boolean status){
        // CompoundButton is itself a TextView, so the switch can be the one read if it has text
        // and comes first in the row.
        if(compoundButton.getParent() instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) compoundButton.getParent();
            int count = linearLayout.getChildCount();
            if(count>0){
                for(int i=0;i<count;i++){
                    if (linearLayout.getChildAt(i) instanceof TextView) {
                        // toString also takes styled text such as a Spannable or an edit field's text.
                        String text = ((TextView)linearLayout.getChildAt(i)).getText().toString();
                        if(!TextUtils.isEmpty(text)) {
                            // Here the elderly flag defaults to true, unlike isOrdinaryMode, so a
                            // missing preference still allows reading.
                            if (PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_OLDMENMODE,true)) {
                                if(status) kdReadItem(text);
                            }
                            // The loop stops at the first non-empty text even when nothing is
                            // spoken because status is false or the mode is off.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 读相应的控件内容
     * @param view
     */
    public static void readView(View view){
        // findViewById checks the view itself first, so this returns the view when it has an id; a
        // view without an id yields null and nothing is read.
        View getView =view.findViewById(view.getId());
        if (getView instanceof ImageView) {
            ImageView imageView =(ImageView)getView;
            // The tag must be a String or null; any other type makes this cast throw.
            String tag = (String) imageView.getTag();
            if(!TextUtils.isEmpty(tag)) {
                kdReadItem(tag);
            }
        } else if(getView instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) getView;
            String tag = (String) linearLayout.getTag();
            if(!TextUtils.isEmpty(tag)) {
                kdReadItem(tag);
            }
        }
    }
    /**
     * 点击相应的控件，直接读出控件内所带的TextView的文字内容
     * @param view
     */
    public static boolean readTextview(View view){
        // The method returns true once a non-empty direct child TextView is found, whether or not
        // it was spoken.
        boolean readText = false;//判断是否将控件词语读出
        View getView =view.findViewById(view.getId());
        if (getView instanceof ViewGroup) {
            ViewGroup blindGridView =(ViewGroup)getView;
            int count = blindGridView.getChildCount();
            for( int i=0;i<count;i++){
                if (blindGridView.getChildAt(i) instanceof TextView) {
                    String text = ((TextView)blindGridView.getChildAt(i)).getText().toString();
                    if(!TextUtils.isEmpty(text)) {
                        if (PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_OLDMENMODE,true)) {
                            kdReadItem(text);
                        }
                        readText = true;
                        break;
                    }
                }
            }
        }
        return readText;
    }
    /**
     * 在新线程中朗读文字
     * @param text
     */
    public static void kdReadItem(final  String text) {
        if(PreferenceWrapper.getInstance().getBooleanValue(Constants.KD_VOICE_SWITCH,true)) {//语音播报开关
            // Each call starts its own thread, so several quick calls speak in no guaranteed
            // order.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    KDVoiceUtils.getInstance().startSpeak(text);
                }
            }).start();

        }
    }
    /**
     * 当activity中的所有TextView绑定后，点击屏幕中的TextView，读出内容
     * @param act
     */
    public static void readActTextViews( final Activity act) {
        // Every TextView in the window, including Buttons and other subclasses, gets this
        // listener, and it replaces any earlier one.
        List<View> list = getAllChildViews(act.getWindow().getDecorView());
        for (int i = 0; i < list.size(); i ++) {
            View child = list.get(i);
            if (child instanceof TextView) {
                final TextView textView = (TextView) child;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The switch is checked at click time, so turning it off later silences
                        // clicks on views that are already bound.
                        if(PreferenceWrapper.getInstance().getBooleanValue(Constants.KD_VOICE_SWITCH,true)) {//语音播报开关
                            kdReadItem(textView.getText().toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取当前activity下所有TextView,单独存储
     *
     * @param rootView
     * @return 返回TextView数组
     */
    public static List<TextView> getActTextViews( View rootView) {
        List<TextView> listTv = new ArrayList<>();
        List<View> list = getAllChildViews(rootView);
        for (int i = 0; i < list.size(); i ++) {
            View child = list.get(i);
            if (child instanceof TextView) {
                final TextView textView = (TextView) child;
                String t = textView.getText().toString();
                ViewParent viewParent=textView.getParent();
                 // Only the direct parent's visibility is checked; a TextView under a hidden
                 // ancestor further up is still kept.
                 if(viewParent instanceof LinearLayout){
                     LinearLayout linearLayout=(LinearLayout)viewParent;
                     if(linearLayout.getVisibility()==View.GONE) continue;
                 }
                // Skips empty text and two fixed labels.
                if(!TextUtils.isEmpty(t)&&!("今").equals(t)&&!("方言选择").equals(t)){//不加入listtv数组中
                    listTv.add(textView);
                }
            }
        }
        return listTv;
    }
    /**
     * 获取当前activity下所有LinearLayout,单独存储
     *
     * @param act
     * @return 返回LinearLayout数组
     */
    public static List<LinearLayout> getActLinearLayout(Activity act) {
        List<LinearLayout> listLayout = new ArrayList<>();
        List<View> list = getAllChildViews(act.getWindow().getDecorView());
        for (int i = 0; i < list.size(); i ++) {
            View child = list.get(i);
            if (child instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) child;
                listLayout.add(linearLayout);
            }
        }
        return listLayout;
    }
    /**
     * 获取当前activity下所有View
     * @param view
     * @return
     */
    public static List<View> getAllChildViews(View view) {
        // Builds a depth-first pre-order list without the root. For example, a root with children
        // A (which holds A1) and B gives [A, A1, B]. A view that is not a ViewGroup gives an empty
        // list.
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);

                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    //页面类型对应的朗读文字
    static Map<Integer, String> map = new HashMap<Integer, String>(3);
    //盲人模式下，页面切换时读出当前界面
    public static void reakPagerChange(int fragType){
        // Reading on page change happens only in blind mode, using the text stored for the given
        // page type.
        if(PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_BLINDMENMODE,false)) {
            String item = map.get(fragType);
            kdReadItem(item);
        }
    }
}
