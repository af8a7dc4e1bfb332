/*
 * Drives the home page of the main activity through its title-bar buttons, the callbacks of its
 * web view and its error page. Each test starts the activity, finds a page in main.mFm by its
 * fragment tag, and reaches the platform WebView behind newWebView so that the Robolectric shadow
 * can count reloads and back steps and hand over the installed clients. Loads are read back with
 * AppTestSupport.lastLoaded, which gives only the latest one, so each check loads something first
 * to tell a new load apart from an old one. The helpers at the end build bare request, error and
 * response objects that are fed straight to the client callbacks.
 */
package com.dranera.cn.dranera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.fragments.HomeWebFragment;
import com.dranera.web.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** The home web page, its title bar, the injected page script and the error page. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebTest {

    /**
     * The lookup works only for a page already shown under this tag; otherwise it finds nothing
     * and the cast result is null.
     */
    private static HomeWebFragment page(MainAct main, String tag) {
        return (HomeWebFragment) main.mFm.findFragmentByTag(tag);
    }

    /**
     * newWebView wraps a platform WebView; the cast is needed so shadowOf can read its reload and
     * goBack counts and its installed clients.
     */
    private static WebView sys(HomeWebFragment page) {
        return (WebView) page.newWebView.getView();
    }

    /**
     * The idle runs the work posted by the click, such as fragment changes and toasts, before the
     * caller asserts.
     */
    private static void tap(HomeWebFragment page, int id) {
        page.getView().findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /**
     * This builds the URL the home button is expected to load: the home URL, then "&sid=", then
     * the sid string resource.
     */
    private static String homeUrl(MainAct main) {
        return main.getString(R.string.app_home_url) + "&sid=" + main.getString(R.string.app_home_url_sid);
    }

    @Test
    public void titleBarButtons() {
        MainAct main = AppTestSupport.startMain().get();
        HomeWebFragment home = page(main, "homeView");
        // The edit group is fetched once, and three taps show that the search button toggles it:
        // visible, then gone, then visible again.
        View edit = home.getView().findViewById(R.id.startPage_editGroup);
        tap(home, R.id.startPage_searchInHome);
        assertEquals(View.GONE, home.getView().findViewById(R.id.startPage_titleName).getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
        tap(home, R.id.startPage_searchInHome);
        assertEquals(View.GONE, edit.getVisibility());
        tap(home, R.id.startPage_searchInHome);
        assertEquals(View.VISIBLE, edit.getVisibility());

        tap(home, R.id.startPage_refresh);
        // The count is exactly 1 because nothing has reloaded this WebView since start.
        assertEquals(1, shadowOf(sys(home)).getReloadInvocations());
        // The shadow reports no back history by default, so back shows a toast instead of calling
        // goBack.
        tap(home, R.id.startPage_back);
        assertEquals("已经返回到第一页", ShadowToast.getTextOfLatestToast());
        shadowOf(sys(home)).setCanGoBack(true);
        tap(home, R.id.startPage_back);
        assertEquals(1, shadowOf(sys(home)).getGoBackInvocations());
        // Loading another page first proves that the home button itself loads the home URL, not
        // just that the start URL is still the last load.
        home.newWebView.loadUrl("http://www.webgov.example/other.html");
        tap(home, R.id.startPage_homeUrl);
        assertEquals(homeUrl(main), AppTestSupport.lastLoaded(home.newWebView));

        // movie: the tab bar goes, the movie page loads; its title injects nothing; its button goes home
        tap(home, R.id.startPage_bnt_movice);
        HomeWebFragment movie = page(main, "moviceView");
        String movieUrl = AppTestSupport.lastLoaded(movie.newWebView);
        assertTrue(movieUrl.startsWith(main.getString(R.string.app_movie_url) + "&sid="));
        assertEquals(View.GONE, main.findViewById(R.id.phoneDetail_panGroup).getVisibility());
        // A title for the movie page must not load a script, so the last load stays the movie URL.
        shadowOf(sys(movie)).getWebChromeClient().onReceivedTitle(sys(movie), "视频");
        assertEquals(movieUrl, AppTestSupport.lastLoaded(movie.newWebView));
        tap(movie, R.id.startPage_bnt_movice1);
        assertEquals("homeView", main.currentTag);
        assertEquals(View.VISIBLE, main.findViewById(R.id.phoneDetail_panGroup).getVisibility());

        // more: the nav mobile page, whose back without history returns home
        tap(home, R.id.startPage_showBarFrag);
        HomeWebFragment nav = page(main, "showNavMobileView");
        // The nav page has no back history, so back returns to the home tag and hides the nav
        // page.
        tap(nav, R.id.startPage_back);
        assertEquals("homeView", main.currentTag);
        assertTrue(nav.isHidden());
    }

    @Test
    public void titleInjectsAssistScriptWhichAlsoServesCommonb() {
        MainAct main = AppTestSupport.startMain().get();
        HomeWebFragment home = page(main, "homeView");
        WebView web = sys(home);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // before any title the script is not yet copied: commonb.js is still served
        String served = body(client.shouldInterceptRequest(web, request("http://www.webgov.example/sjnews/js/commonb.js")));
        assertTrue(served.contains("jsReady"));
        assertNull(client.shouldInterceptRequest(web, request("http://www.webgov.example/sjnews/js/other.js")));

        ProgressBar progress = home.getView().findViewById(R.id.homeWeb_showProgress);
        // Progress under 100 moves the bar; at 100 the bar is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A title both fills the title bar and loads the javascript: URL that injects the script.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "政务首页");
        assertEquals("政务首页", ((TextView) home.getView().findViewById(R.id.startPage_titleName)).getText());
        String injected = AppTestSupport.lastLoaded(home.newWebView);
        assertTrue(injected.startsWith("javascript:function cniil(){var str='"));
        // the page gets the script as is; the injected copy escapes ' and \ and restores them in the page
        assertTrue(injected.contains(served.replace("'", "--yh--").replace("\\", "--xg--")));
        // This check shows the served script really contains a quote, so the replacement checked
        // above changed something.
        assertTrue(served.contains("'"));
    }

    @Test
    public void httpErrorShowsErrorPageWhoseRetryReloadsHome() {
        MainAct main = AppTestSupport.startMain().get();
        HomeWebFragment home = page(main, "homeView");
        WebView web = sys(home);
        WebViewClient client = shadowOf(web).getWebViewClient();
        LinearLayout parent = (LinearLayout) home.newWebView.getParent();
        // A host lookup error adds no error page: the WebView stays the parent's only child.
        client.onReceivedError(web, request("http://www.webgov.example/a.html"), error(WebViewClient.ERROR_HOST_LOOKUP));
        assertEquals(1, parent.getChildCount());

        // An HTTP error puts the error page in front of the WebView, at index 0.
        client.onReceivedHttpError(web, request("http://www.webgov.example/missing.html"), response(404));
        assertEquals(2, parent.getChildCount());
        View errorPage = parent.getChildAt(0);
        TextView text = errorPage.findViewById(R.id.mainNetError_Title);
        assertEquals("您好,请检查链接:\nhttp://www.webgov.example/missing.html", text.getText().toString());
        // a second error shows its own text
        client.onReceivedHttpError(web, request("http://www.webgov.example/broken.html"), response(500));
        // The text checked is the view captured for the 404, so the same error page is updated in
        // place for the 500.
        assertEquals("您打开的网页在我们内部服务器上就存在错误...", text.getText().toString());

        // Loading the failed URL first shows that retry loads the home URL, not the last page.
        home.newWebView.loadUrl("http://www.webgov.example/missing.html");
        errorPage.findViewById(R.id.mainNetError_Content).performClick();
        assertEquals(homeUrl(main), AppTestSupport.lastLoaded(home.newWebView));
        // A new page start takes the error page out, so the WebView is again the only child.
        client.onPageStarted(web, homeUrl(main), null);
        assertEquals(1, parent.getChildCount());
    }

    /**
     * The request stub is a main-frame GET with no headers; only its URL differs between calls.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        };
    }

    private static WebResourceError error(final int code) {
        return new WebResourceError() {
            @Override public int getErrorCode() { return code; }
            @Override public CharSequence getDescription() { return "error " + code; }
        };
    }

    /**
     * Headers and body are null because the HTTP error callback is expected to read only the
     * status code.
     */
    private static WebResourceResponse response(int code) {
        return new WebResourceResponse("text/html", "UTF-8", code, "error", null, null);
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next returns the whole stream as
     * one token; an empty stream makes next throw.
     */
    private static String body(WebResourceResponse response) {
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }
}
