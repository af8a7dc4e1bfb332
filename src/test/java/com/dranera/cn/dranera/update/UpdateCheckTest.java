package com.dranera.cn.dranera.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.confit.AppConfig;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The update checks: MainAct's number check 7 s after start, its download, and UpdateManager's
 * findVersion answer, all served by a local server set as the proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String JS = "window.Assistm = {};";
    private final MockWebServer server = new MockWebServer();
    private volatile String number;
    /** Start of this test's MainAct; checks left running by earlier tests fire before it + 7 s. */
    private volatile long since = Long.MAX_VALUE;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestLine();
                if (path.contains("/app/version.txt") && System.currentTimeMillis() - since >= 7000) {
                    return new MockResponse().setBody(number + "\n");
                } else if (path.contains("/app/sites.apk")) {
                    return new MockResponse().setBody("not an apk");
                } else if (path.contains("/wapapp/update/version")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"version\":\"9.9.9\",\"jsversion\":\"2.0\","
                            + "\"jsCodeSrcLink\":\"http://www.webgov.example/js/assistapp.js\",\"content\":\"新版本\"}}");
                } else if (path.contains("/js/assistapp.js")) {
                    return new MockResponse().setBody(JS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        AppTestSupport.proxyTo(server);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.clearProxy();
        server.shutdown();
    }

    private MainAct startAndWaitForCheck() throws Exception {
        since = System.currentTimeMillis();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainAct act = AppTestSupport.startMain().get();
        Callable<Boolean> answered = new Callable<Boolean>() {
            @Override
            public Boolean call() {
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
        assertEquals(View.VISIBLE, panel.getVisibility());
        act.findViewById(R.id.cancelBut).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void numberThreeShowsNothing() throws Exception {
        number = "3";
        MainAct act = startAndWaitForCheck();
        assertEquals(View.GONE, act.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void numberWithCarriageReturnShowsPanel() throws Exception {
        number = "8\r";
        MainAct act = startAndWaitForCheck();
        assertEquals(View.VISIBLE, act.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void answerThatIsNoNumberShowsNothing() throws Exception {
        number = "<html>出错了</html>";
        MainAct act = startAndWaitForCheck();
        assertEquals(View.GONE, act.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void downloadNotSignedAsThisAppIsDeleted() throws Exception {
        number = "8";
        MainAct act = startAndWaitForCheck();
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
        new UpdateManager(act, true).checkUpdate();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return js.isFile() && JS.equals(new String(Files.readAllBytes(js.toPath()), "UTF-8"))
                        && ShadowDialog.getLatestDialog() != null;
            }
        });
        assertEquals(JS, new String(Files.readAllBytes(js.toPath()), "UTF-8"));
        assertEquals("2.0", PreferenceWrapper.getInstance().getStringValue("jsVersoin", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
    }
}
