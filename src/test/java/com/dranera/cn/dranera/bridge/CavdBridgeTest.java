/*
 * Calls the JavaScript interface that the home page's web view exposes as cavd directly from the
 * test, as page script would. It checks the effects: what the web view last loaded, its text zoom,
 * what the speech log shows was spoken, and the texts on MainAct's voice bar and gesture overlay.
 * Each test starts MainAct afresh with the app's permissions granted.
 */
package com.dranera.cn.dranera.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.urlface.JavascriptInterfaceMainAct;
import com.dranera.web.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "cavd" bridge on the home page, called as the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
public class CavdBridgeTest {
    private MainAct main;
    private HomeWebFragment home;
    private JavascriptInterfaceMainAct cavd;

    @Before
    public void setUp() {
        main = AppTestSupport.startMain().get();
        home = (HomeWebFragment) main.mFm.findFragmentByTag("homeView");
        // The bridge object is read back from the shadow web view, so it is the same instance the
        // page would call.
        cavd = (JavascriptInterfaceMainAct) shadowOf((WebView) home.newWebView.getView()).getJavascriptInterface("cavd");
    }

    @After
    public void tearDown() {
        // the speech singletons outlive the test: no speech or page script is left behind
        cavd.stopSpeaking();
        cavd.startSpeaking("undefined", "", "");
    }

    @Test
    public void jsReadyResendsThemeTextZoomAndRole() {
        // Skin 2 is expected to come back as the black theme script, and font size 3 as text zoom
        // 140.
        PreferenceWrapper.getInstance().saveValue("skinColorSet", 2);
        PreferenceWrapper.getInstance().saveValue("fontsSizeSet", 3);
        CnGovernmentApp.getInstance().setAppMode(2); // the blind role sends no script of its own
        // jsReady resends the stored settings; in role 2 the theme script is the last thing
        // loaded.
        cavd.jsReady();
        AppTestSupport.idle();
        assertEquals("javascript:window.Assistm.module.wza.theme('black')", AppTestSupport.lastLoaded(home.newWebView));
        assertEquals(140, home.newWebView.getSettings().getTextZoom());

        // In role 0 the last load is the easy module's clearauto script instead, so jsReady's
        // final script depends on the role.
        CnGovernmentApp.getInstance().setAppMode(0);
        cavd.jsReady();
        AppTestSupport.idle();
        assertEquals("javascript:window.Assistm.module.easy.clearauto()", AppTestSupport.lastLoaded(home.newWebView));
    }

    @Test
    public void speechCallsSpeakAndStopSpeakingStops() throws Exception {
        // In the default role, playVoice and unrecognize both speak.
        cavd.playVoice("欢迎使用");
        cavd.unrecognize("没有听清");
        assertTrue(AppTestSupport.waitForSpeech("欢迎使用") && AppTestSupport.waitForSpeech("没有听清"));
        // startSpeaking reads only in the elder or blind version, then runs the page's script
        cavd.startSpeaking("第一段", "", "0");
        // Checked at once, without waiting, so this only shows that nothing was spoken before the
        // call returned.
        assertFalse(AppTestSupport.spoke("第一段"));
        CnGovernmentApp.getInstance().setAppMode(1);
        cavd.startSpeaking("第一段", "Assistm.module.easy.doup()", "0");
        assertTrue(AppTestSupport.waitForSpeech("第一段"));
        // The script is expected only after the speech; a second of looper time lets it arrive.
        AppTestSupport.idleFor(1000);
        assertEquals("javascript:Assistm.module.easy.doup()", AppTestSupport.lastLoaded(home.newWebView));

        // read out on the settings page, a script has no page to go to; it is handed on once only
        main.findViewById(R.id.bnt_Mine).performClick();
        AppTestSupport.idle();
        cavd.startSpeaking("第二段", "Assistm.module.easy.dodown()", "0");
        assertTrue(AppTestSupport.waitForSpeech("第二段"));
        AppTestSupport.idleFor(1000);
        main.findViewById(R.id.bnt_Home).performClick();
        AppTestSupport.idle();
        // shown records the page after the handed-on script; the later speech must not load that
        // script again, so lastLoaded stays equal.
        String shown = AppTestSupport.lastLoaded(home.newWebView);
        cavd.playVoice("第三段");
        AppTestSupport.idleFor(1000);
        assertEquals(shown, AppTestSupport.lastLoaded(home.newWebView));

        // stopSpeaking stops the reading and drops its script
        cavd.startSpeaking("第四段", "Assistm.module.easy.dodown()", "0");
        // KDVoiceUtils.isSpeaking is a static flag, true while the fourth text is being read.
        assertTrue(AppTestSupport.waitForSpeech("第四段") && KDVoiceUtils.isSpeaking);
        cavd.stopSpeaking();
        assertFalse(KDVoiceUtils.isSpeaking);
        // Another finished speech must not run the dropped script, so the last load stays at
        // shown.
        cavd.playVoice("第五段");
        AppTestSupport.idleFor(1000);
        assertEquals(shown, AppTestSupport.lastLoaded(home.newWebView));
    }

    @Test
    public void pageTipGoesToVoiceBarOrOverlay() throws Exception {
        CnGovernmentApp.getInstance().setAppMode(1);
        // In role 1 the tip is spoken and shown in MainAct's voice bar text view.
        cavd.pageTip("办事指南");
        assertTrue(AppTestSupport.waitForSpeech("办事指南"));
        assertEquals("办事指南", main.mTvMainReadC.getText().toString());

        CnGovernmentApp.getInstance().setAppMode(2);
        // The looper runs after the role change and before pageTip, so the gesture overlay for
        // role 2 exists.
        AppTestSupport.idle();
        cavd.pageTip("新闻列表");
        assertTrue(AppTestSupport.waitForSpeech("新闻列表"));
        TextView overlay = main.mGestureDialog.findViewById(R.id.tv_ges_content);
        assertEquals("新闻列表", overlay.getText().toString());
        // The literal "undefined" is ignored and leaves the overlay text unchanged.
        cavd.pageTip("undefined");
        AppTestSupport.idle();
        assertEquals("新闻列表", overlay.getText().toString());
    }
}
