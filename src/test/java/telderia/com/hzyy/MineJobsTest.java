/*
 * Robolectric tests that drive the screens reached from the app's last footer tab against a
 * backend reset before each test: collections, follows, reading history, sharing, about, feedback,
 * settings and customer service. Most tests open their screen through fromMine, which starts the
 * main activity, switches tab, discards earlier started intents and returns the one the tapped row
 * starts. The tests then act on views and check adapters, toasts, dialogs and started intents. The
 * helpers marked, tile, rows, tap and drag read and touch lists and grids. post reads the token
 * and user id from shared preferences, so it is only called after Ui.login.
 */
package telderia.com.hzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.JsonObject;
import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.activity.AboutLinkUsActivity;
import telderia.com.hzyy.ui.activity.AnalysisReportDetail;
import telderia.com.hzyy.ui.activity.BrowseHistoryActivity;
import telderia.com.hzyy.ui.activity.CustomerServiceActivity;
import telderia.com.hzyy.ui.activity.MainNewFragmentActivity;
import telderia.com.hzyy.ui.activity.MoreInfoActivity;
import telderia.com.hzyy.ui.activity.MyAttentionActivity;
import telderia.com.hzyy.ui.activity.MyCollectListActivity;
import telderia.com.hzyy.ui.activity.QRShareActivity;
import telderia.com.hzyy.ui.activity.ReplyActivity;
import telderia.com.hzyy.ui.activity.SettingActivity;
import telderia.com.hzyy.ui.activity.TestActivity;
import telderia.com.hzyy.ui.activity.WebDetailActivity;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

/** Jobs U7-U14 and U16: collections, follows, history, share, about, feedback, settings, customer service. */
@RunWith(AppTestRunner.class)
public class MineJobsTest {
    /**
     * Text colour that marked() compares against for type tiles, which have no flag view; a tile
     * drawn in this colour counts as chosen.
     */
    private static final int MARKED = Color.parseColor("#39c0fa");

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from what Ui.freshBackend sets up and not
        // from what an earlier test posted or saved.
        Ui.freshBackend();
    }

    // ---------------------------------------------------------------- jobs

    /** U7: pages of `collection`, pull-down back to page 1, swipe to delete, tap opens the report or the item, back reloads page 1. */
    @Test
    public void collectionsPageRefreshDeleteAndOpen() {
        // Login comes first because the addcollection requests below take their tokenid and userid
        // from the preferences it fills.
        Ui.login();
        // Twelve ids, so with the ten-row page asserted below the list has two pages of 10 and 2.
        // The later assertions expect the last posted first: 1011 heads page 1, 1010 comes next,
        // and 2001, posted first, only shows once page 2 loads.
        for (String pid : new String[] {"2001", "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009",
                "1010", "1011"}) {
            // Fields are joined with "@|@" in key=value form; title and modulename are sent empty.
            post("type=addcollection@|@tokenid=" + pref(ApplicationGlobal.GUID) + "@|@userid="
                    + pref(ApplicationGlobal.USERID) + "@|@keepid=" + pid + "@|@title=@|@modulename=");
        }
        // A read record for 1011 with today's time is what makes its row grey (0xff999999) in the
        // assertion after the refresh.
        ListInfoStateItem read = new ListInfoStateItem(); // 黑龙江省器械价格联动通报 was read before
        read.setPkid("1011");
        read.setTime(LocalDate.now() + " 08:00:00");
        ListInfoStateManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).saveUserChannel(read);
        Intent open = fromMine(R.id.mine_mysc);
        assertTrue(Ui.isStarted(open, MyCollectListActivity.class));
        // setup().visible() attaches and lays out the window, so getChildAt below returns real row
        // views and not null.
        ActivityController<MyCollectListActivity> c =
                Robolectric.buildActivity(MyCollectListActivity.class, open).setup().visible();
        Activity a = c.get();
        ListView list = (ListView) a.findViewById(R.id.collect_list);
        View swipe = a.findViewById(R.id.layout_swipe);
        // The list loads asynchronously, so the count is polled rather than checked at once.
        Ui.until("the first page", () -> list.getAdapter().getCount() == 10);
        assertTrue(Ui.text(list.getAdapter().getView(0, null, list)).contains("黑龙江省器械价格联动通报"));

        // Selecting row 9, the last of page 1, before dragging up makes the drag ask for the next
        // page, which brings the count from 10 to 12.
        list.setSelection(9);
        Ui.run(100);
        drag(swipe, -600); // push up at the end: the next page
        Ui.until("the second page", () -> list.getAdapter().getCount() == 12);
        list.setSelection(0);
        Ui.run(100);
        drag(swipe, 600); // pull down: page 1 again, not page 2 appended once more
        // Advances the clock 2.5 s before polling, so the refresh started by the drag has time to
        // finish.
        Ui.run(2500);
        Ui.until("the refresh", () -> list.getAdapter().getCount() != 12);
        // Exactly 10: page 1 replaced the list. It was not appended, which would give 22, and the
        // old 12 rows were not kept.
        assertEquals(10, list.getAdapter().getCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.title_txt);
        assertEquals(0xff999999, first.getCurrentTextColor());

        Ui.run(300);
        // The row's swipe menu asks for confirmation, and the right button of that dialog confirms
        // the delete.
        Ui.swipeLeftAndTapMenu(list, list.getChildAt(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_rightbtn).performClick(); // 确定
        Ui.until("the row deleted", () -> !Ui.text(list).contains("黑龙江省器械价格联动通报"));
        // Still 10: after the delete 11 items remain, and page 1 holds 10 of them.
        assertEquals(10, list.getAdapter().getCount());
        // The grey row's view, reused for the unread row now first, is dark again.
        assertEquals("吉林省器械价格联动通报", first.getText().toString());
        assertEquals(0xff333333, first.getCurrentTextColor());

        // An ordinary item opens the web detail with its own pid (1010 here) and module zbdt.
        tap(list, "吉林省器械价格联动通报");
        Intent item = Ui.nextStarted(a);
        assertTrue(Ui.isStarted(item, WebDetailActivity.class));
        assertEquals("1010", item.getStringExtra("pid"));
        assertEquals("zbdt", item.getStringExtra("moname"));
        // Loading page 2 again now adds only 1 row (11 in total), which is the report 2001.
        list.setSelection(9);
        Ui.run(100);
        drag(swipe, -600);
        Ui.until("the last row", () -> list.getAdapter().getCount() == 11);
        // The report item opens AnalysisReportDetail with module fxbg, not the web detail.
        tap(list, "全国药品集中采购季度分析报告");
        Intent report = Ui.nextStarted(a);
        assertTrue(Ui.isStarted(report, AnalysisReportDetail.class));
        assertEquals("fxbg", report.getStringExtra("moname"));

        // Back from the report: the list is fetched again from page 1, its last page is not appended once more.
        c.pause().resume();
        // 10 again and not 11 or 21: the resume reloads page 1 and drops the second page.
        Ui.until("page 1 again", () -> list.getAdapter().getCount() == 10);
    }

    /** U8: the seed user's follows are marked; toggles, then a submit with push stopped offers to resume it. */
    @Test
    public void followsToggleAndSubmitResumingPush() {
        Ui.login();
        MyAttentionActivity a = openFollows();
        GridView areas = (GridView) a.findViewById(R.id.cityGridview);
        GridView types = (GridView) a.findViewById(R.id.typeGridview);
        // The fresh backend's user starts with exactly one area and one type followed.
        assertEquals(List.of("安徽省"), marked(areas));
        assertEquals(List.of("招标公告"), marked(types));

        // Area tiles take the tap on their inner area_layout; type tiles take it on whichever view
        // tile() returns.
        tile(areas, "江苏省").findViewById(R.id.area_layout).performClick();
        tile(types, "分析报告").performClick();
        // A second tap on an already chosen type unmarks it, so only 分析报告 stays marked.
        tile(types, "招标公告").performClick();
        Ui.run(100);
        assertEquals(List.of("安徽省", "江苏省"), marked(areas));
        assertEquals(List.of("分析报告"), marked(types));

        // Push is stopped before submitting so that the submit first asks whether to resume it.
        JPushInterface.stopPush(a);
        a.findViewById(R.id.submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("推送服务", ((TextView) ask.findViewById(R.id.alertdialog_title)).getText().toString());
        // Choosing 是 restarts push and stores push_switch as true, as the next three assertions
        // check.
        ask.findViewById(R.id.alertdialog_rightbtn).performClick(); // 是
        Ui.until("the follows saved", a::isFinishing);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(JPushInterface.isPushStopped(a));
        assertTrue(MyApplication.getSharePre().getBoolean("push_switch", false));

        // Reopening the screen reads the follows back, which shows that the submit saved them.
        MyAttentionActivity again = openFollows();
        assertEquals(List.of("安徽省", "江苏省"), marked((GridView) again.findViewById(R.id.cityGridview)));
        assertEquals(List.of("分析报告"), marked((GridView) again.findViewById(R.id.typeGridview)));
    }

    /** U8: after a tile tap, 全选 and 清空 redraw both grids; with nothing chosen the submit is refused; 全选 is sent. */
    @Test
    public void followsSelectAllAndClearThenNothingFollowedIsRefused() {
        Ui.login();
        MyAttentionActivity a = openFollows();
        GridView areas = (GridView) a.findViewById(R.id.cityGridview);
        GridView types = (GridView) a.findViewById(R.id.typeGridview);
        // The custom action bar holds two buttons: right toggles between 全选 and 反选, right2 clears.
        TextView all = (TextView) a.getActionBar().getCustomView().findViewById(R.id.common_actionbar_right);
        TextView clear = (TextView) a.getActionBar().getCustomView().findViewById(R.id.common_actionbar_right2);

        tile(areas, "江苏省").findViewById(R.id.area_layout).performClick();
        Ui.run(100);
        // One press marks all 4 areas and all 3 types and relabels the button 反选. A second press
        // unmarks everything. A third marks everything again before 清空 clears it and restores the
        // 全选 label.
        all.performClick();
        Ui.run(100);
        assertEquals(4, marked(areas).size());
        assertEquals(List.of("招标动态", "招标公告", "分析报告"), marked(types));
        assertEquals("反选", all.getText().toString());
        all.performClick();
        Ui.run(100);
        assertEquals(List.of(), marked(areas));
        assertEquals(List.of(), marked(types));
        all.performClick();
        Ui.run(100);
        clear.performClick();
        Ui.run(100);
        assertEquals(List.of(), marked(areas));
        assertEquals(List.of(), marked(types));
        assertEquals("全选", all.getText().toString());

        // With nothing chosen the submit is refused with a toast and the screen stays open.
        a.findViewById(R.id.submit).performClick();
        assertEquals("还未关注地区，请至少选择一项!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // A single 全选 then submit saves everything, and reopening shows 4 areas and 3 types.
        all.performClick();
        a.findViewById(R.id.submit).performClick();
        Ui.until("the follows saved", a::isFinishing);
        MyAttentionActivity again = openFollows();
        assertEquals(4, marked((GridView) again.findViewById(R.id.cityGridview)).size());
        assertEquals(List.of("招标动态", "招标公告", "分析报告"), marked((GridView) again.findViewById(R.id.typeGridview)));
    }

    /** U9: what was read, grouped by day, 20 rows and more on request; a row opens its detail. */
    @Test
    public void browseHistoryGroupsByDayPagesAndOpens() {
        Ui.login();
        ListInfoStateManage history = ListInfoStateManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper());
        String yesterday = LocalDate.now().minusDays(1).toString();
        // 21 reads from yesterday with ids 901 to 9021 and times 08:01 to 08:21, so 旧资讯21 is the
        // newest of that day and 旧资讯1 the oldest.
        for (int i = 1; i <= 21; i++) {
            ListInfoStateItem read = new ListInfoStateItem();
            read.setPkid("90" + i);
            read.setName("旧资讯" + i);
            read.setTime(yesterday + String.format(" 08:%02d:00", i));
            read.setInfoType("招标动态");
            history.saveUserChannel(read);
        }
        // Read one item today from the home tab's list.
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        ListView news = (ListView) main.findViewById(R.id.info_list);
        Ui.until("the home news", () -> Ui.text(news).contains("安徽省公立医院药品集中带量采购工作启动"));
        // Intents the main screen started earlier are dropped, so nextStarted returns the one the
        // tap starts.
        drain(main);
        tap(news, "安徽省公立医院药品集中带量采购工作启动");
        // Starting the detail is what adds today's entry, which the history then shows first.
        Ui.start(Ui.nextStarted(main));

        Intent open = fromMine(R.id.mine_myll);
        assertTrue(Ui.isStarted(open, BrowseHistoryActivity.class));
        Activity a = Ui.start(open);
        ListView list = (ListView) a.findViewById(R.id.notice_list);
        List<String> rows = rows(list);
        // The first load shows 20 rows: today's 1 plus 19 of yesterday's 21.
        assertEquals(20, rows.size());
        // Only the first row of each day carries the date and that day's loaded count before the
        // title; the third row, inside yesterday's group, has none.
        assertTrue(rows.get(0), rows.get(0).startsWith(LocalDate.now() + "  共1条数据 | 安徽省公立医院药品集中带量采购工作启动"));
        assertTrue(rows.get(1), rows.get(1).startsWith(yesterday + "  共19条数据 | 旧资讯21"));
        assertFalse(rows.get(2).contains("共"));

        // The last adapter position is the load-more footer. Tapping it brings 22 rows (1 + 21),
        // updates yesterday's count to 21 and puts the oldest entry, 旧资讯1, last.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 点击加载更多
        rows = rows(list);
        assertEquals(22, rows.size());
        assertTrue(rows.get(1), rows.get(1).startsWith(yesterday + "  共21条数据"));
        assertTrue(rows.get(21).contains("旧资讯1"));

        // A history row opens the web detail with the pid the item was read under on the home tab.
        tap(list, "安徽省公立医院药品集中带量采购工作启动");
        Intent detail = Ui.nextStarted(a);
        assertTrue(Ui.isStarted(detail, WebDetailActivity.class));
        assertEquals("1001", detail.getStringExtra("pid"));
        assertEquals(2, detail.getIntExtra("click", 0));
    }

    /** U10: the share popup sends the app's page to each of the four platforms. */
    @Test
    public void shareTheAppToEachPlatform() {
        Intent open = fromMine(R.id.mine_qr_share);
        assertTrue(Ui.isStarted(open, QRShareActivity.class));
        Activity a = Ui.start(open);
        int[] targets = {R.id.share_qq_layout, R.id.share_qqzone_layout, R.id.share_wechat_layout,
                R.id.share_wechatm_layout};
        // Each round opens the popup again because a platform tap dismisses it.
        for (int target : targets) {
            a.getActionBar().getCustomView().findViewById(R.id.common_actionbar_right).performClick();
            PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pw.isShowing());
            pw.getContentView().findViewById(target).performClick();
            Ui.run(100);
            assertFalse(pw.isShowing());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        // Each UMShare log line names its platform before the first ':', and the order must match
        // the order of targets.
        List<String> shared = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMShare")) {
            assertTrue(item.msg, item.msg.contains("url=https://app.share.example/download.html title=APP应用分享"));
            shared.add(item.msg.substring(0, item.msg.indexOf(':')));
        }
        assertEquals(List.of("share to QQ", "share to QZONE", "share to WEIXIN", "share to WEIXIN_CIRCLE"), shared);
    }

    /** U11: 关于我们 shows the version name. */
    @Test
    public void aboutShowsTheVersionName() {
        Intent open = fromMine(R.id.mine_about);
        assertTrue(Ui.isStarted(open, AboutLinkUsActivity.class));
        Activity a = Ui.start(open);
        // The version name is shown after the 系统版本:V prefix.
        assertEquals("系统版本:V1.0", ((TextView) a.findViewById(R.id.app_version)).getText().toString());
    }

    /** U12: the feedback goes to `feedbackadd` and the screen closes. */
    @Test
    public void feedbackIsSent() {
        Ui.login();
        Intent open = fromMine(R.id.mine_feedback);
        assertTrue(Ui.isStarted(open, ReplyActivity.class));
        Activity a = Ui.start(open);
        ((EditText) a.findViewById(R.id.reply_input)).setText("希望增加更多省份的数据");
        // The reply comes back asynchronously, so the test waits for the screen to finish before
        // it reads the toast.
        a.findViewById(R.id.reply_submit).performClick();
        Ui.until("the answer", a::isFinishing);
        assertEquals("反馈成功，我们将努力改进，谢谢您的意见！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An empty submit starts an animation on the input, shows a toast once 500 ms have passed and
     * leaves the screen open.
     */
    @Test
    public void emptyFeedbackIsRefusedWithAShake() {
        Ui.login();
        Activity a = Ui.start(ReplyActivity.class);
        EditText input = (EditText) a.findViewById(R.id.reply_input);
        a.findViewById(R.id.reply_submit).performClick();
        assertNotNull(input.getAnimation());
        Ui.run(500);
        assertEquals("请输入您的宝贵意见...", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** U13: the push switch stops and resumes push and is remembered; clear cache; check for update. */
    @Test
    public void settingsPushSwitchClearCacheAndUpdateCheck() throws Exception {
        // External storage is reported mounted, and a 2048-byte file is written under the cache
        // path so the shown size is not 0K.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = new File(ApplicationGlobal.cachePath, "img");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.png"))) {
            out.write(new byte[2048]);
        }
        Intent open = fromMine(R.id.mine_setting);
        assertTrue(Ui.isStarted(open, SettingActivity.class));
        Activity a = Ui.start(open);
        View push = a.findViewById(R.id.push_switch);
        // Turning the switch off stops push and stores false under push_switch.
        push.performClick(); // off
        assertTrue(JPushInterface.isPushStopped(a));
        assertFalse(MyApplication.getSharePre().getBoolean("push_switch", true));
        // A second settings screen reads the stored false, so its tap turns push on again and
        // stores true.
        Activity later = Ui.start(SettingActivity.class);
        later.findViewById(R.id.push_switch).performClick(); // shown off, so on again
        assertFalse(JPushInterface.isPushStopped(a));
        assertTrue(MyApplication.getSharePre().getBoolean("push_switch", false));

        TextView size = (TextView) a.findViewById(R.id.app_size);
        assertFalse(size.getText().toString().equals("0K"));
        // Clearing after the confirmation resets the shown size to 0K and empties the cache
        // directory but keeps the directory itself.
        a.findViewById(R.id.setting_clearapp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_rightbtn).performClick(); // 是
        assertEquals("0K", size.getText().toString());
        assertTrue(new File(ApplicationGlobal.cachePath).isDirectory());
        assertEquals(0, new File(ApplicationGlobal.cachePath).list().length);

        // With the property unset, the check answers in a dialog with no new version found.
        a.findViewById(R.id.setting_checkversion).performClick();
        Ui.until("the answer", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_result0) != null);
        assertEquals("没有检测到新版本",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_result0)).getText().toString());
        // Setting this property to 2 makes the check offer an update. It is cleared in finally so
        // that later tests get the no-update answer again.
        System.setProperty("hzyy.stub.version", "2");
        try {
            a.findViewById(R.id.setting_checkversion).performClick();
            Ui.until("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("检测到新版本,确定要升级吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        } finally {
            System.clearProperty("hzyy.stub.version");
        }
    }

    /** U13: leaving the settings while the update check runs: no answer shows on the closed screen. */
    @Test
    public void leavingTheSettingsDuringTheUpdateCheckShowsNoAnswer() {
        Activity a = Ui.start(SettingActivity.class);
        a.findViewById(R.id.setting_checkversion).performClick();
        // Finishing before the answer arrives and then running 2 s must leave no dialog behind.
        a.finish();
        Ui.run(2000);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** U14: contacts from `customservice`; the phone popup calls the number and extension; QQ only when installed. */
    @Test
    public void customerServiceCallsAndOpensQq() {
        Ui.login();
        // The permission is granted because the popup starts ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity a = Ui.start(CustomerServiceActivity.class);
        TextView phone = (TextView) a.findViewById(R.id.item_customer_dh);
        // The contact loads asynchronously. The phone field joins number and extension with '-',
        // so 025-83335566-801 is shown.
        Ui.until("the contacts", () -> phone.getText().toString().equals("电话:025-83335566-801"));
        assertEquals("客服:王小姐", ((TextView) a.findViewById(R.id.item_customer_kf)).getText().toString());
        assertEquals("销售:李先生", ((TextView) a.findViewById(R.id.item_customer_xs)).getText().toString());

        phone.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup splits that into the number, a newline and 分机号801, and the call URI joins them
        // with ',' as tel:025-83335566,801.
        assertEquals("025-83335566\n分机号801", ((TextView) popup.findViewById(R.id.tvPhone)).getText().toString());
        popup.findViewById(R.id.ivPhone).performClick();
        Intent call = Ui.nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:025-83335566,801"), call.getData());

        // Without the QQ package installed the tap only shows a toast and starts nothing. After
        // the package is installed the same tap starts an mqqwpa view intent with the seeded uin.
        a.findViewById(R.id.item_customer_qq1).performClick();
        assertEquals("未安装手机QQ,请安装使用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Ui.nextStarted(a));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        a.findViewById(R.id.item_customer_qq1).performClick();
        Intent chat = Ui.nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=800067890"), chat.getData());
    }

    /** U14: phone fields of one piece, without '-', QQ or extension: shown, and the number called whole. */
    @Test
    public void customerServicePhonesWithoutQqOrExtension() throws Exception {
        // The seed's customservice entry is changed before the screen loads it: numbers without
        // '-' have no extension part, so they are shown bare and called whole.
        JsonObject contacts = Ui.seed().getAsJsonObject("customservice");
        contacts.addProperty("kefutel", "13912345678");
        contacts.addProperty("xiaoshoutel", "4008005678");
        Ui.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity a = Ui.start(CustomerServiceActivity.class);
        // item_customer_dh1 shows xiaoshoutel and item_customer_dh shows kefutel.
        TextView phone = (TextView) a.findViewById(R.id.item_customer_dh1);
        Ui.until("the contacts", () -> phone.getText().toString().equals("4008005678"));
        assertEquals("13912345678", ((TextView) a.findViewById(R.id.item_customer_dh)).getText().toString());
        phone.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("4008005678", ((TextView) popup.findViewById(R.id.tvPhone)).getText().toString());
        popup.findViewById(R.id.ivPhone).performClick();
        assertEquals(Uri.parse("tel:4008005678"), Ui.nextStarted(a).getData());
    }

    /** U16: the name/address form and the test page open and show their screens. */
    @Test
    public void moreInfoAndTestPagesOpen() {
        Activity form = Ui.start(MoreInfoActivity.class);
        assertEquals("姓名", ((EditText) form.findViewById(R.id.name_et)).getHint().toString());
        assertEquals("地址", ((EditText) form.findViewById(R.id.address_et)).getHint().toString());
        assertEquals("确定", ((TextView) form.findViewById(R.id.confirm_txt)).getText().toString());
        Activity test = Ui.start(TestActivity.class);
        // The test page only has to show 暂无 somewhere in its window.
        assertTrue(Ui.text(test.getWindow().getDecorView()).contains("暂无"));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the 我的华招 tab and taps the row; the intent that it starts. */
    private static Intent fromMine(int row) {
        // Footer child 4 is the fifth tab. The 300 ms run lets the switch settle, and drain drops
        // intents already started, so the returned intent, which can be null, is the row's.
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        main.footer.getChildAt(4).performClick();
        Ui.run(300);
        drain(main);
        main.findViewById(row).performClick();
        return Ui.nextStarted(main);
    }

    /**
     * Each nextStarted call takes one started intent, and the loop ends on the first null.
     */
    private static void drain(Activity a) {
        while (Ui.nextStarted(a) != null) {
            // forget what was opened before
        }
    }

    /**
     * Only the type grid's 3 children are awaited; the area grid is read directly afterwards.
     */
    private static MyAttentionActivity openFollows() {
        Intent open = fromMine(R.id.mine_mygz);
        assertTrue(Ui.isStarted(open, MyAttentionActivity.class));
        MyAttentionActivity a = (MyAttentionActivity) Ui.start(open);
        GridView types = (GridView) a.findViewById(R.id.typeGridview);
        Ui.until("areas and types", () -> types.getChildCount() == 3);
        return a;
    }

    /** The tiles shown marked: an area by its flag, a type by its colour. */
    private static List<String> marked(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            View flag = tile.findViewById(R.id.area_flag);
            TextView name = (TextView) tile.findViewById(R.id.area_province);
            if (flag != null ? flag.getVisibility() == View.VISIBLE : name.getCurrentTextColor() == MARKED) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /**
     * Returns area_province when it has its own click listener, otherwise the whole tile, so
     * performClick reaches whichever view handles taps. A missing name fails with the grid's text.
     */
    private static View tile(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Ui.text(grid.getChildAt(i)).equals(name)) {
                return grid.getChildAt(i).findViewById(R.id.area_province).hasOnClickListeners()
                        ? grid.getChildAt(i).findViewById(R.id.area_province) : grid.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in " + Ui.text(grid));
    }

    /** The texts of the data rows (header and footer left out). */
    private static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
            out.add(Ui.text(l.getAdapter().getView(i, null, l)));
        }
        return out;
    }

    /**
     * The first row whose text contains the given text is clicked, with its position used as the
     * id.
     */
    private static void tap(ListView l, String text) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            if (Ui.text(row).contains(text)) {
                l.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Ui.text(l));
    }

    /** A vertical finger drag over v by dy pixels (down when positive), then release. */
    private static void drag(View v, int dy) {
        float x = v.getWidth() / 2f;
        float y = dy > 0 ? 50 : v.getHeight() - 50;
        long t = SystemClock.uptimeMillis();
        Ui.touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            Ui.touch(v, t + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f);
        }
        Ui.touch(v, t + 120, MotionEvent.ACTION_UP, x, y + dy);
        Ui.run(100);
    }


    /**
     * A missing key gives an empty string, which then goes into the request as it is.
     */
    private static String pref(String key) {
        return MyApplication.getSharePre().getString(key, "");
    }

    /** A request to the backend as the app's threads send it. */
    private static void post(String data) {
        String reply = EncryptAsDoNet.decode(HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo",
                HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android", "utf-8"));
        assertTrue(reply, reply.contains("\"result\":true"));
    }
}
