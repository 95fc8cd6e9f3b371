/*
 * Drives the wallet, deposit, transaction, commission and invitation screens under Robolectric
 * against StubServer, whose State is reset before each test. Screens opened through open() are
 * kept in screens and closed in close(), so later tests find nothing running on. The until()
 * helpers poll for an answer to show but never fail themselves, so each test asserts afterwards.
 * WalletState is read and changed inside synchronized(state). Some tests also open a screen or tap
 * while holding that lock, and the assertions there expect no answer to have arrived yet.
 */
package com.galnovik.europcar.wallet;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.europcar.Requests;
import com.galnovik.europcar.share.themes.classic.PlatformPageActivity;
import com.galnovik.europcar.ui.home.HomeActivity;
import com.galnovik.europcar.ui.main.CommisstionRecommendActivity;
import com.galnovik.europcar.ui.main.YajinBackActivity;
import com.galnovik.europcar.ui.person.mygift.CommisstionActivity;
import com.galnovik.europcar.ui.person.mygift.CommisstionDetailActivity;
import com.galnovik.europcar.ui.person.mygift.GiftActivity;
import com.galnovik.europcar.ui.person.mygift.GroupMemeberActivity;
import com.galnovik.europcar.ui.person.mygift.IntegralActivity;
import com.galnovik.europcar.ui.person.mygift.IntegralDetailActivity;
import com.galnovik.europcar.ui.person.mygift.MyFenXiaoActivity;
import com.galnovik.europcar.ui.person.mygift.MyGiftActivity;
import com.galnovik.europcar.ui.person.mygift.WithdrawDepositActivity;
import com.galnovik.europcar.ui.person.mywallet.DetailInfoActivity;
import com.galnovik.europcar.ui.person.mywallet.MoneyDetailActivity;
import com.galnovik.europcar.ui.person.mywallet.MyWalletActivity;
import com.galnovik.europcar.ui.person.mywallet.WalletInfoActivity;
import com.galnovik.europcar.ui.person.setup.TestQrcodeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.Request;
import stub.server.State;
import stub.server.StubServer;
import stub.server.User;
import stub.server.WalletState;

import static com.galnovik.europcar.Accounts.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 12: the wallet, the deposit and its refund, the transactions, the earnings and the invitations,
 * against the stand-in server. Seed: 13800000001 (uid 101) has a high deposit, a balance of 120.00, a
 * commission of 235.50 (435.50 earned, 200.00 paid out), 12 wallet records and 3 members; 13800000002
 * (uid 102) has no deposit.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class WalletJobsTest {
    /**
     * Read again in each fresh(); edits to it show in the server's next answers.
     */
    private State state;

    /** the screens a test opened: closed after it, so that nothing of it (HomeActivity's timer) runs on */
    private final List<Screen> screens = new ArrayList<>();

    @Before
    public void fresh() {
        StubServer.shared().reset();
        state = StubServer.shared().state();
        Requests.leftByEarlierTests();
        // the intro pages of the first run were seen before
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(SharePreferenceUtils.SHAREPREFERENCE_NAME, 41).commit();
    }

    @After
    public void close() {
        // Each screen's activities are finished, then settle runs until a round ends without an
        // exception, at most five times. A throwing answer for a destroyed screen does not stop
        // the cleanup of the others.
        for (Screen s : screens) {
            for (Activity a : s.activities()) {
                a.finish();
            }
            // the closed screens are destroyed; an answer still on its way to one of them may throw
            for (int i = 0; i < 5; i++) {
                try {
                    s.settle();
                    break;
                } catch (RuntimeException | Error ignored) {
                    // the next round goes on with what is left
                }
            }
        }
    }

    private Screen open(Class<? extends Activity> activity) {
        // Records the screen for close(). Tests that open from an Intent with Screen.open add the
        // screen themselves.
        Screen s = Screen.open(activity);
        screens.add(s);
        return s;
    }

    private void cashType(User u, String cashType) {
        synchronized (state) {
            // The values the tests use: "0" shows no deposit, "1" offers the difference top-up of
            // 500.00, and "3" marks a refund under review.
            WalletState.set(u, "cash_type", cashType);
        }
    }

    /** Lets time pass until the condition holds (a server answer has reached the screen), at most 5 s. */
    private static Screen until(Screen s, BooleanSupplier condition) {
        // Up to 100 waits of 0.05 s, 5 s of screen time. The screen is returned even when the
        // condition never held, so a chained call or the test's assertion reports it.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            s.waitSeconds(0.05);
        }
        return s;
    }

    /** Until the view shows the text. */
    private static Screen until(final Screen s, final String id, final String text) {
        // Compared as text.equals, so a view not there yet reads null and the wait goes on.
        return until(s, () -> text.equals(s.text(id)));
    }

    /** Until the activity is on top. */
    private static Screen until(final Screen s, final Class<?> activity) {
        return until(s, () -> s.activity() != null && s.activity().getClass() == activity);
    }

    private static boolean shows(Screen s, String id) {
        // The tests take a null find as the button not being offered.
        return s.find(id) != null;
    }

    /** A swipe down the list to the row at the position (the list's header counts as row 0). */
    private static void scrollTo(Screen s, int position) {
        ((ListView) s.find("list")).setSelection(position);
        // setSelection alone does not lay the rows out, so a short wait follows before a row is
        // looked up or tapped.
        s.waitSeconds(0.2);
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void theMenuOpensTheWalletWithBalanceDepositAndCommission() {
        User me = signIn("13800000001");
        // The home screen is given two seconds to start, and any dialogs it opens are closed with
        // back until none is left.
        Screen s = open(HomeActivity.class).waitSeconds(2);
        while (s.dialog() != null) {
            s.back();
        }
        // The left menu has to open before its wallet entry can be tapped.
        s.tap("img_tool_left").waitSeconds(1);
        s.tap("re_wallet");
        // Waits first for the wallet screen, then for its commission to arrive.
        until(until(s, MyWalletActivity.class), "show_money_yongjin", "235.50");

        assertEquals(MyWalletActivity.class, s.activity().getClass());
        assertEquals("120.00", s.text("tv_show_money"));
        assertEquals("235.50", s.text("show_money_yongjin"));
        // a high deposit: nothing to pay, the refund and the commission withdrawal offered
        assertFalse(shows(s, "btn_chongzhi"));
        assertFalse(shows(s, "btn_buchajia"));
        assertTrue(shows(s, "btn_tixian"));
        assertTrue(shows(s, "commisstion_tixian"));
        // The wallet's request carries the signed-in user's uid.
        assertEquals(me.uid, StubServer.shared().last("/My/get_cost").param("uid"));
    }

    @Test
    public void payingTheDepositIsAnsweredUnpaidAndTheDepositStateStays() {
        User me = signIn("13800000002");
        // This account has no deposit, so its commission shows as "0" and its balance as 0.00.
        Screen s = until(open(MyWalletActivity.class), "show_money_yongjin", "0");
        assertEquals("0.00", s.text("tv_show_money"));

        s.tap("btn_chongzhi");
        s.tap("高押金");
        // Choosing the high deposit opens the payment screen with 1000 to pay.
        until(s, "hint_money", "1000");
        assertEquals(WalletInfoActivity.class, s.activity().getClass());
        s.tap("chongzhiResult");
        // Without a payment type no order request is made.
        assertEquals("请选择支付类型", s.toast());
        assertEquals(0, StubServer.shared().count("/My/money"));

        s.tap("re_zf").tap("chongzhiResult");
        until(s, "tv_title", "支付已取消");
        assertEquals("支付已取消", s.text("tv_title"));
        Request order = StubServer.shared().last("/My/money");
        // The deposit order: 1000, with type and money_type both "1". The difference top-up later
        // sends "2" for both.
        assertEquals("1000", order.param("money"));
        assertEquals("1", order.param("type"));
        assertEquals("1", order.param("money_type"));
        synchronized (state) {
            List<JsonObject> orders = WalletState.of(state).orders;
            assertEquals(1, orders.size());
            // The order is stored as unpaid, and the account still shows no deposit.
            assertEquals("0", orders.get(0).get("status").getAsString());
            assertEquals("0", WalletState.cashType(me));
        }

        s.tap("确定").back();
        // The wallet reloads on return. Its third request, together with the commission text,
        // marks that reload's answer as shown.
        until(s, () -> StubServer.shared().count("/My/get_cost") == 3 && "0".equals(s.text("show_money_yongjin")));
        assertEquals(MyWalletActivity.class, s.activity().getClass());
        assertTrue(shows(s, "btn_chongzhi"));
        assertEquals("0.00", s.text("tv_show_money"));
    }

    @Test
    public void theTransactionsArePagedAndOneOpens() {
        signIn("13800000001");
        Screen s = until(open(MyWalletActivity.class), "show_money_yongjin", "235.50");
        s.tap("ll_mingxi");
        until(s, "timer", "2024-06-18 09:30");
        assertEquals(MoneyDetailActivity.class, s.activity().getClass());
        assertEquals("微信充值", s.text("title"));
        assertEquals("+50.00", s.text("money"));

        // The header counts as row 0, so position 10 is the tenth record with the load-more row
        // under it.
        scrollTo(s, 10);
        s.tap("查看更多");
        // Loaded once both the loading row and the load-more row are gone; twelve records fit in
        // two pages.
        until(s, () -> s.find("正在加载...") == null && s.find("查看更多") == null);
        assertEquals("2", StubServer.shared().last("/My/money_deail").param("page"));
        scrollTo(s, 12);
        assertTrue(s.has("2024-01-05 10:20"));

        s.tap("2024-01-05 10:20");
        assertEquals(DetailInfoActivity.class, s.activity().getClass());
        assertEquals("500.00", s.text("money"));
        assertEquals("支付宝充值", s.text("type"));
        assertEquals("W202401050001", s.text("code"));

        // the same row chosen with the keyboard's arrows and confirm key
        s.back();
        ListView list = (ListView) s.find("list");
        // At most 20 presses down, stopping when row 12 is selected, the same record tapped above.
        for (int i = 0; i < 20 && list.getSelectedItemPosition() != 12; i++) {
            key(s, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        key(s, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(DetailInfoActivity.class, s.activity().getClass());
        assertEquals("W202401050001", s.text("code"));
    }

    /** A key of the phone's keyboard pressed and let go. */
    private static void key(Screen s, int code) {
        // A full press, down then up, followed by settle so that the screen acts on it.
        s.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        s.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        s.settle();
    }

    @Test
    public void theDepositRefundIsAskedWithItsReasonsAndThenUnderReview() {
        User me = signIn("13800000001");
        Screen s = until(open(MyWalletActivity.class), "show_money_yongjin", "235.50");
        s.tap("btn_tixian");
        // Waits until the account holder's name has arrived.
        until(s, () -> s.text("user") != null && s.text("user").endsWith("张三"));
        assertEquals(YajinBackActivity.class, s.activity().getClass());
        // The refund offered equals the balance of 120.00.
        assertEquals("¥120.00", s.text("moneys"));
        assertTrue(s.text("user").endsWith("张三"));

        // The terms checkbox is checked before the reasons, so the refusals come in that order.
        s.tap("re_submit");
        assertEquals("请先阅读《示例租车免责说明》", s.toast());
        s.tap("checkbox").tap("re_submit");
        assertEquals("请先填写押金退还原因！", s.toast());
        // Two reasons and a custom text are chosen; the confirm dialog then sends the request.
        s.tap("re_car_num").tap("re_car_others").type("message_submit", "要出国").tap("re_submit");
        s.tap("确定");
        until(s, "tv_title", "您的提现申请已提交,系统会在3到5个工作日退还至您指定的账号");
        assertEquals("您的提现申请已提交,系统会在3到5个工作日退还至您指定的账号", s.text("tv_title"));
        synchronized (state) {
            List<JsonObject> asked = WalletState.of(state).requestsOf(me.uid);
            assertEquals(1, asked.size());
            assertEquals("1", asked.get(0).get("type").getAsString());
            // The two chosen reasons are stored as the list ["2","7"].
            assertEquals("[\"2\",\"7\"]", asked.get(0).get("refundReason").toString());
            assertEquals("要出国", asked.get(0).get("customReason").getAsString());
            assertEquals("120.00", asked.get(0).get("money").getAsString());
            // Asking a refund moves the account to "3", the under-review state that the rules test
            // sets directly.
            assertEquals("3", WalletState.cashType(me));
        }

        s.tap("确定");
        // The third wallet request is the reload after the result dialog closed; a second refund
        // is then refused as under review.
        until(s, () -> StubServer.shared().count("/My/get_cost") == 3);
        s.waitSeconds(0.2);
        assertEquals(MyWalletActivity.class, s.activity().getClass());
        s.tap("btn_tixian");
        assertEquals("有提现申请正在审核中不能重复提现", s.text("tv_title"));
    }

    @Test
    public void theEarningsLeadToCommissionQrCodeAndAWithdrawal() {
        User me = signIn("13800000001");
        // The earnings page shows the total earned, 435.50, not the 235.50 still to withdraw.
        Screen s = until(open(MyFenXiaoActivity.class), "tv_commission", "435.50");
        assertEquals("3", s.text("tv_group_member"));
        assertEquals("3", s.text("tv_sign_in"));
        assertEquals("120", s.text("tv_integral"));

        s.tap("ll_mingxi");
        assertEquals(TestQrcodeActivity.class, s.activity().getClass());
        assertEquals("我的邀请码：ZS1001", s.text("tv_code"));
        // The QR code is drawn into the ImageView, so a drawable is all that is checked.
        assertNotNull(((ImageView) s.find("iv_qrcode")).getDrawable());
        s.back();

        s.tap("ll_yongjin");
        until(s, "tv_commission_total", "435.50");
        assertEquals(CommisstionActivity.class, s.activity().getClass());
        assertEquals("200.00", s.text("tv_withdraw_disposited"));
        assertEquals("0.00", s.text("tv_withdraw_dispositing"));

        s.tap("rl_commission_detail");
        until(s, "name", "佣金获取");
        assertEquals(CommisstionDetailActivity.class, s.activity().getClass());
        assertEquals("+200.00", s.text("money"));
        assertTrue(s.has("佣金提现"));
        assertTrue(s.has("-200.00"));
        s.back();

        s.tap("rl_commission_recommand");
        final WebView page = (WebView) s.find("webview");
        until(s, () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(CommisstionRecommendActivity.class, s.activity().getClass());
        // The recommendation page loads its HTML from the server's own address.
        assertEquals(StubServer.shared().url() + "/car/html/commission.html", shadowOf(page).getLastLoadedUrl());
        s.back();

        s.tap("rl_commission_withdraw_deposit");
        // Withdrawable is 435.50 earned minus 200.00 paid out, 235.50.
        until(s, "ketixian_money", "￥235.50");
        assertEquals(WithdrawDepositActivity.class, s.activity().getClass());
        s.type("et_cash", "120").tap("btn_submit");
        // After withdrawing 120 the pending amount shows 120.00, and the server's commission drops
        // to 235.50 - 120 = 115.50.
        until(s, "tv_withdraw_dispositing", "120.00");
        assertEquals("佣金申请提现成功，请等待处理", s.toast());
        assertEquals(CommisstionActivity.class, s.activity().getClass());
        assertEquals("2", StubServer.shared().last("/My/upmoney").param("type"));
        synchronized (state) {
            assertEquals("115.50", WalletState.get(me, "servant", ""));
        }
    }

    @Test
    public void invitationsShowTheOfferAndListTheMembers() {
        User me = signIn("13800000001");
        // a friend registered with the user's code
        StubServer.shared().answer(Request.of("/Index/GetCode", "phone", "13800000009", "type", "1"));
        StubServer.shared().answer(Request.of("/Index/Register", "phone", "13800000009", "pwd", "49ba59abbe56e057",
                "number", "ZS1001", "verifyCode", state.lastCode("13800000009")));
        Screen s = until(open(MyFenXiaoActivity.class), "tv_group_member", "4");
        assertEquals("4", s.text("tv_group_member"));

        s.tap("btn_fenxiao");
        until(s, "tv_money", "10");
        assertEquals(GiftActivity.class, s.activity().getClass());
        assertEquals("邀请码 : ZS1001", s.text("yaoqingma"));
        assertEquals("新人用车券(2张)", s.text("tv_youhui_title"));
        assertEquals("满20元可用", s.text("tv_youhui_content"));
        assertEquals("有效时间: 2024-01-01  至  2029-12-31", s.text("tv_end_time_title"));
        s.back();

        s.tap("ll_tuanyuan");
        until(s, () -> s.has("赵六"));
        assertEquals(GroupMemeberActivity.class, s.activity().getClass());
        assertTrue(s.has("消费总额: 2000.00元"));
        // a load-more that fails (the session ended meanwhile) is told and can be asked for again
        String token = me.token;
        synchronized (state) {
            me.token = state.newToken();
        }
        s.tap("点击加载更多");
        until(s, () -> "数据返回失败！".equals(s.toast()));
        assertEquals("数据返回失败！", s.toast());
        synchronized (state) {
            me.token = token;
        }
        s.tap("点击加载更多");
        until(s, () -> s.has("没有更多数据了"));
        assertEquals("2", StubServer.shared().last("/My/member").param("page"));
        assertTrue(s.has("钱七"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the share image goes through the platform's image decoder
    public void theInvitationIsSharedThroughTheSharePanel() {
        signIn("13800000001");
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class).putExtra("code", "ZS1001");
        // Opened from an Intent carrying the code, and added to screens by hand for close().
        Screen s = Screen.open(gift);
        screens.add(s);
        assertEquals("邀请码 : ZS1001", s.text("yaoqingma"));

        s.tap("share");
        assertEquals(PlatformPageActivity.class, s.activity().getClass());
        assertTrue(s.has("朋友圈"));
        assertTrue(s.has("新浪微博"));
        // Choosing a platform closes the share panel and returns to the gift screen.
        s.tap("微信");
        assertEquals(GiftActivity.class, s.activity().getClass());

        s.tap("share").tap("取消");
        assertEquals(GiftActivity.class, s.activity().getClass());
    }

    @Test
    public void theOlderGiftAndThePointsPagesShowWhatTheyHold() {
        signIn("13800000001");
        Screen s = open(MyGiftActivity.class);
        assertEquals(MyGiftActivity.class, s.activity().getClass());
        assertEquals("ZS1001", s.text("yaoqingma"));

        s = open(IntegralActivity.class);
        s.tap("rl_integral_detail");
        assertEquals(IntegralDetailActivity.class, s.activity().getClass());
        assertEquals("积分明细", s.text("tv_title"));
        assertTrue(s.has("暂无积分明细"));
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void theDepositStateDecidesWhatTheWalletOffers() {
        User me = signIn("13800000001");

        // Each deposit state opens a fresh wallet, after waiting out the previous screen's
        // answers.
        cashType(me, "0");
        Screen s = until(open(MyWalletActivity.class), "show_money_yongjin", "235.50");
        assertTrue(shows(s, "btn_chongzhi"));
        assertTrue(shows(s, "btn_buchajia"));
        s.tap("btn_buchajia");
        assertEquals("您不是低押金用户，暂时无法补押金差价", s.toast());
        s.tap("btn_tixian");
        assertEquals("您当前无押金,不能提现", s.text("tv_title"));
        s.tap("确定");
        Requests.waitForAnswers(s);

        cashType(me, "1");
        s = until(open(MyWalletActivity.class), "show_money_yongjin", "235.50");
        assertFalse(shows(s, "btn_chongzhi"));
        s.tap("btn_buchajia");
        assertEquals(WalletInfoActivity.class, s.activity().getClass());
        // A low deposit offers the difference of 500.00 instead of a full deposit.
        assertEquals("500.00", s.text("hint_money"));
        s.tap("re_wx").tap("chongzhiResult");
        until(s, "tv_title", "支付已取消");
        assertEquals("2", StubServer.shared().last("/My/money").param("money_type"));
        assertEquals("2", StubServer.shared().last("/My/money").param("type"));
        synchronized (state) {
            // The cancelled difference payment leaves the deposit state at "1".
            assertEquals("1", WalletState.cashType(me));
        }
        s.tap("确定");
        Requests.waitForAnswers(s);

        cashType(me, "3");
        s = until(open(MyWalletActivity.class), "show_money_yongjin", "235.50");
        assertFalse(shows(s, "btn_chongzhi"));
        assertFalse(shows(s, "btn_buchajia"));
        s.tap("btn_tixian");
        assertEquals("有提现申请正在审核中不能重复提现", s.text("tv_title"));
        // The under-review refusal is made in the app before any withdrawal request.
        assertEquals(0, StubServer.shared().count("/My/upmoney"));
    }

    @Test
    public void aWithdrawalIsRefusedEmptyUnderTheMinimumOrOverTheWithdrawable() {
        User me = signIn("13800000001");
        // opened and answered once first, so that no earlier test's answer is still on its way
        Requests.waitForAnswers(open(WithdrawDepositActivity.class));
        Screen s;
        synchronized (state) {
            // the withdrawable amount has not come yet
            s = open(WithdrawDepositActivity.class);
            s.type("et_cash", "120").tap("btn_submit");
            assertEquals("您的提现金额不能超过可提现额度，请重新输入提现金额", s.toast());
            s.type("et_cash", "");
        }
        // Once the lock is released the withdrawable 235.50 arrives.
        until(s, "tv_balance_num", "￥235.50");

        s.tap("btn_submit");
        assertEquals("请输入提现金额", s.toast());
        // The checks in order: empty, under 100 (99.99), and over the withdrawable (235.51 against
        // 235.50).
        s.type("et_cash", "99.99").tap("btn_submit");
        assertEquals("提现金额不能小于100元，请重新输入提现金额", s.toast());
        s.type("et_cash", "235.51").tap("btn_submit");
        assertEquals("您的提现金额不能超过可提现额度，请重新输入提现金额", s.toast());
        assertEquals(0, StubServer.shared().count("/My/upmoney"));

        // the server keeps to the same rule when the balance went down meanwhile
        synchronized (state) {
            // The server's commission drops to 80.00 while the screen still shows 235.50, so 200
            // passes the screen's checks.
            WalletState.set(me, "servant", "80.00");
        }
        s.type("et_cash", "200").tap("btn_submit");
        until(s, () -> s.dialog() == null);
        // The server refuses it: the form stays, no withdrawal is stored and the commission stays
        // 80.00.
        assertEquals(WithdrawDepositActivity.class, s.activity().getClass());
        assertEquals(1, StubServer.shared().count("/My/upmoney"));
        synchronized (state) {
            assertTrue(WalletState.of(state).requestsOf(me.uid).isEmpty());
            assertEquals("80.00", WalletState.get(me, "servant", ""));
        }
    }

    @Test
    public void theWalletsButtonsWaitForItsAnswerAndAZeroCommissionIsNotWithdrawn() {
        User me = signIn("13800000001");
        // opened and answered once first, so that no earlier test's wallet answer is still on its way
        Requests.waitForAnswers(open(MyWalletActivity.class));
        Screen s;
        synchronized (state) {
            // The commission is set to zero before the wallet opens. While the lock is held its
            // answer has not come, and every button does nothing.
            WalletState.set(me, "servant", "0.00");
            // the wallet has not come yet (a screen reader can still press the buttons under the loading view)
            s = open(MyWalletActivity.class);
            s.tap("btn_chongzhi").tap("btn_buchajia").tap("btn_tixian").tap("commisstion_tixian");
            assertEquals(MyWalletActivity.class, s.activity().getClass());
            assertNull(s.dialog());
        }
        Requests.waitForAnswers(s);
        s.tap("commisstion_tixian");
        // Once answered, the commission withdrawal is refused because the commission is zero.
        assertEquals("您的佣金金额为0，暂不能提现", s.text("tv_title"));
        s.tap("确定");
        assertEquals(MyWalletActivity.class, s.activity().getClass());
    }

    @Test
    public void withNoOfferTheGiftPageShowsNone() {
        signIn("13800000001");
        synchronized (state) {
            JsonArray gifts = WalletState.of(state).gifts;
            // Removes every gift offer, so the gift page has no coupon to show.
            while (gifts.size() > 0) {
                gifts.remove(0);
            }
        }
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class).putExtra("code", "ZS1001");
        Screen s = Screen.open(gift);
        screens.add(s);
        Requests.waitForAnswers(s);
        assertEquals(GiftActivity.class, s.activity().getClass());
        assertEquals("邀请码 : ZS1001", s.text("yaoqingma"));
        // With no offer the amount shows "0".
        assertEquals("0", s.text("tv_money"));
    }

    @Test
    public void theTransactionsTellTopUpsFromWithdrawalsAndAnEmptyLastPageKeepsTheList() {
        User me = signIn("13800000001");
        Screen s = until(open(MoneyDetailActivity.class), "timer", "2024-06-18 09:30");
        // Position 6 is the sixth record, a withdrawal; it shows a minus amount and the title 提现.
        scrollTo(s, 6);
        assertTrue(s.has("-200.00"));
        assertEquals("提现", ((TextView) s.find("提现")).getText().toString());
        s.tap("2024-04-01 10:00");
        assertEquals("提现", s.text("type"));

        // ten records: the second page is empty
        synchronized (state) {
            List<JsonObject> records = WalletState.of(state).records;
            // Dropping the last two of twelve records leaves ten: one full page and an empty
            // second one.
            records.remove(records.size() - 1);
            records.remove(records.size() - 1);
            assertEquals(10, WalletState.of(state).recordsOf(me.uid).size());
        }
        final Screen t = until(open(MoneyDetailActivity.class), "timer", "2024-06-18 09:30");
        scrollTo(t, 10);
        t.tap("查看更多");
        until(t, () -> t.find("正在加载...") == null && t.find("查看更多") == null);
        assertEquals("2", StubServer.shared().last("/My/money_deail").param("page"));
        // The empty second page keeps the ten rows shown instead of the empty text.
        assertFalse(t.has("暂无明细信息"));
        assertTrue(t.has("2024-02-16 11:08"));
    }
}
