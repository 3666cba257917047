package telderia.com.hzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telderia.com.hzyy.FileJobsTest.loadMore;
import static telderia.com.hzyy.FileJobsTest.rows;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendStub;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.ui.activity.DrugSuperviseActivity;
import telderia.com.hzyy.ui.activity.DrugSuperviseDetailActivity;
import telderia.com.hzyy.ui.activity.DrugSuperviseListActivity;
import telderia.com.hzyy.ui.activity.PriceNegotiationActivity;
import telderia.com.hzyy.ui.activity.WebSiteMenuActivity;
import telderia.com.hzyy.ui.activity.WebsiteURLListActivity;
import telderia.com.hzyy.view.PullRefreshListView;

/** Jobs D1-D3: drug search, price negotiation reminders, website directory. */
@RunWith(AppTestRunner.class)
public class ToolJobsTest {
    @Before
    public void setUp() {
        Ui.freshBackend();
        Ui.login();
    }

    @Test
    public void drugSearchListsPagesAndOpensTheDetail() {
        Intent open = FileJobsTest.fromHomeGrid("药监信息");
        assertTrue(Ui.isStarted(open, DrugSuperviseActivity.class));
        DrugSuperviseActivity a = (DrugSuperviseActivity) Ui.start(open);
        View form = page(a, 0); // 国产药品
        ((EditText) form.findViewById(R.id.fragment_search_et_scqy)).setText("测试");
        form.findViewById(R.id.fragment_search_btn).performClick();
        Intent search = Ui.nextStarted(a);
        assertEquals("0", search.getStringExtra("channel_id"));
        assertEquals("测试", search.getStringExtra("scqy"));

        ActivityController<DrugSuperviseListActivity> c =
                Robolectric.buildActivity(DrugSuperviseListActivity.class, search).setup().visible();
        ListView list = (ListView) c.get().findViewById(R.id.notice_list);
        Ui.until("the first page", () -> rows(list) == 10);
        assertTrue(FileJobsTest.all(list).contains("[化学药品]阿莫西林胶囊"));
        loadMore(list);
        Ui.until("the second page", () -> rows(list) == 12);

        FileJobsTest.tapRow(list, "复方甘草片");
        Intent detail = Ui.nextStarted(c.get());
        assertTrue(Ui.isStarted(detail, DrugSuperviseDetailActivity.class));
        Activity d = Ui.start(detail);
        assertTrue(Ui.text(d.getWindow().getDecorView()).contains("批准文号:国药准字H00000012"));

        // Back from the detail: the list keeps its two pages, none is loaded again.
        c.pause().resume();
        Ui.run(3000);
        assertEquals(12, rows(list));

        // A pull-down that gets no answer says so and keeps the rows.
        BackendStub.stop();
        ((PullRefreshListView) list).setFirstRefresh();
        Ui.until("the failure", () -> "加载消息列表失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(list));
    }

    @Test
    public void aSwipeAfterATabTapShowsTheSwipedPagesForm() {
        DrugSuperviseActivity a = Ui.start(DrugSuperviseActivity.class);
        ((ViewGroup) a.findViewById(R.id.mRadioGroup_content1)).getChildAt(1).performClick(); // 进口药品
        Ui.run(300);
        ((ViewPager) a.findViewById(R.id.mViewPager1)).setCurrentItem(2); // swipe on to 生产企业
        Ui.run(300);
        View form = page(a, 2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.fragment_search_ll3).getVisibility());
        ((EditText) form.findViewById(R.id.fragment_search_et_qymc3)).setText("华东");
        form.findViewById(R.id.fragment_search_btn).performClick();
        Intent search = Ui.nextStarted(a);
        assertEquals("2", search.getStringExtra("channel_id"));
        assertEquals("华东", search.getStringExtra("qymc"));

        Activity l = Ui.start(search);
        ListView list = (ListView) l.findViewById(R.id.notice_list);
        Ui.until("the companies", () -> rows(list) == 1);
        assertTrue(FileJobsTest.all(list).contains("华东制药测试有限公司"));
    }

    @Test
    public void importedDrugsWithoutPermissionShowTheNoPermissionView() {
        DrugSuperviseActivity a = Ui.start(DrugSuperviseActivity.class);
        ((ViewGroup) a.findViewById(R.id.mRadioGroup_content1)).getChildAt(1).performClick(); // 进口药品
        Ui.run(300);
        View form = page(a, 1);
        ((EditText) form.findViewById(R.id.fragment_search_et_cpmc1)).setText("阿托伐他汀");
        form.findViewById(R.id.fragment_search_btn).performClick();
        Intent search = Ui.nextStarted(a);
        assertEquals("1", search.getStringExtra("channel_id"));

        Activity l = Ui.start(search);
        View denied = l.findViewById(R.id.nopermission_layout);
        Ui.until("the answer 209", () -> denied.getVisibility() == View.VISIBLE);
        assertEquals(Constants.BASE_URL + "/NoLimit/NoAccess.html",
                shadowOf((WebView) l.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, l.findViewById(R.id.notice_list).getVisibility());
        assertEquals(View.GONE, l.findViewById(R.id.nocontent_layout).getVisibility());
    }

    @Test
    public void priceRemindersFilterByDays() {
        PriceNegotiationActivity a = Ui.start(PriceNegotiationActivity.class);
        ListView list = (ListView) a.findViewById(R.id.price_list);
        Ui.until("the reminders", () -> rows(list) == 10);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertTrue(FileJobsTest.all(list).contains("[安徽] 第二批集采品种价格谈判 | " + tomorrow + " 09:00~" + tomorrow + " 17:00 | 议价"));
        assertFalse(FileJobsTest.all(list).contains("[吉林]"));
        loadMore(list); // the list's footer: page 2 is appended, page 1 is not loaded again
        Ui.until("the second page", () -> rows(list) == 11);
        assertTrue(FileJobsTest.all(list).contains("[吉林] 器械挂网价格联动议价"));

        filter(a, "三日内");
        Ui.until("three days", () -> rows(list) == 2);
        filter(a, "七日内");
        Ui.until("seven days", () -> rows(list) == 3);
        loadMore(list); // page 2 is empty: the rows shown stay
        Ui.until("the empty page", () -> list.getFooterViewsCount() == 0);
        assertEquals(3, rows(list));
        assertFalse(FileJobsTest.all(list).contains("中成药联盟采购价格谈判"));
        filter(a, "全部");
        Ui.until("all", () -> rows(list) == 10);
    }

    @Test
    public void websiteDirectoryOpensASiteInTheBrowser() {
        Intent open = FileJobsTest.fromHomeGrid("网址大全");
        assertTrue(Ui.isStarted(open, WebSiteMenuActivity.class));
        Activity m = Ui.start(open);
        GridView grid = (GridView) m.findViewById(R.id.websitemenu_grid);
        Ui.until("the categories", () -> FileJobsTest.all(grid).contains("医保与卫健部门"));
        FileJobsTest.tapRow(grid, "省级采购平台");
        Intent sites = Ui.nextStarted(m);
        assertTrue(Ui.isStarted(sites, WebsiteURLListActivity.class));

        Activity s = Ui.start(sites);
        assertTrue(Ui.text(s.getWindow().getDecorView()).contains("省级采购平台"));
        ListView list = (ListView) s.findViewById(R.id.website_list);
        Ui.until("the sites", () -> FileJobsTest.all(list).contains("江苏省阳光采购平台"));
        assertTrue(FileJobsTest.all(list).contains("安徽省医药集中采购平台"));
        assertFalse(FileJobsTest.all(list).contains("国家医疗保障局"));
        FileJobsTest.tapRow(list, "江苏省阳光采购平台");
        Intent browser = Ui.nextStarted(s);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://ggzy.jiangsu.example"), browser.getData());

        // On a phone with no app for the address, the tap says so instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FileJobsTest.tapRow(list, "江苏省阳光采购平台");
        assertEquals("来源地址无效", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** The search form of one page of DrugSuperviseActivity. */
    private static View page(DrugSuperviseActivity a, int index) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.mViewPager1);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Opens the right button's popup and picks a time filter. */
    private static void filter(Activity a, String name) {
        a.findViewById(R.id.channel_rightbtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FileJobsTest.tapRow((ListView) popup.getContentView().findViewById(R.id.pop_listview), name);
        assertFalse(popup.isShowing());
    }
}
