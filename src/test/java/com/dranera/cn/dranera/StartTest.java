/*
 * Checks the splash on Robolectric. Answering its permission request lets it count down and open
 * MainAct, whose home fragment loads the home url with the sid appended. A tap on the countdown
 * opens MainAct at once, and the timer then starts nothing more.
 */
package com.dranera.cn.dranera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dranera.cn.dranera.activitys.LauncherActivity;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.web.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashAsksPermissionCountsDownAndOpensHome() {
        LauncherActivity act = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String[] perms = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        // The splash asks with request code 101, and the result below is delivered with that same
        // code.
        assertEquals(101, shadowOf(act).getLastRequestedPermission().requestCode);
        shadowOf(act.getApplication()).grantPermissions(perms);
        act.onRequestPermissionsResult(101, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After 900 ms of looper time, the countdown text ends with the skip label.
        AppTestSupport.idleFor(900);
        TextView time = act.findViewById(R.id.text_time);
        assertTrue(time.getText().toString(), time.getText().toString().endsWith(" 跳过"));
        // 3000 ms more, 3900 ms in all, is past the countdown, so the next screen has been started
        // and the splash is finishing.
        AppTestSupport.idleFor(3000);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());

        // MainAct is built from the splash's own intent, so it sees the same extras.
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        AppTestSupport.idle();
        HomeWebFragment home = (HomeWebFragment) main.mFm.findFragmentByTag("homeView");
        assertNotNull(home);
        assertEquals("homeView", main.currentTag);
        // The expected url is the two string resources joined by "&sid=".
        assertEquals(main.getString(R.string.app_home_url) + "&sid=" + main.getString(R.string.app_home_url_sid),
                AppTestSupport.lastLoaded(home.newWebView));
    }

    @Test
    public void tapOnCountdownSkipsToHome() {
        // Both permissions are granted before start, unlike the first test, which answers a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        LauncherActivity act = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        act.findViewById(R.id.text_time).performClick();
        assertEquals(MainAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Letting the countdown's full time pass after a skip starts no second MainAct.
        AppTestSupport.idleFor(4000);
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }
}
