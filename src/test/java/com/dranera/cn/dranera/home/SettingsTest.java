/*
 * Opens the settings page from the bnt_Mine tab and checks what each switch stores and changes.
 * GROUPS lists the four rows of three switches, and assertOn checks by index that exactly one
 * switch in each row is on. Effects are read back from the home page's text zoom, int values in
 * PreferenceWrapper, the app mode, the status bar colour and the scripts loaded into the pages.
 * open must run before the other helpers, because it sets the settings and home fields they use.
 */
package com.dranera.cn.dranera.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.confit.Constants;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen, each switch reached through the click ids of its @OnClick; the background
 * switches change the skin, the status bar and the pages' theme.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The rows go text size, voice speed, version, background, in the order of assertOn's
     * arguments. So assertOn(0, 1, 0, 0) means TextN, sound_speedN, version_nor and bg_nor are on.
     */
    private static final int[][] GROUPS = {
            {R.id.mysetting_TextN, R.id.mysetting_TextBig, R.id.mysetting_TextLarge},
            {R.id.mysettting_sound_speedS, R.id.mysettting_sound_speedN, R.id.mysettting_speedF},
            {R.id.mysettting_version_nor, R.id.mysettting_version_old, R.id.mysettting_version_blind},
            {R.id.mysettting_bg_nor, R.id.mysettting_bg_black, R.id.mysettting_bg_blue}};

    /**
     * settings and home are null until open runs.
     */
    private View settings;
    private HomeWebFragment home;

    private MainAct open() {
        MainAct main = AppTestSupport.startMain().get();
        main.findViewById(R.id.bnt_Mine).performClick();
        AppTestSupport.idle();
        // This lookup must come after the idle, so that the settings fragment is attached and has
        // a view.
        settings = main.mFm.findFragmentByTag("settingView").getView();
        home = (HomeWebFragment) main.mFm.findFragmentByTag("homeView");
        return main;
    }

    private void tap(int id) {
        settings.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** In each group only the switch at the given index is on. */
    private void assertOn(int... index) {
        for (int g = 0; g < GROUPS.length; g++) {
            // Each row has three switches; the message "g/i" names the switch that failed.
            for (int i = 0; i < 3; i++) {
                CompoundButton b = settings.findViewById(GROUPS[g][i]);
                assertEquals(g + "/" + i, i == index[g], b.isChecked());
            }
        }
    }

    /** Each switch has the default skin's thumb for on or off, as it is. */
    private void assertThumbs() {
        for (int[] group : GROUPS) {
            for (int id : group) {
                SwitchCompat b = settings.findViewById(id);
                // The expected thumb resource follows only the switch's checked state, whatever
                // the background setting is.
                int thumb = b.isChecked() ? R.drawable.switch_thumb_on1 : R.drawable.switch_thumb_off1;
                assertEquals(thumb, shadowOf(b.getThumbDrawable()).getCreatedFromResId());
            }
        }
    }

    private static int pref(String key) {
        // The default of -1 tells a missing key apart from any stored value.
        return PreferenceWrapper.getInstance().getIntValue(key, -1);
    }

    private int zoom() {
        // This reads from the home page, so it cannot be used after a test removes that page.
        return home.newWebView.getSettings().getTextZoom();
    }

    private static int mode() {
        return CnGovernmentApp.getInstance().getAppMode();
    }

    @Test
    public void eachSwitchSetsItsValueAndEachGroupKeepsOneOn() {
        open();
        // The defaults are normal text, middle speed, normal version and normal background.
        assertOn(0, 1, 0, 0);
        tap(R.id.mysetting_TextBig);
        // Text zoom goes TextN 100, TextBig 120, TextLarge 140; fontsSizeSet stores index plus
        // one, so Large saves 3, and a saved 2 later shows Big on.
        assertEquals(120, zoom());
        tap(R.id.mysetting_TextLarge);
        assertEquals(140, zoom());
        assertEquals(3, pref("fontsSizeSet"));
        // switched off without a tap (a drag of the thumb): the group falls back to its default
        ((CompoundButton) settings.findViewById(R.id.mysetting_TextLarge)).setChecked(false);
        assertOn(0, 1, 0, 0);
        tap(R.id.mysettting_sound_speedS);
        // Voice speed goes S 50, N 80, F 100; a saved 100 later shows F on.
        assertEquals(50, pref(Constants.KD_VOICE_SPEED));
        tap(R.id.mysettting_speedF);
        assertEquals(100, pref(Constants.KD_VOICE_SPEED));
        tap(R.id.mysettting_version_old);
        assertEquals(1, mode());
        assertThumbs();
        tap(R.id.mysettting_version_blind);
        assertEquals(2, mode());
        tap(R.id.mysettting_bg_black);
        // skinColorSet stores 2 for black and 6 for blue, and reset writes 1.
        assertEquals(2, pref("skinColorSet"));
        tap(R.id.mysettting_bg_blue);
        assertEquals(6, pref("skinColorSet"));
        // The text row reads index 0 because the thumb drag above sent it back to TextN.
        assertOn(0, 2, 2, 2);
        tap(R.id.mysetting_TextN);
        assertEquals(100, zoom());
        tap(R.id.mysettting_sound_speedN);
        assertEquals(80, pref(Constants.KD_VOICE_SPEED));
        tap(R.id.mysettting_version_nor);
        assertEquals(0, mode());
        assertOn(0, 1, 0, 2);
        // reset with the version already normal: the switches still get their colours
        tap(R.id.mysetting_bnt_rest);
        assertThumbs();
    }

    @Test
    public void savedValuesAreShownAndResetRestoresDefaults() {
        AppTestSupport.grantAll();
        // The values are saved before open, so the settings page reads them when it is created: 2,
        // 100 and 2 show as Big, Fast and black.
        PreferenceWrapper.getInstance().saveValue("fontsSizeSet", 2);
        PreferenceWrapper.getInstance().saveValue(Constants.KD_VOICE_SPEED, 100);
        PreferenceWrapper.getInstance().saveValue("skinColorSet", 2);
        MainAct main = open();
        assertOn(1, 2, 0, 1);
        // The saved black skin colours the status bar as soon as the page opens.
        assertEquals(main.getResources().getColor(R.color.mode_black), main.getWindow().getStatusBarColor());
        // Old version and large text are set first, so reset has values other than the defaults to
        // restore.
        tap(R.id.mysettting_version_old);
        tap(R.id.mysetting_TextLarge);
        tap(R.id.mysetting_bnt_rest);
        assertOn(0, 1, 0, 0);
        assertEquals(1, pref("fontsSizeSet"));
        assertEquals(80, pref(Constants.KD_VOICE_SPEED));
        assertEquals(1, pref("skinColorSet"));
        assertEquals(0, mode());
        assertEquals(100, zoom());
        assertEquals(main.getResources().getColor(R.color.white), main.getWindow().getStatusBarColor());
        // After the reset the last script loaded into the home page clears the page's assist
        // module.
        assertEquals("javascript:window.Assistm.module.wza.clear()", AppTestSupport.lastLoaded(home.newWebView));
    }

    @Test
    public void switchesWorkWithoutHomePage() {
        MainAct main = open();
        // as when the start page is shown in its place (app_station_mode not 1)
        main.mFm.beginTransaction().remove(home).commitNow();
        // This proves the switches and reset do not need the home page; zoom is not read here
        // because that page is gone.
        tap(R.id.mysettting_bg_black);
        tap(R.id.mysetting_TextBig);
        tap(R.id.mysetting_bnt_rest);
        assertOn(0, 1, 0, 0);
        assertEquals(1, pref("skinColorSet"));
        assertEquals(main.getResources().getColor(R.color.white), main.getWindow().getStatusBarColor());
    }

    @Test
    public void backgroundSwitchLoadsSkinColoursStatusBarAndThemesPages() {
        MainAct main = open();
        // The map page is opened first so it exists and can receive the theme script too; settings
        // is shown again so its switches can be tapped.
        main.showMapNavFrag();
        AppTestSupport.idle();
        main.showSettingFrag();
        AppTestSupport.idle();
        HomeWebFragment map = (HomeWebFragment) main.mFm.findFragmentByTag("mapNavView");
        int[] switches = {R.id.mysettting_bg_black, R.id.mysettting_bg_nor, R.id.mysettting_bg_blue};
        int[] colours = {R.color.mode_black, R.color.white, R.color.mode_blue};
        String[] themes = {"black", "default", "blue"};
        for (int i = 0; i < switches.length; i++) {
            // mChangeSkinRes is set to -1 before each tap, so the check after it shows only
            // whether this tap loaded a skin file.
            main.mChangeSkinRes = -1;
            tap(switches[i]);
            // The theme name is the failure message, to show which switch failed.
            assertEquals(themes[i], main.getResources().getColor(colours[i]), main.getWindow().getStatusBarColor());
            String script = "javascript:window.Assistm.module.wza.theme('" + themes[i] + "')";
            assertEquals(script, AppTestSupport.lastLoaded(home.newWebView));
            assertEquals(script, AppTestSupport.lastLoaded(map.newWebView));
            // black and blue load their file, copied from assets/skin at start; default loads none
            assertEquals(i == 1 ? -1 : 1, main.mChangeSkinRes);
        }
    }
}
