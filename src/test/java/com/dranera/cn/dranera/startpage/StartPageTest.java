/*
 * Tests the start page shown under "WebUrlDetailView": its site lists, its city rows, the gesture
 * walker and two list adapters. All JSON comes from a MockWebServer that AppTestSupport.proxyTo
 * routes requests to. A dispatcher picks the reply from the request path: the top list, a county,
 * a town, a held reply for slow.json, a broken reply for bad.json or gone.json, and 404 for
 * anything else. setUp waits until the page shows its two titles and tearDown clears the proxy
 * before stopping the server. Some tests bind adapters by hand to one detached holder, to check
 * what a reused row shows.
 */
package com.dranera.cn.dranera.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.adapters.OtherOneRecyclerAd;
import com.dranera.cn.dranera.adapters.StartPageOneTwoAdapter;
import com.dranera.cn.dranera.adapters.StartPageRecyAdapter;
import com.dranera.cn.dranera.beans.NewsItemBean;
import com.dranera.cn.dranera.beans.PlatformsItemBean;
import com.dranera.cn.dranera.beans.StartPageBean;
import com.dranera.cn.dranera.beans.SitesBean;
import com.dranera.cn.dranera.beans.SitesItemBean;
import com.dranera.cn.dranera.customview.BingoWebView;
import com.dranera.cn.dranera.fragments.WebStartPageFragment;
import com.dranera.cn.dranera.gesture.GesturePopup;
import com.dranera.cn.dranera.gesture.GestureSettingsUtil;
import com.dranera.web.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The start page (WebUrlDetailView) with its data served by a local proxy. */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {
    /**
     * Every jsonurl is built on this host, so all county and town requests go through the proxy to
     * the server.
     */
    private static final String HOST = "http://www.webgov.example/json/";
    /**
     * Single quotes are swapped for double quotes after the parts are joined. The list has a site
     * with an empty wap, one with both wap and url, one with only url, the 中国政府网 entry and one
     * county, which points at jia.json.
     */
    private static final String TOP = ("{'platformName':'本市','sites':["
            + "{'category':'部门网站','data':[{'name':'市市场监督管理局','wap':'','url':'http://market.example/'},"
            + "{'name':'市人力资源局','wap':'http://m.hr.example/','url':'http://hr.example/'},"
            + "{'name':'中国政府网','url':'http://cn.example/'},{'name':'公安局','url':'http://police.example/'}]},"
            + "{'category':'区县网站','data':[{'name':'甲县网','wap':'http://m.jia.example/'},{'name':'乙县网','url':'http://yi.example/'}]}],"
            + "'platforms':[{'name':'甲县','jsonurl':'" + HOST + "jia.json'}]}").replace('\'', '"');
    /**
     * Three towns, but only z1.json has a reply; z2 and z3 get 404.
     */
    private static final String COUNTY = ("{'platforms':[{'name':'甲镇','jsonurl':'" + HOST + "z1.json'},"
            + "{'name':'乙镇','jsonurl':'" + HOST + "z2.json'},{'name':'丙镇','jsonurl':'" + HOST + "z3.json'}]}").replace('\'', '"');
    private static final String TOWN = "{\"sites\":[{\"category\":\"镇\",\"data\":[{\"name\":\"甲镇网\",\"url\":\"http://z1.example/\"}]}]}";

    private final MockWebServer server = new MockWebServer();
    /**
     * The latch holds back the slow.json reply until the test counts down. If 5 seconds pass,
     * await returns false and the path falls through to 404.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private MainAct act;
    private WebStartPageFragment startPage;
    private BingoWebView web;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The second token of the request line is the target; checks use endsWith or
                // contains, so they hold whether or not the proxy sends a full URL.
                String path = request.getRequestLine().split(" ")[1];
                if (path.endsWith("slow.json") && release.await(5, TimeUnit.SECONDS)) {
                    return new MockResponse().setBody(COUNTY);
                }
                if (path.endsWith("bad.json") || path.endsWith("gone.json")) {
                    // The 300 ms delay keeps the row's progress showing long enough for waitFor to
                    // see it.
                    Thread.sleep(300);
                    // bad.json answers with HTML instead of JSON; gone.json drops the connection
                    // after reading the request.
                    return path.endsWith("bad.json") ? new MockResponse().setBody("<html>出错了</html>")
                            : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                String body = path.contains("list.php?tid=2") ? TOP
                        : path.endsWith("jia.json") ? COUNTY : path.endsWith("z1.json") ? TOWN : null;
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        AppTestSupport.proxyTo(server);
        act = AppTestSupport.startMain().get();
        act.showFragment("WebUrlDetailView", "", "", "");
        // The wait ends when the start page exists and has both titles, 本市 and 区县, which take a
        // request to the server.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                startPage = (WebStartPageFragment) act.getSupportFragmentManager().findFragmentByTag("WebStartPageFragment");
                return startPage != null && startPage.titleNames.size() == 2;
            }
        });
        web = act.getWebViewByViewName("WebUrlDetailView").getView().findViewById(R.id.webUrlDetail_webView);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.clearProxy();
        server.shutdown();
    }

    /** Row views of the list on start page index (0 categories, last cities). */
    private ViewGroup row(int page, int listId, int groupId) {
        // The idle lays out the list first; before layout the holder for position 0 is null.
        RecyclerView list = startPage.getStartPageFrag(page).getView().findViewById(listId);
        AppTestSupport.idle();
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(groupId);
    }

    private static List<String> texts(ViewGroup group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // A child is either a plain name or a button wrapper whose text is in
            // morecity_bnt_text, such as 更多 or 收起.
            View child = group.getChildAt(i);
            names.add(child instanceof TextView ? ((TextView) child).getText().toString()
                    : ((TextView) child.findViewById(R.id.morecity_bnt_text)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsSortedSitesWithoutChinaGovAndOpensWapElseUrl() {
        assertEquals(Arrays.asList("本市", "区县"), startPage.titleNames);
        ViewGroup sites = row(0, R.id.startPageOne_recycler, R.id.item_sitesGroup2);
        // The list leaves out 中国政府网 and shows the names in a different order from the JSON.
        assertEquals(Arrays.asList("公安局", "市人力资源局", "市市场监督管理局"), texts(sites));
        // The HR site has a wap address, so that is loaded; the market's wap is empty, so its url
        // is loaded instead.
        sites.getChildAt(1).performClick();
        assertEquals("http://m.hr.example/", AppTestSupport.lastLoaded(web));
        assertEquals(View.VISIBLE, web.getVisibility());
        sites.getChildAt(2).performClick();
        assertEquals("http://market.example/", AppTestSupport.lastLoaded(web));
    }

    @Test
    public void cityRowShowsMoreAndLessAndChildTapChoosesCity() throws Exception {
        final ViewGroup city = row(1, R.id.startPageTwo_recycler, R.id.item_CityNameGroup);
        // The city row fills only after jia.json comes back: the county, its first town and 更多.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.getChildCount() == 3;
            }
        });
        assertEquals(Arrays.asList("甲县", "甲镇", "更多"), texts(city));
        // 更多 turns into 收起 and the other two towns follow it; a second tap folds them back.
        city.getChildAt(2).performClick();
        assertEquals(Arrays.asList("甲县", "甲镇", "收起", "乙镇", "丙镇"), texts(city));
        city.getChildAt(2).performClick();
        AppTestSupport.idle();
        assertEquals(Arrays.asList("甲县", "甲镇", "更多"), texts(city));

        // Tapping the town fetches z1.json, puts its title between 本市 and 区县, and loads the first
        // site of the town.
        city.getChildAt(1).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return startPage.titleNames.size() == 3;
            }
        });
        assertEquals(Arrays.asList("本市", "甲镇", "区县"), startPage.titleNames);
        assertEquals("http://z1.example/", AppTestSupport.lastLoaded(web));
    }

    @Test
    public void cityRowSurvivesFailuresAndKeepsItsOwnNames() throws Exception {
        Gson gson = new Gson();
        String county = "{\"name\":\"%s\",\"jsonurl\":\"" + HOST + "%s\"}";
        PlatformsItemBean bad = gson.fromJson(String.format(county, "坏县", "bad.json"), PlatformsItemBean.class);
        final PlatformsItemBean slow = gson.fromJson(String.format(county, "慢县", "slow.json"), PlatformsItemBean.class);
        PlatformsItemBean ready = gson.fromJson(String.format(county, "丁县", "ready.json"), PlatformsItemBean.class);
        // ready already has its child data, so binding it needs no request; its one town points at
        // gone.json.
        ready.setChildDataBean(gson.fromJson("{\"platforms\":[" + String.format(county, "断镇", "gone.json") + "]}", StartPageBean.class));
        StartPageRecyAdapter adapter = new StartPageRecyAdapter(act, R.layout.item_startpage_city, Arrays.asList(bad, slow, ready));
        // The holder sits on a detached FrameLayout, so binding is driven only by the calls below.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(act), 0);
        final ViewGroup names = holder.itemView.findViewById(R.id.item_CityNameGroup);
        final View progress = holder.itemView.findViewById(R.id.progressGroup);
        // an error page for the county's list: no crash, the progress goes
        adapter.onBindViewHolder(holder, 0);
        // The first wait sees the progress while bad.json is delayed; the second waits until the
        // failed reply hides it.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.getVisibility() == View.VISIBLE;
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.getVisibility() == View.INVISIBLE;
            }
        });
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // the row is reused while its county still loads: the late list is not drawn in it
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 2);
        release.countDown();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sleep and idle let any late drawing run before the check, so the row must
                // still show ready's names.
                return slow.getChildDataBean() != null;
            }
        });
        Thread.sleep(200);
        AppTestSupport.idle();
        assertEquals(Arrays.asList("丁县", "断镇", "更多"), texts(names));
        // a town whose request fails closes the progress dialog
        names.getChildAt(1).performClick();
        AppTestSupport.idle();
        // The progress dialog is added while the town request runs, and the dropped connection
        // must take it away.
        assertTrue(act.mProgressDialog.isAdded());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !act.mProgressDialog.isAdded();
            }
        });
        assertFalse(act.mProgressDialog.isAdded());
    }

    private static void setCursor(String name, int value) throws Exception {
        // The cursors are private static ints, so reflection with a null target sets them.
        Field field = GestureSettingsUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(null, value);
    }

    @Test
    public void gesturesWalkPagesAndSitesReadAndOpen() throws Exception {
        // the cursors are static and outlive a test: start from their first values
        setCursor("currentWebPagePosition", -1);
        setCursor("currentPageOnePosition", 1);
        GestureSettingsUtil.resetPosition();
        GesturePopup popup = new GesturePopup(act);
        popup.show();
        TextView said = popup.findViewById(R.id.tv_ges_content);
        // 左滑 左滑 右滑 下 下 上 右滑 读 ；category 1 of the first page is the one walked
        int[] gestures = {3, 3, 4, 2, 2, 1, 4, 13};
        // Each text is what the popup shows after the gesture at the same index.
        String[] expected = {"本市", "区县", "本市", "甲县网", "乙县网", "甲县网", "没有更多内容了！", "甲县网"};
        for (int i = 0; i < gestures.length; i++) {
            GestureSettingsUtil.initWebPage(gestures[i], act, popup, startPage);
            AppTestSupport.idle();
            assertEquals("gesture " + i, expected[i], said.getText().toString());
        }
        // Code 15 opens the current site; 甲县网 has only a wap address, so that is loaded.
        GestureSettingsUtil.initWebPage(15, act, popup, startPage);
        assertEquals("http://m.jia.example/", AppTestSupport.lastLoaded(web));
        popup.dismiss();
    }

    @Test
    public void gesturesStopAtTheLastPageAndCounty() throws Exception {
        setCursor("currentWebPagePosition", -1);
        setCursor("currentPageTwoPosition", 0);
        GestureSettingsUtil.resetPosition();
        GesturePopup popup = new GesturePopup(act);
        popup.show();
        TextView said = popup.findViewById(R.id.tv_ges_content);
        // 左滑 past the last page stays on it; 下 past the last county (甲县, no sites) stays on it;
        // a tap, 上 or open there reads the county's name
        int[] gestures = {3, 3, 3, 4, 3, 2, 2, 13, 1, 15};
        // The third 左滑 is already past the last page, so the notice shows and the cursor stays on
        // 区县.
        String[] expected = {"本市", "区县", "没有更多内容了！", "本市", "区县", "甲县", "甲县", "甲县", "甲县", "甲县"};
        for (int i = 0; i < gestures.length; i++) {
            GestureSettingsUtil.initWebPage(gestures[i], act, popup, startPage);
            AppTestSupport.idle();
            assertEquals("gesture " + i, expected[i], said.getText().toString());
        }
        popup.dismiss();
    }

    @Test
    public void reusedCategoryRowStartsPlain() {
        Gson gson = new Gson();
        // The first row has no sites and the second has one, to test a holder reused between them.
        List<SitesBean> rows = Arrays.asList(gson.fromJson("{\"category\":\"推进\",\"data\":[]}", SitesBean.class),
                gson.fromJson("{\"category\":\"部门\",\"data\":[{\"name\":\"公安局\"}]}", SitesBean.class));
        StartPageOneTwoAdapter adapter = new StartPageOneTwoAdapter(act, "StartPageChildOne", R.layout.item_startpage_sites, rows);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(act), 0);
        ViewGroup sites = holder.itemView.findViewById(R.id.item_sitesGroup2);
        // Binding the site row and then the empty one must clear the old children, leaving none.
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(0, sites.getChildCount());
        adapter.onBindViewHolder(holder, 1);
        // Binding the site row again shows its title group and only its single site.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tieleGroup).getVisibility());
        assertEquals(Arrays.asList("公安局"), texts(sites));
    }

    @Test
    public void otherOneAdapterBindsMenuCellAndNewsRow() {
        Gson gson = new Gson();
        RecyclerView list = new RecyclerView(act);
        // The grid has three columns, so the menu cell is laid out as a grid cell.
        list.setLayoutManager(new GridLayoutManager(act, 3));
        List<Object> menu = new ArrayList<Object>(Arrays.asList(gson.fromJson("{\"name\":\"办事指南\"}", SitesItemBean.class)));
        // The last argument picks the layout: 0 gives a menu cell, 1 gives a news row.
        OtherOneRecyclerAd adapter = new OtherOneRecyclerAd(act, R.layout.item_otherone_recycler, menu, 0);
        BaseViewHolder cell = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(cell, 0);
        assertEquals("办事指南", ((TextView) cell.itemView.findViewById(R.id.appMenuName1)).getText().toString());
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.groupGridLayout).getVisibility());
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.groupLinearLayout).getVisibility());
        // The cell's height is set when it is bound, so it is greater than zero.
        assertTrue(cell.itemView.getLayoutParams().height > 0);

        List<Object> news = new ArrayList<Object>(Arrays.asList(gson.fromJson("{\"name\":\"通知\",\"itime\":\"05-01\"}", NewsItemBean.class),
                gson.fromJson("{\"name\":\"公告\"}", NewsItemBean.class)));
        adapter = new OtherOneRecyclerAd(act, R.layout.item_otherone_recycler, news, 1);
        BaseViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("通知", ((TextView) row.itemView.findViewById(R.id.columnNew_title)).getText().toString());
        // 媒体信息 is not in the JSON; the adapter always writes it into this row.
        assertEquals("媒体信息", ((TextView) row.itemView.findViewById(R.id.columnNew_yyzh)).getText().toString());
        assertEquals("05-01", ((TextView) row.itemView.findViewById(R.id.columnNew_time)).getText().toString());
        // A news item with no image hides the image view.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.columnNew_Img).getVisibility());
        // the row reused for a news item without a time shows none
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.columnNew_time)).getText().toString());
    }
}
