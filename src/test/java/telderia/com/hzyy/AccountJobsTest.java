/*
 * Robolectric tests that drive the account screens through their views against BackendStub:
 * password login, QQ login with binding, registration by phone code, forgotten password, logout
 * from the 我的华招 tab, profile editing and WeChat/QQ binding. Further tests check each form's field
 * validation, the server's refusals, and that requests with no answer leave nothing changed. Every
 * test starts from Ui.freshBackend(), and session state is judged through the app's shared
 * preferences. The tap helper accepts only views a user could tap and clears earlier toasts first,
 * so each toast assertion sees only the toast that tap caused.
 */
package telderia.com.hzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendStub;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.activity.AuthQQActivity;
import telderia.com.hzyy.ui.activity.CheckHeadActivity;
import telderia.com.hzyy.ui.activity.ForgetActivity;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.MainNewFragmentActivity;
import telderia.com.hzyy.ui.activity.RegisterActivity;
import telderia.com.hzyy.ui.activity.RegisterServiceHtmlActivity;
import telderia.com.hzyy.ui.activity.UserInfoActivity;

/** Jobs U1-U6: password login, QQ/WeChat login, register, forgotten password, 我的华招, profile. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {
    /**
     * The app's shared preferences, where the login session keys such as USERID, GUID and USERHEAD
     * are stored and read back by these tests.
     */
    private SharedPreferences sp;

    @Before
    public void setUp() {
        // A fresh backend per test, so accounts, codes and bindings changed by one test do not
        // reach another.
        Ui.freshBackend();
        sp = MyApplication.getSharePre();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void u1PasswordLoginFromTheStartStoresTheSessionAndOpensTheMainScreen() {
        LoginActivity a = Ui.start(LoginActivity.class);
        type(a, R.id.etxtUserid, "test");
        // Moving focus off the account field comes right before the wait for that account's avatar
        // URL to appear in the preferences.
        a.findViewById(R.id.etxtPwd).requestFocus();
        Ui.until("the typed account's avatar", () -> sp.getString(ApplicationGlobal.USERHEAD, "")
                .equals(Constants.BASE_URL + "/Upload/head/default.png"));
        Ui.until("avatar shown", () -> hasBitmap((ImageView) a.findViewById(R.id.Login_head)));
        type(a, R.id.etxtPwd, "123456");
        tap(a.findViewById(R.id.btnLogin));
        Ui.until("login", a::isFinishing);

        assertEquals("10001", sp.getString(ApplicationGlobal.USERID, ""));
        assertEquals("test", sp.getString(ApplicationGlobal.LOGINACCOUNT, ""));
        assertEquals("login", sp.getString(ApplicationGlobal.USERTYPE, ""));
        assertFalse(sp.getString(ApplicationGlobal.GUID, "").isEmpty());
        assertFalse(sp.getString(ApplicationGlobal.DGUID, "").isEmpty());
        assertTrue(sp.contains(ApplicationGlobal.MEMBERID) && sp.contains(ApplicationGlobal.MEMBERID2));
        // Started without isFirst, a successful login goes on to the main screen; compare the
        // second QQ login in u2, which starts nothing.
        assertTrue(Ui.isStarted(Ui.nextStarted(a), MainNewFragmentActivity.class));
    }

    @Test
    public void u2QqLoginOfAnUnboundIdentityBindsItToAnAccountThenLogsIn() {
        LoginActivity a = Ui.start(LoginActivity.class, loginFromMine());
        tap(a.findViewById(R.id.third_login_qq_ll));
        // For an identity not yet bound to an account, the login screen finishes and starts
        // AuthQQActivity with uType 0, and no session is stored.
        Ui.until("the login answer", a::isFinishing);
        Intent auth = Ui.nextStarted(a);
        assertTrue(Ui.isStarted(auth, AuthQQActivity.class));
        assertEquals(0, auth.getIntExtra("uType", -1));
        assertFalse(Ui.loggedIn());

        AuthQQActivity bind = (AuthQQActivity) Ui.start(auth);
        type(bind, R.id.account_et, "test");
        type(bind, R.id.password_et, "123456");
        tap(bind.findViewById(R.id.bind_txt));
        Ui.until("the bind", bind::isFinishing);
        // Binding with a valid account and password both shows this toast and stores the account's
        // session, user 10001.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", sp.getString(ApplicationGlobal.USERID, ""));

        // Logged out again, QQ now signs in to the bound account directly.
        sp.edit().clear().commit();
        LoginActivity again = Ui.start(LoginActivity.class, loginFromMine());
        tap(again.findViewById(R.id.third_login_qq_ll));
        Ui.until("the login answer", again::isFinishing);
        assertEquals("10001", sp.getString(ApplicationGlobal.USERID, ""));
        assertEquals("QQ", sp.getString(ApplicationGlobal.LOGINACCOUNT, ""));
        assertEquals("QQLogin", sp.getString(ApplicationGlobal.USERTYPE, ""));
        // Started with isFirst=1 from loginFromMine, the login screen only finishes and opens
        // nothing after it.
        assertNull(Ui.nextStarted(again));
    }

    @Test
    public void u3RegisterWithAPhoneCodeThenLogIn() {
        LoginActivity login = Ui.start(LoginActivity.class, loginFromMine());
        tap(login.findViewById(R.id.regist_txt));
        RegisterActivity a = (RegisterActivity) Ui.start(Ui.nextStarted(login));

        tap(a.findViewById(R.id.register_link));
        assertTrue(Ui.isStarted(Ui.nextStarted(a), RegisterServiceHtmlActivity.class));

        type(a, R.id.phone_et, "13900000001");
        tap(a.findViewById(R.id.getcode_txt));
        toast("验证码已发送，请注意查收！");
        TextView time = (TextView) a.findViewById(R.id.code_time_txt);
        // The pattern accepts "(100s)" through "(119s)", for example "(118s)", so the countdown is
        // shown while the get-code link is disabled.
        Ui.until("the countdown", () -> time.isShown() && time.getText().toString().matches("\\(1[01]\\ds\\)"));
        assertFalse(a.findViewById(R.id.getcode_txt).isEnabled());

        // The code BackendStub holds for this phone is typed back, as a user would copy it from
        // the text message.
        type(a, R.id.code_et, BackendStub.lastCode("13900000001"));
        type(a, R.id.password_et, "abc123");
        type(a, R.id.repassword_et, "abc123");
        type(a, R.id.account_et, "newuser");
        type(a, R.id.name_et, "新华医药有限公司");
        View confirm = a.findViewById(R.id.confirm_txt);
        // Every field is filled, yet confirm stays disabled until the agreement box is ticked.
        assertFalse(confirm.isEnabled());
        tap(a.findViewById(R.id.register_check));
        tap(confirm);
        Ui.until("registered", a::isFinishing);
        assertEquals("恭喜您，注册成功", ShadowToast.getTextOfLatestToast());

        // The helper removes USERID first, so Ui.loggedIn() afterwards reflects only this new
        // account's login.
        login("newuser", "abc123");
        assertTrue(Ui.loggedIn());
    }

    @Test
    public void u4ForgottenPasswordSetsANewOne() {
        LoginActivity login = Ui.start(LoginActivity.class, loginFromMine());
        tap(login.findViewById(R.id.forget_txt));
        ForgetActivity a = (ForgetActivity) Ui.start(Ui.nextStarted(login));
        type(a, R.id.phone_et, "13800000000");
        tap(a.findViewById(R.id.getcode_txt));
        toast("验证码已发送，请注意查收！");
        type(a, R.id.code_et, BackendStub.lastCode("13800000000"));
        type(a, R.id.password_et, "newpass");
        type(a, R.id.repassword_et, "newpass");
        tap(a.findViewById(R.id.confirm_txt));
        Ui.until("password changed", a::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // After the reset the old password no longer logs in, and the new one does.
        login("test", "123456");
        assertFalse(Ui.loggedIn());
        login("test", "newpass");
        assertTrue(Ui.loggedIn());
    }

    @Test
    public void u5MineShowsTheUserAndLogsOutAfterTheConfirm() {
        Ui.login();
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View mine = mineTab(main);
        TextView name = (TextView) mine.findViewById(R.id.my_name);
        Ui.until("the user's name", () -> name.getText().toString().equals("test"));
        Ui.until("the avatar", () -> hasBitmap((ImageView) mine.findViewById(R.id.user_head)));
        // Both member ids are present while logged in; the loop after the logout checks they are
        // removed.
        assertTrue(sp.contains(ApplicationGlobal.MEMBERID) && sp.contains(ApplicationGlobal.MEMBERID2));

        tap(mine.findViewById(R.id.mine_loginout));
        // Logging out first shows a confirmation dialog; only its enter button logs out.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定退出登录?", ((TextView) confirm.findViewById(R.id.dialog_result0)).getText().toString());
        tap(confirm.findViewById(R.id.dialog_enter));

        assertFalse(Ui.loggedIn());
        for (String key : new String[] {ApplicationGlobal.GUID, ApplicationGlobal.USERTYPE,
                ApplicationGlobal.MEMBERID, ApplicationGlobal.MEMBERID2}) {
            assertFalse(key, sp.contains(key));
        }
        // After logout the tab shows the login prompt, no fetched avatar and no logout row.
        assertEquals("点击登录", name.getText().toString());
        assertFalse(hasBitmap((ImageView) mine.findViewById(R.id.user_head)));
        assertFalse(mine.findViewById(R.id.mine_loginlayout).isShown());
        tap(name);
        Intent login = Ui.nextStarted(main);
        assertTrue(Ui.isStarted(login, LoginActivity.class));
        // Tapping the name while logged out opens the login screen with isFirst=1, the same extra
        // that loginFromMine sets.
        assertEquals(1, login.getIntExtra("isFirst", 0));
    }

    @Test
    public void u6ProfileAvatarPhoneEmailAndCompany() throws Exception {
        UserInfoActivity a = openProfile();
        TextView phone = (TextView) a.findViewById(R.id.phone_txt);
        TextView qq = (TextView) a.findViewById(R.id.qq_txt);

        // Outside edit mode the avatar opens the full-size viewer.
        tap(a.findViewById(R.id.head_im1));
        // Outside edit mode the avatar opens CheckHeadActivity, which shows the picture as the
        // first child of its image layout.
        Activity viewer = Ui.start(Ui.nextStarted(a));
        assertTrue(viewer instanceof CheckHeadActivity);
        ImageView photo = (ImageView) ((LinearLayout) viewer.findViewById(R.id.image)).getChildAt(0);
        Ui.until("the full-size avatar", () -> hasBitmap(photo));

        TextView edit = (TextView) a.findViewById(R.id.common_actionbar_right);
        tap(edit);
        // The right action-bar text switches to "完成" in edit mode, which the rest of this test
        // relies on.
        assertEquals("完成", edit.getText().toString());

        // The avatar: 从相册选择, and the gallery answers with a picture.
        tap(a.findViewById(R.id.head_im));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the chooser leads to an ACTION_PICK request, whose result is faked as a file
        // URI of the 64x48 picture from picture().
        shadowOf(choose).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        toast("更新成功");
        // The new avatar URL contains u10001_, the logged-in user's id.
        Ui.until("the new avatar", () -> sp.getString(ApplicationGlobal.USERHEAD, "").contains("/Upload/head/u10001_"));
        byte[] stored = fetch(sp.getString(ApplicationGlobal.USERHEAD, ""));
        Bitmap got = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The 64x48 picture comes back as 48x48, a square whose side is the shorter edge.
        assertEquals(48, got.getWidth());
        assertEquals(48, got.getHeight());

        tap(a.findViewById(R.id.phone_layout));
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.phone_et, "13900000002");
        tap(d.findViewById(R.id.getcode_txt));
        toast("获取成功");
        type(d, R.id.code_et, BackendStub.lastCode("13900000002"));
        tap(d.findViewById(R.id.dialog_enter));
        Ui.until("the new phone", () -> phone.getText().toString().equals("13900000002"));
        // Changing the phone leaves the QQ binding as it was.
        assertEquals("未绑定", qq.getText().toString());

        tap(a.findViewById(R.id.email_layout));
        d = ShadowDialog.getLatestDialog();
        type(d, R.id.email_et, "new@example.com");
        tap(d.findViewById(R.id.getcode_txt));
        toast("获取成功");
        type(d, R.id.code_et, BackendStub.lastCode("new@example.com"));
        tap(d.findViewById(R.id.dialog_enter));
        TextView email = (TextView) a.findViewById(R.id.email_txt);
        Ui.until("the new e-mail", () -> email.getText().toString().equals("new@example.com"));

        tap(a.findViewById(R.id.namec_layout));
        d = ShadowDialog.getLatestDialog();
        type(d, R.id.name_et, "新企业有限公司");
        tap(d.findViewById(R.id.dialog_enter));
        TextView company = (TextView) a.findViewById(R.id.name_txt);
        Ui.until("the new company", () -> company.getText().toString().equals("新企业有限公司"));
        assertEquals("未绑定", qq.getText().toString());

        // What was saved is what a fresh profile shows.
        UserInfoActivity again = Ui.start(UserInfoActivity.class);
        TextView savedCompany = (TextView) again.findViewById(R.id.name_txt);
        Ui.until("the saved profile", () -> savedCompany.getText().toString().equals("新企业有限公司"));
        assertEquals("13900000002", ((TextView) again.findViewById(R.id.phone_txt)).getText().toString());
        assertEquals("new@example.com", ((TextView) again.findViewById(R.id.email_txt)).getText().toString());
    }

    @Test
    public void u6BindAndUnbindWeChatAndQq() {
        UserInfoActivity a = openProfile();
        TextView wx = (TextView) a.findViewById(R.id.wx_txt);
        TextView qq = (TextView) a.findViewById(R.id.qq_txt);
        View wxRow = a.findViewById(R.id.wx_layout);
        // Outside edit mode the binding rows do not respond; the action-bar tap switches edit mode
        // on.
        assertFalse(wxRow.isClickable());
        tap(a.findViewById(R.id.common_actionbar_right));

        tap(wxRow);
        Ui.until("WeChat bound", () -> wx.getText().toString().equals("已绑定"));
        tap(a.findViewById(R.id.qq_layout));
        Ui.until("QQ bound", () -> qq.getText().toString().equals("已绑定"));

        // A second tap on a bound row asks for confirmation, naming WeChat, before unbinding.
        tap(wxRow);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.dialog_result0)).getText().toString().contains("微信"));
        tap(confirm.findViewById(R.id.dialog_enter));
        Ui.until("WeChat unbound", () -> wx.getText().toString().equals("未绑定"));
        // Unbinding WeChat leaves QQ bound.
        assertEquals("已绑定", qq.getText().toString());
    }

    // ---------------------------------------------------------------- checks

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersTextForAWrongPassword() {
        LoginActivity a = Ui.start(LoginActivity.class, loginFromMine());
        View button = a.findViewById(R.id.btnLogin);
        // The login button is enabled only when both the account and password fields have text.
        assertFalse(button.isEnabled());
        type(a, R.id.etxtUserid, "test");
        assertFalse(button.isEnabled());
        type(a, R.id.etxtPwd, "wrong");
        assertTrue(button.isEnabled());
        tap(button);
        toast("用户名或密码错误");
        // A wrong password shows the server's text as a toast and the screen stays open without a
        // session.
        assertFalse(a.isFinishing());
        assertFalse(Ui.loggedIn());

        // The bind screen asks for both fields before it logs in.
        AuthQQActivity bind = Ui.start(AuthQQActivity.class, new Intent().putExtra("uType", 1).putExtra("uId", "W1"));
        tap(bind.findViewById(R.id.bind_txt));
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.account_et, "test");
        tap(bind.findViewById(R.id.bind_txt));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.password_et, "wrong");
        tap(bind.findViewById(R.id.bind_txt));
        toast("用户名或密码错误");
        assertFalse(bind.isFinishing());
    }

    @Test
    public void registerChecksItsFieldsInOrderAndTheServerRefusesAWrongCode() {
        RegisterActivity a = Ui.start(RegisterActivity.class);
        type(a, R.id.phone_et, "1390000");
        tap(a.findViewById(R.id.getcode_txt));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A 7-digit phone is refused locally, so BackendStub never issues a code for it.
        assertNull(BackendStub.lastCode("1390000"));

        // The agreement is ticked first so confirm is enabled for the validation steps below.
        tap(a.findViewById(R.id.register_check));
        View confirm = a.findViewById(R.id.confirm_txt);
        type(a, R.id.phone_et, "13900000003");
        submitExpecting(confirm, "请输入获取到的验证码");
        type(a, R.id.code_et, "000000");
        type(a, R.id.password_et, "abc123");
        type(a, R.id.repassword_et, "abc124");
        submitExpecting(confirm, "两次输入的密码不相同");
        type(a, R.id.repassword_et, "abc123");
        type(a, R.id.account_et, "123456");
        // The company name is checked before the account: with account "123456" and no name, the
        // name message comes first.
        submitExpecting(confirm, "请输入企业名");
        type(a, R.id.name_et, "某公司");
        submitExpecting(confirm, "用户名不能为纯数字");
        type(a, R.id.account_et, "user3");
        tap(confirm);
        // All local checks pass, and the server refuses "000000" because no code was ever
        // requested for this phone.
        toast("验证码错误");
        assertFalse(a.isFinishing());
        // Unticking the agreement disables confirm again.
        tap(a.findViewById(R.id.register_check));
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void forgottenPasswordChecksPhonePasswordsAndCode() {
        ForgetActivity a = Ui.start(ForgetActivity.class);
        // Eleven digits starting with 2 are still refused, so the phone check is about more than
        // the length.
        type(a, R.id.phone_et, "23800000000");
        tap(a.findViewById(R.id.getcode_txt));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.phone_et, "13800000000");
        type(a, R.id.code_et, "000000");
        type(a, R.id.password_et, "newpass");
        // "newpasS" differs from "newpass" only in case, and that counts as a mismatch.
        type(a, R.id.repassword_et, "newpasS");
        submitExpecting(a.findViewById(R.id.confirm_txt), "两次输入的密码不相同");
        type(a, R.id.repassword_et, "newpass");
        tap(a.findViewById(R.id.confirm_txt));
        toast("验证码错误");
        assertFalse(a.isFinishing());
    }

    @Test
    public void profileRefusesABadPhoneNumberAndAWrongCode() {
        UserInfoActivity a = openProfile();
        tap(a.findViewById(R.id.common_actionbar_right));
        tap(a.findViewById(R.id.phone_layout));
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.phone_et, "139000");
        tap(d.findViewById(R.id.getcode_txt));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(d, R.id.phone_et, "13900000004");
        tap(d.findViewById(R.id.getcode_txt));
        toast("获取成功");
        // Picks a code that cannot match the issued one: "111111" if the stub issued "000000",
        // otherwise "000000".
        type(d, R.id.code_et, "000000".equals(BackendStub.lastCode("13900000004")) ? "111111" : "000000");
        tap(d.findViewById(R.id.dialog_enter));
        toast("验证码错误");
        // The refused code leaves the profile's phone as it was.
        assertEquals("13800000000", ((TextView) a.findViewById(R.id.phone_txt)).getText().toString());
    }

    @Test
    public void requestsThatGetNoAnswerAreNotTakenForDone() {
        UserInfoActivity p = openProfile();
        tap(p.findViewById(R.id.common_actionbar_right));
        // The avatar URL is kept to show that the unanswered lookup below does not change it.
        String head = sp.getString(ApplicationGlobal.USERHEAD, "");
        // From here on the backend gives no answers, so each screen's request below goes
        // unanswered.
        BackendStub.stop();

        tap(p.findViewById(R.id.phone_layout));
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.phone_et, "13900000005");
        tap(d.findViewById(R.id.getcode_txt));
        type(d, R.id.code_et, "123456");
        tap(d.findViewById(R.id.dialog_enter));

        RegisterActivity r = Ui.start(RegisterActivity.class);
        type(r, R.id.phone_et, "13900000006");
        type(r, R.id.code_et, "123456");
        type(r, R.id.password_et, "abc123");
        type(r, R.id.repassword_et, "abc123");
        type(r, R.id.account_et, "user6");
        type(r, R.id.name_et, "某公司");
        tap(r.findViewById(R.id.register_check));
        tap(r.findViewById(R.id.confirm_txt));

        LoginActivity l = Ui.start(LoginActivity.class, loginFromMine());
        type(l, R.id.etxtUserid, "test");
        l.findViewById(R.id.etxtPwd).requestFocus();

        ForgetActivity f = Ui.start(ForgetActivity.class);
        type(f, R.id.phone_et, "13800000000");
        type(f, R.id.code_et, "123456");
        type(f, R.id.password_et, "newpass");
        type(f, R.id.repassword_et, "newpass");
        tap(f.findViewById(R.id.confirm_txt));
        tap(f.findViewById(R.id.getcode_txt));
        // After the unanswered code request the get-code link is enabled again; Ui.run(1000) then
        // allows further time for any late handling.
        Ui.until("the code link back", () -> f.findViewById(R.id.getcode_txt).isEnabled());
        Ui.run(1000);

        assertFalse(r.isFinishing());
        assertFalse(f.isFinishing());
        // None of the unanswered requests changed anything: no screen finished, the avatar and
        // phone stay the same, and the dialog's get-code link is usable.
        assertEquals(head, sp.getString(ApplicationGlobal.USERHEAD, ""));
        assertEquals("13800000000", ((TextView) p.findViewById(R.id.phone_txt)).getText().toString());
        assertTrue(d.findViewById(R.id.getcode_txt).isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent loginFromMine() {
        // Opens login as the 我的华招 tab does, with isFirst=1.
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFirst", 1);
    }

    /** Logs in through the login screen, after forgetting earlier toasts and logins. */
    private void login(String user, String pwd) {
        // Removing USERID and clearing toasts means both the session and the toast can only come
        // from this login.
        sp.edit().remove(ApplicationGlobal.USERID).commit();
        ShadowToast.reset();
        Ui.login(user, pwd);
    }

    /** Logs in, opens 我的华招 and taps the avatar, as the user reaches the profile. */
    private UserInfoActivity openProfile() {
        Ui.login();
        MainNewFragmentActivity main = Ui.start(MainNewFragmentActivity.class);
        View mine = mineTab(main);
        tap(mine.findViewById(R.id.user_head));
        Intent open = Ui.nextStarted(main);
        assertTrue(Ui.isStarted(open, UserInfoActivity.class));
        UserInfoActivity a = (UserInfoActivity) Ui.start(open);
        TextView phone = (TextView) a.findViewById(R.id.phone_txt);
        // The profile counts as loaded once it shows the test account's phone 13800000000.
        Ui.until("the profile", () -> phone.getText().toString().equals("13800000000"));
        assertEquals("test", ((TextView) a.findViewById(R.id.user_txt)).getText().toString());
        return a;
    }

    private static View mineTab(MainNewFragmentActivity main) {
        // The fifth footer child is the 我的华招 tab; after the tap and 300 ms its fragment is found
        // by the tag from home_menu_myhz_string.
        main.footer.getChildAt(4).performClick();
        Ui.run(300);
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home_menu_myhz_string))
                .getView();
    }

    /** Taps a view as a user can (only when it is shown, enabled and clickable), forgetting earlier toasts. */
    private static void tap(View v) {
        // Toasts are cleared before the click, so a later toast check sees only what this tap
        // produced.
        ShadowToast.reset();
        assertTrue("shown", v.isShown());
        assertTrue("enabled", v.isEnabled());
        assertTrue("clickable", v.isClickable());
        v.performClick();
        // Gives the click's posted work 100 ms to run before the test continues.
        Ui.run(100);
    }

    /**
     * For local validation the toast is expected at once after the tap, without waiting.
     */
    private static void submitExpecting(View confirm, String text) {
        tap(confirm);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void toast(String text) {
        // Waits until the latest toast is exactly this text, for toasts that follow a server
        // answer.
        Ui.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** The view shows a fetched picture, not a drawable of the app (such as the placeholder). */
    private static boolean hasBitmap(ImageView v) {
        // A drawable created from an app resource has a resource id, so -1 means a picture decoded
        // from fetched bytes rather than the placeholder.
        return v.getDrawable() instanceof BitmapDrawable && shadowOf(v.getDrawable()).getCreatedFromResId() == -1;
    }

    /** A small picture in the app's files, as the gallery would hand it over. */
    private static File picture() throws Exception {
        // A 64x48 single-colour PNG written to the cache directory, wide rather than square so the
        // upload's resizing shows in u6.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static byte[] fetch(String url) throws Exception {
        // Fetches the stored avatar over HTTP, requires status 200 and returns all of its bytes
        // for decoding.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
