/*
 * Exercises the home tab of the main screen: the banner, the ticker, the app grid and its editor,
 * the paged news list, the search screen, and confirming a web login by scanning its QR code. Each
 * test starts from a reset backend, and most reach the tab through home, which waits until news
 * rows and a banner adapter exist. Gestures are built as MotionEvents and dispatched straight to
 * views. Time is advanced with Ui.run and Ui.until, so timers, animations and background answers
 * complete before each check. The outcome of a tap is judged by the intent it starts.
 */
package telderia.com.hzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStub;
import telderia.com.hzyy.bean.HomeChannelItem;
import telderia.com.hzyy.bean.HomeChannelManage;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.activity.AnalysisReportDetail;
import telderia.com.hzyy.ui.activity.BrowseHistoryActivity;
import telderia.com.hzyy.ui.activity.CustomerServiceActivity;
import telderia.com.hzyy.ui.activity.DrugSuperviseActivity;
import telderia.com.hzyy.ui.activity.FastLoginActivity;
import telderia.com.hzyy.ui.activity.HomeChannelActivity;
import telderia.com.hzyy.ui.activity.HomeSearchActivity;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.MainNewFragmentActivity;
import telderia.com.hzyy.ui.activity.MyAttentionActivity;
import telderia.com.hzyy.ui.activity.MyCollectListActivity;
import telderia.com.hzyy.ui.activity.MyFileActivity;
import telderia.com.hzyy.ui.activity.QRShareActivity;
import telderia.com.hzyy.ui.activity.ScheduleActivity;
import telderia.com.hzyy.ui.activity.TenderFileActivity;
import telderia.com.hzyy.ui.activity.WebDetailActivity;
import telderia.com.hzyy.ui.activity.WebSiteMenuActivity;
import telderia.com.hzyy.view.ChildViewPager;
import telderia.com.hzyy.view.DragGrid2;
import telderia.com.hzyy.zxing.CaptureActivity;

import static telderia.com.hzyy.StartHomeJobsTest.next;

/** Issue 7, jobs H1-H7: the home tab's banner, ticker, "my apps", news, search and the web QR login. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {
    /**
     * The Robolectric application, used for new intents and for the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Ui.freshBackend();
    }


    // H1
    @Test
    public void bannerAdvancesByItselfAndATapOpensLoginTheDetailOrTheBrowser() {
        MainNewFragmentActivity m = home();
        ChildViewPager banner = m.findViewById(R.id.home_viewpager);
        assertEquals(3, banner.getAdapter().getCount());
        // The banner reaches page 1 without any touch, so its own timer advances it.
        Ui.until("the banner advances", () -> banner.getCurrentItem() == 1);
        settle(banner);
        tap(banner);
        // Before login a banner tap asks for login instead of opening the item.
        assertOpens(LoginActivity.class, next(m));

        Ui.login();
        banner.setCurrentItem(1);
        settle(banner);
        tap(banner);
        Intent report = next(m);
        // Page 1 opens a report detail with pid 2001 and page 2 the browser at BASE_URL plus
        // /Main/Main; each page is settled before its tap.
        assertOpens(AnalysisReportDetail.class, report);
        assertEquals("2001", report.getStringExtra("pid"));
        banner.setCurrentItem(2);
        settle(banner);
        tap(banner);
        Intent browser = next(m);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constants.BASE_URL + "/Main/Main", browser.getDataString());

        // a pull-down reloads the banner at its first page, and a tap opens that page's item
        Object shown = banner.getAdapter();
        // The adapter shown before is kept, so the reload is seen as a new adapter object; a
        // 400-pixel pull from the top starts the refresh.
        pull(m.findViewById(R.id.refresh_view), 400);
        Ui.until("the banner reloaded", () -> banner.getAdapter() != shown);
        // The reload starts at page 0, whose item opens WebDetailActivity with pid 1001.
        assertEquals(0, banner.getCurrentItem());
        tap(banner);
        Intent first = next(m);
        assertOpens(WebDetailActivity.class, first);
        assertEquals("1001", first.getStringExtra("pid"));
    }

    /** Lets the banner's page change end, as the screen's frames do (Robolectric draws none). */
    private static void settle(ViewPager pager) {
        Ui.run(700);
        // Once the scroll's time has passed, the first computeScroll moves the scroller to its
        // final offset and marks it finished; only the second call, finding it finished, completes
        // the page change.
        pager.computeScroll();
        pager.computeScroll();
    }

    // H2
    @Test
    public void tickerRotatesAndATapOpensTheDetail() {
        MainNewFragmentActivity m = home();
        ViewSwitcher ticker = m.findViewById(R.id.home_switcher);
        // The ticker fills only after its data arrives, so the wait is for non-empty text.
        Ui.until("the ticker", () -> shown(ticker).getText().length() > 0);
        shown(ticker).performClick();
        // Before login the ticker's tap also leads to the login screen.
        assertOpens(LoginActivity.class, next(m));

        Ui.login();
        String first = shown(ticker).getText().toString();
        // A change of text shows the ticker rotated after login.
        Ui.until("the ticker rotates", () -> !shown(ticker).getText().toString().equals(first));
        shown(ticker).performClick();
        Intent detail = next(m);
        assertOpens(WebDetailActivity.class, detail);
        // The detail's title extra is the text on show, so the tap opened the item displayed.
        assertEquals(shown(ticker).getText().toString(), detail.getStringExtra("title"));
    }

    /**
     * The ticker's item on show. Robolectric's ViewAnimator counts the shown child apart from the field that
     * getNextView() reads, so the child that the ticker fills is not always the one it counts as shown.
     */
    private static TextView shown(ViewSwitcher ticker) {
        TextView news = ticker.getCurrentView().findViewById(R.id.item_viewswitch_news);
        // If the counted child is empty, the ticker filled the other one, so that child is read.
        return news.getText().length() > 0 ? news : ticker.getNextView().findViewById(R.id.item_viewswitch_news);
    }

    // H3
    @Test
    public void myAppsCellsOpenTheirScreensAndTheGatedOnesAskForLoginFirst() {
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("招标文件", TenderFileActivity.class);
        screens.put("日程提醒", ScheduleActivity.class);
        screens.put("我的文件", MyFileActivity.class);
        screens.put("我的关注", MyAttentionActivity.class);
        screens.put("我的收藏", MyCollectListActivity.class);
        screens.put("联系客服", CustomerServiceActivity.class);
        screens.put("网址大全", WebSiteMenuActivity.class);
        screens.put("药监信息", DrugSuperviseActivity.class);
        screens.put("二维码分享", QRShareActivity.class);
        screens.put("我的浏览", BrowseHistoryActivity.class);
        screens.put("全部应用", HomeChannelActivity.class);
        MainNewFragmentActivity m = home();
        GridView grid = m.findViewById(R.id.grid_view);
        // Only cells laid out on the screen are listed; 全部应用 must be among them.
        List<String> names = cells(grid);
        assertTrue(names.contains("全部应用"));
        for (boolean login : new boolean[] {false, true}) {
            if (login) {
                Ui.login();
            }
            for (String name : names) {
                // Cells not in the map, such as 华招报告, start no activity and are skipped here.
                if (screens.containsKey(name)) {
                    click(grid, name);
                    // Before login only 二维码分享, 我的浏览 and 全部应用 open their screens, and every other
                    // mapped cell opens LoginActivity; after login each opens its own screen.
                    boolean open = login || name.equals("二维码分享") || name.equals("我的浏览") || name.equals("全部应用");
                    assertTrue(name, Ui.isStarted(next(m), open ? screens.get(name) : LoginActivity.class));
                }
            }
        }
        // 华招报告 opens no new screen: it brings into view the fragment tagged by the
        // home_menu_hzreport_string text.
        if (names.contains("华招报告")) {
            click(grid, "华招报告");
            Ui.run(300);
            Fragment reports = m.getSupportFragmentManager().findFragmentByTag(m.getString(R.string.home_menu_hzreport_string));
            assertTrue(reports.isVisible());
        }
    }

    // H4
    @Test
    public void editMyAppsMovesAndDragsCellsWithinTheLimitsSavesThemAndHomeShowsThem() {
        MainNewFragmentActivity m = home();
        GridView home = m.findViewById(R.id.grid_view);
        click(home, "全部应用");
        Intent open = next(m);
        HomeChannelActivity edit = (HomeChannelActivity) Ui.start(open);
        TextView manage = edit.findViewById(R.id.channel_rightbtn);
        DragGrid2 mine = edit.findViewById(R.id.userGridView);
        GridView others = edit.findViewById(R.id.otherGridView);
        // The right button switches between 管理 and 完成; this tap enters edit mode.
        assertEquals("管理", manage.getText().toString());
        manage.performClick();
        assertEquals("完成", manage.getText().toString());

        List<String> before = cells(mine);
        // The last user cell is tapped out, and the pause lets its move end before the grids are
        // read.
        String out = before.get(before.size() - 1);
        click(mine, out);
        Ui.run(600);
        assertFalse(cells(mine).contains(out));
        assertTrue(cells(others).contains(out));
        // Other cells are moved in one at a time until the user grid holds 7.
        while (cells(mine).size() < 7) {
            String in = cells(others).get(0);
            click(others, in);
            Ui.run(600);
            assertTrue(in, cells(mine).contains(in));
        }
        int othersLeft = cells(others).size();
        // An eighth cell is refused with a toast, and the other grid keeps its count.
        click(others, cells(others).get(0));
        Ui.run(600);
        assertEquals("我的应用模块数不得多于7个", ShadowToast.getTextOfLatestToast());
        assertEquals(othersLeft, cells(others).size());

        List<String> order = cells(mine);
        // Dragging the first cell onto the second swaps them, so the expected list moves its first
        // name to index 1.
        drag(mine, order.get(0), order.get(1));
        order.add(1, order.remove(0));
        assertEquals(order, cells(mine));
        // The second tap on the manage button leaves edit mode before the back button finishes the
        // screen.
        manage.performClick();
        edit.findViewById(R.id.channel_leftbtn).performClick();
        assertTrue(edit.isFinishing());
        // The screen returns result code 32 and has written the new order to the table, read back
        // here through the manager.
        assertEquals(32, shadowOf(edit).getResultCode());
        List<String> saved = new ArrayList<>();
        for (HomeChannelItem item : HomeChannelManage.getManage(((MyApplication) MyApplication.getAppInstance())
                .getSQLHelper()).getUserChannel()) {
            saved.add(item.getName());
        }
        assertEquals(order, saved);

        // The result is handed to the main screen as the system would; the home grid then shows
        // the saved order with 全部应用 last.
        shadowOf(m).receiveResult(open, 32, shadowOf(edit).getResultIntent());
        Ui.run(300);
        order.add("全部应用");
        assertEquals(order, cells(home));
    }

    // H5
    @Test
    public void newsPagesOnPullUpGoesBackToPageOneOnPullDownAndOpensItemsAndSources() {
        Ui.login();
        MainNewFragmentActivity m = home();
        ListView news = m.findViewById(R.id.info_list);
        View pull = m.findViewById(R.id.refresh_view);
        ScrollView scroll = m.findViewById(R.id.scrollView);
        assertEquals(5, news.getAdapter().getCount());
        String top = Ui.text(news.getChildAt(0));
        // The scroll view is at its end before the push up, and page 2 is appended to reach 10
        // items.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pull(pull, -400);
        Ui.until("page 2", () -> news.getAdapter().getCount() == 10);
        // Back at the top, a pull down reloads page 1, and the wait also needs five laid-out rows
        // before the first row is compared.
        scroll.scrollTo(0, 0);
        pull(pull, 400);
        Ui.until("page 1 again", () -> news.getAdapter().getCount() == 5 && news.getChildCount() == 5);
        assertEquals(top, Ui.text(news.getChildAt(0)));

        // An item tap opens the detail by pid; a tap on the row's area text opens the item's
        // source page in the browser instead.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent detail = next(m);
        assertOpens(WebDetailActivity.class, detail);
        assertEquals("1001", detail.getStringExtra("pid"));
        news.getChildAt(0).findViewById(R.id.area_txt).performClick();
        assertEquals("https://ggzy.anhui.example/news/1001", next(m).getDataString());
    }

    // H6
    @Test
    public void searchByTypeAndKeywordPagesAndOpensTheDetail() {
        Ui.login();
        MainNewFragmentActivity m = home();
        ListView news = m.findViewById(R.id.info_list);
        news.performItemClick(news.getChildAt(4), 4, 0); // read 全国药品集中采购季度分析报告
        // The detail is opened as a user would, so the report counts as read in the search below.
        Ui.start(next(m));
        m.findViewById(R.id.home_allsearchEt).performClick();
        HomeSearchActivity s = (HomeSearchActivity) Ui.start(next(m));
        s.findViewById(R.id.choosepop).performClick();
        // The type picker shows as a popup window, found as the application's latest.
        PopupWindow types = shadowOf(app).getLatestPopupWindow();
        // A popup's list is not laid out, so pick builds its rows from the adapter.
        pick((ListView) types.getContentView().findViewById(R.id.pop_listview), "分析报告");
        assertEquals("分析报告", ((TextView) s.findViewById(R.id.search_tv)).getText().toString());
        ListView list = s.findViewById(R.id.notice_list);
        search(s, "安徽");
        // The 分析报告 type with 安徽 yields one report.
        Ui.until("one report", () -> rows(list) == 1);
        assertTrue(Ui.text(list).contains("安徽省带量采购方案要点分析"));

        search(s, "华招研究中心");
        // This keyword fills a page of 10, led by the report read earlier, whose title is grey
        // 0xff999999.
        Ui.until("the first page", () -> rows(list) == 10);
        assertEquals("全国药品集中采购季度分析报告", firstTitle(list).getText().toString());
        assertEquals(0xff999999, firstTitle(list).getCurrentTextColor());
        // The adapter's last position is the load-more footer; its click appends one more row.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Ui.until("the next page", () -> rows(list) == 11);
        // Child 0 is the list header, so child 1 is the first data row; it opens a report detail
        // with a pid.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = next(s);
        assertOpens(AnalysisReportDetail.class, detail);
        assertNotNull(detail.getStringExtra("pid"));

        // A new keyword replaces the rows instead of appending them.
        search(s, "安徽");
        Ui.until("only the new keyword's rows", () -> rows(list) == 1 && Ui.text(list).contains("安徽省带量采购方案要点分析"));
        // The grey row of the report read first, its view reused for this unread one, is dark again.
        assertEquals(0xff333333, firstTitle(list).getCurrentTextColor());
    }

    @Test
    public void aSearchWithNoHitsShowsTheNoDataText() {
        HomeSearchActivity s = Ui.start(HomeSearchActivity.class);
        search(s, "没有这样的信息");
        TextView none = s.findViewById(R.id.nodata);
        // With no hits the no-data text shows and the list is hidden.
        Ui.until("the no-data text", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", none.getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.notice_list).getVisibility());
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        // A null intent, or one without a component, is compared as its string, so the failure
        // message shows what was started instead.
        assertEquals(screen.getName(), started == null || started.getComponent() == null ? String.valueOf(started)
                : started.getComponent().getClassName());
    }

    private static void search(HomeSearchActivity s, String words) {
        ((TextView) s.findViewById(R.id.search_et)).setText(words);
        s.findViewById(R.id.searchBtn).performClick();
    }

    /**
     * The cast expects a header or footer on the list, which makes the list wrap its adapter.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The title of the first data row on the screen (after the header). */
    private static TextView firstTitle(ListView list) {
        return list.getChildAt(1).findViewById(R.id.title_txt);
    }

    // H7
    @Test
    public void scanningAWebLoginQrCodeAndConfirmingLogsTheWebIn() throws Exception {
        Ui.login();
        // Toasts are cleared so the latest one can only come from this login.
        ShadowToast.reset();
        MainNewFragmentActivity m = home();
        m.findViewById(R.id.home_scan).performClick();
        CaptureActivity scan = (CaptureActivity) Ui.start(next(m));
        // The QR frame goes in as if the camera delivered it; the QRCode parameter of the scanned
        // URL becomes the confirm screen's guid.
        assertTrue(scan.onPreviewFrame(qr(Constants.BASE_URL + "/QRLogin?QRCode=web-session-1"), 240, 240));
        Intent confirm = next(scan);
        assertEquals("web-session-1", confirm.getStringExtra("guid"));
        FastLoginActivity f = (FastLoginActivity) Ui.start(confirm);
        f.findViewById(R.id.login).performClick();
        // The confirm screen finishes once the backend has answered, and the toast then tells the
        // outcome.
        Ui.until("the answer", f::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWebLoginTheBackendRefusesShowsLoginFailed() {
        // User 99999 is one the backend refuses for this guid.
        MyApplication.getSharePre().edit().putString(ApplicationGlobal.USERID, "99999").commit();
        FastLoginActivity f = Ui.start(FastLoginActivity.class,
                new Intent(app, FastLoginActivity.class).putExtra("guid", "web-session-2"));
        f.findViewById(R.id.login).performClick();
        Ui.until("the answer", f::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWebLoginThatGetsNoAnswerShowsLoginFailed() {
        MyApplication.getSharePre().edit().putString(ApplicationGlobal.USERID, "10001").commit();
        FastLoginActivity f = Ui.start(FastLoginActivity.class,
                new Intent(app, FastLoginActivity.class).putExtra("guid", "web-session-3"));
        // The backend is stopped after the screen starts, so only the confirmation request goes
        // unanswered.
        BackendStub.stop();
        f.findViewById(R.id.login).performClick();
        Ui.until("the answer", f::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    /** A 240x240 camera frame (its luminance plane) showing text as a QR code. */
    private static byte[] qr(String text) throws Exception {
        // Each module becomes one pixel's luminance, 0 for dark and (byte) 255 for light, in rows
        // of 240, so (x 10, y 2) is index 490.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame[y * 240 + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** The main screen once the home tab shows the stand-in's banner and news. */
    private static MainNewFragmentActivity home() {
        MainNewFragmentActivity m = Ui.start(MainNewFragmentActivity.class);
        ListView news = m.findViewById(R.id.info_list);
        ChildViewPager banner = m.findViewById(R.id.home_viewpager);
        // Both a news row and a banner adapter must exist, since each fills from its own answer.
        Ui.until("the home tab", () -> news.getChildCount() > 0 && banner.getAdapter() != null);
        return m;
    }

    /** The texts of the cells (rows) on screen. */
    private static List<String> cells(AdapterView<?> grid) {
        // Reads laid-out children only, so cells off screen are not listed.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(Ui.text(grid.getChildAt(i)));
        }
        return out;
    }

    private static View cell(AdapterView<?> grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Ui.text(grid.getChildAt(i)).equals(text)) {
                return grid.getChildAt(i);
            }
        }
        // fail throws, so the return below is never reached.
        fail("no cell " + text + " in " + cells(grid));
        return null;
    }

    private static void click(AdapterView<?> grid, String text) {
        View cell = cell(grid, text);
        // Position and id come from the grid, as a real tap would pass them to its listener.
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    /** Picks the row with this text in a list that is not laid out (a popup's). */
    private static void pick(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Ui.text(row).equals(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        fail("no row " + text);
    }

    /** A long press on one cell, then a move onto another one and lifting the finger there. */
    private static void drag(GridView grid, String from, String to) {
        View a = cell(grid, from);
        View b = cell(grid, to);
        // Held past the long-press timeout, the press starts the drag; the move and the lift then
        // land on the target cell's centre.
        touch(grid, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f);
        Ui.run(ViewConfiguration.getLongPressTimeout() + 300);
        touch(grid, MotionEvent.ACTION_MOVE, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f);
        touch(grid, MotionEvent.ACTION_UP, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f);
        Ui.run(100);
    }

    /** A finger pulling down (dy > 0) or pushing up (dy < 0) across the view. */
    private static void pull(View v, float dy) {
        float x = v.getWidth() / 2f;
        // A pull down starts 20 pixels from the top and a push up 20 from the bottom; ten moves of
        // dy / 10 follow, so dy 400 steps 40 pixels at a time to y 420.
        float y = dy > 0 ? 20 : v.getHeight() - 20;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        touch(v, MotionEvent.ACTION_UP, x, y + dy);
    }

    private static void tap(View v) {
        // A down and an up at the centre, with no move between, make a tap.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state, and the event is recycled
        // after dispatch; coordinates are in the view's own space.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
