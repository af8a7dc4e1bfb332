/*
 * Checks the main activity's tab bar and the page list it keeps. Each tab shows its page by
 * fragment tag, hides every other fragment and colours only its own label. fragTagList records
 * pages in the order they were first opened, with no repeats, and closeViewPage and cursorPage
 * move through that list and set currentTag. The last test checks that actions registered with
 * ExitActivityObserver run once when the activity is destroyed, and are then dropped.
 */
package com.dranera.cn.dranera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.fragments.MySettingFragment;
import com.dranera.cn.dranera.observer.ExitActivityObserver;
import com.dranera.web.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The tab bar shows one page at a time, marks its tab and keeps the page list. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static void tap(MainAct main, int id) {
        main.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** Only the given tab's label is in the selected colour, and only its page is shown. */
    private static void assertOn(MainAct main, String tag, int label) {
        // Only the selected label has the tab_main_textcolorr colour; the other three have
        // tab_main_textcolorb.
        int[] labels = {R.id.tv_home, R.id.tv_mapNav, R.id.tv_info, R.id.tv_mine};
        for (int id : labels) {
            int colour = main.getResources().getColor(id == label ? R.color.tab_main_textcolorr : R.color.tab_main_textcolorb);
            assertEquals(colour, ((TextView) main.findViewById(id)).getCurrentTextColor());
        }
        // Every fragment in the manager must be hidden exactly when its tag differs from the
        // selected one; the tag is the failure message.
        for (Fragment f : main.mFm.getFragments()) {
            assertEquals(f.getTag(), !tag.equals(f.getTag()), f.isHidden());
        }
        assertEquals(tag, main.currentTag);
    }

    @Test
    public void tabsShowTheirPageAndMarkTheirTab() {
        MainAct main = AppTestSupport.startMain().get();
        tap(main, R.id.bnt_mapNav);
        HomeWebFragment map = (HomeWebFragment) main.mFm.findFragmentByTag("mapNavView");
        // The map URL is built like the home URL: the base string, then "&sid=", then the map sid.
        assertEquals(main.getString(R.string.app_map_url) + "&sid=" + main.getString(R.string.app_map_url_sid),
                AppTestSupport.lastLoaded(map.newWebView));
        assertOn(main, "mapNavView", R.id.tv_mapNav);
        tap(main, R.id.bnt_info);
        assertOn(main, "infoView", R.id.tv_info);
        tap(main, R.id.bnt_Mine);
        assertTrue(main.mFm.findFragmentByTag("settingView") instanceof MySettingFragment);
        assertOn(main, "settingView", R.id.tv_mine);
        tap(main, R.id.bnt_Home);
        assertOn(main, "homeView", R.id.tv_home);

        // a page already open is shown again as it was, not reloaded nor listed twice
        map.newWebView.loadUrl("http://www.webgov.example/sjnews/map2.html");
        tap(main, R.id.bnt_mapNav);
        assertOn(main, "mapNavView", R.id.tv_mapNav);
        // The last load is still map2.html, so choosing the tab again did not reload the page.
        assertEquals("http://www.webgov.example/sjnews/map2.html", AppTestSupport.lastLoaded(map.newWebView));
        // The list keeps the order in which pages were first opened, and the second map tap adds
        // nothing.
        assertEquals(Arrays.asList("homeView", "mapNavView", "infoView", "settingView"), main.fragTagList);
    }

    @Test
    public void cursorPageAndCloseViewPageFollowThePageList() {
        MainAct main = AppTestSupport.startMain().get();
        tap(main, R.id.bnt_mapNav);
        tap(main, R.id.bnt_info);
        // An unknown tag returns 1, and the list stays as it was.
        assertEquals(1, main.closeViewPage("noSuchView"));
        // the first page has none before it to show: it stays
        assertEquals(1, main.closeViewPage("homeView"));
        assertEquals(Arrays.asList("homeView", "mapNavView", "infoView"), main.fragTagList);
        // Closing the last page returns 0, removes its fragment and shows the page before it.
        assertEquals(0, main.closeViewPage("infoView"));
        // The idle lets the removal commit before the fragment lookup below.
        AppTestSupport.idle();
        assertNull(main.mFm.findFragmentByTag("infoView"));
        assertEquals(Arrays.asList("homeView", "mapNavView"), main.fragTagList);
        assertEquals("mapNavView", main.currentTag);
        assertFalse(main.mFm.findFragmentByTag("mapNavView").isHidden());

        // From mapNavView at index 1, arguments (1, 0) show the page before it and return 0; at
        // index 0 the same call returns -2 and nothing moves.
        assertEquals(0, main.cursorPage(1, 0));
        AppTestSupport.idle();
        assertEquals("homeView", main.currentTag);
        assertTrue(main.mFm.findFragmentByTag("mapNavView").isHidden());
        assertEquals(-2, main.cursorPage(1, 0));
        // With (1, 1) the page after the current one is shown; on the last page the call returns
        // -2.
        assertEquals(0, main.cursorPage(1, 1));
        assertEquals("mapNavView", main.currentTag);
        assertEquals(-2, main.cursorPage(1, 1));
        // When currentTag is not in the list, the call returns -1.
        main.currentTag = "";
        assertEquals(-1, main.cursorPage(1, 0));
    }

    @Test
    public void destroyingMainRunsAndDropsItsExitActions() {
        ActivityController<MainAct> controller = AppTestSupport.startMain();
        // A one-element array lets the anonymous action count its runs.
        final int[] runs = {0};
        ExitActivityObserver.getInst().addExitActivityObserverAction(controller.get(), new ExitActivityObserver.ExitActivityObserverAction() {
            @Override
            public void onActivityDestory() {
                runs[0]++;
            }
        });
        // Destroying the activity runs the registered action once.
        controller.pause().stop().destroy();
        assertEquals(1, runs[0]);
        // Calling the destroy hook again runs nothing, so the action was dropped after its run.
        ExitActivityObserver.getInst().onActivityDestory(controller.get());
        assertEquals(1, runs[0]);
    }
}
