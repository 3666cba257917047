/*
 * Robolectric tests drive the main activity's tender, policy and report tabs, the item and report
 * detail screens, the paywall popup and the attachment screens against a backend stub. Before each
 * test setUp resets the backend and reports a connected Wi-Fi network, so tests start from the
 * same data and network state. The helpers reach views the way a user would: tab() clicks a footer
 * child and returns that fragment's view, lists() and rows() read list contents through the
 * adapters, and inWindows() and windowOf() find popups and dialogs by reading the window manager's
 * root views reflectively. click() turns a found view into a row click or a listener click, and
 * get() fetches a page over HTTP so its body can be checked.
 */
package telderia.com.hzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;
import telderia.com.hzyy.adapter.ReportInfoListAdapter;
import telderia.com.hzyy.bean.AttchUrlBean;
import telderia.com.hzyy.bean.ChannelItem;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.dao.ChannelDao;
import telderia.com.hzyy.ui.activity.AnalysisReportDetail;
import telderia.com.hzyy.ui.activity.AttchPreviewActivity;
import telderia.com.hzyy.ui.activity.BrowseHistoryActivity;
import telderia.com.hzyy.ui.activity.CustomerServiceActivity;
import telderia.com.hzyy.ui.activity.Download1Activity;
import telderia.com.hzyy.ui.activity.ImagePagerActivity;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.MainNewFragmentActivity;
import telderia.com.hzyy.ui.activity.VIPServiceListActivity;
import telderia.com.hzyy.ui.activity.WebDetailActivity;
import telderia.com.hzyy.view.PullRefreshListView;

/** Issue 8, jobs I1-I7: the information tabs, item and report details, paywall and attachments. */
@RunWith(AppTestRunner.class)
public class InfoJobsTest {
    /**
     * Footer child indices passed to tab(); the same index also picks the fragment tag from
     * tab()'s array, so index 1 means the footer's second child and home_menu_zbxx_string.
     */
    private static final int TENDER = 1, POLICY = 2, REPORT = 3;

    @Before
    public void setUp() {
        Ui.freshBackend();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype, availability and state; the same
        // value is built in network(true), and network(false) replaces it with null.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    // ---------------------------------------------------------------- jobs

    /** I1: 招标动态 and 招标公告 columns, more pages, search, province, tap (login first) opens the item. */
    @Test
    public void tenderTabListsPagesSearchesAndOpensItemAfterLogin() {
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View tab = tab(main, TENDER);
        assertTrue(Ui.text(tab).contains("招标动态") && Ui.text(tab).contains("招标公告"));
        // lists() returns pull-refresh lists in depth-first child order, so the first list found
        // is the 招标动态 column and the second is 招标公告.
        ListView dynamic = lists(tab).get(0);
        ListView notice = lists(tab).get(1);
        // The first page holds ten rows, and after loadMore() the count is eleven, so this
        // column's data reaches a second page with exactly one more row.
        Ui.until("招标动态 rows", () -> rows(dynamic).size() == 10);
        assertTrue(rows(dynamic).get(0).contains("安徽省公立医院药品集中带量采购工作启动"));
        Ui.until("招标公告 rows", () -> rows(notice).size() == 3);
        assertTrue(rows(notice).get(0).contains("安徽省第二批药品集中采购公告"));

        loadMore(dynamic);
        Ui.until("page 2", () -> rows(dynamic).size() == 11);
        assertTrue(rows(dynamic).get(10).contains("黑龙江省器械价格联动通报"));

        ((EditText) tab.findViewById(R.id.tender_search_et)).setText("江苏");
        tab.findViewById(R.id.tender_searchBtn).performClick();
        // The search replaces the list rather than appending to it: the count drops from eleven to
        // one.
        Ui.until("search", () -> rows(dynamic).size() == 1);
        assertTrue(rows(dynamic).get(0).contains("江苏省医用耗材阳光采购平台公布挂网结果"));

        tab.findViewById(R.id.tender_province_tv).performClick();
        chooseProvince("广东");
        // The province filter is applied to the same list; both conditions sit in one lambda, so
        // rows() is re-read before each check.
        Ui.until("province", () -> rows(dynamic).size() == 1 && rows(dynamic).get(0).contains("广东联盟"));

        // While logged out, a tap starts LoginActivity instead of the detail screen; the same row
        // tapped after login opens WebDetailActivity.
        tap(dynamic, 0);
        assertTrue(Ui.isStarted(Ui.nextStarted(main), LoginActivity.class));
        Ui.login();
        tap(dynamic, 0);
        Intent open = Ui.nextStarted(main);
        assertTrue(Ui.isStarted(open, WebDetailActivity.class));
        // The pid and moname extras identify the item and its module; 1003 is the 广东联盟 row left by
        // the province filter.
        assertEquals("1003", open.getStringExtra("pid"));
        assertEquals("zbdt", open.getStringExtra("moname"));
    }

    /** I2: one column per channel, lists, search, province, tap opens the item. */
    @Test
    public void policyTabShowsChannelColumnsSearchesAndOpensItem() {
        // Logging in first lets the tap at the end open the item directly, with no login screen in
        // between.
        Ui.login();
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View tab = tab(main, POLICY);
        assertTrue(Ui.texts(tab).containsAll(Arrays.asList("低价药", "医保", "基药", "两保合一")));
        ListView first = lists(tab).get(0);
        Ui.until("低价药 rows", () -> rows(first).size() == 1);
        assertTrue(rows(first).get(0).contains("江苏省公布低价药品清单调整结果"));

        columnTab(tab, "医保").performClick();
        Ui.run(300);
        // The second column's list is looked up only after switching columns, so lists() sees
        // whatever lists the tab holds by then.
        ListView second = lists(tab).get(1);
        Ui.until("医保 rows", () -> rows(second).size() == 1);
        assertTrue(rows(second).get(0).contains("国家医保药品目录调整工作方案发布"));

        tab.findViewById(R.id.province_tv).performClick();
        chooseProvince("北京");
        // rows() also returns an empty list when the list is hidden or has no adapter, so this
        // wait passes whether the rows are cleared or a no-data view replaces the list.
        Ui.until("no 医保 item in 北京", () -> rows(second).isEmpty());
        ((EditText) tab.findViewById(R.id.search_et)).setText("目录");
        tab.findViewById(R.id.searchBtn).performClick();
        Ui.until("search", () -> rows(second).size() == 1);

        // The row tapped is the only one left after the keyword search, so its pid 1202 belongs to
        // the 医保 item that matches 目录.
        tap(second, 0);
        Intent open = Ui.nextStarted(main);
        assertTrue(Ui.isStarted(open, WebDetailActivity.class));
        assertEquals("1202", open.getStringExtra("pid"));
        assertEquals("yibao", open.getStringExtra("moname"));
    }

    /** Columns shown while offline take the read-item broadcast and, once online, a search lists their rows. */
    @Test
    public void policyColumnsMadeOfflineWorkOnceOnline() {
        Ui.login();
        // With no active network, the activity and its policy columns are created while offline;
        // the network is turned back on before any other tab is used.
        network(false);
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View policy = tab(main, POLICY);
        network(true);
        ListView dynamic = lists(tab(main, TENDER)).get(0);
        Ui.until("招标动态 rows", () -> rows(dynamic).size() == 10);
        // Opening an item and starting its detail activity is what sends the read-item broadcast
        // that the offline-made columns must take without failing.
        tap(dynamic, 0);
        Ui.start(Ui.nextStarted(main));
        Ui.run(300);

        tab(main, POLICY);
        // The policy view captured before going online is reused, so the test relies on the
        // fragment keeping that same view after the tab is shown again.
        policy.findViewById(R.id.searchBtn).performClick();
        Ui.until("低价药 rows", () -> rows(lists(policy).get(0)).size() == 1);
    }

    /** A stored journal column lists that journal's items. */
    @Test
    public void policyJournalColumnListsItsItems() {
        // The channel is stored before the activity starts, so the policy tab builds its first
        // column from this cached journal entry.
        new ChannelDao(RuntimeEnvironment.getApplication()).addCache(new ChannelItem(1, "行业期刊-周报", 1, 1));
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        ListView journal = lists(tab(main, POLICY)).get(0);
        Ui.until("行业期刊-周报 rows", () -> rows(journal).size() == 1);
        assertTrue(rows(journal).get(0).contains("行业期刊周报：集采动态一周回顾"));
    }

    /** I3: type dropdowns, search, province, tap opens the report; 行业期刊 opens with its module. */
    @Test
    public void reportTabFiltersByTypeSearchesAndOpensReport() {
        Ui.login();
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View tab = tab(main, REPORT);
        ListView list = lists(tab).get(0);
        Ui.until("reports", () -> rows(list).size() == 10);

        tab.findViewById(R.id.fragment_hzbg_menu1).performClick();
        // chooseInPopup() picks the popup row whose full text equals the label, and the chosen
        // label must then show in fragment_hzbg_tv1.
        chooseInPopup("结果分析");
        Ui.until("结果分析", () -> rows(list).size() == 1 && rows(list).get(0).contains("联盟采购中选结果深度分析"));
        assertEquals("结果分析", ((TextView) tab.findViewById(R.id.fragment_hzbg_tv1)).getText().toString());

        tab.findViewById(R.id.fragment_hzbg_menu2).performClick();
        chooseInPopup("全国汇总");
        Ui.until("全国汇总 is empty", () -> rows(list).isEmpty());

        tab.findViewById(R.id.fragment_hzbg_menu3).performClick();
        chooseInPopup("行业期刊");
        // After the 行业期刊 choice the list holds two rows, and the tapped row at index 1 is the one
        // checked for the hyqk module extra.
        Ui.until("行业期刊", () -> rows(list).size() == 2 && rows(list).get(1).contains("支付方式改革专刊"));
        tap(list, 1);
        Intent open = Ui.nextStarted(main);
        assertTrue(Ui.isStarted(open, AnalysisReportDetail.class));
        assertEquals("2011", open.getStringExtra("pid"));
        assertEquals("hyqk", open.getStringExtra("moname"));
        Activity report = Ui.start(open);
        // The detail screen's action bar title depends on the module: 行业期刊 reports show 行业期刊详情.
        assertTrue(Ui.texts(report.getActionBar().getCustomView()).contains("行业期刊详情"));
        Ui.until("report", () -> Ui.text(report.getWindow().getDecorView()).contains("华招研究中心"));
    }

    /** I4: the item page for the logged-in user, marked read (list and 我的浏览), collect, share, uncollect. */
    @Test
    public void itemDetailLoadsMarksReadCollectsSharesAndUncollects() throws Exception {
        Ui.login();
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        ListView list = lists(tab(main, TENDER)).get(0);
        Ui.until("rows", () -> rows(list).size() == 10);
        // Colours are ARGB; an unread title is 0xff333333 and turns 0xff999999 once the item has
        // been opened.
        assertEquals(0xff333333, titleColor(list, 1));
        tap(list, 1);
        // The intent is consumed here and started, so nextStarted() calls on the detail activity
        // afterwards see only intents that the detail screen itself starts.
        WebDetailActivity detail = (WebDetailActivity) Ui.start(Ui.nextStarted(main));
        WebView web = (WebView) detail.findViewById(R.id.webdetail_webview);
        String url = detail.getIntent().getStringExtra("linkUrl");
        // The lambda compares the linkUrl extra with the WebView shadow's last loaded URL, so the
        // wait ends only when the exact link has been loaded.
        Ui.until("page loaded", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(url.startsWith(Constants.BASE_URL + "/DataDetail/Detail?param="));
        // get() opens a real HTTP connection to the stub backend, so this check fails if the stub
        // is not reachable.
        assertTrue(get(url).contains("江苏省医用耗材阳光采购平台公布挂网结果"));
        assertTrue(Ui.texts(detail.getActionBar().getCustomView()).contains("招标动态详情"));
        // another site's page opens in the browser, away from the page's bridge
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/news");
        // A foreign URL is handed to an activity intent whose data is that URL, and the WebView's
        // last loaded URL stays on the detail page.
        assertEquals("https://www.example.org/news", Ui.nextStarted(detail).getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The same list row, rebuilt through the adapter, now carries the read colour without the
        // list being reloaded by the test.
        assertEquals(0xff999999, titleColor(list, 1));
        Activity history = Ui.start(BrowseHistoryActivity.class);
        Ui.until("我的浏览", () -> Ui.text(history.getWindow().getDecorView()).contains("江苏省医用耗材阳光采购平台公布挂网结果"));

        menu(detail, "收藏");
        Ui.until("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        menu(detail, "分享");
        click(inWindows(R.id.share_wechat_layout));
        Ui.until("shared", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        menu(detail, "取消收藏");
        // Uncollecting finishes the detail screen, so the wait is on isFinishing() and the toast
        // is checked after it.
        Ui.until("uncollected", detail::isFinishing);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    /** I5: title, source, time and pages; a page opens full screen at that page; like and dislike. */
    @Test
    public void reportDetailShowsPagesOpensPagerAndTakesLikes() {
        Ui.login();
        AnalysisReportDetail report = openReport("全国药品集中采购季度分析报告");
        View screen = report.getWindow().getDecorView();
        Ui.until("report", () -> Ui.text(screen).contains("华招研究中心"));
        ListView pages = (ListView) report.findViewById(R.id.info_list);
        assertEquals(2, pages.getAdapter().getCount());
        // Both on-screen children must exist and each row must be as tall as its picture at a 240
        // by 320 ratio; pictureHeight() shows the arithmetic.
        Ui.until("both pages at their pictures' height (240 x 320)", () -> pages.getChildCount() == 2
                && pictureHeight(pages.getChildAt(0)) && pictureHeight(pages.getChildAt(1)));

        // getView() builds a fresh row for position 1 instead of using an on-screen child, and
        // clicking its picture starts the pager.
        pages.getAdapter().getView(1, null, pages).findViewById(R.id.item_report_attch).performClick();
        Intent pager = Ui.nextStarted(report);
        assertTrue(Ui.isStarted(pager, ImagePagerActivity.class));
        Activity images = Ui.start(pager);
        // The indicator reads "2/2" because the tapped page is the second of two and the pager
        // opened on it.
        assertEquals("2/2", ((TextView) images.findViewById(R.id.indicator)).getText().toString());

        TextView likes = (TextView) report.findViewById(R.id.report_zan_tv);
        Ui.until("likes shown", () -> "0".equals(likes.getText().toString()));
        report.findViewById(R.id.report_zan_layout).performClick();
        // One tap on the like layout raises the shown count from 0 to 1.
        Ui.until("liked", () -> "1".equals(likes.getText().toString()));

        AnalysisReportDetail other = openReport("安徽省带量采购方案要点分析");
        TextView dislike = (TextView) other.findViewById(R.id.report_my_tv);
        Ui.until("counts", () -> "0".equals(((TextView) other.findViewById(R.id.report_zan_tv)).getText().toString()));
        other.findViewById(R.id.report_my_layout).performClick();
        // A dislike asks for confirmation first; dialog_enter is pressed on the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter).performClick();
        // The dislike label turns 0xff7dbb34 once the dislike is recorded.
        Ui.until("disliked", () -> dislike.getCurrentTextColor() == 0xff7dbb34);
    }

    /** I5: a page of a report without its image's address shows, and opens full screen, as the placeholder. */
    @Test
    public void aPageWithoutItsImageOpensFullScreen() {
        // VIPServiceListActivity serves only as a host context for the adapter; the tab's list is
        // not involved.
        Activity host = Ui.start(VIPServiceListActivity.class);
        ReportInfoListAdapter adapter = new ReportInfoListAdapter(host);
        // The second bean comes from JSON with only imgName, so Gson leaves its image address
        // unset while the first page has one.
        adapter.setItems(new ArrayList<>(Arrays.asList(page("p1"),
                new Gson().fromJson("{\"imgName\":\"p2\"}", AttchUrlBean.class))));
        adapter.getView(1, null, new ListView(host)).findViewById(R.id.item_report_attch).performClick();
        Activity images = Ui.start(Ui.nextStarted(host));
        Ui.run(300);
        assertEquals("2/2", ((TextView) images.findViewById(R.id.indicator)).getText().toString());
        // The pager must still be running after it has had time to load, which shows that the
        // missing address did not close it.
        assertFalse(images.isFinishing());
    }

    /** I6: a paid report shows the no-access page, which stays; its links; a free report opens fully. */
    @Test
    public void paidReportShowsNoAccessPageWithVipAndServiceLinks() throws Exception {
        Ui.login();
        AnalysisReportDetail paid = openReport("联盟采购中选结果深度分析");
        // windowOf() looks only at windows other than the activity's own decor view, so a non-null
        // result means the popup is showing.
        Ui.until("no-access popup", () -> windowOf(paid, R.id.scorllableWebview) != null);
        WebView page = (WebView) windowOf(paid, R.id.scorllableWebview);
        // Waiting a second gives the popup's page time to change if it were going to, so the next
        // checks show it stays on NoAccess.html.
        Ui.run(1000);
        assertEquals(Constants.BASE_URL + "/NoLimit/NoAccess.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(get(shadowOf(page).getLastLoadedUrl()).contains("您暂无查看该内容的权限"));
        assertFalse(paid.isFinishing());
        assertTrue(Ui.text(paid.getWindow().getDecorView()).contains("联盟采购中选结果深度分析"));
        // The bridge is registered under nativeWebView and comes back as a plain Object, so its
        // methods are called through reflection.
        Object bridge = shadowOf(page).getJavascriptInterface("nativeWebView");
        // Each bridge call starts one activity: openNoLimitContent opens the VIP list,
        // openCSContent opens customer service, and toSource opens its URL argument.
        bridge.getClass().getMethod("openNoLimitContent", String.class).invoke(bridge, "");
        Intent vip = Ui.nextStarted(paid);
        assertTrue(Ui.isStarted(vip, VIPServiceListActivity.class));
        Activity services = Ui.start(vip);
        WebView servicesPage = (WebView) services.findViewById(R.id.vipservice_webview);
        shadowOf(servicesPage).getWebViewClient().shouldOverrideUrlLoading(servicesPage, "https://www.example.org/vip");
        // The VIP list's own WebView also hands foreign URLs to an activity instead of loading
        // them.
        assertEquals("https://www.example.org/vip", Ui.nextStarted(services).getDataString());
        bridge.getClass().getMethod("openCSContent", String.class).invoke(bridge, "");
        assertTrue(Ui.isStarted(Ui.nextStarted(paid), CustomerServiceActivity.class));
        bridge.getClass().getMethod("toSource", String.class).invoke(bridge, "https://ggzy.anhui.example/news/1001");
        assertEquals("https://ggzy.anhui.example/news/1001", Ui.nextStarted(paid).getDataString());
        // another site's page opens in the browser, away from the page's bridge
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.org/pay");
        assertEquals("https://www.example.org/pay", Ui.nextStarted(paid).getDataString());
        assertEquals(Constants.BASE_URL + "/NoLimit/NoAccess.html", shadowOf(page).getLastLoadedUrl());

        AnalysisReportDetail free = openReport("全国药品集中采购季度分析报告");
        // A free report lists both of its pages, and scrolling to its end below still shows no
        // popup.
        Ui.until("free report", () -> ((ListView) free.findViewById(R.id.info_list)).getAdapter().getCount() == 2);
        Ui.run(500);
        scrollStops(free);
        assertEquals(null, windowOf(free, R.id.scorllableWebview));
    }

    /** I7: one attachment opens the download screen, several open the preview list. */
    @Test
    public void reportAttachmentsOpenDownloadOrPreview() {
        Ui.login();
        AnalysisReportDetail one = openReport("全国药品集中采购季度分析报告");
        Ui.until("report", () -> Ui.text(one.getWindow().getDecorView()).contains("华招研究中心"));
        // One attachment leads to Download1Activity; the second report, which has two attachments,
        // leads to the preview list instead.
        one.findViewById(R.id.report_upload_layout).performClick();
        // peek() leaves the intent in place, so the lambda can poll repeatedly and nextStarted()
        // below still gets the same intent.
        Ui.until("download", () -> Ui.isStarted(peek(one), Download1Activity.class));
        Activity download = Ui.start(Ui.nextStarted(one));
        assertTrue(Ui.text(download.getWindow().getDecorView()).contains("report_2001_data.txt"));

        AnalysisReportDetail two = openReport("安徽省带量采购方案要点分析");
        Ui.until("report", () -> Ui.text(two.getWindow().getDecorView()).contains("华招研究中心"));
        two.findViewById(R.id.report_upload_layout).performClick();
        Ui.until("preview", () -> Ui.isStarted(peek(two), AttchPreviewActivity.class));
        Activity preview = Ui.start(Ui.nextStarted(two));
        String shown = Ui.text(preview.getWindow().getDecorView());
        // The text on screen is passed as the failure message, so a failed check shows what the
        // preview actually listed.
        assertTrue(shown, shown.contains("方案原文.pdf") && shown.contains("品种清单.txt"));
    }

    // ---------------------------------------------------------------- rules these jobs rest on

    /** A search from any of the report tab's three paths starts again at page 1 (results replace the list). */
    @Test
    public void reportSearchesStartAtPageOne() {
        Ui.login();
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View tab = tab(main, REPORT);
        ListView list = lists(tab).get(0);
        EditText search = (EditText) tab.findViewById(R.id.search_et);

        Ui.until("page 1", () -> rows(list).size() == 10);
        loadMore(list);
        Ui.until("page 2", () -> rows(list).size() == 11);
        search.setText("季度");
        tab.findViewById(R.id.searchBtn).performClick();
        Ui.until("button search", () -> rows(list).size() == 1);

        // An empty keyword sent from the keyboard reloads the full first page of ten, which resets
        // the list before the next path is tried.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.until("page 1", () -> rows(list).size() == 10);
        loadMore(list);
        Ui.until("page 2", () -> rows(list).size() == 11);
        search.setText("季度");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.until("keyboard search", () -> rows(list).size() == 1);

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.until("page 1", () -> rows(list).size() == 10);
        loadMore(list);
        Ui.until("page 2", () -> rows(list).size() == 11);
        tab.findViewById(R.id.province_tv).performClick();
        chooseProvince("安徽");
        Ui.until("province search", () -> rows(list).size() == 1 && rows(list).get(0).contains("安徽省带量采购方案要点分析"));
    }

    /** An empty result shows the no-data view in the tender and the report tabs. */
    @Test
    public void emptyResultShowsNoDataView() {
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View tender = tab(main, TENDER);
        ListView dynamic = lists(tender).get(0);
        Ui.until("rows", () -> rows(dynamic).size() == 10);
        ((EditText) tender.findViewById(R.id.tender_search_et)).setText("没有这样的信息");
        tender.findViewById(R.id.tender_searchBtn).performClick();
        // The tender no-data layout is looked up in the list's parent, while the report tab keeps
        // its nodata view in the tab itself.
        View noContent = ((View) dynamic.getParent()).findViewById(R.id.nocontent_layout);
        Ui.until("tender no-data", () -> noContent.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dynamic.getVisibility());

        View report = tab(main, REPORT);
        ListView reports = lists(report).get(0);
        Ui.until("reports", () -> rows(reports).size() == 10);
        ((EditText) report.findViewById(R.id.search_et)).setText("没有这样的报告");
        report.findViewById(R.id.searchBtn).performClick();
        Ui.until("report no-data", () -> report.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reports.getVisibility());
    }

    /** A request that fails (the backend out of reach) shows the error toast in the tender and the report tabs. */
    @Test
    public void aFailedRequestShowsTheErrorToast() {
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View tender = tab(main, TENDER);
        Ui.until("rows", () -> rows(lists(tender).get(0)).size() == 10);
        View report = tab(main, REPORT);
        Ui.until("reports", () -> rows(lists(report).get(0)).size() == 10);
        // With the stub stopped, requests fail; the finally block starts it again so later tests
        // still reach the backend.
        BackendStub.stop();
        try {
            report.findViewById(R.id.searchBtn).performClick();
            Ui.until("report error", () -> "加载消息列表失败!".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting the toasts keeps the first error toast from satisfying the second wait.
            ShadowToast.reset();
            tab(main, TENDER).findViewById(R.id.tender_searchBtn).performClick();
            Ui.until("tender error", () -> "加载消息列表失败!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStub.start();
        }
    }

    /** A partial report shows its free page and the locked tile (to the VIP list); the no-access popup comes at the bottom. */
    @Test
    public void partialReportShowsNoAccessAtTheBottomOnly() {
        Ui.login();
        AnalysisReportDetail partial = openReport("安徽省带量采购方案要点分析");
        ListView pages = (ListView) partial.findViewById(R.id.info_list);
        // The partial report shows two items: one free page and the locked tile.
        Ui.until("first page and the locked tile", () -> pages.getAdapter().getCount() == 2);
        Ui.run(500);
        // Before any scroll no popup is shown; it may only appear once the user stops at the
        // bottom.
        assertEquals(null, windowOf(partial, R.id.scorllableWebview));
        pages.getAdapter().getView(1, null, pages).findViewById(R.id.item_report_attch).performClick();
        assertTrue(Ui.isStarted(Ui.nextStarted(partial), VIPServiceListActivity.class));
        scrollStops(partial);
        Ui.until("no-access at the bottom", () -> windowOf(partial, R.id.scorllableWebview) != null);
        assertFalse(partial.isFinishing());
    }

    /** The pager opens on the tapped image even when the locked tile comes before it in the list. */
    @Test
    public void pagerStartsAtTheTappedImageSkippingTheLockedTile() {
        Activity host = Ui.start(VIPServiceListActivity.class);
        ReportInfoListAdapter adapter = new ReportInfoListAdapter(host);
        // The first item, named nolimit_report, stands as the locked tile placed before two real
        // pages.
        adapter.setItems(new ArrayList<>(Arrays.asList(page("nolimit_report"), page("第1页"), page("第2页"))));
        ListView list = new ListView(host);
        adapter.getView(2, null, list).findViewById(R.id.item_report_attch).performClick();
        Intent pager = Ui.nextStarted(host);
        // Tapping list position 2 gives pager position 1: the locked tile is not counted, so the
        // second page is the second image.
        assertEquals(1, pager.getIntExtra("position", -1));
    }

    // ---------------------------------------------------------------- helpers

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that reads the active
        // network info.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static View tab(MainNewFragmentActivity main, int index) {
        // Clicking the footer child switches the visible fragment; the view is read from the
        // fragment after that.
        main.footer.getChildAt(index).performClick();
        Ui.run(300);
        // The tag order must follow the footer's child order, since one index selects both the
        // child and the tag.
        int[] tags = {R.string.home_menu_main_string, R.string.home_menu_zbxx_string, R.string.home_menu_zczx_string,
                R.string.home_menu_hzreport_string, R.string.home_menu_myhz_string};
        // findFragmentByTag() returns null for a tag that has not been added, and getView() on it
        // then throws a NullPointerException.
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(tags[index])).getView();
    }

    /** The pull-refresh lists under v, in screen order. */
    private static List<ListView> lists(View v) {
        List<ListView> out = new ArrayList<>();
        // This check comes before the ViewGroup case because a ListView is itself a ViewGroup; a
        // found list's children are not searched.
        if (v instanceof PullRefreshListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(lists(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of each data row (headers and footers left out). */
    private static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        ListAdapter a = l.getAdapter();
        // A hidden list counts as empty, so waits on empty results also pass when a no-data view
        // has taken the list's place.
        if (a == null || l.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Adapter positions include headers and footers; with one header, one footer and a count
        // of 12, positions 1 to 10 give ten data rows.
        for (int i = l.getHeaderViewsCount(); i < a.getCount() - l.getFooterViewsCount(); i++) {
            // Each call builds fresh row views from the adapter, so the result reflects adapter
            // data, not what has been laid out on screen.
            out.add(Ui.text(a.getView(i, null, l)));
        }
        return out;
    }

    private static int titleColor(ListView l, int row) {
        // Row numbers exclude headers, so the header count is added to get the adapter position.
        View v = l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
        return ((TextView) v.findViewById(R.id.title_txt)).getCurrentTextColor();
    }

    private static void tap(ListView l, int row) {
        int position = row + l.getHeaderViewsCount();
        // The row view, position and id all come from the adapter position, which lets the click
        // listener resolve the item.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
    }

    /** Taps the list's "load more" footer. */
    private static void loadMore(ListView l) {
        Ui.until("load-more footer", () -> l.getFooterViewsCount() > 0);
        // The footer is taken to be the adapter's last position; clicking it requests the next
        // page.
        l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
    }

    private static void chooseProvince(String name) {
        Ui.run(100);
        // The province grid is searched for in the newest window that has it, which is the popup
        // just opened.
        View grid = inWindows(R.id.pop_gridview);
        assertNotNull("province popup", grid);
        // click() turns a cell's text view into an item click on the grid row that holds it.
        click(withText(grid, name));
        Ui.run(100);
    }

    private static void chooseInPopup(String name) {
        Ui.run(100);
        View popup = inWindows(R.id.pop_listview);
        assertNotNull("type popup", popup);
        ListView l = (ListView) popup;
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // The match is on the row's whole text, so a label that is only part of a row's text
            // is not found.
            if (Ui.text(l.getAdapter().getView(i, null, l)).equals(name)) {
                l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
                Ui.run(100);
                return;
            }
        }
        // The failure message lists the popup's texts so a missing label is easy to see.
        throw new AssertionError("no " + name + " in " + Ui.text(l));
    }

    private static View columnTab(View tab, String name) {
        // Column labels are matched as whole texts inside mRadioGroup_content1.
        return withText(tab.findViewById(R.id.mRadioGroup_content1), name);
    }

    /** Opens the right-hand menu of a detail screen and taps the item. */
    private static void menu(Activity a, String item) {
        // The menu popup opens from the action bar's right button and is then found through the
        // window list.
        a.getActionBar().getCustomView().findViewById(R.id.common_actionbar_right).performClick();
        Ui.run(100);
        View popup = inWindows(R.id.popupwindow_inspection_items);
        assertNotNull("menu", popup);
        click(withText(popup, item));
        Ui.run(100);
    }

    /** Opens a report from the 华招报告 tab by its title, as a user does. */
    private static AnalysisReportDetail openReport(String title) {
        // Each call starts a new main activity, so openReport() can be called several times in one
        // test.
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        ListView list = lists(tab(main, REPORT)).get(0);
        Ui.until("reports", () -> rows(list).size() == 10);
        // Only the first page of ten rows is searched; a title beyond it raises the AssertionError
        // below.
        for (int i = 0; i < rows(list).size(); i++) {
            if (rows(list).get(i).contains(title)) {
                tap(list, i);
                return (AnalysisReportDetail) Ui.start(Ui.nextStarted(main));
            }
        }
        throw new AssertionError("no report " + title);
    }

    /** The user lifts the finger after scrolling the report to its end. */
    private static void scrollStops(Activity a) {
        ViewGroup scroll = (ViewGroup) a.findViewById(R.id.my_scrollView);
        // Scrolling to the child's full height takes the view to its end, since the scroll
        // position is clamped to the largest valid offset.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // Down and up share the start time t and the point (10, 10); the up comes 50 ms later, so
        // the user's finger is lifted after the scroll.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Ui.run(300);
    }

    private static Intent peek(Activity a) {
        Intent i = shadowOf(a).peekNextStartedActivity();
        // Intents started through the application context are recorded on the application, so they
        // are checked when the activity itself has none.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static AttchUrlBean page(String name) {
        // Every page gets the same fixed image address; only the name varies, which is enough for
        // the adapter tests.
        return new Gson().fromJson("{\"imgUrl\":\"/Upload/report/r2001_1.png\",\"imgName\":\"" + name + "\"}",
                AttchUrlBean.class);
    }

    /** The root views of the windows shown (activities, dialogs, popups), newest last. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Object global = c.getMethod("getInstance").invoke(null);
            // mViews is a private field of WindowManagerGlobal, so it is made accessible through
            // reflection; its entries are the windows' root views.
            Field f = c.getDeclaredField("mViews");
            f.setAccessible(true);
            // The list is copied so windows added or removed later do not change a list already
            // being walked.
            return new ArrayList<>((List<View>) f.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view with this id in the newest window that has it. */
    private static View inWindows(int id) {
        List<View> w = windows();
        // Walking from the end searches the newest windows first, so a popup wins over the
        // activity below it.
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = w.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view with this id in a window shown over this activity. */
    private static View windowOf(Activity a, int id) {
        for (View w : windows()) {
            // A window belongs to the activity when its root view's context is the activity; the
            // activity's own decor view is skipped so only popups and dialogs match.
            if (w.getContext() == a && w != a.getWindow().getDecorView() && w.findViewById(id) != null) {
                return w.findViewById(id);
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // The match is on the whole text; the search is depth-first, checking a view before its
        // children, and returns the first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the view or, in a list or grid, its row; else its nearest clickable parent. */
    private static void click(View v) {
        assertNotNull(v);
        // The walk climbs from the view to its parents until it finds an adapter row or a view
        // with a click listener.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // A row's parent being an AdapterView is checked before the listener, so a row inside
            // a list or grid always gets an item click.
            if (p.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, position);
                return;
            }
            if (p.hasOnClickListeners()) {
                p.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click at " + v);
    }

    private static boolean pictureHeight(View row) {
        View page = row.findViewById(R.id.item_report_attch);
        // The expected height is width times 320 over 240 in integer arithmetic: a width of 240
        // gives 320 and 481 gives 641; the tolerance of 1 allows for rounding.
        return row.getHeight() == page.getHeight() && Math.abs(page.getHeight() - page.getWidth() * 320 / 240) <= 1;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream() throws an IOException for error responses, which fails the calling
        // test; a successful body is decoded as UTF-8.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
