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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashAsksPermissionCountsDownAndOpensHome() {
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity act = splash.get();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        assertEquals(101, shadowOf(act).getLastRequestedPermission().requestCode);
        shadowOf(act.getApplication()).grantPermissions(perms);
        act.onRequestPermissionsResult(101, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        TextView time = act.findViewById(R.id.text_time);
        assertTrue(time.getText().toString(), time.getText().toString().endsWith(" 跳过"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());

        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        HomeWebFragment home = (HomeWebFragment) main.mFm.findFragmentByTag("homeView");
        assertNotNull(home);
        assertEquals("homeView", main.currentTag);
        assertEquals(main.getString(R.string.app_home_url) + "&sid=" + main.getString(R.string.app_home_url_sid),
                shadowOf((android.webkit.WebView) home.newWebView.getView()).getLastLoadedUrl());
    }
}
