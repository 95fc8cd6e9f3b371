/*
 * Exercises the app's sign-in, scratch card, rankings, coupons, redeem codes, events, help,
 * feedback and update screens under Robolectric, against one shared StubServer. Each test resets
 * the server and then signs a user in. It opens an activity through Screen and taps or types by
 * view id or visible text. It then checks both what the screen shows and what the server recorded,
 * through request counts, MiscState and the users' fields. Some tests hold the monitor of the
 * server's state so that screens act before any answer arrives.
 */
package com.galnovik.europcar.misc;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.galnovik.europcar.Accounts;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.test.DownService;
import com.galnovik.europcar.test.RedeemCodeActivity;
import com.galnovik.europcar.ui.main.ActionCentyActivity;
import com.galnovik.europcar.ui.main.ActionWebViewActivity;
import com.galnovik.europcar.ui.main.MessageBackActivity;
import com.galnovik.europcar.ui.main.MyCouponActivity;
import com.galnovik.europcar.ui.main.MyPaiHangActivity;
import com.galnovik.europcar.ui.main.MySignInActivity;
import com.galnovik.europcar.ui.main.OldMessageBackActivity;
import com.galnovik.europcar.ui.main.PrizeActivity;
import com.galnovik.europcar.ui.person.helpcenter.HelpCenterActivity;
import com.galnovik.europcar.ui.person.helpcenter.HelpCenterDetailActivity;
import com.galnovik.europcar.ui.person.mycoupon.LoadHelpActivity;
import com.galnovik.europcar.ui.person.setup.SetupActivity;
import com.galnovik.europcar.ui.service.UpdateService;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import stub.host.Downloads;
import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.CarRoutes;
import stub.server.MiscState;
import stub.server.Request;
import stub.server.State;
import stub.server.StubServer;
import stub.server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 14: daily sign-in and scratch card, rankings, coupons and redeem codes, events, help, feedback, and
 * the update download, each through its screens against the stand-in server.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class MiscJobsTest {
    /**
     * One server is shared by every test in the run, so it keeps data between tests unless it is
     * reset.
     */
    private StubServer server;
    private State state;

    /**
     * Runs before each test, so every test starts from the seed data.
     */
    @Before
    public void fresh() {
        server = StubServer.shared();
        // The reset has to come before state() is read, or this test would see sign-ins, coupons
        // and feedback left by an earlier test.
        server.reset();
        state = server.state();
    }

    /** Signed in as LoginActivity leaves it: the "userlogin" prefs and the server's session. */
    private User signIn(String phone) {
        // Accounts.signIn creates the server's session, and the avatar is then written to the same
        // "userlogin" prefs the screens read.
        User u = Accounts.signIn(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("userlogin", Context.MODE_PRIVATE).edit()
                .putString("img", u.img).commit();
        // Sets the application's login info to null, so a value left from an earlier sign-in in
        // the same run is not reused.
        EuropCarApplication.getInstance().setLoginInfo(null);
        return u;
    }

    /** MySignInActivity as the home's sign-in prompt opens it, with the count the prompt showed. */
    private static Screen openSignIn(int signtimes) {
        // The count goes in as text under "num", as the home prompt passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySignInActivity.class);
        intent.putExtra("num", String.valueOf(signtimes));
        // The one-second wait lets the sign-in request made on opening get its answer.
        return Screen.open(intent).waitSeconds(1);
    }

    private static Screen open(Class<? extends android.app.Activity> cls) {
        return Screen.open(cls).waitSeconds(1);
    }

    /**
     * User 13800000001 starts with 3 sign-ins; signing in makes it 4 and leaves one scratch to
     * draw.
     */
    @Test
    public void signInScratchTheCardAndSeeThePrize() {
        User u = signIn("13800000001");
        Screen screen = openSignIn(3);

        assertEquals(4, u.sign_in_num);
        assertEquals("签到成功", screen.text("tv_hint"));
        assertEquals("您还可以抽奖1次!", screen.text("tv_count"));
        // The winners' feed is already filled in from the sign-in answer.
        assertTrue(screen.has("恭喜138****0003获得免费洗车一次"));

        // The first stroke waits a full second for the draw's answer; the two later strokes only
        // confirm that the card stays drawn.
        screen.tap("sv").waitSeconds(1);
        screen.tap("sv").waitSeconds(0.5);
        screen.tap("sv").waitSeconds(0.5);
        assertEquals("恭喜您获得5元用车券", screen.text("tv_hint"));
        assertEquals("您还可以抽奖0次!", screen.text("tv_count"));
        assertEquals("抽奖次数已用完，签到可获得更多机会", screen.text("tv_details"));
        assertNotNull(screen.find("tv_again"));
        // Three strokes made only one draw request.
        assertEquals(1, server.count("/my/makeScrap"));
        assertEquals(0, MiscState.of(state).scratchesLeft(u));
        // The seed's unused coupon plus the one just won make 2.
        assertEquals(2, MiscState.of(state).couponsOf(u.uid, "0").size());

        screen.tap("tv_draw_details").waitSeconds(1);
        assertEquals(PrizeActivity.class, screen.activity().getClass());
        assertEquals("5元用车券", screen.text("tv_prize_name"));
        assertTrue(screen.has("免费洗车一次"));

        // back() returns to the sign-in screen, whose card-bag link opens the coupon list with the
        // new 5 coupon first.
        screen.back().tap("tv_my_card_bag").waitSeconds(1);
        assertEquals(MyCouponActivity.class, screen.activity().getClass());
        assertEquals("5", screen.text("tv_money"));
        assertEquals("无门槛", screen.text("tv_youhui_content"));
    }

    /**
     * The server counts a sign-in only once per day of its own clock, which advance() moves
     * forward.
     */
    @Test
    public void signingInTwiceADayCountsOnce() {
        User u = signIn("13800000001");
        Screen screen = openSignIn(3);
        assertEquals("签到成功", screen.text("tv_hint"));
        screen.back();

        // The second open on the same day sends a count of 4, and the server answers that the user
        // has already signed in, leaving sign_in_num at 4.
        screen = openSignIn(4);
        assertEquals("今天已签到", screen.text("tv_hint"));
        assertEquals(4, u.sign_in_num);
        screen.back();

        // Moving the clock 24 hours makes the next open a new day.
        state.advance(24 * 3600);
        screen = openSignIn(4);
        assertEquals("签到成功", screen.text("tv_hint"));
        assertEquals(5, u.sign_in_num);
        screen.back();

        // the sixth sign-in gives a scratch
        state.advance(24 * 3600);
        // No scratch was used in between, so this one adds to the one shown after the first
        // sign-in: 1 + 1 = 2.
        screen = openSignIn(5);
        assertEquals(6, u.sign_in_num);
        assertEquals("您还可以抽奖2次!", screen.text("tv_count"));
    }

    /**
     * User 13800000002 has no sign-ins and no scratches, so tapping the card must send no draw
     * request.
     */
    @Test
    public void noScratchLeftKeepsTheCardCoveredAndAQuickSecondStrokeDrawsOnce() {
        signIn("13800000002");
        Screen screen = openSignIn(0);
        // no sign-in yet: no progress ticked
        assertFalse(((CheckBox) screen.find("cb_1")).isChecked());
        assertFalse(((CheckBox) screen.find("cb_gift")).isChecked());
        assertEquals("您还可以抽奖0次!", screen.text("tv_count"));
        assertEquals("抽奖次数已用完，签到可获得更多机会", screen.text("tv_details"));
        screen.tap("sv").waitSeconds(1);
        assertEquals(0, server.count("/my/makeScrap"));
        screen.back();

        // one scratch left: strokes made before the first one's answer arrives draw only once
        User u = signIn("13800000001");
        screen = openSignIn(3);
        // Both strokes are made before the one-second wait, so the second comes before the first
        // draw's answer.
        screen.tap("sv").tap("sv").waitSeconds(1);
        assertEquals(1, server.count("/my/makeScrap"));
        assertEquals("恭喜您获得5元用车券", screen.text("tv_hint"));
        assertEquals(0, MiscState.of(state).scratchesLeft(u));
        assertEquals(2, MiscState.of(state).couponsOf(u.uid, "0").size());
    }

    @Test
    public void rankingsShowEachBoardAndMyPlace() {
        User u = signIn("13800000001");
        Screen screen = open(MyPaiHangActivity.class);
        assertEquals("张三", screen.text("tv_youhui_title"));
        assertEquals("3次", screen.text("tv_unmss"));
        assertMyPlace(screen, u, "mysingintimes", "mysingtimes");
        assertTrue(screen.has("125次"));

        // The tabs map to boards as tv_times to time, tv_nums to distance and tv_mongy to money;
        // each row's value carries its unit.
        screen.tap("tv_times").waitSeconds(0.5);
        assertMyPlace(screen, u, "mytimes", "mysum_time");
        assertTrue(screen.has("105小时50分钟"));

        screen.tap("tv_nums").waitSeconds(0.5);
        assertMyPlace(screen, u, "mytotaldistance", "mydistance");
        assertTrue(screen.has("1210.5公里"));

        screen.tap("tv_mongy").waitSeconds(0.5);
        assertMyPlace(screen, u, "mymoney", "mypay_money");
        assertTrue(screen.has("2820.00元"));
    }

    @Test
    public void aRankingTabTappedBeforeTheBoardsArriveShowsThemWhenTheyDo() {
        signIn("13800000001");
        Screen screen;
        synchronized (state) {
            screen = Screen.open(MyPaiHangActivity.class);
            screen.tap("tv_times").tap("tv_nums").tap("tv_mongy").tap("tv_signs");
        }
        // Once the lock is released the answer arrives, and the last tab tapped, the sign-in
        // board, is the one displayed: top name 张三 at 3 times.
        screen.waitSeconds(1);
        assertEquals("张三", screen.text("tv_youhui_title"));
        assertEquals("3次", screen.text("tv_unmss"));
    }

    /** The header shows the user's place and value on the board as the server ranks them. */
    @SuppressWarnings("unchecked")
    private void assertMyPlace(Screen screen, User u, String list, String key) {
        // Asks the server directly with the user's uid and token, getting the same answer the
        // screen received.
        Map<String, Object> data = (Map<String, Object>) server.answer(
                Request.of("/Car/useRanking", "uid", u.uid, "token", u.token)).get("data");
        // The first entry of the named list is the user's own, holding their place under
        // "mypaiming" and their value under the given key.
        Map<String, Object> mine = ((List<Map<String, Object>>) data.get(list)).get(0);
        // The place is a number in the answer, so it is turned into text before it is compared.
        assertEquals(String.valueOf(mine.get("mypaiming")), screen.text("num_txt"));
        assertEquals(mine.get(key), screen.text("tv_unmss"));
    }

    @Test
    public void couponsUnusedUsedCardBagAndARedeemedCode() {
        User u = signIn("13800000001");
        // a second card, listed below the seed's one: used after it, its own row goes
        synchronized (state) {
            JsonObject card = new JsonObject();
            card.addProperty("id", "9101");
            card.addProperty("uid", u.uid);
            card.addProperty("name", "免费保养一次");
            card.addProperty("content", "凭此卡到服务网点免费保养一次");
            card.addProperty("image", "/car/img/prize2.png");
            card.addProperty("time", "1709000000");
            card.addProperty("end_time", "1893427200");
            card.addProperty("used", 0);
            // The card is added while the lock is held, so the server does not read the list while
            // it changes.
            MiscState.of(state).won.add(card);
        }
        Screen screen = open(MyCouponActivity.class);
        // The unused tab is shown first, with the seed's 10 coupon that needs a 20 spend.
        assertEquals("10", screen.text("tv_money"));
        assertEquals("满20元可用", screen.text("tv_youhui_content"));
        assertEquals("有效时间: 2024-01-01  至  2029-12-31", screen.text("tv_end_time"));

        screen.tap("tv_used").waitSeconds(1);
        assertEquals("5", screen.text("tv_money"));
        assertEquals("无门槛", screen.text("tv_youhui_content"));

        screen.tap("tv_card_bag").waitSeconds(1);
        assertEquals("免费洗车一次", screen.text("tv_name"));
        assertEquals("到期时间: 2030-01-01", screen.text("tv_end_time"));
        // Each card is used through its row's button and then the dialog's "使用" confirm.
        screen.tap("tv_is_used").tap("使用").waitSeconds(1);
        assertEquals("使用成功", screen.toast());
        assertFalse(screen.has("免费洗车一次"));
        // After the first card's row is gone, the added card is the one at the top, so the same
        // taps use it.
        screen.tap("tv_is_used").tap("使用").waitSeconds(1);
        assertFalse(screen.has("免费保养一次"));
        assertTrue(MiscState.of(state).cardsOf(u.uid).isEmpty());

        // Going back to the unused tab brings up the link that opens the redeem screen.
        screen.tap("tv_un_use").tap("ll_mingxi");
        assertEquals(RedeemCodeActivity.class, screen.activity().getClass());
        // A full code has ten characters; the server accepts this one and grants a 20 coupon.
        screen.type("pswView", "GIFT202401").tap("tv_commit").waitSeconds(1);
        assertEquals("兑换成功", screen.text("tv_title"));
        assertEquals("恭喜您获得20元用车券，已放入您的优惠券", screen.text("tv_content"));
        screen.tap("tv_look").waitSeconds(1);
        assertEquals(MyCouponActivity.class, screen.activity().getClass());
        assertEquals("20", screen.text("tv_money"));
        // The seed coupon plus the redeemed one make 2 unused coupons.
        assertEquals(2, MiscState.of(state).couponsOf(u.uid, "0").size());
    }

    @Test
    public void aUsedUnknownOrExpiredRedeemCodeIsRefusedWithItsReason() {
        User u = signIn("13800000001");
        Screen screen = open(RedeemCodeActivity.class);
        // An eight-character code is refused on the device with a toast, and no wait is needed
        // because no request is sent.
        screen.type("pswView", "USED2024").tap("tv_commit");
        assertEquals("您的兑换码还没填写完整", screen.toast());

        screen.type("pswView", "USED202401").tap("tv_commit").waitSeconds(1);
        assertEquals("兑换失败", screen.text("tv_title"));
        assertEquals("该兑换码已被使用", screen.text("tv_content"));
        // "我知道了" closes the result dialog, so the next code can be typed.
        screen.tap("我知道了");

        screen.type("pswView", "NONE000000").tap("tv_commit").waitSeconds(1);
        assertEquals("兑换码不存在，请核对后重新输入", screen.text("tv_content"));
        screen.tap("我知道了");

        screen.type("pswView", "OVER202001").tap("tv_commit").waitSeconds(1);
        assertEquals("该兑换码已过期", screen.text("tv_content"));
        screen.tap("我知道了");
        assertEquals(RedeemCodeActivity.class, screen.activity().getClass());
        // Still only the seed coupon, so none of the refused codes added one.
        assertEquals(1, MiscState.of(state).couponsOf(u.uid, "0").size());

        // 客服: the phone calls only once the user has let the app place calls
        screen.tap("tv_call").tap("立即拨打");
        // notes() holds what the screen recorded; without the CALL_PHONE permission no call intent
        // shows up there.
        assertFalse(screen.notes().toString().contains("android.intent.action.CALL"));
        // The permission is granted on the shadow application, so the next tap passes the app's
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.tap("tv_call").tap("立即拨打");
        assertTrue(screen.notes().toString().contains("act=android.intent.action.CALL dat=tel:"));
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void theOlderCouponListShowsUnusedAndUsedAndKeepsItsPages() {
        User u = signIn("13800000001");
        synchronized (state) {
            // Nine added 3 coupons plus the seed's 10 coupon make 10 unused, a full first page.
            for (int i = 0; i < 9; i++) {
                MiscState.of(state).addCoupon(state, u.uid, "3", "无门槛", "0", 30);
            }
        }
        Screen screen = open(com.galnovik.europcar.ui.person.mycoupon.MyCouponActivity.class);
        assertEquals("3", screen.text("tv_money"));
        // a load-more that fails (the session ended meanwhile) asks for the same page the next time
        String token = u.token;
        synchronized (state) {
            u.token = state.newToken();
        }
        screen.tap("查看更多").waitSeconds(1);
        // With the original token back in place, later requests succeed again.
        synchronized (state) {
            u.token = token;
        }
        // a full page of 10 (a tall screen shows it all); the next page is empty, and the list keeps the first
        android.widget.ListView list = (android.widget.ListView) screen.find("listview");
        screen.tap("查看更多").waitSeconds(1);
        // The failed load-more did not move the page on, so the following one still asks for page
        // 2.
        assertEquals("2", server.last("/My/coupon").param("page"));
        // The count stays at 12 after the empty second page, so the first page's rows were not
        // cleared.
        assertEquals(12, list.getCount());
        assertNull(screen.find("tv_no_coupon"));
        screen.tap("used").waitSeconds(1);
        assertEquals("5", screen.text("tv_money"));
        // The used tab asks for type 2 and shows the seed's used 5 coupon.
        assertEquals("2", server.last("/My/coupon").param("type"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void eventsListMarksTheExpiredOneAndOpensAnEvent() {
        signIn("13800000001");
        Screen screen = open(ActionCentyActivity.class);
        assertTrue(screen.has("周六周日全天用车八折"));
        assertTrue(screen.has("春节期间全天用车七折"));
        assertTrue(screen.has("活动过期"));
        assertTrue(screen.has("2030-01-01"));

        screen.tap("周六周日全天用车八折").waitSeconds(0.5);
        assertEquals(ActionWebViewActivity.class, screen.activity().getClass());
        assertEquals("周末租车八折", screen.text("tv_title"));
        WebView web = (WebView) screen.find("wv_action");
        // The web view's address is the server's base URL followed by the event's path.
        assertEquals(server.url() + "/car/html/advert2.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void helpListsTheTopicsAndShowsOne() {
        signIn("13800000001");
        Screen screen = open(HelpCenterActivity.class);
        assertTrue(screen.has("如何还车"));
        assertTrue(screen.has("押金与退款"));
        screen.tap("如何还车").waitSeconds(0.5);
        assertEquals(HelpCenterDetailActivity.class, screen.activity().getClass());
        assertEquals("如何还车", screen.text("tv_title"));
        WebView web = (WebView) screen.find("wv_hc");
        assertEquals(server.url() + "/car/html/help2.html", shadowOf(web).getLastLoadedUrl());

        // LoadHelpActivity loads whatever address comes in under "key_wenurl".
        Intent rules = new Intent(RuntimeEnvironment.getApplication(), LoadHelpActivity.class);
        rules.putExtra("key_wenurl", server.url() + "/car/html/help1.html");
        screen = Screen.open(rules);
        assertEquals(server.url() + "/car/html/help1.html", shadowOf((WebView) screen.find("wv_hc")).getLastLoadedUrl());

        // a topic without an address
        EuropCarApplication.getCarApplication().setCurrentHelpDetailsUrl("");
        // With an empty stored address, the detail screen stays open and shows its empty-state
        // text.
        screen = open(HelpCenterDetailActivity.class);
        assertEquals(HelpCenterDetailActivity.class, screen.activity().getClass());
        assertEquals("暂无数据", screen.text("tv_load_empty"));
    }

    @Test
    public void feedbackIsSentAndListedWithTheReplies() {
        signIn("13800000001");
        Screen screen = open(MessageBackActivity.class);
        screen.type("et_content", "希望增加更多新能源车").tap("btn_commit").waitSeconds(1);
        assertEquals("提交成功，感谢您的反馈", screen.toast());
        // After the toast the form is closed and the list of feedback is opened, leaving one
        // activity on the stack.
        assertEquals(OldMessageBackActivity.class, screen.activity().getClass());
        assertEquals(1, screen.activities().size());
        assertEquals("希望增加更多新能源车", screen.text("value3"));
        // The newest entry is shown in the first row, unanswered, while the seed's answered one
        // shows its reply.
        assertEquals("未回复", screen.text("value2"));
        assertTrue(screen.has("回复：感谢反馈，已安排网点加强清洁"));
        assertTrue(screen.has("已回复"));
        assertEquals(2, MiscState.of(state).suggests.size());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        signIn("13800000001");
        Screen screen = open(MessageBackActivity.class);
        // Text made only of spaces is refused on the device.
        screen.type("et_content", "   ").tap("btn_commit").waitSeconds(0.5);
        assertEquals("请输入您的意见或建议", screen.toast());
        assertEquals(MessageBackActivity.class, screen.activity().getClass());
        // No request reached the server, so the seed's single suggestion is all there is.
        assertEquals(0, server.count("/user/addSuggest"));
        assertEquals(1, MiscState.of(state).suggests.size());
    }

    @Test
    public void theUpdateDownloadFetchesThePackageFromThisServer() throws Exception {
        signIn("13800000001");
        offerVersion("4.2.1");
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted first so that the download is not stopped by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen screen = open(SetupActivity.class);
        screen.tap("re_version");
        assertEquals("发现新版本V4.2.1    请更新", screen.text("tv_name"));
        screen.tap("sure");
        assertEquals("可在通知栏查看下载进度", screen.toast());

        screen.waitSeconds(0.5);
        // The package was fetched exactly once from the server's /car/apk path.
        assertEquals(1, server.count("/car/apk/app.apk"));
        // the package is not signed like the app: it is not installed
        assertEquals("下载失败", screen.toast());
        // The failed package is not left in the public Download folder.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "六六租车.apk").exists());
        assertEquals(SetupActivity.class, screen.activity().getClass());
    }

    @Test
    public void theVersionRowWaitsForTheServersVersionAndComparesItPartByPart() {
        signIn("13800000001");
        Screen screen;
        synchronized (state) {
            // Inside the lock the version request is still unanswered, so the tap shows no toast
            // and opens nothing.
            offerVersion("4.2");
            // the server has not told its version yet
            screen = Screen.open(SetupActivity.class);
            screen.tap("re_version");
            assertEquals(SetupActivity.class, screen.activity().getClass());
            assertNull(screen.toast());
        }
        // Once the lock is released and the answer has had a second to arrive, the same tap shows
        // 4.2 as newer.
        screen.waitSeconds(1).tap("re_version");
        assertEquals("发现新版本V4.2    请更新", screen.text("tv_name"));

        synchronized (state) {
            offerVersion("4.0.10");
        }
        // A fresh screen asks for the version again, and 4.0.10 is judged not newer.
        screen = open(SetupActivity.class).tap("re_version");
        assertEquals("已是最新版本，无需更新", screen.toast());
    }

    @Test
    public void theUpdateServicesFetchThePackageFromThisServerAndDoNotInstallIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's Download folder lies in its external storage, where the app's file provider looks
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // DownService gets start id 1; Downloads.carryOut must report a download that it completed
        // before the main looper runs.
        ServiceController<DownService> down = Robolectric.buildService(DownService.class).create().startCommand(0, 1);
        assertTrue(Downloads.carryOut());
        // Idling the main looper delivers the service's callbacks, after which it has stopped
        // itself.
        ShadowLooper.idleMainLooper();
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "示例出行.apk").exists());
        assertTrue(shadowOf(down.get()).isStoppedBySelf());
        // No installer activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // UpdateService adds the scheme to the address it is given
        Intent intent = new Intent(app, UpdateService.class);
        intent.putExtra("url", server.url().substring("http://".length()) + "/car/apk/app.apk");
        ServiceController<UpdateService> update = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 2);
        // Polls up to 40 times 50 ms, about two seconds, idling the main looper each round so the
        // service's posted work can finish.
        for (int i = 0; i < 40 && !shadowOf(update.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shadowOf(update.get()).isStoppedBySelf());
        // The count is 2: one fetch from DownService and one from UpdateService.
        assertEquals(2, server.count("/car/apk/app.apk"));
        // The downloaded package is not kept in the cache directory.
        assertFalse(new File(app.getCacheDir(), "app.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // a server that sends the package without its length (chunked): the service still ends
        HttpServer noLength = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noLength.createContext("/", exchange -> {
            // With the JDK HttpServer, a length of 0 means the body is sent chunked, with no
            // Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        noLength.start();
        // The service is pointed at the local server's own port, again without a scheme.
        intent.putExtra("url", "localhost:" + noLength.getAddress().getPort() + "/car/apk/app.apk");
        update = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 3);
        for (int i = 0; i < 40 && !shadowOf(update.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Stopping with a delay of 0 closes the server at once, whether or not the service ended.
        noLength.stop(0);
        assertTrue(shadowOf(update.get()).isStoppedBySelf());
    }

    /** The version the server's version check offers (the home's settings, seed "system"). */
    private void offerVersion(String version) {
        // Writes the server's home settings directly; callers that may have a screen waiting on
        // the server do so while holding the state's monitor.
        CarRoutes.Home.of(state).version = version;
    }
}
