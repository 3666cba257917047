/*
 * Checks the app's start and main-screen flows under Robolectric. On the start side this covers
 * WelcomeActivity's permission request, push service, splash ad and countdown, the offline notice,
 * and the update offer with its download. On the main side it covers the footer tabs and confirmed
 * exit, a stale token leading to login, and the older web shell of MainFragmentActivity and
 * DetailActivity. Each test starts from a fresh backend; tests needing a newer server version set
 * the hzyy.stub.version system property, which tearDown clears. Screens are followed with next,
 * which returns the next intent an activity started while skipping permission-request intents, and
 * with Ui.start, which launches it.
 */
package telderia.com.hzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;

import backend.BackendStub;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.service.AutoStartService;
import telderia.com.hzyy.ui.activity.DetailActivity;
import telderia.com.hzyy.ui.activity.HomeSearchActivity;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.MainFragmentActivity;
import telderia.com.hzyy.ui.activity.MainNewFragmentActivity;
import telderia.com.hzyy.ui.activity.WebDetailActivity;
import telderia.com.hzyy.ui.activity.WebsiteURLListActivity;
import telderia.com.hzyy.ui.activity.WelcomeActivity;
import telderia.com.hzyy.ui.fragment.GovernmentNewsFragment;
import telderia.com.hzyy.ui.fragment.HomeNewFragment;
import telderia.com.hzyy.ui.fragment.HzReportFragment;
import telderia.com.hzyy.ui.fragment.MineFragment;
import telderia.com.hzyy.ui.fragment.TenderInformationFragment;
import telderia.com.hzyy.ui.view.FooterView;

/** Issue 7, jobs S1, S2, S4, S5 and S6: the start, the update, the main tabs, token expiry and the old web shell. */
@RunWith(AppTestRunner.class)
public class StartHomeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resets the backend's data so a test's seed edits, such as a changed ad, do not reach the
        // next test.
        Ui.freshBackend();
    }

    @After
    public void tearDown() {
        // Without this, a version set by one update test would make every later start show the
        // update dialog.
        System.clearProperty("hzyy.stub.version");
    }

    // S1
    @Test
    public void startAsksPermissionsStartsPushShowsTheAdCountdownAndSkipOpensMain() {
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        // The first start must ask for permission to write external storage.
        assertTrue(Arrays.asList(shadowOf(w).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The push service has to be started during the start.
        assertEquals(AutoStartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TextView countdown = w.findViewById(R.id.tv_time);
        Ui.until("the splash ad", () -> w.findViewById(R.id.rl_show_ad).getVisibility() == View.VISIBLE);
        // The countdown starts at 5s and drops by one per second of looper time, as the 4s check
        // after Ui.run(1000) shows.
        assertEquals("5s", countdown.getText().toString());
        // No alert dialog means no update is offered at the current version.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ImageView ad = w.findViewById(R.id.iv_ad_img);
        Ui.until("the ad's image", () -> ad.getDrawable() != null);
        Ui.run(1000);
        assertEquals("4s", countdown.getText().toString());
        // While the ad counts down, nothing else has been started yet.
        assertNull(next(w));

        // Skip opens the main screen at once and finishes the welcome screen.
        w.findViewById(R.id.ll_ad_skip_btn).performClick();
        assertTrue(Ui.isStarted(next(w), MainNewFragmentActivity.class));
        assertTrue(w.isFinishing());
    }

    @Test
    public void offlineTheNoticeLeadsToTheSettingsAndBackToMain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("友情提示", shadowOf(notice).getTitle().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run(100);
        Intent settings = next(w);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        // Coming back from the settings screen with RESULT_CANCELED still continues to the main
        // screen.
        shadowOf(w).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(Ui.isStarted(next(w), MainNewFragmentActivity.class));
    }

    @Test
    public void anUnreachableServerStillLeadsToMain() {
        // With the server stopped, the start must still end on the main screen.
        BackendStub.stop();
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        Ui.until("the main screen", w::isFinishing);
        assertTrue(Ui.isStarted(next(w), MainNewFragmentActivity.class));
    }

    @Test
    public void leavingDuringTheVersionCheckEndsTheStart() {
        // The activity is torn down right after resume; after 2 seconds of looper time, nothing
        // may have been started.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).create().start().resume();
        c.pause().stop().destroy();
        Ui.run(2000);
        assertNull(next(c.get()));
    }

    @Test
    public void tappingTheAdOpensItsTarget() {
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        Ui.until("the splash ad", () -> w.findViewById(R.id.rl_show_ad).getVisibility() == View.VISIBLE);
        w.findViewById(R.id.iv_ad_img).performClick();
        Intent target = next(w);
        assertTrue(Ui.isStarted(target, WebDetailActivity.class));
        // The image ad opens the detail of item 1002.
        assertEquals("1002", target.getStringExtra("pid"));
        assertEquals("江苏省医用耗材阳光采购平台公布挂网结果", target.getStringExtra("title"));

        // a web ad at a secure address opens that address in the browser
        JsonObject ad = Ui.seed().getAsJsonArray("ads").get(0).getAsJsonObject();
        // Edits the seed's first ad in place, so the next WelcomeActivity gets an html ad with a
        // secure address.
        ad.addProperty("resoureType", "html");
        ad.addProperty("resourceUrl", "https://www.example.org/ad");
        // Clears the intents of the first start so the next checks see only the second one.
        while (next(w) != null) {
            // screens that the first start opened
        }
        WelcomeActivity web = Ui.start(WelcomeActivity.class);
        Ui.until("the splash ad", () -> web.findViewById(R.id.rl_show_ad).getVisibility() == View.VISIBLE);
        web.findViewById(R.id.iv_ad_img).performClick();
        Intent browser = next(web);
        // The ad tap can also start the main screen; intents without data are skipped until the
        // browser one turns up.
        while (browser != null && browser.getData() == null) {
            browser = next(web); // the main screen, which opens behind it
        }
        assertEquals("https://www.example.org/ad", browser.getDataString());
    }

    @Test
    public void anAdOutsideItsDatesGoesStraightToMain() {
        // An ad window that ended yesterday must be skipped.
        BackendStub.adDates(LocalDate.now().minusDays(10).toString(), LocalDate.now().minusDays(1).toString());
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        Ui.until("the main screen", w::isFinishing);
        assertTrue(Ui.isStarted(next(w), MainNewFragmentActivity.class));
        assertEquals(View.GONE, w.findViewById(R.id.rl_show_ad).getVisibility());
    }

    @Test
    public void anAdWithoutBothDatesInItsFormatGoesStraightToMain() {
        // One case lacks a start date and the other uses slashes instead of yyyy-MM-dd; both must
        // skip the ad.
        for (String[] dates : new String[][] {{null, "2099-12-31"}, {"2020/01/01", "2099/12/31"}}) {
            BackendStub.adDates(dates[0], dates[1]);
            WelcomeActivity w = Ui.start(WelcomeActivity.class);
            Ui.until("the main screen", w::isFinishing);
            assertTrue(Ui.isStarted(next(w), MainNewFragmentActivity.class));
            assertEquals(View.GONE, w.findViewById(R.id.rl_show_ad).getVisibility());
        }
    }

    // S2
    @Test
    public void aNewerVersionOffersTheUpdateWhichDownloadsAndOpensTheApk() {
        // Version 2 makes the server report a newer version, so the update dialog appears.
        System.setProperty("hzyy.stub.version", "2");
        // External storage is mounted so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        AlertDialog dialog = updateDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent it polled, since lambdas may capture
        // only effectively final locals.
        Intent[] open = new Intent[1];
        Ui.until("the installer", () -> (open[0] = next(w)) != null);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("application/vnd.android.package-archive", open[0].getType());
        File apk = new File(open[0].getData().getPath());
        // The installer must open hzyy.apk in the download path, and the file must not be empty.
        assertEquals(new File(ApplicationGlobal.downloadPath, "hzyy.apk"), apk);
        assertTrue(apk.length() > 0);
    }

    @Test
    public void laterGoesOnToTheMainScreen() {
        System.setProperty("hzyy.stub.version", "2");
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        // 稍后 dismisses the offer and the start carries on as usual.
        updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.until("the main screen", w::isFinishing);
        assertTrue(Ui.isStarted(next(w), MainNewFragmentActivity.class));
    }

    private static AlertDialog updateDialog() {
        Ui.until("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is 立即升级 and the negative one 稍后.
        assertEquals("立即升级", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("稍后", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        return d;
    }

    // S4
    @Test
    public void eachFooterTabShowsItsFragmentAndConfirmedBackClosesTheScreens() {
        MainNewFragmentActivity m = Ui.start(MainNewFragmentActivity.class);
        // A second activity is open so the exit check can show that it closes too.
        HomeSearchActivity other = Ui.start(HomeSearchActivity.class);
        FooterView footer = m.findViewById(R.id.mainfooterview);
        int[] tags = {R.string.home_menu_main_string, R.string.home_menu_zbxx_string, R.string.home_menu_zczx_string,
                R.string.home_menu_hzreport_string, R.string.home_menu_myhz_string};
        Class<?>[] kinds = {HomeNewFragment.class, TenderInformationFragment.class, GovernmentNewsFragment.class,
                HzReportFragment.class, MineFragment.class};
        // Tabs are tapped from last to first, so the home tab shown at start is reached only at
        // the end and every fragment must be hidden again when another tab is chosen.
        for (int i = tags.length - 1; i >= 0; i--) {
            footer.getChildAt(i).performClick();
            Ui.run(300);
            for (int j = 0; j < tags.length; j++) {
                Fragment f = m.getSupportFragmentManager().findFragmentByTag(m.getString(tags[j]));
                // Only the tapped tab's fragment is found by its tag, of the expected class and
                // visible; for any other tag the fragment is absent, of another class or hidden.
                assertEquals("tab " + i + ", fragment " + j, i == j, f != null && kinds[j].isInstance(f) && f.isVisible());
            }
        }

        // Back does not close the screen directly; it shows a confirm dialog first.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定退出系统?", ((TextView) ask.findViewById(R.id.dialog_result0)).getText().toString());
        // Confirming finishes the main screen and the other open activity alike.
        ask.findViewById(R.id.dialog_enter).performClick();
        Ui.run(100);
        assertTrue(m.isFinishing());
        assertTrue(other.isFinishing());
    }

    // S5
    @Test
    public void aStaleTokenEndsInLoginWithTheLoginCleared() {
        // A user id with a GUID the server is expected to reject as stale.
        MyApplication.getSharePre().edit().putString(ApplicationGlobal.USERID, "10001")
                .putString(ApplicationGlobal.GUID, "stale-guid").commit();
        MainNewFragmentActivity m = Ui.start(MainNewFragmentActivity.class);
        ListView news = m.findViewById(R.id.info_list);
        Ui.until("the news", () -> news.getChildCount() > 0);
        // Opening the first news row leads to a detail screen whose request meets the stale token.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent open = next(m);
        assertTrue(Ui.isStarted(open, WebDetailActivity.class));

        Activity detail = Ui.start(open);
        // The login is cleared, the GUID emptied, and LoginActivity started from the detail.
        Ui.until("the login cleared", () -> !Ui.loggedIn());
        assertEquals("", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
        assertTrue(Ui.isStarted(next(detail), LoginActivity.class));
    }

    // S6
    @Test
    public void legacyWebShellStartsByIntentAndLoadsItsPages() {
        for (Class<?> c : new Class<?>[] {MainFragmentActivity.class, DetailActivity.class}) {
            // Both shell activities must resolve through the manifest by explicit intent.
            assertNotNull(c.getName(), app.getPackageManager().resolveActivity(new Intent(app, c), 0));
        }
        MainFragmentActivity m = Ui.start(MainFragmentActivity.class);
        Ui.run(100);
        WebView page = m.findViewById(R.id.webview1);
        // The shell first loads the /Main/Main page.
        assertEquals(Constants.BASE_URL + "/Main/Main", shadowOf(page).getLastLoadedUrl());
        ((FooterView) m.findViewById(R.id.mainfooter)).getChildAt(1).performClick();
        Ui.run(100);
        WebView tenders = m.findViewById(R.id.webview1);
        // Footer tab 1 switches the web view to /Notice/Dynamic.
        assertEquals(Constants.BASE_URL + "/Notice/Dynamic", shadowOf(tenders).getLastLoadedUrl());

        // a link of the page to an item
        shadowOf(tenders).getWebViewClient().shouldOverrideUrlLoading(tenders,
                Constants.BASE_URL + "/IOS/InfoDetail?id=1001&type=dynamic&detail=hzwapp");
        // A link with an item id opens DetailActivity, which loads the item URL with id and type
        // kept, detail dropped and tokenid appended.
        Intent open = next(m);
        assertTrue(Ui.isStarted(open, DetailActivity.class));
        DetailActivity d = (DetailActivity) Ui.start(open);
        assertEquals(Constants.BASE_URL + "/IOS/InfoDetail?id=1001&type=dynamic&tokenid=",
                shadowOf((WebView) d.findViewById(R.id.detailWebView)).getLastLoadedUrl());

        // a link to an item without its id only says so
        shadowOf(tenders).getWebViewClient().shouldOverrideUrlLoading(tenders,
                Constants.BASE_URL + "/IOS/InfoDetail?id=&type=dynamic&detail=hzwapp");
        // An item link with an empty id shows a toast and opens nothing.
        assertEquals("无法打开该信息！", ShadowToast.getTextOfLatestToast());
        // an own page loads in the shell; another site's page opens in the browser, away from the bridge
        shadowOf(tenders).getWebViewClient().shouldOverrideUrlLoading(tenders, Constants.BASE_URL + "/IOS/Help");
        // A page of the app's own base URL is loaded inside the shell.
        assertEquals(Constants.BASE_URL + "/IOS/Help", shadowOf(tenders).getLastLoadedUrl());
        shadowOf(tenders).getWebViewClient().shouldOverrideUrlLoading(tenders, "https://www.example.org/news");
        // A page of another site goes to an ACTION_VIEW intent, and the web view stays on the last
        // own page.
        Intent browser = next(m);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/news", browser.getDataString());
        assertEquals(Constants.BASE_URL + "/IOS/Help", shadowOf(tenders).getLastLoadedUrl());
    }

    @Test
    public void aLoginPageOpensLoginOnceAndClosesTheShell() {
        // A page under /Login/Login with tokenfailed=1 is what the shells treat as a login
        // request.
        String loginPage = Constants.BASE_URL + "/Login/Login?tokenfailed=1";
        DetailActivity first = detail();
        WebView page = first.findViewById(R.id.detailWebView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, loginPage);
        Intent login = next(first);
        assertTrue(Ui.isStarted(login, LoginActivity.class));
        // The first login page opens LoginActivity and finishes the detail.
        assertTrue(first.isFinishing());
        // LoginActivity is actually started, which the second half relies on.
        Ui.start(login);

        // with LoginActivity open, neither the detail nor the web shell opens a second one
        DetailActivity second = detail();
        page = second.findViewById(R.id.detailWebView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, loginPage);
        // With LoginActivity open, the second detail only finishes itself.
        assertTrue(second.isFinishing());
        MainFragmentActivity shell = Ui.start(MainFragmentActivity.class);
        Ui.run(100);
        page = shell.findViewById(R.id.webview1);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, loginPage);
        assertTrue(shell.isFinishing());
        // The shell finishes too and starts no further screen.
        assertNull(next(shell));
    }

    /** The next screen that the app started, past the system's permission requests. */
    @Test
    public void aTokenFailureInAnyReplyEndsInLogin() {
        // Stale login as in the S5 test, met here by the website list's request.
        MyApplication.getSharePre().edit().putString(ApplicationGlobal.USERID, "10001")
                .putString(ApplicationGlobal.GUID, "stale-guid").commit();
        // The list is opened with a channel id and name, as the app passes them.
        Activity sites = Ui.start(WebsiteURLListActivity.class, new Intent(app, WebsiteURLListActivity.class)
                .putExtra("channelId", "1").putExtra("channelName", "省级采购平台"));
        Ui.until("the login cleared", () -> !Ui.loggedIn());
        Intent login = next(sites);
        assertTrue(Ui.isStarted(login, LoginActivity.class));
        // The login screen is opened with isFirst set to 1.
        assertEquals(1, login.getIntExtra("isFirst", 0));
    }

    static Intent next(Activity from) {
        Intent i = Ui.nextStarted(from);
        // Permission-request intents come from requestPermissions, not from navigation, so they
        // are skipped.
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
            i = Ui.nextStarted(from);
        }
        // Returns null once the activity has no more started intents.
        return i;
    }

    private DetailActivity detail() {
        // Opens the detail shell for item 1001 of type dynamic, as a link from the web shell
        // would.
        return Ui.start(DetailActivity.class, new Intent(app, DetailActivity.class)
                .putExtra("id", "1001").putExtra("type", "dynamic"));
    }
}
