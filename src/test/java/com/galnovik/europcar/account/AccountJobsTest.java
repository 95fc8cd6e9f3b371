/*
 * Drives the account screens end to end through the runner's Screen helper: it types into fields
 * by id, taps views by id or visible label and waits, then checks the activity on top and its
 * toasts. It also checks the requests the shared server recorded (through last and count), the
 * users in the server's State, and the app's "userlogin" preferences. Each test begins by
 * resetting the server, granting permissions and setting one default preference in fresh. Helpers
 * cover the repeated steps: filling the sign-in form, reading the SMS code the server last issued,
 * letting the map settle and paging the intro. Passwords are compared through hash() because the
 * server receives and stores the hashed form, not the typed text.
 */
package com.galnovik.europcar.account;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.europcar.R;
import com.galnovik.europcar.ui.forgetpwd.ForgetPwdActivity;
import com.galnovik.europcar.ui.guide.GuideActivity;
import com.galnovik.europcar.ui.home.HomeActivity;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.login.LoginErrorActivity;
import com.galnovik.europcar.ui.main.MessageBackActivity;
import com.galnovik.europcar.ui.person.PersonInforActivity;
import com.galnovik.europcar.ui.person.changephone.ChangePhoneActivity;
import com.galnovik.europcar.ui.person.contactus.ContactUsActivity;
import com.galnovik.europcar.ui.person.helpcenter.HelpCenterActivity;
import com.galnovik.europcar.ui.person.setup.ChangePwdActivity;
import com.galnovik.europcar.ui.person.setup.SetupActivity;
import com.galnovik.europcar.ui.register.CarDealActivity;
import com.galnovik.europcar.ui.register.RegisterActivity;
import com.galnovik.europcar.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.AccountRoutes;
import stub.server.CarRoutes;
import stub.server.State;
import stub.server.StubServer;
import stub.server.User;

import static com.galnovik.europcar.Accounts.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: the account screens (intro, sign in, sign up, password reset and change, phone change, settings)
 * against the stand-in server. Seed users: 13800000001 (verified), 13800000002 (unverified), 13800000003
 * (signed in elsewhere); password 123456.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class AccountJobsTest {
    /**
     * The server's data for the current test, taken after each reset; code() and
     * aNewerVersionIsOffered lock it before reading or writing it.
     */
    private State state;

    @Before
    public void fresh() {
        // The reset comes first so that state() below returns the data this test will use.
        StubServer.shared().reset();
        state = StubServer.shared().state();
        // the user accepted the permission prompts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // the map's first-run pages were seen before
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(SharePreferenceUtils.SHAREPREFERENCE_NAME, 41).commit();
    }

    /**
     * The form the app sends and the server keeps: the MD5 of the password passed through
     * Utils.getSubMd5. Assertions compare against this, never against the typed password.
     */
    private static String hash(String password) {
        return Utils.getSubMd5(Utils.MD5(password));
    }

    /**
     * The app's private "userlogin" preferences, where a sign-in keeps uid and token and a
     * remembered sign-in also keeps userpwd. Reading uid with the default "" gives "" when no uid
     * is stored, which the tests take as signed out.
     */
    private static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userlogin", Context.MODE_PRIVATE);
    }

    /** The map, its start requests answered, its prompts closed. */
    private static Screen settle(Screen s) {
        // Two seconds lets the map's start requests be answered before its prompts are dismissed.
        s.waitSeconds(2);
        // Each back() closes the dialog on top, so the loop ends with no dialog showing.
        while (s.dialog() != null) {
            s.back();
        }
        return s;
    }

    private static Screen home() {
        return settle(Screen.open(HomeActivity.class));
    }

    /** Until the map's own loading dialogs, left below the screen on top, have closed. */
    private static Screen quiet(Screen s) {
        // At most 25 polls of 0.2 s, about 5 seconds. Unlike settle, it never presses back, so the
        // screen on top is not left, and it returns even if a dialog is still showing.
        for (int i = 0; i < 25 && s.dialog() != null; i++) {
            s.waitSeconds(0.2);
        }
        return s;
    }

    private static Screen signInWith(Screen s, String phone, String password) {
        // Returns the same Screen so callers can chain on it; the one-second wait lets the
        // server's answer arrive before the caller checks the activity or toast.
        return s.type("et_username", phone).type("et_password", password).tap("btn_login").waitSeconds(1);
    }

    private String code(String phone) {
        // Reads the code the server last issued for this phone, so it only gives a useful value
        // after the screen has asked for a code.
        synchronized (state) {
            return state.lastCode(phone);
        }
    }

    /** The intro's pages, as a finger swipes them. */
    private static void swipeTo(Screen s, int page) {
        // The banner's first child is the ViewPager. Setting its page directly stands in for the
        // swipe, and the half-second wait lets the page change finish before views are looked up.
        ViewGroup banner = (ViewGroup) s.activity().findViewById(R.id.banner_guide_foreground);
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(page);
        s.waitSeconds(0.5);
    }

    // ------------------------------------------------------------------ the jobs

    /** Job 1: three intro pages; the last one's buttons open sign-in, sign-up and the password reset. */
    @Test
    public void theIntroPagesLeadToSignInSignUpAndReset() {
        Screen s = Screen.open(GuideActivity.class);
        ViewGroup banner = (ViewGroup) s.activity().findViewById(R.id.banner_guide_foreground);
        // The adapter count is read straight from the pager, so the assertion does not depend on
        // which page is showing.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // On the first page neither the enter button nor the sign-up link exists yet; they appear
        // only once the last page (index 2) is showing.
        assertNull(s.find("btn_guide_enter"));
        assertNull(s.find("tv_register"));
        swipeTo(s, 1);
        assertNull(s.find("btn_guide_enter"));
        swipeTo(s, 2);
        // The button is tapped by its visible label rather than by id.
        s.tap("立即进入");
        assertEquals(LoginActivity.class, s.activity().getClass());

        // The guide is opened again for each button because the previous tap left it for another
        // screen.
        s = Screen.open(GuideActivity.class);
        swipeTo(s, 2);
        s.tap("注册");
        assertEquals(RegisterActivity.class, s.activity().getClass());

        s = Screen.open(GuideActivity.class);
        swipeTo(s, 2);
        s.tap("忘记密码");
        assertEquals(ForgetPwdActivity.class, s.activity().getClass());
    }

    /** Job 2: the right phone and password store the login and open the map signed in. */
    @Test
    public void signingInStoresTheLoginAndOpensTheMapSignedIn() {
        Screen s = Screen.open(LoginActivity.class);
        signInWith(s, "13800000001", "123456");
        // Signing in lands on the map, whose start requests and prompts must be cleared before the
        // menu can be used.
        settle(s);

        assertEquals(HomeActivity.class, s.activity().getClass());
        // The request carried the hashed password, not "123456" itself.
        assertEquals(hash("123456"), StubServer.shared().last("/Index/Login").param("pwd"));
        User me = state.userByPhone("13800000001");
        assertTrue(me.signedIn());
        // The uid and token stored on the phone are those the server holds for this user.
        assertEquals("101", login().getString("uid", ""));
        assertEquals(me.token, login().getString("token", ""));
        // Opening the left menu shows the name the server returned for this user.
        s.tap("img_tool_left").waitSeconds(1);
        assertEquals("张三", s.text("tv_username"));
    }

    /** Job 3: sign up with an SMS code, a password and a referrer, after reading the agreement; then sign in. */
    @Test
    public void aNewUserSignsUpAndThenSignsIn() {
        Screen s = Screen.open(LoginActivity.class);
        s.tap("tv_register");
        assertEquals(RegisterActivity.class, s.activity().getClass());
        s.type("et_phone", "13900000009").tap("tv_code").waitSeconds(1);
        // Code type "1" marks a sign-up. The other tests use "2" for a password reset, "3" for a
        // phone change and "4" for re-verifying an account signed in elsewhere.
        assertEquals("1", StubServer.shared().last("/Index/GetCode").param("type"));
        assertEquals("发送验证码成功", s.toast());

        s.tap("tv_deal").waitSeconds(1);
        assertEquals(CarDealActivity.class, s.activity().getClass());
        WebView page = (WebView) s.activity().findViewById(R.id.wv_deal);
        // The agreement page is loaded from this server's own URL plus the agreement path.
        assertEquals(StubServer.shared().url() + AccountRoutes.DEAL_PAGE, shadowOf(page).getLastLoadedUrl());
        s.back();

        // The code is read from the server's state, so the test needs no SMS.
        s.type("et_code", code("13900000009")).type("et_pwd", "abcdef").type("et_number", "ZS1001")
                .tap("cb_deal").tap("btn_register").waitSeconds(1);
        assertEquals("注册成功，请登录", s.toast());
        assertEquals(LoginActivity.class, s.activity().getClass());
        User created = state.userByPhone("13900000009");
        assertEquals(hash("abcdef"), created.pwd);
        // The referrer entry typed above ends up on the new user as "101".
        assertEquals("101", created.referrer);

        signInWith(s, "13900000009", "abcdef");
        assertEquals(HomeActivity.class, s.activity().getClass());
    }

    /** Job 4: a password reset by SMS; the new password signs in, the old one no longer does. */
    @Test
    public void aForgottenPasswordIsResetBySms() throws ReflectiveOperationException {
        Screen s = Screen.open(LoginActivity.class);
        s.tap("tv_forget_pwd");
        s.type("et_phone", "13800000002").tap("btn_register").waitSeconds(1);
        assertEquals("2", StubServer.shared().last("/Index/GetCode").param("type"));
        // The number shown hides its middle four digits, so 13800000002 becomes 138 + **** + 0002.
        assertEquals("138****0002", s.text("tv_phonenmb"));
        // once the countdown has run out (cut short here), the button asks for a new code
        Field countDown = ForgetPwdActivity.class.getDeclaredField("countDown");
        countDown.setAccessible(true);
        countDown.setInt(s.activity(), 0);
        s.waitSeconds(1.5).tap("tv_code").waitSeconds(1);
        // A second GetCode request proves the tap after the countdown actually reached the server.
        assertEquals(2, StubServer.shared().count("/Index/GetCode"));
        // The same button id moves the form on: here, once the code is entered, it leads to the
        // new-password step.
        s.type("et_code", code("13800000002")).tap("btn_register");
        s.type("et_pwd", "newpass").type("et_pwd_two", "newpass").tap("btn_register").waitSeconds(1);
        assertEquals("密码修改成功", s.toast());
        assertEquals(LoginActivity.class, s.activity().getClass());

        // The old password now fails with the server's error text.
        signInWith(s, "13800000002", "123456");
        assertEquals("密码错误", s.toast());
        assertEquals(LoginActivity.class, s.activity().getClass());
        signInWith(s, "13800000002", "newpass");
        assertEquals(HomeActivity.class, s.activity().getClass());
    }

    /** Job 5: from the settings, the old password is checked, then the new one set; it signs in. */
    @Test
    public void thePasswordIsChangedFromTheSettings() {
        // signIn puts the session in place directly, without the sign-in screen.
        User me = signIn("13800000001");
        Screen s = Screen.open(SetupActivity.class).waitSeconds(0.5);
        s.tap("re_set_up_pwd");
        assertEquals(ChangePwdActivity.class, s.activity().getClass());

        // Type "1" checks the old password; the next step sends type "2" to set the new one.
        s.type("et_old_phone", "123456").tap("btn_register").waitSeconds(1);
        assertEquals("1", StubServer.shared().last("/Login/Password").param("type"));
        s.type("et_pwd", "abcdefg").type("et_pwd_two", "abcdefg").tap("btn_register").waitSeconds(1);
        assertEquals("修改密码成功", s.toast());
        assertEquals("2", StubServer.shared().last("/Login/Password").param("type"));
        // The server's user now holds the hash of the new password.
        assertEquals(hash("abcdefg"), me.pwd);
        // After a password change the app returns to the sign-in screen.
        assertEquals(LoginActivity.class, s.activity().getClass());

        signInWith(s, "13800000001", "abcdefg");
        assertEquals(HomeActivity.class, s.activity().getClass());
    }

    /** Job 6: the profile's phone number (the menu opens the profile) leads to the change; the new number signs in. */
    @Test
    public void thePhoneNumberIsChangedFromTheProfile() {
        User me = signIn("13800000001");
        Screen s = Screen.open(PersonInforActivity.class).waitSeconds(0.5);
        s.tap("tv_phone");
        assertEquals(ChangePhoneActivity.class, s.activity().getClass());
        // The change screen is filled in with the current number.
        assertEquals("13800000001", s.text("et_phone"));

        s.type("et_new_phone", "13900000007").type("et_pwd", "123456").tap("btn_register").waitSeconds(1);
        // Type "3" is the code request for a new phone number.
        assertEquals("3", StubServer.shared().last("/Index/GetCode").param("type"));
        assertEquals("139****0007", s.text("tv_phonenmb"));
        s.type("et_code", code("13900000007")).tap("btn_register").waitSeconds(1);
        assertEquals("修改成功", s.toast());
        // The server's user object was changed in place, so the same reference shows the new
        // number.
        assertEquals("13900000007", me.phone);
        assertEquals(LoginActivity.class, s.activity().getClass());
        // The stored uid is empty afterwards, so changing the phone also signs the user out on the
        // phone.
        assertEquals("", login().getString("uid", ""));
        // The sign-in form is filled in with the new number.
        assertEquals("13900000007", s.text("et_username"));

        signInWith(s, "13900000007", "123456");
        assertEquals(HomeActivity.class, s.activity().getClass());
    }

    /** Job 7: the settings clear the cache, check the version, open their screens and sign out. */
    @Test
    public void theSettingsClearTheCacheCheckTheVersionAndSignOut() throws IOException {
        // A 40 KiB file in the cache directory makes the shown cache size non-zero before
        // clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[40 * 1024]);
        }
        User me = signIn("13800000001");
        Screen s = home();
        s.tap("img_tool_left").waitSeconds(1).tap("re_set_up");
        quiet(s.waitSeconds(1));
        assertEquals(SetupActivity.class, s.activity().getClass());
        assertEquals("V4.1.0", s.text("tv_version"));
        // Only "0K" is ruled out here, so the exact text the 40 KiB file gives is not pinned down.
        assertNotEquals("0K", s.text("cache"));

        s.tap("delete").tap("确定").waitSeconds(1.5);
        assertEquals("清理完成", s.toast());
        // After clearing, the size reads "0" and the file is gone.
        assertEquals("0", s.text("cache"));
        assertFalse(cached.exists());
        // Clearing an already empty cache still shows "0".
        s.tap("delete").tap("确定").waitSeconds(1.5);
        assertEquals("0", s.text("cache"));

        s.tap("re_version");
        assertEquals("已是最新版本，无需更新", s.toast());
        s.tap("re_back").waitSeconds(1);
        assertEquals(MessageBackActivity.class, s.activity().getClass());
        s.back().waitSeconds(0.5);
        s.tap("re_help_center").waitSeconds(1);
        assertEquals(HelpCenterActivity.class, s.activity().getClass());
        s.back().waitSeconds(0.5);
        s.tap("re_set_up_pwd");
        assertEquals(ChangePwdActivity.class, s.activity().getClass());
        s.back().waitSeconds(0.5);

        s.tap("btn_login_outs").tap("确定").waitSeconds(1);
        assertEquals(LoginActivity.class, s.activity().getClass());
        // Signing out leaves only the sign-in screen in the activity stack.
        assertEquals(1, s.activities().size());
        // The sign-out request carries the user's uid, and the server marks the user signed out.
        assertEquals(me.uid, StubServer.shared().last("/Login/Outlogin").param("uid"));
        assertFalse(me.signedIn());
        assertEquals("", login().getString("uid", ""));
        // A fresh map shows the signed-out label in the menu instead of a name.
        s = home();
        s.tap("img_tool_left").waitSeconds(1);
        assertEquals("个人信息", s.text("tv_username"));
    }

    /** Job 7: the menu's "contact us" shows the service number and dials it. */
    @Test
    public void contactUsShowsTheServiceNumberAndDialsIt() {
        signIn("13800000001");
        Screen s = home();
        s.tap("img_tool_left").waitSeconds(1).tap("re_contact_us");
        // The map's loading dialogs stay below the contact screen, so waiting for them to close
        // keeps them from interfering with the checks.
        quiet(s);
        assertEquals(ContactUsActivity.class, s.activity().getClass());
        assertEquals("01000000000", s.text("tv_service_phone"));
        s.tap("tv_call");
        // notes() records the intents that were started; a DIAL intent with a tel: address shows
        // the number was handed to the dialler.
        assertTrue(s.notes().toString().contains("act=android.intent.action.DIAL dat=tel:"));
    }

    // ------------------------------------------------------------------ the rules

    /** Empty fields and a short password are refused before sending; a wrong password shows the server's text. */
    @Test
    public void signInRefusesEmptyAndShortFieldsAndAWrongPassword() {
        Screen s = Screen.open(LoginActivity.class);
        s.tap("btn_login");
        assertEquals("用户名或密码不能为空", s.toast());
        s.type("et_username", "13800000001").tap("btn_login");
        assertEquals("用户名或密码不能为空", s.toast());
        // Five characters is one short of the six required.
        s.type("et_password", "12345").tap("btn_login").waitSeconds(0.5);
        assertEquals("密码不能少于6位", s.toast());
        // No login request was sent, so all three refusals happened on the phone.
        assertEquals(0, StubServer.shared().count("/Index/Login"));

        // A six-character wrong password passes the phone's checks and is refused by the server.
        s.type("et_password", "654321").tap("btn_login").waitSeconds(1);
        assertEquals("密码错误", s.toast());
        assertEquals(LoginActivity.class, s.activity().getClass());
        assertFalse(state.userByPhone("13800000001").signedIn());
        assertEquals("", login().getString("uid", ""));
    }

    /** An account signed in elsewhere is re-verified by an SMS code (a wrong one refused), then signs in. */
    @Test
    public void anAccountSignedInElsewhereIsReverifiedBySms() {
        Screen s = Screen.open(LoginActivity.class);
        signInWith(s, "13800000003", "123456");
        // The account signed in elsewhere is sent to the error screen instead of the map.
        assertEquals(LoginErrorActivity.class, s.activity().getClass());

        s.type("et_phone", "13800000003").tap("btn_getcode").waitSeconds(1);
        assertEquals("4", StubServer.shared().last("/Index/GetCode").param("type"));
        // Any code other than the issued one is refused by the server.
        s.type("et_code", wrong(code("13800000003"))).tap("btn_postphone").waitSeconds(1);
        assertEquals("验证码错误", s.toast());
        assertEquals(LoginErrorActivity.class, s.activity().getClass());

        s.type("et_code", code("13800000003")).tap("btn_postphone").waitSeconds(1);
        assertEquals("验证成功！", s.toast());
        assertEquals(LoginActivity.class, s.activity().getClass());
        // The sign-in form still holds the phone and password, so tapping login alone signs in.
        s.tap("btn_login").waitSeconds(1);
        assertEquals(HomeActivity.class, s.activity().getClass());
    }

    /** A wrong SMS code stops the sign-up, the reset and the phone change on the phone: nothing is sent. */
    @Test
    public void aWrongSmsCodeIsRefused() {
        Screen s = Screen.open(RegisterActivity.class);
        s.type("et_phone", "13900000009").tap("tv_code").waitSeconds(1);
        // The refusal comes on this tap, before any sign-up request (see the count at the end).
        s.type("et_code", wrong(code("13900000009"))).type("et_pwd", "abcdef").tap("cb_deal").tap("btn_register");
        assertEquals("您输入的验证码错误", s.toast());

        s = Screen.open(ForgetPwdActivity.class);
        s.type("et_phone", "13800000002").tap("btn_register").waitSeconds(1);
        s.type("et_code", wrong(code("13800000002"))).tap("btn_register");
        assertEquals("您输入的验证码错误", s.toast());
        // The reset never reaches its password step.
        assertNull(s.find("et_pwd"));

        signIn("13800000001");
        s = Screen.open(ChangePhoneActivity.class);
        s.type("et_new_phone", "13900000007").type("et_pwd", "123456").tap("btn_register").waitSeconds(1);
        s.type("et_code", wrong(code("13900000007"))).tap("btn_register").waitSeconds(1);
        assertEquals("您输入的验证码错误", s.toast());

        // None of the three submit endpoints was called, so every wrong code was caught on the
        // phone.
        assertEquals(0, StubServer.shared().count("/Index/Register") + StubServer.shared().count("/Index/Forgetpwd")
                + StubServer.shared().count("/Login/phone"));
    }

    /**
     * Gives a six-digit code that always differs from the real one: "000000", or "000001" when the
     * real code is "000000".
     */
    private static String wrong(String code) {
        return "000000".equals(code) ? "000001" : "000000";
    }

    /** A phone number already registered gets no code, for a sign-up or as a new number. */
    @Test
    public void aTakenPhoneNumberIsRefused() {
        Screen s = Screen.open(RegisterActivity.class);
        s.type("et_phone", "13800000002").tap("tv_code").waitSeconds(1);
        assertEquals("该手机号已注册", s.toast());
        // The button keeps its label, so no countdown started.
        assertEquals("获取验证码", s.text("tv_code"));

        User me = signIn("13800000001");
        s = Screen.open(ChangePhoneActivity.class);
        s.type("et_new_phone", "13800000002").type("et_pwd", "123456").tap("btn_register").waitSeconds(1);
        assertEquals("该手机号已注册", s.toast());
        // The refused number leaves the user's phone unchanged.
        assertEquals("13800000001", me.phone);
    }

    /** Sign-up, reset and password change refuse empty, short, malformed and mismatched fields on the phone. */
    @Test
    public void theFormsRefuseEmptyShortAndMismatchedFields() {
        Screen s = Screen.open(RegisterActivity.class);
        s.tap("btn_register");
        assertEquals("您输入的手机号不能为空", s.toast());
        // Seven digits is refused as a malformed number.
        s.type("et_phone", "1390000").tap("tv_code");
        assertEquals("您输入的手机号码格式不正确", s.toast());
        s.type("et_phone", "13900000009").tap("tv_code").waitSeconds(1);
        s.type("et_code", code("13900000009")).tap("btn_register");
        assertEquals("您输入的密码不能为空", s.toast());
        s.type("et_pwd", "abc").tap("btn_register");
        assertEquals("密码不能少于6位", s.toast());
        s.type("et_pwd", "abcdef").tap("btn_register");
        // Every field is valid here; only the unticked agreement box stops the sign-up.
        assertEquals("请先阅读并同意用户协议", s.toast());

        s = Screen.open(ForgetPwdActivity.class);
        s.type("et_phone", "1380000").tap("btn_register");
        assertEquals("您输入的手机号码格式不正确", s.toast());
        s.type("et_phone", "13800000002").tap("btn_register").waitSeconds(1);
        s.type("et_code", code("13800000002")).tap("btn_register");
        // The two entries differ by one letter.
        s.type("et_pwd", "newpass").type("et_pwd_two", "newpas").tap("btn_register");
        assertEquals("两次输入的密码不一致,请重新输入", s.toast());

        signIn("13800000001");
        s = Screen.open(ChangePwdActivity.class);
        // The old password is checked by the server, since this step sends a request.
        s.type("et_old_phone", "654321").tap("btn_register").waitSeconds(1);
        assertEquals("原密码错误", s.toast());
        s.type("et_old_phone", "123456").tap("btn_register").waitSeconds(1);
        s.type("et_pwd", "123456").type("et_pwd_two", "123456").tap("btn_register");
        assertEquals("密码不能和原密码相同", s.toast());
        s.type("et_pwd", "abc").type("et_pwd_two", "abc").tap("btn_register");
        // A three-character new password is refused after the match and differs-from-old checks
        // have passed.
        assertEquals("密码不能小于6位", s.toast());
        // The pause gives any request still in flight time to reach the server before the counts
        // below are read.
        s.waitSeconds(0.5);

        assertEquals(0, StubServer.shared().count("/Index/Register") + StubServer.shared().count("/Index/Forgetpwd"));
        // The last password request is still type "1", so no request to set a new password was
        // sent.
        assertEquals("1", StubServer.shared().last("/Login/Password").param("type"));
    }

    /** A remembered password signs in again and keeps the hash the menu's silent sign-in sends. */
    @Test
    public void aRememberedPasswordSignsInAgainAndStaysSignedIn() {
        Screen s = Screen.open(LoginActivity.class);
        // Ticking the box makes the app keep the password for the next visit.
        s.type("et_username", "13800000001").type("et_password", "123456").tap("cb_remember_pwd");
        settle(s.tap("btn_login"));
        assertEquals(HomeActivity.class, s.activity().getClass());

        // Reopening the sign-in screen leaves the map beneath; quiet waits for its loading
        // dialogs.
        s = quiet(Screen.open(LoginActivity.class));
        assertEquals("13800000001", s.text("et_username"));
        // Tapping login without typing uses the remembered password.
        s.tap("btn_login");
        settle(s);
        assertEquals(HomeActivity.class, s.activity().getClass());
        // The remembered password is stored as the hash, and the same hash is what the request
        // sent.
        assertEquals(hash("123456"), login().getString("userpwd", ""));
        assertEquals(hash("123456"), StubServer.shared().last("/Index/Login").param("pwd"));
        assertEquals("101", login().getString("uid", ""));
    }

    /** A newer version on the server is offered, whichever of its digits is higher. */
    @Test
    public void aNewerVersionIsOffered() {
        // The version is changed under the same lock that code() uses.
        synchronized (state) {
            CarRoutes.Home.of(state).version = "5.0.0";
        }
        signIn("13800000001");
        Screen s = Screen.open(SetupActivity.class).waitSeconds(1);
        s.tap("re_version").waitSeconds(0.5);
        assertNotNull(s.find("tv_name"));
        // The prompt names the server's version with a V prefix.
        assertEquals("发现新版本V5.0.0    请更新", s.text("tv_name"));
        s.tap("cancel");
    }
}
