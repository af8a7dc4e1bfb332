/*
 * Wires the voice assistant into the main activity. When init receives a MainAct, it registers
 * listeners that push recognition and blind-listening results into the home page's web view,
 * reapply font zoom or skin, and speak or show text in the pop-up. Listeners live in static fields
 * that are read elsewhere through the getters. startRecord and stopRecord hand work to mHandler,
 * so the KDVoiceUtils calls run on that handler's thread. init must run before startRecord, which
 * passes the stored context to KDVoiceUtils.
 */
package com.dranera.cn.dranera.kdvoice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.fragments.WebUrlDetailFrag;
import com.dranera.cn.dranera.gesture.GestureManager;
import com.dranera.cn.dranera.kdvoice.KDinterface.OnBgModeChangeListener;
import com.dranera.cn.dranera.kdvoice.KDinterface.OnIntelligentBlindListener;
import com.dranera.cn.dranera.kdvoice.KDinterface.OnKDContentChangeListener;
import com.dranera.cn.dranera.kdvoice.KDinterface.OnPopContentChangeListener;
import com.dranera.cn.dranera.kdvoice.KDinterface.OnTextSizeChangeListener;
import com.dranera.cn.dranera.kdvoice.KDinterface.OnVersionModeListener;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

import java.util.Timer;
import java.util.TimerTask;

public class KDManager {
	String mContent;
	String TAG = KDManager.class.getSimpleName();
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static KDManager mInstance = null;
	Context context;
	/**
	 * These listeners are static, so each setter replaces the single shared listener for its
	 * event.
	 */
	private static OnTextSizeChangeListener OnTextSizeChangeListener;
	private static OnBgModeChangeListener OnbgModeChangeListener;
	private static OnVersionModeListener OnVersionModeListener;
	private static OnKDContentChangeListener OnKDContentChangeListener;
	private static OnPopContentChangeListener OnPopContentChangeListener;
	private static OnIntelligentBlindListener OnIntelligentBlindListener;

	/**
	 * A value of 1 enables pushing results into the home web view. It is overwritten from
	 * R.string.app_station_mode in initKDListener.
	 */
	int mAppStationMode = 1;
	private PreferenceWrapper mPres;

	MainAct act;
    WebUrlDetailFrag mWebUrlDetailFrag;
	HomeWebFragment mHomeWebFragment;
	/**
	 * Last emotion or message type received from a content or pop listener. A value of 101 keeps
	 * the pop-up open in ContentChange.
	 */
	int mEmot = 0;

    private KDManager(){

	}
	public static KDManager getInstance(){
		if(mInstance == null){
			mInstance = new KDManager();
		}
		return mInstance;
	}
	public static OnVersionModeListener getOnVersionModeListener() {
		return OnVersionModeListener;
	}

	public static void setOnVersionModeListener(OnVersionModeListener onVersionModeListener) {
		OnVersionModeListener = onVersionModeListener;
	}
	public  OnTextSizeChangeListener getOnTextSizeChangeListener() {
		return OnTextSizeChangeListener;
	}

	public  void setOnTextSizeChangeListener(OnTextSizeChangeListener onTextSizeChangeListener) {
		OnTextSizeChangeListener = onTextSizeChangeListener;
	}

	public  OnBgModeChangeListener getOnbgModeChangeListener() {
		return OnbgModeChangeListener;
	}

	public  void setOnbgModeChangeListener(OnBgModeChangeListener onbgModeChangeListener) {
		OnbgModeChangeListener = onbgModeChangeListener;
	}

	public  void init(Context context){
		this.context = context;
		mPres = PreferenceWrapper.getInstance();
        initKDListener(context);
	}
	//初始化语音回调监听
    private void initKDListener(Context context) {
		// For any other kind of context no listener is registered and act stays null.
		if(context instanceof MainAct){
            act = (MainAct) context;

            // Integer.valueOf throws if the resource string is not a whole number.
            mAppStationMode = Integer.valueOf(act.getResources().getString(R.string.app_station_mode));

            // Looked up by tag only while still null, so later inits keep the first fragment
            // found.
            if(mWebUrlDetailFrag == null){
                mWebUrlDetailFrag = (WebUrlDetailFrag) act.getSupportFragmentManager().findFragmentByTag("WebUrlDetailView");
            }
        //语音识别完成监听
        KDVoiceUtils.getInstance().setOnCallbackForResultListener(new KDVoiceUtils.OnCallbackForResultListener() {
            @Override
            public void onCompleted(String onfinish) {
                Log.i(TAG, "gesonCompleted: onfinish=" + GestureManager.getInstance().isDuaoto+act.currentTag);
                // Runs the recognized text as JavaScript only when station mode is 1 and the
                // fragment under act.currentTag is a HomeWebFragment. Otherwise the result is
                // dropped.
                if(1 == mAppStationMode && act.mFm.findFragmentByTag(act.currentTag) instanceof HomeWebFragment){
                    mHomeWebFragment = (HomeWebFragment) act.mFm.findFragmentByTag(act.currentTag);
                    Log.i(TAG, "gesonCompleted: onfinish=" + onfinish);
                    if(mHomeWebFragment.newWebView != null){
                        mHomeWebFragment.newWebView.loadUrl("javascript:" + onfinish);
                    }
                }
            }
        });
        //智慧盲听完成监听
        KDManager.getInstance().setOnIntelligentBlindListener(new OnIntelligentBlindListener() {
            @Override
            public void IntelligentBlind(String content) {
                Log.i(TAG, "gesonCompleted: content=" + content);
                if(1 == mAppStationMode && act.mFm.findFragmentByTag(act.currentTag) instanceof HomeWebFragment){
                    mHomeWebFragment = (HomeWebFragment) act.mFm.findFragmentByTag(act.currentTag);

                    if(mHomeWebFragment.newWebView != null){
                        mHomeWebFragment.newWebView.loadUrl("javascript:" + content);
                    }
                }
            }
        });
        //文字尺寸改变监听
        KDManager.getInstance().setOnTextSizeChangeListener(new OnTextSizeChangeListener() {

            @Override
            public void textSizeChange(int size) {
                // Reapplies font zoom, then passes the current app mode to the version-mode
                // listener, if one is set.
                act.resetFontZoom();
                if(getOnVersionModeListener() != null){
                    getOnVersionModeListener().VersionMode(CnGovernmentApp.getInstance().getAppMode());
                }
            }
        });

        //背景色改变监听
        KDManager.getInstance().setOnbgModeChangeListener(new OnBgModeChangeListener() {

            @Override
            public void bgModeChange(int bgmode) {
                // Background mode 6 is drawn with skin 4, and every other value is passed as is.
                // For example, 6 gives resetSkin(4) and 3 gives resetSkin(3).
                act.resetSkin(bgmode == 6?4:bgmode);
                if(getOnVersionModeListener() != null){
                    getOnVersionModeListener().VersionMode(CnGovernmentApp.getInstance().getAppMode());
                }
            }
        });

        //语音读屏
        setOnKDContentChangeListener(new OnKDContentChangeListener() {
            @Override
            public void ContentChange(String content,int emot) {

             mEmot = emot;

                mContent = content;

                Log.i(TAG, "ContentChange: content="+content+";mEmot="+mEmot);
                // Any emot other than 101 closes the pop-up before reading. With 101 the text is
                // read with the pop-up left open.
                if(101 != mEmot){

                    closeDoauto();
                }
                 KDVoiceRead.getInstance().playText(content);

            }
        });
        //语音修改pop显示
        setOnPopContentChangeListener(new OnPopContentChangeListener() {

                                          // This overload records the type and text and speaks the
                                          // text; the pop-up's text view is not changed.
                                          @Override
                                          public void PopContentChange(String popContent, int msgtype) {

                                              mEmot = msgtype;

                                              mContent = popContent;
											   KDVoiceRead.getInstance().playText(popContent);
								                                                                            }

			// This overload shows non-empty text in the pop-up's TextView without speaking it.
			// Nothing happens if no pop-up activity is registered.
			@Override
			public void PopContentChange(String content, final String wait) {

                if(!TextUtils.isEmpty(content) ){
                    if(GestureManager.getInstance().popCtx != null){
                        // setText has to run on the pop-up activity's UI thread, so it is posted
                        // there.
                        GestureManager.getInstance().popCtx.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GestureManager.getInstance().popCtx.mTvMainReadC.setText(content);
                            }
                        });

                    }

                }


            }
        });
		}
	}

	public void startRecord() {
		// Message 1 pauses current voice output, then starts recognition with the context stored
		// by init.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Sends the stop message after delay milliseconds, from a Timer thread. A delay of exactly 200
	 * sends message 0, which mHandler ignores, while any other delay sends 2, which stops
	 * speaking. For example, stopRecord(500) stops speaking half a second later, and
	 * stopRecord(200) does nothing.
	 */
	public void stopRecord(final long delay) {
		final Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (delay == 200L) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(2);
				}
				// Cancelling inside the task ends the Timer's thread after this single run.
				timer.cancel();
			}
		}, delay);



	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates KDManager, so
	 * messages are handled on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				//开始录音
				case  1:
					KDVoiceUtils.getInstance().pauseKDVoice();
					KDVoiceUtils.getInstance().startRecordSpeech(context,false);
					break;

				//录音结束
				case 2:
					KDVoiceUtils.getInstance().stopSpeaking();
					break;

				default:
					break;
			}
		}

	};
	public  OnPopContentChangeListener getOnPopContentChangeListener() {
		return OnPopContentChangeListener;
	}

	public void setOnPopContentChangeListener(OnPopContentChangeListener onPopContentChangeListener) {
		OnPopContentChangeListener = onPopContentChangeListener;
	}
	public  OnIntelligentBlindListener getOnIntelligentBlindListener() {
		return OnIntelligentBlindListener;
	}

	public void setOnIntelligentBlindListener(OnIntelligentBlindListener onIntelligentBlindListener) {
		OnIntelligentBlindListener = onIntelligentBlindListener;
	}
	public  OnKDContentChangeListener getOnKDContentChangeListener() {
		return OnKDContentChangeListener;
	}
	public void setOnKDContentChangeListener(OnKDContentChangeListener onKDContentChangeListener) {
		OnKDContentChangeListener = onKDContentChangeListener;
	}
	//打开语音助手
	public void openDoauto() {
		if(GestureManager.getInstance().popCtx != null){
		   // Shows the pop-up in mode 1, but only when GestureManager has a pop-up activity
		   // registered.
		   GestureManager.getInstance().popShow(1);
		}
	}
	//停止聆听
	public void closeDoauto() {
		if(GestureManager.getInstance().popCtx != null){
			// Also reached from ContentChange for every emot except 101.
			GestureManager.getInstance().popClose();
		}
	}
}
