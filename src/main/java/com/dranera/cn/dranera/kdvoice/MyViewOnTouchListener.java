/*
 * Turns press and hold on the voice view into a recording session. Press pauses speech, shows the
 * listening popup above the view and starts recognition with a cue sound. Lift or cancel closes
 * the popup and pauses speech. The constructor also registers the KDManager popup listener, which
 * sends recognizer and assistant messages to the popup and, when the Context is a MainAct, to its
 * gesture dialog.
 */
package com.dranera.cn.dranera.kdvoice;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.gesture.GestureManager;

/**
 * 语音交互layout的处理事件回调
 */
public class MyViewOnTouchListener  implements View.OnTouchListener {
    private View view;
    private Context ctx;
    public MyViewOnTouchListener(final Context ctx, View view) {
        this.ctx = ctx;
        this.view = view;
        // Gives GestureManager the same view and Context.
        GestureManager.getInstance().setPopView(ctx,view);
        // Replaces any listener set before, so the most recently built instance receives all popup
        // content.
        KDManager.getInstance().setOnPopContentChangeListener(new KDinterface.OnPopContentChangeListener() {
            @Override
            public void PopContentChange(String content, int msgtype) {
                // In app mode 2, non-empty text also goes to the gesture dialog; the popup gets
                // every message whatever the mode.
                if(2 == CnGovernmentApp.getInstance().getAppMode() && ctx instanceof  MainAct){
                    MainAct act = (MainAct)ctx;
                    if(act.mGestureDialog!=null && !TextUtils.isEmpty(content)){
                        act.mGestureDialog.contentChange(content);
                    }
                }
                PopupOrderPriceDetail.getInstance(ctx).contentChange(content,msgtype);
            }

            @Override
            public void PopContentChange(String content, String msgtype) {
                // Unlike the int overload, this one has no app mode check.
                if(ctx instanceof  MainAct){
                    MainAct act = (MainAct)ctx;
                    if(act.mGestureDialog!=null && !TextUtils.isEmpty(content)){
                        act.mGestureDialog.blindHelpRead(content,msgtype);
                    }
                }

            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                KDVoiceUtils.getInstance().pauseKDVoice();
                PopupOrderPriceDetail.getInstance(ctx).showUp(view,ctx);
                KDVoiceUtils.getInstance().startRecordSpeech(ctx,true);
                break;
            case MotionEvent.ACTION_UP:
                PopupOrderPriceDetail.getInstance(ctx).popDissmiss(view,ctx);
                // popDissmiss already calls resetKDHelpIndex when the popup is showing; this call
                // covers the case where it was not.
                KDVoiceUtils.getInstance().resetKDHelpIndex();

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press (the parent or the system took the touch) ends as a lift does.
                PopupOrderPriceDetail.getInstance(ctx).popDissmiss(view,ctx);
                KDVoiceUtils.getInstance().resetKDHelpIndex();
                break;
        }
        // Returns true for every event so the view keeps receiving the gesture after ACTION_DOWN.
        return true;
    }
}
