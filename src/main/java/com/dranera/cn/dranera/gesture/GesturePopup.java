/*
 * Shows a full-screen dialog that turns touches into gestures and shows and speaks text for them.
 * Every touch first goes to GestureManager and then to the GestrueController view. That view's
 * listener stops any pending follow-up reading and passes each gesture, other than 10, on to
 * GesBlindMenUtils with this dialog's Context. The contentChange methods store the text in title,
 * queue SHOW_DECLAR so the handler writes it into tv_title, and read it aloud. tv_title is
 * assigned only in onCreate, so the text methods need the dialog to have been created first.
 */
package com.dranera.cn.dranera.gesture;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.kdvoice.KDOnClickUtils;
import com.dranera.cn.dranera.kdvoice.KDSoundPlayUtils;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.uitls.StringUtils;
import com.dranera.web.R;

import java.util.Timer;
import java.util.TimerTask;

public class GesturePopup extends Dialog {
    /**
     * Message code the handler answers by copying title into tv_title.
     */
    private static final int SHOW_DECLAR = 0;
    /**
     * Lazily created singleton. A getInstance call with another Context makes a new dialog for it.
     */
    private static GesturePopup mPop;
    private String TAG=this.getClass().getSimpleName();

    /**
     * Time of the last back press that was not acted on; onKeyDown compares the next press against
     * it.
     */
    private long mClickTime;
    private int popupWidth;
    private int popupHeight;
    FrameLayout gestureLayout ;
    TextView tv_title;
    TextView tv_ges_close;
    TextView tv_ges_help;
    GestrueController gesturscolleview;


    /**
     * mContext stays null with this constructor; only the one-argument constructor assigns it.
     */
    public GesturePopup(Context context, int themeResId,String title) {
        super(context, themeResId);
        this.title=title;
    }

    public GesturePopup(Context context) {
       // Uses the GestureDialog theme and an empty title.
       this(context, R.style.GestureDialog,"");
        mContext=context;

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(Math.abs(mClickTime-System.currentTimeMillis())<1400){
                if(this.mContext instanceof MainAct){
                MainAct act= (MainAct) this.mContext;
                act.finish();
                }
                return super.onKeyDown(keyCode, event);
            }else{
                mClickTime=System.currentTimeMillis();
            }
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Speech and the follow-up timer are stopped before the window goes, so neither outlives
        // the dialog.
        KDVoiceUtils.getInstance().pauseKDVoice();
        pausePopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Calls startSpeak with empty text before cancelling. A cancelled Timer cannot be scheduled
     * again, which is why startSpeekingListner always builds a new one.
     */
    public void pausePopTimer() {
        KDVoiceUtils.getInstance().startSpeak("", 5, 15);
        if (timer!=null){
            timer.cancel();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Any exception from creating or inflating the content is printed and swallowed, and
            // the view lookups below still run.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.gesturelinearlayout);
        }catch (Exception e){
            e.printStackTrace();
        }
        gestureLayout = (FrameLayout) findViewById(R.id.gestureLayout2);
        tv_title= (TextView) findViewById(R.id.tv_ges_content);
        tv_ges_close= (TextView) findViewById(R.id.tv_ges_close);
        tv_ges_help= (TextView) findViewById(R.id.tv_ges_help);
        gesturscolleview= (GestrueController) findViewById(R.id.gesturscolleview2);

        // Must run after the lookups above, because it configures gestureLayout and
        // gesturscolleview.
        initGesturscolleview();
        tv_ges_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 0 to setAppMode and plays sound 2; the dialog is not dismissed here.
                CnGovernmentApp.getInstance().setAppMode(0);
                KDSoundPlayUtils.play(2);
            }
        });
        tv_ges_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the same fixed prompt that gesture 10 triggers in the gesture listener.
                KDVoiceUtils.getInstance().startSpeak("查看手势", 5, 0);
            }
        });
    }

    /**
     * Posts to tv_title's thread, shows and reads text1, then starts polling to replace it with
     * text2 once speech has stopped.
     */
    public void blindHelpRead(final String text1, final String text2){
        tv_title.post(new Runnable() {
            @Override
            public void run() {
                tv_title.setText(text1);
                KDOnClickUtils.kdReadItem(StringUtils.replaceSpecial(text1));
                startSpeekingListner(text2);
            }
        });

    }

    Timer timer=null;

    private void startSpeekingListner(final String followUpText) {
         // Polls every 1000 ms after a 1000 ms delay. For example, if speech ends at 2.5 s, the
         // tick at 3 s posts the update.
         timer = new Timer();
         // The task cancels the Timer it was scheduled on, even if a later call has already put
         // another Timer into the field.
         final Timer own = timer;
       timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i("geskd","startSpeekingListner run:"+KDVoiceUtils.isSpeaking);
               if (!KDVoiceUtils.isSpeaking&&!KDVoiceUtils.isRecording){
                       tv_title.post(new Runnable() {
                           @Override
                           public void run() {
                               tv_title.setText(followUpText);
                               KDOnClickUtils.kdReadItem(StringUtils.replaceSpecial(followUpText));
                               own.cancel();
                           }
                       });
               }
            }
        },1000,1000);
    }

    /**
     * Builds a new dialog whenever ctx is a different object from the stored dialog's context,
     * compared by reference. The previous dialog is simply replaced and is not dismissed here.
     */
    public static GesturePopup getInstance(Context ctx) {
        if (mPop == null || mPop.mContext != ctx) {
            synchronized (GesturePopup.class) {
                if (mPop == null || mPop.mContext != ctx) {
                    mPop = new GesturePopup(ctx);
                }
            }
        }
        return mPop;
    }

    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attr);
    }

    private void initGesturscolleview() {
        // Enables scale, rotate and slide detection before registering the listener.
        gestureLayout.setVisibility(View.VISIBLE);
        gesturscolleview.isScaleGestureDetecteOn(true);
        gesturscolleview.isRotateGestureDetecteOn(true);
        gesturscolleview.isSlideGestureDetecteOn(true);
        gesturscolleview.setGestureMode();
        gesturscolleview.setOnGestureListener(new GestrueController.OnGestureListener() {

            @Override
            public void onGesture(int gesture) {
                // Each gesture first cuts off the current speech and any pending follow-up text
                // from blindHelpRead.
                pausePopTimer();
                if(10==gesture){
                    KDVoiceUtils.getInstance().startSpeak("查看手势", 5, 0);
                }else{
                    GesBlindMenUtils.getInstance().GestureExecute(mContext,gesture);
                }

            }
        });
    }
    /**
     * Forces the old-people mode off and flips the stored blind mode. For example, a stored false
     * becomes true, and the listener, if one is set, gets ModeChange(2); a stored true becomes
     * false and sends ModeChange(1). The matching tip is read aloud afterwards.
     */
    private void gesBlindSwitch() {
        PreferenceWrapper.getInstance().saveValue(GestureInfo.GESTURE_OLDMENMODE,false);
        boolean value= PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_BLINDMENMODE,false);
        PreferenceWrapper.getInstance().saveValue(GestureInfo.GESTURE_BLINDMENMODE,!value);
        String  tip;
        if(value){
            tip="盲人手势关闭";
            if(GestureManager.getInstance().getGestureOtherListener()!=null){
                GestureManager.getInstance().getGestureOtherListener().ModeChange(1);
            }
        }else {
            tip="盲人手势开启";
            if(GestureManager.getInstance().getGestureOtherListener()!=null) {
                GestureManager.getInstance().getGestureOtherListener().ModeChange(2);
            }
        }
        KDOnClickUtils.kdReadItem(tip);
    }

    public void dimissDialog() {
            dismiss();

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The gesture view's return value alone decides whether the dialog consumes the touch.
        return gesturscolleview.onTouchEvent(event);
    }

    Context mContext;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // GestureManager sees every event before normal dispatch, including events that land on
        // the buttons.
        GestureManager.getInstance().dispatchtouchEvent(mContext,ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Last text set through the constructor or a contentChange method; the handler displays it.
     */
    String title="";
    public String getContentChange(){
        return title;
    }
    public void contentChange(String content) {
        // The text view updates later on the handler's thread, while reading starts at once with
        // special characters replaced.
        this.title=content;
        mHandler.sendEmptyMessage(SHOW_DECLAR);
        KDOnClickUtils.kdReadItem(StringUtils.replaceSpecial(content));
    }

    /**
     * The number is shown as given but spoken through phone2String.
     */
    public void contentChange2Num(String phoneNumber) {
        this.title=phoneNumber;
        mHandler.sendEmptyMessage(SHOW_DECLAR);
        KDOnClickUtils.kdReadItem(StringUtils.phone2String(phoneNumber));
    }


    /**
     * Shown text is start+contactMes+middle+size+end. When the first character of contactMes is
     * numeric, that part is spoken through phone2String, and otherwise the shown text is spoken as
     * is. contactMes must be non-empty, because substring(0,1) throws on an empty string.
     */
    public void contentChange2Sms(String contactMes, String size,String start ,  String middle , String end) {
        this.title=start+contactMes+middle+size+end;
        mHandler.sendEmptyMessage(SHOW_DECLAR);
        if(StringUtils.isNumeric2(contactMes.substring(0,1))){
            KDOnClickUtils.kdReadItem(start+StringUtils.phone2String(contactMes)+middle+size+end);
        }else{
            KDOnClickUtils.kdReadItem(title);
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * setText runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DECLAR:
                    tv_title.setText(title);
                    break;

                default:
                    break;
            }
        }
    };

}
