/*
 * Wraps the speech SDK for one shared instance that speaks text and records speech. init must run
 * first: it stores the Context, creates the synthesizer, applies the saved voice, speed and
 * volume, and sets up KDSoundPlayUtils. Each speak call reloads those settings and reports
 * playback through mTtsListener, which keeps the static isSpeaking flag and hands the mOnfinish
 * token to the registered callback after a successful utterance. startRecordSpeech creates a new
 * recognizer for each session. parseData joins each result into "|"-separated words in
 * mVoiceBuffer, and the final text goes to KDMLooperHandler.responseJs. Prompts for the popup go
 * through KDManager.
 */
package com.dranera.cn.dranera.kdvoice;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.dranera.cn.dranera.confit.Constants;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.uitls.StringUtils;
import com.dranera.cn.dranera.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class KDVoiceUtils {
    private static String TAG = KDVoiceUtils.class.getSimpleName();
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static KDVoiceUtils instance = null;
    /**
     * Static so PopupOrderPriceDetail can read it; only mTtsListener changes it.
     */
    public static boolean isSpeaking = false;//语音合成中
    /**
     * Cleared when the final recognition result arrives; PopupOrderPriceDetail checks it before
     * starting another recording.
     */
    public static boolean isRecording = false;


    private KDVoiceUtils() {

    }

    /**
     * 引擎类型
     */
    private String mEngineType = SpeechConstant.TYPE_LOCAL;
    /**
     * Used as the fallback speed and volume by setKdParameter when nothing has been saved in
     * preferences.
     */
    private int speed = Constants.KD_SPEED_MEDIUM;//语速
    private int pitch = 50;//语调
    private int volume = 100;//音量
    private int stream_type = AudioManager.STREAM_MUSIC;//播放器音频流类型
    private boolean isInterrupt = true;//合成音频打断
    private String audio_formal = "wav";

    /**
     * Token from startSpeak(text, onfinish, isGps) that is passed to the callback when that
     * utterance completes. pauseKDVoice, stopSpeaking and onCompleted itself set it back to empty.
     */
    String mOnfinish = "";

    public static KDVoiceUtils getInstance() {
        if (instance == null) {
            instance = new KDVoiceUtils();
        }
        return instance;
    }

    private Context mContext;
    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * Must run before any speak, pause or reset call, because those methods use mSpeechSynthesizer
     * and mContext without checks.
     */
    public void init(Context context) {
        this.mContext = context;

        // 使用SpeechSynthesizer合成语音，不弹出合成Dialog
        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mInitListener);
        // Parameters are applied here only if the SDK returned a synthesizer.
        if (mSpeechSynthesizer != null) {
            setKdParameter();
        }
        KDSoundPlayUtils.init(mContext);
    }

    /**
     * Reads the preferences on every call, so values saved by the setKDVoice* setters take effect
     * at the next utterance. The female voice constant is the default. The engine is always set to
     * cloud; the mEngineType field is not read.
     */
    private void setKdParameter() {
        mPres = PreferenceWrapper.getInstance();
        String voiceSex = mPres.getStringValue(Constants.KD_VOICE_SEX, Constants.voiceWumen);
        int curretSpeed = mPres.getIntValue(Constants.KD_VOICE_SPEED, speed);
        int curretVolume = mPres.getIntValue(Constants.KD_VOICE_VOICE, volume);
        mSpeechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceSex);
        mSpeechSynthesizer.setParameter(SpeechConstant.SPEED, String.valueOf(curretSpeed));
        mSpeechSynthesizer.setParameter(SpeechConstant.VOLUME, String.valueOf(curretVolume));
        mSpeechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mSpeechSynthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH, "./sdcard/iflytek.pcm");
    }

    /**
     * Needs mIat to be non-null. startRecordSpeech calls it right after it creates a recognizer.
     */
    private void setRecordParameter() {
        // 设置引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.DOMAIN, "iat"); // 领域
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn"); // 设置语言
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin"); // 设置语言区域

        // With VAD on, the session ends if speech has not begun within 4000 ms, or after 1800 ms
        // of silence once speech has started.
        mIat.setParameter(SpeechConstant.VAD_ENABLE, "1");
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000"); // 设置语音前端点，单位：毫秒
        mIat.setParameter(SpeechConstant.VAD_EOS, "1800"); // 设置语音后端点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1"); // 设置是否返回标点符号
        // parseData expects this JSON form, a ws array of segments that each hold cw candidates
        // with a w word.
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
    }

    /**
     * Help indices start at 5 and 15. The three-argument startSpeak overwrites them, and
     * resetKDHelpIndex restores these values.
     */
    int sizeIndex = 5;
    int gestureIndex = 15;

    /**
     * Stores the indices, then speaks through startSpeak(String); the SDK result code is
     * discarded.
     */
    public void startSpeak(String string, int currentPoint, int gesturePoint) {
        sizeIndex = currentPoint;
        gestureIndex = gesturePoint;
        Log.i(TAG, "startSpeak:sizeIndex= " + sizeIndex + ";gestureIndex=" + gestureIndex);
        startSpeak(string);

    }

    /**
     * 开始合成
     */
    public int startSpeak(String string) {
        // Empty or null text returns 0 without touching the synthesizer.
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        KDSoundPlayUtils.release();
        // Reapplied on every call so the latest saved voice settings are used.
        setKdParameter();
        int code = mSpeechSynthesizer.startSpeaking(string, mTtsListener);
        // Any code other than ErrorCode.SUCCESS shows a toast with the code, and the code is still
        // returned to the caller.
        if (code != ErrorCode.SUCCESS) {
            ToastUtils.showShortToast(mContext, "语音合成失败,错误码: " + code);
        }
        return code;
    }

    /**
     * 开始合成
     */
    public int startSpeak(int resId) {

        // Resolves the string through the Context that init stored.
        return startSpeak(mContext.getString(resId));
    }


    /**
     * The token is stored before the check. The text is spoken, on a new thread, only when
     * KDOnClickUtils.isCanReadVoice() returns false. isGps is not read.
     */
    public void startSpeak(final String text, String onfinish, String isGps) {
        mOnfinish = onfinish;
        if (!KDOnClickUtils.isCanReadVoice()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                        startSpeak(text);
                }
            }).start();
        }
    }



    /** 语音转写
     * @param context
     */
    public void startVoiceWrite(Context context, final View view) {
        // Applies the synthesizer settings; the dialog itself is given only the language and
        // accent set below.
        setKdParameter();
        //1.创建RecognizerDialog对象
        final RecognizerDialog mDialog = new RecognizerDialog(context, mInitListener);
        //2.设置accent、language参数
        mDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mDialog.setParameter(SpeechConstant.ACCENT, "mandarin");
        // A new buffer for each dialog session collects partial results until isLast.
        mVoiceBuffer = new StringBuffer();
        //3.设置回调接口
        mDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                String voiceStr = parseData(results.getResultString(), view);
                mVoiceBuffer.append(voiceStr);

                if (isLast) {

                    String askStr = mVoiceBuffer.toString();
                    // For example, partial results "今天|" and "天气|" build up to "今天|天气|", and
                    // removing the separators gives "今天天气".
                    String words = askStr.replace("|", "");
                    System.out.println("KD：onResult" + askStr);
                    if (view != null) {
                        // A non-null view must be an EditText, or this cast throws
                        // ClassCastException.
                        EditText editText = (EditText) view;
                        editText.setText(words);
                        editText.setSelection(editText.length()); //将光标移至文字末尾
                    }
                }
            }

            @Override
            public void onError(SpeechError error) {
                // Shows the SDK error text, then closes the dialog.
                ToastUtils.showShortToast(mContext, error.getErrorDescription());
                mDialog.dismiss();
            }
        });

        //4.显示dialog，接收语音输入
        mDialog.show();

    }

    /**
     * 直接合成并播放指定内容
     * @param context
     * @param content
     */
    public void startSpeak(Context context, String content) {
        // Unlike startSpeak(String), this has no empty check, does not release the sound player
        // and shows no toast. The context argument is not used, and the result code is dropped.
        setKdParameter();
        mSpeechSynthesizer.startSpeaking(content, mTtsListener);
    }


    /** 语音合成监听器
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            // isSpeaking follows playback: it is set on begin and resume, and cleared on pause and
            // on completion, whether or not there was an error.
            isSpeaking = true;
            Log.i(TAG, "SynthesizerListener onSpeakBegin: " + isRecording);
        }

        @Override
        public void onSpeakPaused() {
            isSpeaking = false;
        }

        @Override
        public void onSpeakResumed() {
            isSpeaking = true;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // 合成进度
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
        }

        @Override
        public void onCompleted(SpeechError error) {
            // The completion callback fires only on success and only when startSpeak(text,
            // onfinish, isGps) set a non-empty mOnfinish, which is handed on once.
            isSpeaking = false;

            if (error == null) {
                String onfinish = mOnfinish;
                mOnfinish = "";
                if (mOnCallbackForResultListener != null && !TextUtils.isEmpty(onfinish)) {
                    mOnCallbackForResultListener.onCompleted(onfinish);
                }
            } else {
                Log.i(TAG, "SynthesizerListener onCompleted: code=" + error.getErrorCode() + ",msg=" + error.getErrorDescription());
                if (20009 == error.getErrorCode()) {

                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /* ===============   语音听写与转写  ======================  */
    private SpeechRecognizer mIat;
    /**
     * Used by both recognition paths; each session replaces it before the first result arrives.
     */
    private StringBuffer mVoiceBuffer;
    /**
     * Set by setKdParameter each time it runs.
     */
    private PreferenceWrapper mPres;


    /**
     * 音频流识别获取音频
     *
     * @param context
     */
    public void startRecordSpeech(Context context, boolean isPlay) {
        // Plays sound 1 through KDSoundPlayUtils only when the caller asks for it.
        if (isPlay) {
            KDSoundPlayUtils.play(1);
        }
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(context, null);
        // A new recognizer exists on every call, so its parameters are set again each time.
        setRecordParameter();
        mVoiceBuffer = new StringBuffer();
        // Listening starts 100 ms later on the Timer's own thread, not on the caller's thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mIat.startListening(mRecognizerListener);
                // Cancels the Timer, so its thread ends after this task.
                timer.cancel();
            }
        }, 100);

    }


    /**
     * 听写监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onError(SpeechError error) {
            Log.i(TAG, "RecognizerListener onError: " + error);
            // 错误码：10118(您没有说话)
            if(error.getErrorCode() ==ErrorCode.MSP_ERROR_NO_DATA){
                Log.i(TAG, "RecognizerListener mOnCallbackForResultListener: "+ KDManager.getInstance().getOnPopContentChangeListener());
                if(KDManager.getInstance().getOnPopContentChangeListener()!= null) {
                    KDMLooperHandler.getInstance().responseJs("您好像没有说话!",error.getErrorCode()+"");
                }
            }else{
                if(KDManager.getInstance().getOnPopContentChangeListener()!= null) {
                    KDManager.getInstance().getOnPopContentChangeListener().PopContentChange("没听清，请再说一遍",0);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            if (mOnCallbackForResultListener != null) {
            }

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String voiceStr = parseData(results.getResultString(), null);
            mVoiceBuffer.append(voiceStr);

            if (isLast) {
                // Cleared only on the final result, not on errors.
                isRecording = false;
                String askStr = StringUtils.format(mVoiceBuffer.toString());
                String words = askStr.replace("|", "");
                // An empty result shows a retry prompt in the popup, and responseJs below is still
                // called with the empty string.
                if (TextUtils.isEmpty(askStr)){
                    if(KDManager.getInstance().getOnPopContentChangeListener()!= null) {
                        KDManager.getInstance().getOnPopContentChangeListener().PopContentChange("没听清楚，请再说一遍!",0);
                    }


                }
                KDMLooperHandler.getInstance().responseJs(askStr,"");
            }
        }
    };

    /**
     * 初始化监听器。
     */
    private static InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init, code=" + code);
            if (code != ErrorCode.SUCCESS) {
                Log.i(TAG, "onInit: 初始化失败，错误码：" + code);
            } else {
                Log.i(TAG, "onInit: 成功：" + code);
            }
        }
    };

    /**
     * 合成完成回调监听。
     */
    private static OnCallbackForResultListener mOnCallbackForResultListener;


    /**
     * Takes the first candidate of each word segment and appends "|" after each. For example,
     * segments whose first candidates are "你好" and "世界" give "你好|世界|". Each segment must have at
     * least one candidate, or get(0) throws.
     */
    public String parseData(String jsonStr, View view) {
        Gson gson = new Gson();
        KDVoiceBean bean = gson.fromJson(jsonStr, KDVoiceBean.class);

        ArrayList<KDVoiceBean.WsBean> ws = bean.ws;
        StringBuffer sb = new StringBuffer();

        for (KDVoiceBean.WsBean wsBean : ws) {
            String w = wsBean.cw.get(0).w;
            sb.append(w + "|");
        }
        return sb.toString();
    }

    //获取发音人资源路径
    private String getResourcePath() {
        StringBuffer tempBuffer = new StringBuffer();
        //通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, ResourceUtil.RESOURCE_TYPE.assets, "tts/" + "common" + ".jet"));
        tempBuffer.append(";");
        return tempBuffer.toString();
    }


    /**
     * 停止一切语音功能
     */
    public void stopSpeech() {

        // Both objects are destroyed but the fields still point to them. init must run again
        // before speaking, while startRecordSpeech creates a new recognizer anyway.
        if (mIat != null) {
            mIat.stopListening();
            mIat.cancel();
            mIat.destroy();
        }

        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stopSpeaking();
            mSpeechSynthesizer.destroy();
        }
    }

    /**
     * 停止录音机
     */
    public void stopRecording() {
        // Stops capture, cancels any pending recognition, then releases the recognizer;
        // startRecordSpeech must run before recording again.
        if (mIat != null) {
            mIat.stopListening();
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * 暂停当前语音并重置帮助索引
     */
    public void resetKDHelpIndex() {
        // Pauses rather than stops and leaves mOnfinish as it is; it needs init to have run.
        mSpeechSynthesizer.pauseSpeaking();
        sizeIndex = 5;
        gestureIndex = 15;
    }


    /**
     * 合成中时暂停合成
     */
    public void pauseKDVoice() {
        // Does nothing unless audio is playing. Clearing the token keeps a later completion of
        // this utterance from firing the callback.
        if (isSpeaking) {
            mSpeechSynthesizer.pauseSpeaking();
            mOnfinish = "";
        }
    }

    /**
     * 音量
     *
     * @param value
     */
    public void setKDVoiceVolume(int value) {
        // Only saved here; setKdParameter applies it at the next speak.
        PreferenceWrapper.getInstance().saveValue(Constants.KD_VOICE_VOICE, value);
    }

    /**
     * 语速
     *
     * @param value
     */
    public void setKDVoiceSpheed(int value) {
        PreferenceWrapper.getInstance().saveValue(Constants.KD_VOICE_SPEED, value);
    }

    /**
     * 性别
     *
     * @param sex
     */
    public void setKDVoiceSEX(String sex) {
        PreferenceWrapper.getInstance().saveValue(Constants.KD_VOICE_SEX, sex);
    }

    /**
     * 停止说话
     */
    public void stopSpeaking() {
        // The token is cleared first, so a later onCompleted does not pass it on.
        mOnfinish = "";
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stopSpeaking();
            mSpeechSynthesizer.resumeSpeaking();
        }
    }


    /**
     * Separate from KDinterface.OnCallbackForResultListener, although both declare the same
     * method.
     */
    public interface OnCallbackForResultListener {
        void onCompleted(String content);
    }

    /**
     * The field is static, so each call replaces the listener for every user of this class.
     */
    public void setOnCallbackForResultListener(OnCallbackForResultListener listener) {
        KDVoiceUtils.mOnCallbackForResultListener = listener;
    }

}
