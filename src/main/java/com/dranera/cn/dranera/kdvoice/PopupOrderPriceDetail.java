/*
 * Shows the voice conversation in one shared popup that is as wide as the screen and 80% of its
 * height. It appears above the pressed view with slide and fade animations. contentChange
 * timestamps each non-empty message, removes an earlier copy of it and appends it to the
 * RecyclerView list. A type 3 message can also start a new recording. The views are inflated with
 * the Context of the first getInstance call. putKDMsgInfo and getKDMsgInfo store and read a
 * message list as JSON in the "config" preferences.
 */
package com.dranera.cn.dranera.kdvoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranera.cn.dranera.confit.Constants;
import com.dranera.web.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PopupOrderPriceDetail extends PopupWindow {

    /**
     * The single instance, created by getInstance.
     */
    private static PopupOrderPriceDetail mPop;
    private int popupWidth;
    private int popupHeight;
    View view;
    Context mContext;
    TextView tv_title;
    TextView tv_message;
    /**
     * Conversation history for the popup's lifetime. contentChange adds to it and removeDuplicate
     * takes items out.
     */
    private List<KDMsgInfo> msgList = new ArrayList<>();
    private KDMsgAdapter adapter;
    private RecyclerView msgRecyclerView;

    //动画时间
    public static final int ANIMATION_OUT_TIME = 300;
    public static final int ANIMATION_IN_TIME = 300;

    private PopupOrderPriceDetail(Context context) {
        super(context);
        initPopupWindow(context);
    }


    private void initPopupWindow(Context context) {
        // The size must be known before setWidth and setHeight.
        calWidthAndHeight(context);
        setWidth(popupWidth);
        setHeight(popupHeight);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_main_info, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        msgRecyclerView = (RecyclerView) view.findViewById(R.id.msg_recycler_view);

        setBackgroundDrawable(new BitmapDrawable());//设置背景
        // Not focusable, so it does not take input focus from the window below.
        setFocusable(false);
        setTouchable(true);
        //设置Popwindow是否响应外部点击。如果是true的话，外部点击会使pop消失
        setOutsideTouchable(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        msgRecyclerView.setLayoutManager(layoutManager);
        adapter = new KDMsgAdapter(msgList);
        msgRecyclerView.setAdapter(adapter);
        //初始化操作
        setContentView(view);

    }


    /*
     *根据屏幕尺寸计算弹窗宽高
     */
    private void calWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        popupWidth = metrics.widthPixels;
        // For example, a 1920 px tall screen gives a popup 1536 px tall.
        popupHeight = (int) (metrics.heightPixels * 0.8);
    }


    /**
     * 获取引导信息
     */
    private void initMessage(Context context) {
        // Gson returns null when nothing is saved, and then the adapter is left as it is.
        List<KDMsgInfo> kdMsgInfo = getKDMsgInfo(context);
        if (kdMsgInfo != null) {
            Log.i("kdgeskpop", "initMessage: " + kdMsgInfo.size());
            adapter.updateList(kdMsgInfo);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 在v上方显示popupWindow
     *
     * @param v
     * @param context
     */
    public void showUp(View v, Context context) {
        mContext = context;
        // x centres the popup over v, and y puts its bottom edge at v's top. On a 1080 px wide
        // screen, a v at x 390 with width 300 gives 390 + 150 - 540 = 0. A top of 1700 with a 1536
        // px popup gives y 164.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //parent：参考的View,x,y:相对parent的左上角的坐标
        showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        mPop.getContentView().startAnimation(createInAnimation(context, v.getHeight()));
        // The title is reset on every show.
        tv_title.setText("正在聆听");


    }

    /**
     * Shows at the bottom of the screen, anchored on its own content view, with no animation and
     * no title change.
     */
    public void showUp() {
        mPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismisses at once with no exit animation and, unlike the two-argument version, without
     * pausing speech.
     */
    public void popDissmiss() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    public void popDissmiss(View v, Context context) {
        if (mPop != null && mPop.isShowing()) {
            // Starts the exit animation, pauses speech through resetKDHelpIndex, then dismisses;
            // nothing happens when the popup is not showing.
            mPop.getContentView().startAnimation(createOutAnimation(context, v.getHeight()));
            KDVoiceUtils.getInstance().resetKDHelpIndex();
            mPop.dismiss();
        }
    }

    /**
     * ctx is used only when the popup is first created; later calls ignore it.
     */
    public static PopupOrderPriceDetail getInstance(Context ctx) {
        if (mPop == null) {
            synchronized (PopupOrderPriceDetail.class) {
                if (mPop == null)
                    mPop = new PopupOrderPriceDetail(ctx);
            }
        }
        return mPop;
    }

    /**
     * 进入动画
     *
     * @param context
     * @param fromYDelta
     * @return
     */
    public Animation createInAnimation(Context context, int fromYDelta) {
        AnimationSet set = new AnimationSet(context, null);
        // Keeps the final frame after the animation ends.
        set.setFillAfter(true);

        // Slides up from fromYDelta pixels below while fading in, both over 300 ms.
        TranslateAnimation mainAnim = new TranslateAnimation(0, 0, fromYDelta, 0);
        mainAnim.setDuration(ANIMATION_IN_TIME);
        set.addAnimation(mainAnim);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(ANIMATION_IN_TIME);
        set.addAnimation(alpha);
        return set;

    }

    /**
     * 退出动画
     *
     * @param context
     * @param toYDelta
     * @return
     */
    public Animation createOutAnimation(Context context, int toYDelta) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);

        // The reverse of the entrance: slides down by toYDelta pixels while fading out.
        Animation mainAnim = new TranslateAnimation(0, 0, 0, toYDelta);
        mainAnim.setDuration(ANIMATION_OUT_TIME);
        set.addAnimation(mainAnim);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(ANIMATION_OUT_TIME);
        set.addAnimation(alpha);

        return set;
    }


    /**
     * Cached from the first Context passed to either static method.
     */
    private static SharedPreferences sp;


    /**
     * Ignored unless the popup is showing; empty content is not listed but can still trigger the
     * type 3 check.
     */
    public void contentChange(String content, int msgtype) {
        if (mPop != null && mPop.isShowing()) {
            if (!TextUtils.isEmpty(content)) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (msgList != null) {
                    removeDuplicate(content);
                    KDMsgInfo msg = new KDMsgInfo(content, msgtype, df.format(System.currentTimeMillis()));
                    msgList.add(msg);
                    adapter.updateList(msgList);
                    adapter.notifyDataSetChanged();
                    // Keeps the newest message in view.
                    msgRecyclerView.scrollToPosition(msgList.size() > 0 ? msgList.size() - 1 : 0);

                }

            }
            // Type 3 starts a new recording through KDManager when nothing is speaking or
            // recording, unless the text contains the dialog-closing or no-speech phrases.
            if (3 == msgtype) {
                if (!KDVoiceUtils.isSpeaking && !KDVoiceUtils.isRecording) {
                    Log.i("kdgespopcontent", "contentChange: ");
                    if(!content.contains("对话即将关闭")&& !content.contains("您好像没有说话")){
                        KDManager.getInstance().startRecord();
                    }
                }
            }
        }
    }


    /**
     * 保存引导消息列表
     *
     * @param ctx
     * @param msgList
     */
    public static void putKDMsgInfo(Context ctx, List<KDMsgInfo> msgList) {
        if (sp == null) {
            sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // 获取编辑器
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(msgList);
        //添加数据，提交数据
        editor.putString(Constants.KD_MSGINFO, json);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    /**
     * 获取保存的科大引导信息列表
     *
     * @param ctx
     * @return
     */
    public static List<KDMsgInfo> getKDMsgInfo(Context ctx) {
        if (sp == null) {
            sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        String json = sp.getString(Constants.KD_MSGINFO, null);
        Type type = new TypeToken<List<KDMsgInfo>>() {
        }.getType();
        // Returns null when no list has been saved.
        return gson.fromJson(json, type);
    }

    /**
     * 移除与内容相同的第一条信息（不检查最后一条）
     *
     * @param content
     */
    private void removeDuplicate(String content) {
        if (msgList.size() > 0) {
            // Stops before the last index. With [A, B, A] and content A, index 0 is removed,
            // leaving [B, A], and contentChange then appends A. With [A] alone, nothing is
            // removed.
            for (int i = 0; i < msgList.size() - 1; i++) {
                if (msgList.get(i).getContent().equals(content)) {
                    msgList.remove(i);
                    return;
                }
            }
        }

    }
}
