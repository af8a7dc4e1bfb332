/*
 * Robolectric tests of speech output and press-to-talk speech input. For output, kdReadItem is
 * expected to speak in mode 1 but not in mode 0, and the page's "cavd" JavaScript interface can
 * change the voice speed before playing text. For input, MyViewOnTouchListener on the voice button
 * shows the listening popup on a press and hides it on a lift or cancel. The recognizer's error or
 * result is then sent to the QA web view as a window.IntelligentNet.Response call for the pending
 * request "ask1". Text is also read from an EditText and from a styled label next to a switch.
 */
package com.dranera.cn.dranera.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.kdvoice.KDMLooperHandler;
import com.dranera.cn.dranera.kdvoice.KDOnClickUtils;
import com.dranera.cn.dranera.kdvoice.MyViewOnTouchListener;
import com.dranera.cn.dranera.kdvoice.PopupOrderPriceDetail;
import com.dranera.cn.dranera.singleton.SettingAPIMethodTon;
import com.dranera.cn.dranera.urlface.JavascriptInterfaceMainAct;
import com.dranera.cn.dranera.urlface.JsInterface;
import com.dranera.web.R;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Speech out (voice switch, speed set by the page) and press-to-talk speech in. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    private static WebView web(View v) {
        return (WebView) v;
    }

    @Test
    public void readItemFollowsVoiceSwitchAndPageSpeed() throws Exception {
        MainAct main = AppTestSupport.startMain().get();
        HomeWebFragment home = (HomeWebFragment) main.mFm.findFragmentByTag("homeView");
        // The object the page reaches as "cavd", taken from the web view shadow's registered
        // JavaScript interfaces.
        JavascriptInterfaceMainAct cavd = (JavascriptInterfaceMainAct)
                shadowOf(web(home.newWebView.getView())).getJavascriptInterface("cavd");
        CnGovernmentApp.getInstance().setAppMode(0);
        KDOnClickUtils.kdReadItem("开关关着");
        CnGovernmentApp.getInstance().setAppMode(1);
        KDOnClickUtils.kdReadItem("开关开着");
        // Waiting for the mode 1 text also gives the mode 0 call time to have spoken, so its
        // absence means something.
        assertTrue(AppTestSupport.waitForSpeech("开关开着"));
        assertFalse(AppTestSupport.spoke("开关关着"));

        cavd.setKDVoiceSpeed(100);
        cavd.playVoice("下一句");
        List<ShadowLog.LogItem> said = ShadowLog.getLogsForTag("SpeechSynthesizer");
        // The entry before the last still carries speed=80; only the playVoice entry shows the
        // speed of 100 set just before it.
        assertTrue(said.get(said.size() - 2).msg, said.get(said.size() - 2).msg.contains("speed=80,"));
        assertEquals("speak: 下一句 [voice_name=xiaoyan, speed=100, volume=100]", said.get(said.size() - 1).msg);
    }

    @Test
    public void pressToTalkListensAndNothingHeardReachesThePage() throws Exception {
        MainAct main = AppTestSupport.startMain().get();
        // Opening the "qa" dialog creates the web view that the recognizer's answers are sent to.
        SettingAPIMethodTon.getInstance().setUpDialog(main, "qa");
        AppTestSupport.idle();
        WebView qa = web(SettingAPIMethodTon.getInstance().mWebView.getView());
        // the QA page has asked the app something, so its answers go back to that request
        ((JsInterface) shadowOf(qa).getJavascriptInterface("Smartnet"))
                .Dispatcher("system", "KDVoicePlay.readStop", new String[0], "ask1", "qa", "");

        View talk = main.findViewById(R.id.bnt_Voide);
        // The listener is called directly with events rather than through dispatch on the button.
        MyViewOnTouchListener listener = new MyViewOnTouchListener(main, talk);
        long t = SystemClock.uptimeMillis();
        listener.onTouch(talk, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        PopupOrderPriceDetail pop = PopupOrderPriceDetail.getInstance(main);
        assertTrue(pop.isShowing());
        assertEquals("正在聆听", ((TextView) pop.getContentView().findViewById(R.id.tv_title)).getText().toString());
        // Polls this recognizer for up to 5 s in 10 ms sleeps until it reports listening.
        SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(main, null);
        for (long end = System.currentTimeMillis() + 5000; !recognizer.isListening() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(recognizer.isListening());

        // A lift 800 ms after the press with nothing heard makes the page receive error 10118 for
        // request ask1, as a JSON string followed by the code.
        listener.onTouch(talk, MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(pop.isShowing());
        AppTestSupport.idle();
        String js = shadowOf(qa).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:window.IntelligentNet.Response('system','ask1','{"));
        assertTrue(js, js.contains("\"errorCode\":10118,\"errorMessage\":\"您好像没有说话!\"") && js.endsWith("}','10118')"));

        // a later listening hears "查询社保" (the recognizer's result handed on): no earlier error with it
        KDMLooperHandler.getInstance().responseJs("查询社保", "");
        js = shadowOf(qa).getLastEvaluatedJavascript();
        // The later result carries the recognized text in "data" and holds no trace of the earlier
        // 10118.
        assertTrue(js, js.contains("\"data\":\"查询社保\"") && !js.contains("10118"));

        // a press the system cancels closes the popup as a lift does
        listener.onTouch(talk, MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(pop.isShowing());
        listener.onTouch(talk, MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(pop.isShowing());
        // Waits up to 5 s again for the recognizer to report listening, then idles; nothing more
        // is asserted.
        for (long end = System.currentTimeMillis() + 5000; !recognizer.isListening() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        AppTestSupport.idle();
    }

    @Test
    public void readsLabelsHeldAsEditOrStyledText() throws Exception {
        MainAct main = AppTestSupport.startMain().get();
        CnGovernmentApp.getInstance().setAppMode(1);
        LinearLayout group = new LinearLayout(main);
        // The group is given a generated id before readTextview reads its child EditText.
        group.setId(View.generateViewId());
        EditText field = new EditText(main);
        field.setText("输入的文字");
        group.addView(field);
        assertTrue(KDOnClickUtils.readTextview(group));
        assertTrue(AppTestSupport.waitForSpeech("输入的文字"));

        LinearLayout row = new LinearLayout(main);
        TextView label = new TextView(main);
        label.setText(new SpannableString("样式标签"));
        row.addView(label);
        SwitchCompat toggle = new SwitchCompat(main);
        row.addView(toggle);
        // readSwitchCompat finds the text to speak in the label beside the switch in the same row,
        // here held as a SpannableString.
        KDOnClickUtils.readSwitchCompat(toggle, true);
        assertTrue(AppTestSupport.waitForSpeech("样式标签"));
    }
}
