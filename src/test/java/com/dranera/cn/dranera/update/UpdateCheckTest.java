/*
 * Runs MainAct and UpdateManager against a MockWebServer set as the HTTP proxy, so every request
 * is answered by the dispatcher built in setUp. The fields number, script, apk and since are
 * written by the test thread and read on the server's threads, hence volatile, and each test sets
 * them before starting the activity or the check. MainAct's own check reads a number from
 * version.txt and shows or hides its update panel; UpdateManager reads a JSON version answer,
 * fetches the script, stores its version and opens a dialog whose button downloads the package.
 * Tests then poll logs, toasts, dialogs, files or preferences through AppTestSupport.waitFor.
 */
package com.dranera.cn.dranera.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.confit.AppConfig;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.uitls.RegistPermissionUtils;
import com.dranera.cn.dranera.uitls.UpdateManager;
import com.dranera.web.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The update checks: MainAct's number check 7 s after start, its download, and UpdateManager's
 * findVersion answer, all served by a local server set as the proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Default script body, compared byte for byte with the file written to disk.
     */
    private static final String JS = "window.Assistm = {};";
    private final MockWebServer server = new MockWebServer();
    /**
     * Body of version.txt, sent with a trailing newline; the MainAct log is matched against its
     * trimmed form.
     */
    private volatile String number;
    /** Answers for the script and the package of UpdateManager's downloads (null: the script, 404). */
    private volatile MockResponse script, apk;
    /** Start of this test's MainAct; checks left running by earlier tests fire before it + 7 s. */
    private volatile long since = Long.MAX_VALUE;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // For a proxied request the request line carries the full URL, so contains()
                // matches the path whatever host the app names.
                String path = request.getRequestLine();
                // Until startAndWaitForCheck sets since, it is Long.MAX_VALUE, so the difference
                // is negative and version.txt gets a 404. After that only requests at least 7000
                // ms later get the number: one at since + 6999 ms still gets a 404.
                if (path.contains("/app/version.txt") && System.currentTimeMillis() - since >= 7000) {
                    return new MockResponse().setBody(number + "\n");
                } else if (path.contains("/app/sites.apk")) {
                    // Plain text, so this download is never a valid package.
                    return new MockResponse().setBody("not an apk");
                } else if (path.contains("/wapapp/update/version")) {
                    // Version 9.9.9 with jsversion 2.0 and links on the example host, which the
                    // proxy routes back to this server.
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"version\":\"9.9.9\",\"jsversion\":\"2.0\","
                            + "\"jsCodeSrcLink\":\"http://www.webgov.example/js/assistapp.js\",\"content\":\"新版本\","
                            + "\"apkSrcLink\":\"http://www.webgov.example/apk/cnGovernment.apk\"}}");
                } else if (path.contains("/js/assistapp.js")) {
                    return script != null ? script : new MockResponse().setBody(JS);
                } else if (path.contains("/apk/cnGovernment.apk") && apk != null) {
                    // With apk left null the package path falls through to the 404 below.
                    return apk;
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        AppTestSupport.proxyTo(server);
        // External storage reports mounted, as the download test checks files under its root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.clearProxy();
        server.shutdown();
    }

    private MainAct startAndWaitForCheck() throws Exception {
        // Set first, so the 7 s window counts from this start.
        since = System.currentTimeMillis();
        // Granted before start, since without storage permission MainAct starts no check of its
        // own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainAct act = AppTestSupport.startMain().get();
        Callable<Boolean> answered = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // trim() lets "8\r" match a logged "response:8".
                return ShadowLog.getLogsForTag("MainAct").toString().contains("response:" + number.trim());
            }
        };
        // the check begins 7 s after start: allow two waits
        AppTestSupport.waitFor(answered);
        AppTestSupport.waitFor(answered);
        return act;
    }

    @Test
    public void numberEightShowsPanelAndLaterHidesIt() throws Exception {
        number = "8";
        MainAct act = startAndWaitForCheck();
        View panel = act.findViewById(R.id.update_layout);
        // A number of 8 makes MainAct show the panel, and cancelBut sets it to GONE, not just
        // invisible.
        assertEquals(View.VISIBLE, panel.getVisibility());
        act.findViewById(R.id.cancelBut).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void numberThreeShowsNothing() throws Exception {
        number = "3";
        MainAct act = startAndWaitForCheck();
        // With 3 the panel stays hidden, so showing it depends on the number's value, not just on
        // an answer arriving.
        assertEquals(View.GONE, act.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void numberWithCarriageReturnShowsPanel() throws Exception {
        // The server sends "8\r\n"; the panel still shows, so the carriage return does not stop
        // the number counting as 8.
        number = "8\r";
        MainAct act = startAndWaitForCheck();
        assertEquals(View.VISIBLE, act.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void answerThatIsNoNumberShowsNothing() throws Exception {
        // An HTML error page in place of a number leaves the panel hidden.
        number = "<html>出错了</html>";
        MainAct act = startAndWaitForCheck();
        assertEquals(View.GONE, act.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void downloadNotSignedAsThisAppIsDeleted() throws Exception {
        number = "8";
        MainAct act = startAndWaitForCheck();
        // downBut switches from selectPanel to updatePanel as the download starts.
        act.findViewById(R.id.downBut).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.updatePanel).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.selectPanel).getVisibility());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // The down folder stays, but the fetched sites.apk, whose body is text, is removed, and
        // the whole update layout is hidden.
        File down = new File(Environment.getExternalStorageDirectory(), "down");
        assertTrue(down.isDirectory());
        assertFalse(new File(down, "sites.apk").exists());
        assertEquals(View.GONE, act.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void updateManagerFetchesNewJsAndOpensDialogForNewVersion() throws Exception {
        // without storage permission MainAct starts no check of its own
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        final File js = new File(AppConfig.getWhichModleSrcPath(act), "assistapp.js");
        // The wait below ends only when the script file holds JS and a dialog exists.
        new UpdateManager(act, true).checkUpdate();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return js.isFile() && JS.equals(new String(Files.readAllBytes(js.toPath()), "UTF-8"))
                        && ShadowDialog.getLatestDialog() != null;
            }
        });
        assertEquals(JS, new String(Files.readAllBytes(js.toPath()), "UTF-8"));
        // The stored script version is polled on its own, after the file check.
        AppTestSupport.waitFor(jsVersion("2.0"));
        assertEquals("2.0", PreferenceWrapper.getInstance().getStringValue("jsVersoin", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
    }

    private static Callable<Boolean> jsVersion(final String version) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An unset key reads as "0.0.0", the value the failed-download test expects to
                // stay.
                return version.equals(PreferenceWrapper.getInstance().getStringValue("jsVersoin", "0.0.0"));
            }
        };
    }

    /**
     * Starts a check and returns the latest dialog; it is null until the check answers, hence the
     * wait.
     */
    private Dialog checkAndWaitForDialog(MainAct act) throws Exception {
        new UpdateManager(act, true).checkUpdate();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateManagerFailedDownloadsKeepOldJsVersionAndCloseDialog() throws Exception {
        // Both downloads fail: the script gets 404 here, and apk left null is answered with 404
        // too.
        script = new MockResponse().setResponseCode(404);
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        final Dialog dialog = checkAndWaitForDialog(act);
        // the package answers 404 too: the dialog goes and says so
        dialog.findViewById(R.id.update_bntUpdata).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertFalse(dialog.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // the failed script is fetched again at the next check
        assertEquals("0.0.0", PreferenceWrapper.getInstance().getStringValue("jsVersoin", "0.0.0"));
    }

    @Test
    public void updateManagerInstallsPackageOnlyWhenItsOwnDownloadEnds() throws Exception {
        // The script arrives after 1 s while the 4096-byte package comes at 1024 bytes per second,
        // about 4 s, so the script's download ends well before the package's.
        script = new MockResponse().setBody(JS).setBodyDelay(1, TimeUnit.SECONDS);
        apk = new MockResponse().setBody(new Buffer().write(new byte[4096])).throttleBody(1024, 1, TimeUnit.SECONDS);
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Drops activities started during setup, so the next started one can only be the install
        // request.
        shadowOf(act).clearNextStartedActivities();
        Dialog dialog = checkAndWaitForDialog(act);
        // tapped while the script is still coming
        dialog.findViewById(R.id.update_bntUpdata).performClick();
        final File js = new File(AppConfig.getWhichModleSrcPath(act), "assistapp.js");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return js.isFile() && JS.equals(new String(Files.readAllBytes(js.toPath()), "UTF-8"));
            }
        });
        AppTestSupport.waitFor(jsVersion("2.0"));
        // Half a second plus draining the main looper gives work queued at the script's end time
        // to run before the checks below.
        Thread.sleep(500);
        AppTestSupport.idle();
        // the script's end leaves the package's dialog and download alone
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        final File pkg = new File(AppConfig.getWhichModleSrcPath(act), "cnGovernment.apk");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The package's end shows as the app killing its own process, seen through
                // ShadowProcess.
                return ShadowProcess.wasKilled(Process.myPid());
            }
        });
        assertFalse(dialog.isShowing());
        // All 4096 bytes arrived, and the started activity's data is the package file's file: Uri.
        assertEquals(4096, pkg.length());
        assertEquals(Uri.fromFile(pkg), shadowOf(act).getNextStartedActivity().getData());
    }

    @Test
    public void writeSettingsAlreadyAllowedRunsTheWork() {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        final boolean[] passed = {false};
        // The callback runs before permissionSet returns, as the flag is checked straight after
        // with no wait.
        act.permissionSet(2, new RegistPermissionUtils.PassPermissionFace() {
            @Override
            public void permissionPassed() {
                passed[0] = true;
            }
        });
        assertTrue(passed[0]);
    }
}
