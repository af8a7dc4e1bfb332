/*
 * Drives the Smartnet JavaScript interface of the QA dialog's web view through its Dispatcher
 * entry. Each call is made on a separate thread because the bridge waits for the main thread,
 * while the test thread keeps running the main looper. Answers are JSON with request, success and
 * data fields. The tests check these answers along with the platform state each API changes:
 * volume, brightness, app role, skin and text size, web fragments, speech, SMS, contacts,
 * dialling, call log, app launch and the torch. Each test gets a fresh MainAct and QA dialog, and
 * the dialog is closed afterwards.
 */
package com.dranera.cn.dranera.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.PhoneProvider;
import com.dranera.cn.dranera.activitys.FlashLightActivity;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.cn.dranera.singleton.SettingAPIMethodTon;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.urlface.JsInterface;
import com.dranera.web.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;


/** The "Smartnet" bridge of the QA dialog's page: Dispatcher("system", "Class.method", args, ...). */
@RunWith(RobolectricTestRunner.class)
public class SmartnetBridgeTest {
    private MainAct main;
    private WebView qaPage;
    private JsInterface smartnet;

    @Before
    public void setUp() {
        main = AppTestSupport.startMain().get();
        // Opening the QA dialog creates the web view whose bridge the tests call; the looper run
        // lets the dialog attach first.
        SettingAPIMethodTon.getInstance().setUpDialog(main, "qaDialog");
        AppTestSupport.idle();
        // mWebView wraps a platform WebView, and getView() returns the part the shadow can
        // inspect.
        qaPage = (WebView) SettingAPIMethodTon.getInstance().mWebView.getView();
        smartnet = (JsInterface) shadowOf(qaPage).getJavascriptInterface("Smartnet");
    }

    @After
    public void tearDown() {
        // SettingAPIMethodTon is a singleton, so its dialog is closed here rather than left open
        // for the next test's setUp.
        SettingAPIMethodTon.getInstance().closeQaDialog();
        AppTestSupport.idle();
    }

    /** The page's call, made on the bridge's own thread as the web view makes it. */
    private JsonObject call(final String method, final String... args) throws Exception {
        // A one-slot array lets the inner thread hand its answer back.
        final String[] answer = new String[1];
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                // qa-1 is the request id that comes back in the answer's request field, and qaView
                // is the view name.
                answer[0] = smartnet.Dispatcher("system", method, args, "qa-1", "qaView", "");
            }
        });
        bridge.start();
        // join(10) returns within 10 ms, so idle() keeps running the main looper; a join with no
        // limit would never return, since the bridge waits on work posted to the main thread.
        while (bridge.isAlive()) {
            AppTestSupport.idle();
            bridge.join(10);
        }
        // A last idle runs anything the call posted before it returned.
        AppTestSupport.idle();
        return new Gson().fromJson(answer[0], JsonObject.class);
    }

    /** The data of a call that must succeed. */
    private String data(String method, String... args) throws Exception {
        JsonObject answer = call(method, args);
        // The message carries the method and the whole answer, so a failure shows what came back.
        assertTrue(method + " " + answer, answer.get("success").getAsBoolean());
        // Results are read as strings; numeric results arrive as text such as "0".
        return answer.get("data").getAsString();
    }

    @Test
    public void callsFromTwoBridgeThreadsEachGetTheirOwnAnswer() throws Exception {
        // One known method and one unknown, so the two answers differ in success as well as in
        // request id.
        final String[] methods = {"WebAPIMethodTon.getCurrentViewName", "NoSuchTon.run"};
        final String[] answers = new String[2];
        Thread[] bridges = new Thread[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            bridges[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    answers[n] = smartnet.Dispatcher("system", methods[n], new String[0], "qa-" + n, "qaView", "");
                }
            });
            bridges[i].start();
            // the second call arrives while the first waits for the main thread
            while (bridges[i].getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }
        }
        // Only now does the main looper run, serving both waiting calls.
        for (Thread bridge : bridges) {
            while (bridge.isAlive()) {
                AppTestSupport.idle();
                bridge.join(10);
            }
        }
        for (int i = 0; i < 2; i++) {
            JsonObject answer = new Gson().fromJson(answers[i], JsonObject.class);
            // Each answer's request field must be its own thread's id, qa-0 or qa-1.
            assertEquals(answers[i], "qa-" + i, answer.get("request").getAsString());
            assertEquals(answers[i], i == 0, answer.get("success").getAsBoolean());
        }
    }

    @Test
    public void settingsVolumeBrightnessSkinTextAndMode() throws Exception {
        // An unknown class name is answered with success false rather than an exception.
        assertFalse(call("NoSuchTon.run").get("success").getAsBoolean());

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting one step below the maximum, the second raise stays at the top.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        data("SettingAPIMethodTon.setMediaVolumeAdd");
        data("SettingAPIMethodTon.setMediaVolumeAdd");
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        data("SettingAPIMethodTon.setMediaVolumeMin");
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Off followed by Min ends at 0, so Min does not go below zero.
        data("SettingAPIMethodTon.setMediaVolumeOff");
        data("SettingAPIMethodTon.setMediaVolumeMin");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // 252 is 3 below the 255 maximum, so two raises are enough to reach the top from here.
        Settings.System.putInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 252);
        assertEquals("0", data("SettingAPIMethodTon.setScreenBright"));
        assertEquals("2", data("SettingAPIMethodTon.setScreenBright"));
        assertEquals(255, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        // 3 above 0 mirrors the raise case from the bottom.
        Settings.System.putInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 3);
        assertEquals("0", data("SettingAPIMethodTon.setScreenDark"));
        assertEquals("2", data("SettingAPIMethodTon.setScreenDark"));
        assertEquals(0, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        data("SettingAPIMethodTon.setOld");
        assertEquals(1, CnGovernmentApp.getInstance().getAppMode());
        // setBlind stores role 2 in userRoleSet and shows the gesture dialog; setCommon then takes
        // it away, leaving mGestureDialog null.
        data("SettingAPIMethodTon.setBlind");
        assertEquals(2, PreferenceWrapper.getInstance().getIntValue("userRoleSet", 0));
        assertTrue(main.mGestureDialog.isShowing());
        data("SettingAPIMethodTon.setCommon");
        assertEquals(0, CnGovernmentApp.getInstance().getAppMode());
        assertNull(main.mGestureDialog);

        // The settings tab is opened first so that the skin and text size controls checked below
        // are on screen; the home fragment still receives the theme script.
        main.findViewById(R.id.bnt_Mine).performClick();
        AppTestSupport.idle();
        HomeWebFragment home = (HomeWebFragment) main.mFm.findFragmentByTag("homeView");
        data("SettingAPIMethodTon.setSkinBlack");
        assertEquals(2, PreferenceWrapper.getInstance().getIntValue("skinColorSet", 1));
        assertEquals("javascript:window.Assistm.module.wza.theme('black')", AppTestSupport.lastLoaded(home.newWebView));
        assertTrue(((android.widget.Checkable) main.findViewById(R.id.mysettting_bg_black)).isChecked());
        data("SettingAPIMethodTon.setTextSizeBig");
        // setTextSizeBig gives text zoom 120, against 140 for stored size 3 in the cavd bridge
        // test.
        assertEquals(120, home.newWebView.getSettings().getTextZoom());
        assertTrue(((android.widget.Checkable) main.findViewById(R.id.mysetting_TextBig)).isChecked());

    }

    @Test
    public void webPagesCreateTalkMoveAndClose() throws Exception {
        // Arguments arrive as strings: view name, url, JSON data and "true"; the new page becomes
        // the current view.
        assertEquals("0", data("WebAPIMethodTon.createViewPage", "newsView", "http://www.portal.example/news", "{}", "true"));
        HomeWebFragment news = (HomeWebFragment) main.mFm.findFragmentByTag("newsView");
        assertEquals("http://www.portal.example/news", AppTestSupport.lastLoaded(news.newWebView));
        assertEquals("newsView", data("WebAPIMethodTon.getCurrentViewName"));

        // JSON passed from homeView to newsView shows up in a toast after a fixed label; an
        // unknown target is answered with "2".
        assertEquals("0", data("WebAPIMethodTon.communicate", "homeView", "newsView", "{\"a\":1}"));
        assertEquals("view数据传递JSON:{\"a\":1}", ShadowToast.getTextOfLatestToast());
        assertEquals("2", data("WebAPIMethodTon.communicate", "homeView", "noView", "{}"));

        data("WebAPIMethodTon.pageReload");
        assertEquals(1, shadowOf((WebView) news.newWebView.getView()).getReloadInvocations());
        // With no history the back call only shows a toast, whose text is written as escapes;
        // after setCanGoBack(true) it calls goBack once.
        data("WebAPIMethodTon.pageBack");
        assertEquals("\u5df2\u7ecf\u662f\u7b2c\u4e00\u9875", ShadowToast.getTextOfLatestToast());
        shadowOf((WebView) news.newWebView.getView()).setCanGoBack(true);
        data("WebAPIMethodTon.pageBack");
        assertEquals(1, shadowOf((WebView) news.newWebView.getView()).getGoBackInvocations());

        // clearCache is answered with "0" for a known view and "1" for an unknown one.
        assertEquals("0", data("WebAPIMethodTon.clearCache", "newsView"));
        assertTrue(shadowOf((WebView) news.newWebView.getView()).wasClearCacheCalled());
        assertEquals("1", data("WebAPIMethodTon.clearCache", "noView"));

        // the page's "1", "0" become cursorPages(int, int): one page back
        assertEquals("0", data("WebAPIMethodTon.cursorPages", "1", "0"));
        // One page back from newsView lands on homeView.
        assertEquals("homeView", main.currentTag);
        // Five back is more steps than there are pages before the current one, and is answered
        // with "-2".
        assertEquals("-2", data("WebAPIMethodTon.cursorPages", "5", "0"));

        // with the settings tab listed, page-wide calls pass over it and a page after it closes onto it
        main.findViewById(R.id.bnt_Mine).performClick();
        AppTestSupport.idle();
        // An empty target name makes communicate page-wide.
        assertEquals("0", data("WebAPIMethodTon.communicate", "homeView", "", "{\"b\":2}"));
        assertEquals("0", data("WebAPIMethodTon.clearAllCache"));
        data("WebAPIMethodTon.createViewPage", "faqView", "http://www.portal.example/faq", "{}", "true");
        assertEquals("0", data("WebAPIMethodTon.removeWebView", "faqView"));
        // Closing faqView, which was opened after the settings tab, returns to settingView.
        assertEquals("settingView", main.currentTag);

        // Removing a page by name drops both its fragment and its fragTagList entry, and the QA
        // dialog is no longer added.
        assertEquals("0", data("WebAPIMethodTon.removeWebView", "newsView"));
        assertNull(main.mFm.findFragmentByTag("newsView"));
        assertFalse(main.fragTagList.contains("newsView"));
        assertFalse(SettingAPIMethodTon.getInstance().mQaDialog.isAdded());
    }

    @Test
    public void voiceReadsTextAndListeningAnswersThePage() throws Exception {
        // Speech may start on another thread, so it is polled rather than checked at once.
        data("KDVoicePlay.readText", "您好");
        assertTrue(AppTestSupport.waitForSpeech("您好"));
        // The recognition result reaches the page later as evaluated JavaScript, so the test polls
        // the shadow until a script appears.
        data("KDVoicePlay.speechToTextOn");
        AppTestSupport.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(qaPage).getLastEvaluatedJavascript() != null;
            }
        });
        String js = shadowOf(qaPage).getLastEvaluatedJavascript();
        // The script calls IntelligentNet.Response with the system type, the caller's request id
        // qa-1 and a JSON body; here recognition ends with errorCode 10118, which is repeated as
        // the last argument.
        assertTrue(js, js.startsWith("javascript:window.IntelligentNet.Response('system','qa-1','{"));
        assertTrue(js, js.contains("\"errorCode\":10118") && js.endsWith("','10118')"));
    }

    @Test
    public void smsGoesToNumberOrContact() throws Exception {
        // Two contacts are registered in the provider for the sends by name below.
        contacts();
        assertEquals("0", data("SendMessage.sendSMS", "13800000001", "明天开会"));
        SmsManager sms = SmsManager.getDefault();
        assertEquals("13800000001", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("明天开会", shadowOf(sms).getLastSentTextMessageParams().getText());
        // Besides going through the default SmsManager, the text is written to the sent-SMS table
        // with its address and body.
        ShadowContentResolver.InsertStatement stored = shadowOf(main.getContentResolver()).getInsertStatements().get(0);
        assertEquals("content://sms/sent", stored.getUri().toString());
        assertEquals("13800000001", stored.getContentValues().getAsString("address"));
        assertEquals("明天开会", stored.getContentValues().getAsString("body"));
        assertTrue(AppTestSupport.waitForSpeech("短信发送成功"));

        // without a text the app asks for one and sends nothing (an empty send throws on its thread)
        final Throwable[] crash = new Throwable[1];
        // The default handler is JVM-wide, so the previous one is saved here and restored
        // afterwards.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                crash[0] = error;
            }
        });
        data("SendMessage.sendSMS", "13800000001", "");
        assertTrue(AppTestSupport.waitForSpeech("你要发送什么内容呢？"));
        // 300 ms of real time gives a background thread the chance to throw before the handler is
        // restored.
        Thread.sleep(300);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(crash[0]);
        // Still only one stored message, the first, so nothing was sent for the empty text.
        assertEquals(1, shadowOf(main.getContentResolver()).getInsertStatements().size());

        // A name instead of a number is looked up in the contacts provider and sent to that
        // contact's number.
        data("SendMessage.sendSMS", "李四", "收到");
        assertEquals("13900000002", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void contactsQueryAndDial() throws Exception {
        contacts();
        // asked without the phone permission, which the user then allows: a query phones nobody
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // The expected text is the list's toString built from ContactInfo entries.
        assertEquals("[ContactInfo{name='张三', phoneNumber='13800000001'}]", data("ContactAPIMethodTon.queryByName", "张三"));
        AppTestSupport.grantAll();
        // An int[3] of zeros reports every entry as PERMISSION_GRANTED, whose value is 0.
        main.onRequestPermissionsResult(1001, shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[3]);
        // A non-number is answered with "1" and starts no call.
        assertEquals("1", data("ContactAPIMethodTon.dialNum", "not a number"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // A dialable number starts ACTION_CALL with a tel: uri.
        assertEquals("0", data("ContactAPIMethodTon.dialNum", "10086"));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        data("ContactAPIMethodTon.dialName", "李四");
        assertEquals("tel:13900000002", shadowOf(main).getNextStartedActivity().getDataString());
        // A name with no matching contact is answered with "1".
        assertEquals("1", data("ContactAPIMethodTon.dialName", "王五"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void callLogListIsRead() throws Exception {
        long now = System.currentTimeMillis();
        // Registered under the call log authority, so the app's CallLog queries reach this
        // provider.
        PhoneProvider log = Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        log.row(CallLog.Calls.NUMBER, "13800000001", CallLog.Calls.DATE, now, CallLog.Calls.TYPE, 1,
                CallLog.Calls.CACHED_NAME, "张三", CallLog.Calls.DURATION, "60");
        // The second row is 86400000 ms, one day, earlier and has no cached name or duration, so
        // those columns come back null.
        log.row(CallLog.Calls.NUMBER, "10086", CallLog.Calls.DATE, now - 86400000L, CallLog.Calls.TYPE, 3);
        // the page's "true", "10" become getCallogList(boolean, int)
        String list = data("CallLogAPIMethodTon.getCallogList", "true", "10");
        // The newer row, added first, is expected at the head of the list.
        assertTrue(list, list.startsWith("[CallLogBean{name='张三', number='13800000001'"));
        assertTrue(list, list.contains("number='10086'"));
    }

    @Test
    public void appOpensByLabel() throws Exception {
        // Two launcher activities whose labels both contain the asked name; only the maps activity
        // is started, and no second start follows.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MainActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps).nonLocalizedLabel = "地图导航";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, launcher);
        ComponentName road = new ComponentName("com.example.road", "com.example.road.MainActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(road).nonLocalizedLabel = "道路地图";
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(road, launcher);
        assertEquals("0", data("AppAPIMethodTon.openAppWithName", "地图"));
        assertEquals(maps, shadowOf(main).getNextStartedActivity().getComponent());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("1", data("AppAPIMethodTon.openAppWithName", "不存在的应用"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void flashLightTurnsTheTorchOn() throws Exception {
        CameraManager cameras = (CameraManager) main.getSystemService(Context.CAMERA_SERVICE);
        // A camera that reports a flash is registered as id "0", so the torch has a camera to use.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        assertEquals("0", data("FlashLightUtils.turnOnFlashLight"));
        Intent torch = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashLightActivity.class.getName(), torch.getComponent().getClassName());
        // The started FlashLightActivity is built from the recorded intent; setup turns the torch
        // on and pause turns it off.
        ActivityController<FlashLightActivity> light = Robolectric.buildActivity(FlashLightActivity.class, torch).setup();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        light.pause();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void queryAndDialWaitForTheirPermission() throws Exception {
        contacts();
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // Without READ_CONTACTS the query is answered with an empty list rather than a failure.
        assertEquals("[]", data("ContactAPIMethodTon.queryByName", "张三"));
        // a dial asked without the phone permission waits for it, then phones
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // "2" answers a dial that is held until permission arrives; nothing starts yet.
        assertEquals("2", data("ContactAPIMethodTon.dialNum", "10086"));
        assertNull(shadowOf(main).getNextStartedActivity());
        AppTestSupport.grantAll();
        main.onRequestPermissionsResult(1001, shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[3]);
        // Granting and delivering the result lets the held dial go through.
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("2", data("ContactAPIMethodTon.dialName", "李四"));
        assertNull(shadowOf(main).getNextStartedActivity());
        AppTestSupport.grantAll();
        main.onRequestPermissionsResult(1001, shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[3]);
        assertEquals("tel:13900000002", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageAskedWithMainClosedStartsMain() throws Exception {
        main.finish();
        // With MainAct finishing, the page request starts MainAct from the application instead,
        // with the page name in the oneWebViewName extra.
        assertEquals("0", data("WebAPIMethodTon.createViewPage", "newsView", "http://www.portal.example/news", "{}", "true"));
        Intent start = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), start.getComponent().getClassName());
        assertEquals("newsView", start.getStringExtra("oneWebViewName"));
    }

    /** Two contacts in the phone's contacts provider. */
    private static void contacts() {
        PhoneProvider contacts = Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        // The contact with _id 2 is inserted first, so the provider returns rows out of id order.
        contacts.row("_id", 2, "contact_id", 2, "display_name", "李四", "phonebook_label", "L", "data1", "13900000002");
        contacts.row("_id", 1, "contact_id", 1, "display_name", "张三", "phonebook_label", "Z", "data1", "13800000001");
    }
}
