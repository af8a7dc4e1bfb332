/*
 * Robolectric tests that drive the main activity into elder mode (app mode 1) and blind mode (app
 * mode 2). They check three results: the last JavaScript URL loaded into the home web view, the
 * stored voice speed, and the text logged under the SpeechSynthesizer tag. Gestures are built by
 * hand as MotionEvents and handed straight to the overlay held in `pop`, so a test must assign
 * `pop` from main.mGestureDialog before calling touch or tapTwice. After each click or gesture,
 * AppTestSupport.idle runs the posted main-looper work before anything is asserted.
 */
package com.dranera.cn.dranera.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.confit.Constants;
import com.dranera.cn.dranera.customview.BingoWebView;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.fragments.MySettingFragment;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/** The elder mode voice bar, the blind mode overlay and its gestures. */
@RunWith(RobolectricTestRunner.class)
public class GestureModesTest {
    /**
     * Prefix of every expected URL; a test appends the module call, so an upward swipe is expected
     * to load JS + "easy.doup()".
     */
    private static final String JS = "javascript:window.Assistm.module.";
    /**
     * The overlay that send dispatches to; it stays null until a test copies main.mGestureDialog
     * into it.
     */
    private GesturePopup pop;

    /**
     * Looks the home fragment up by its "homeView" tag on each call instead of keeping a
     * reference.
     */
    private static BingoWebView homeWeb(MainAct main) {
        return ((HomeWebFragment) main.mFm.findFragmentByTag("homeView")).newWebView;
    }

    /**
     * Idles after the click so that work posted by the click handler has run before the caller
     * asserts.
     */
    private static void tap(View v) {
        v.performClick();
        AppTestSupport.idle();
    }

    /**
     * Counts only log lines of the form "speak: <text> [", so a longer text that merely begins
     * with `text` is not counted: "speak: 下一句 [voice_name=..." matches 下一句 but not 下一.
     */
    private static int spoken(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            if (item.msg.startsWith("speak: " + text + " [")) n++;
        }
        return n;
    }

    /** kdReadItem speaks on its own thread: waits until the text has been spoken that often. */
    private static void assertSpoken(final String text, final int times) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spoken(text) >= times;
            }
        });
        // waitFor only proves the count reached `times`; this exact check also fails if the text
        // was spoken more often.
        assertEquals(text, times, spoken(text));
    }

    private static int speed() {
        // The 50 is only this lookup's fallback for a missing key; the tests read the value after
        // a gesture has stored one.
        return PreferenceWrapper.getInstance().getIntValue(Constants.KD_VOICE_SPEED, 50);
    }

    /** A touch of one or two fingers ({x0,y0[,x1,y1]}) on the overlay, moving in steps (none if to == from). */
    private void touch(float[] from, float[] to) {
        // All events of one gesture share this down time, and each move step advances the event
        // time by 10 ms.
        long down = SystemClock.uptimeMillis();
        long t = down;
        send(down, t, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Pointer index 1 placed in the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (from.length > 2) send(down, t, MotionEvent.ACTION_POINTER_DOWN | second, from);
        // `to != from` compares references, so passing the same array (touch(NEAR, NEAR)) sends no
        // moves and makes a tap. Otherwise five evenly spaced steps are sent: UP_FROM to UP_TO
        // moves y through 368, 316, 264, 212 and 160.
        for (int s = 1; to != from && s <= 5; s++) {
            float[] at = new float[from.length];
            for (int i = 0; i < at.length; i++) at[i] = from[i] + (to[i] - from[i]) * s / 5;
            send(down, t += 10, MotionEvent.ACTION_MOVE, at);
        }
        // The second finger lifts at its end point before the first finger's ACTION_UP, which
        // follows 5 ms later.
        if (from.length > 2) send(down, t, MotionEvent.ACTION_POINTER_UP | second, to);
        send(down, t + 5, MotionEvent.ACTION_UP, to[0], to[1]);
        AppTestSupport.idle();
    }

    /**
     * Two one-finger taps at (160, 300), each 30 ms long, with their downs 100 ms apart.
     */
    private void tapTwice() {
        long t = SystemClock.uptimeMillis();
        for (long d : new long[]{t, t + 100}) {
            send(d, d, MotionEvent.ACTION_DOWN, 160, 300);
            send(d, d + 30, MotionEvent.ACTION_UP, 160, 300);
        }
        AppTestSupport.idle();
    }

    /**
     * `xy` holds x,y pairs, one pair per pointer, and pointer ids match their index 0..n-1. The
     * pair count must agree with the action, so POINTER_DOWN and POINTER_UP are sent with both
     * pairs.
     */
    private void send(long down, long time, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The event is dispatched to the overlay directly, with source touchscreen and x/y
        // precision 1; meta state, button state, device id, edge flags and flags are all 0.
        pop.dispatchTouchEvent(MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * A 260 px swipe up at x=160 and a 240 px horizontal swipe at y=300; each is reversed by
     * swapping its arguments.
     */
    private static final float[] UP_FROM = {160, 420}, UP_TO = {160, 160};
    private static final float[] RIGHT_FROM = {40, 300}, RIGHT_TO = {280, 300};
    /**
     * Two fingers 200 px apart (NEAR) and 300 px apart (FAR) on y=235: going from NEAR to FAR
     * spreads them, and going back pinches.
     */
    private static final float[] NEAR = {60, 235, 260, 235}, FAR = {10, 235, 310, 235};

    @Test
    public void elderVoiceBar() throws Exception {
        MainAct main = AppTestSupport.startMain().get();
        WebView web = (WebView) homeWeb(main).getView();
        // the web core reports the page title: the page becomes the one the bar reads
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "首页");
        // The voice button switches to mode 1, shows the read bar and starts auto reading on the
        // page.
        tap(main.findViewById(R.id.bnt_Voide));
        assertEquals(1, CnGovernmentApp.getInstance().getAppMode());
        assertEquals(View.VISIBLE, main.mFlVoiceRead.getVisibility());
        assertEquals(JS + "easy.doauto()", AppTestSupport.lastLoaded(homeWeb(main)));

        // Each tap on the left read icon toggles the mode: first to pointing-read, which clears
        // auto reading, then back to continuous reading, which calls doauto again.
        tap(main.mIvMainReadL);
        assertEquals("已切换指读", main.mTvMainReadC.getText().toString());
        assertEquals(JS + "easy.clearauto()", AppTestSupport.lastLoaded(homeWeb(main)));
        assertTrue(AppTestSupport.waitForSpeech("已切换指读"));
        tap(main.mIvMainReadL);
        assertEquals("已切换连读,手指触摸指定连读位置", main.mTvMainReadC.getText().toString());
        assertEquals(JS + "easy.doauto()", AppTestSupport.lastLoaded(homeWeb(main)));

        // Closing the bar returns to mode 0, hides it and clears auto reading.
        tap(main.mLlPopClose);
        assertEquals(0, CnGovernmentApp.getInstance().getAppMode());
        assertEquals(View.GONE, main.mFlVoiceRead.getVisibility());
        assertEquals(JS + "easy.clearauto()", AppTestSupport.lastLoaded(homeWeb(main)));
    }

    @Test
    public void blindModeOverlayTurnsTouchesIntoGestures() throws Exception {
        ActivityController<MainAct> controller = AppTestSupport.startMain();
        MainAct main = controller.get();
        // Blind mode is entered through the settings page entry, which sets app mode 2.
        tap(main.findViewById(R.id.bnt_Mine));
        MySettingFragment settings = (MySettingFragment) main.mFm.findFragmentByTag("settingView");
        tap(settings.getView().findViewById(R.id.mysettting_version_blind));
        assertEquals(2, CnGovernmentApp.getInstance().getAppMode());
        tap(main.findViewById(R.id.bnt_Home));
        // After this pause/resume cycle the overlay is expected to be showing.
        controller.pause().resume();
        AppTestSupport.idle();
        pop = main.mGestureDialog;
        assertTrue(pop.isShowing());

        touch(UP_FROM, UP_TO);
        assertEquals(JS + "easy.doup()", AppTestSupport.lastLoaded(homeWeb(main)));
        // From x=280 to x=40 is a leftward swipe, and it is expected to move the page to the next
        // item.
        touch(RIGHT_TO, RIGHT_FROM);
        assertEquals(JS + "analysis.nav.next()", AppTestSupport.lastLoaded(homeWeb(main)));
        // two fingers spread: faster; pinch: slower (nothing stored reads as the normal 80)
        touch(NEAR, FAR);
        assertEquals(100, speed());
        assertTrue(AppTestSupport.waitForSpeech("语速加快"));
        touch(FAR, NEAR);
        assertEquals(80, speed());
        assertTrue(AppTestSupport.waitForSpeech("语速减慢"));

        tap(pop.findViewById(R.id.tv_ges_help));
        assertTrue(AppTestSupport.waitForSpeech("查看手势"));
        tap(pop.findViewById(R.id.tv_ges_close));
        assertEquals(0, CnGovernmentApp.getInstance().getAppMode());
        assertFalse(pop.isShowing());
        // Closing from the overlay both hides it and clears the activity's reference to it.
        assertNull(main.mGestureDialog);
    }

    @Test
    public void gestureRules() throws Exception {
        MainAct main = AppTestSupport.startMain().get();
        // Here blind mode is set directly on the app, not through settings.
        CnGovernmentApp.getInstance().setAppMode(2);
        AppTestSupport.idle();
        pop = main.mGestureDialog;
        BingoWebView web = homeWeb(main);

        // the speed steps 50/80/100 and stops at both ends
        int[] speeds = {100, 100, 100, 80, 50, 50};
        for (int i = 0; i < speeds.length; i++) {
            touch(i < 3 ? NEAR : FAR, i < 3 ? FAR : NEAR);
            assertEquals(speeds[i], speed());
        }
        // a double tap opens the item after a sideways swipe, goes right after an up/down one
        touch(UP_TO, UP_FROM);
        assertEquals(JS + "easy.dodown()", AppTestSupport.lastLoaded(web));
        tapTwice();
        assertEquals(JS + "easy.doright()", AppTestSupport.lastLoaded(web));
        touch(RIGHT_FROM, RIGHT_TO);
        assertEquals(JS + "analysis.nav.prev()", AppTestSupport.lastLoaded(web));
        tapTwice();
        assertEquals(JS + "analysis.nav.open()", AppTestSupport.lastLoaded(web));
        assertTrue(AppTestSupport.waitForSpeech("已切换为盲人版"));

        // a single tap reads the overlay text again, once the double-tap time is over
        touch(UP_FROM, UP_FROM);
        assertEquals(1, spoken("已切换为盲人版"));
        AppTestSupport.idleFor(400);
        assertSpoken("已切换为盲人版", 2);
        // two fingers turned against the clock: left; two fingers tapped: auto reading on, then off
        touch(NEAR, new float[]{89, 306, 231, 164});
        assertEquals(JS + "easy.doleft()", AppTestSupport.lastLoaded(web));
        // A two-finger tap with no moves toggles auto reading: the first loads doauto('true'), the
        // second clearauto().
        touch(NEAR, NEAR);
        assertEquals(JS + "easy.doauto('true')", AppTestSupport.lastLoaded(web));
        touch(NEAR, NEAR);
        assertEquals(JS + "easy.clearauto()", AppTestSupport.lastLoaded(web));
    }

    @Test
    public void followUpPromptsAreEachReadOnce() throws Exception {
        MainAct main = AppTestSupport.startMain().get();
        CnGovernmentApp.getInstance().setAppMode(2);
        AppTestSupport.idle();
        pop = main.mGestureDialog;
        // Two help texts are requested one right after the other; only the second title is checked
        // as spoken.
        pop.blindHelpRead("第一页", "第一页的说明");
        AppTestSupport.idle();
        pop.blindHelpRead("第二页", "第二页的说明");
        AppTestSupport.idle();
        assertSpoken("第二页", 1);
        // each follow-up is read once speech is over, the later one too
        for (int i = 0; i < 30; i++) {
            AppTestSupport.idleFor(200);
            Thread.sleep(200);
        }
        assertEquals(1, spoken("第一页的说明"));
        assertEquals(1, spoken("第二页的说明"));
    }

    @Test
    public void aNewScreenGetsItsOwnOverlayAndSettingsPage() throws Exception {
        MainAct first = AppTestSupport.startMain().get();
        tap(first.findViewById(R.id.bnt_Mine));
        CnGovernmentApp.getInstance().setAppMode(2);
        AppTestSupport.idle();
        // The first activity creates an overlay and runs gesture 21 on it before it is finished.
        GesturePopup.getInstance(first);
        GestureMainUtils.init(21, first, first.mGestureDialog);
        first.finish();

        MainAct main = AppTestSupport.startMain().get();
        // For the new activity, getInstance is expected to return an overlay whose context is that
        // activity.
        assertSame(main, GesturePopup.getInstance(main).mContext);
        tap(main.findViewById(R.id.bnt_Mine));
        CnGovernmentApp.getInstance().setAppMode(2);
        AppTestSupport.idle();
        // opening "大号" (the fourth label) sets the switch on the settings page shown
        GestureSettingsUtil.currentKDVoicePosition = 3;
        GestureMainUtils.init(15, main, main.mGestureDialog);
        GestureSettingsUtil.currentKDVoicePosition = -1;
        AppTestSupport.idle();
        MySettingFragment settings = (MySettingFragment) main.mFm.findFragmentByTag("settingView");
        assertTrue(((SwitchCompat) settings.getView().findViewById(R.id.mysetting_TextBig)).isChecked());
    }

    @Test
    public void settingsGesturesReadLabelsAndSetTheSwitch() throws Exception {
        MainAct main = AppTestSupport.startMain().get();
        tap(main.findViewById(R.id.bnt_Mine));
        MySettingFragment settings = (MySettingFragment) main.mFm.findFragmentByTag("settingView");
        CnGovernmentApp.getInstance().setAppMode(2);
        AppTestSupport.idle();
        pop = main.mGestureDialog;
        // Gesture 2 at the start reads the end-of-list text; gesture 1 then steps forward and
        // gesture 2 steps back. Each read is checked through pop.getContentChange().
        int[] gestures = {2, 1, 1, 1, 1, 2, 1};
        String[] read = {"没有更多内容了！", "设置", "字体大小", "标准", "大号", "标准", "大号"};
        for (int i = 0; i < gestures.length; i++) {
            GestureSettingsUtil.initSettings(gestures[i], main, pop, settings);
            assertEquals(read[i], pop.getContentChange());
        }
        assertTrue(AppTestSupport.waitForSpeech("标准"));
        // Gesture 15 applies the current label, 大号: the TextBig switch turns on, TextN turns off,
        // and the choice is spoken.
        GestureSettingsUtil.initSettings(15, main, pop, settings);
        AppTestSupport.idle();
        assertTrue(((SwitchCompat) settings.getView().findViewById(R.id.mysetting_TextBig)).isChecked());
        assertFalse(((SwitchCompat) settings.getView().findViewById(R.id.mysetting_TextN)).isChecked());
        assertTrue(AppTestSupport.waitForSpeech("您设置了：大号"));
        // two fingers right on the settings page go back to the web page
        GestureMainUtils.init(8, main, pop);
        assertEquals("homeView", main.currentTag);
    }
}
