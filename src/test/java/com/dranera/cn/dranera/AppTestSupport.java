package com.dranera.cn.dranera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.webkit.WebView;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.customview.BingoWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Shared steps for the tests: the app's permissions granted as a user would, MainAct started as the
 * splash starts it, the main looper run, web views read through Robolectric's shadow, and a local
 * server set as the JVM's HTTP proxy so that the placeholder hosts are answered on this machine.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Without storage (WRITE_EXTERNAL_STORAGE) MainAct starts no update check, whose request would
     * otherwise reach a later test's server 7 s on; the update tests grant it themselves.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.READ_CALL_LOG};

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    public static ActivityController<MainAct> startMain() {
        grantAll();
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        idle();
        // the start's storage request stays unanswered; the tests look at what comes after it
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Last url or script given to the web view (X5 falls back to the system WebView here). */
    public static String lastLoaded(BingoWebView view) {
        return shadowOf((WebView) view.getView()).getLastLoadedUrl();
    }

    /** Routes every plain-HTTP request of the JVM through the given local server. */
    public static void proxyTo(MockWebServer server) {
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Waits on the real clock for a background call, running the main looper meanwhile. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Whether the speech stand-in has spoken the text (its log, tag "SpeechSynthesizer"). */
    public static boolean spoke(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            if (item.msg.startsWith("speak: " + text + " [")) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the text to be spoken (speech often starts on its own thread). */
    public static boolean waitForSpeech(final String text) throws Exception {
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spoke(text);
            }
        });
        return spoke(text);
    }
}
