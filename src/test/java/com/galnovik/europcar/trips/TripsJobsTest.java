/*
 * Drives the app's trip history, invoice and traffic-ticket screens under Robolectric against the
 * server held by StubServer.shared(), whose State is reset before each test. Each test signs in,
 * opens a screen and waits with waitFor until answers show. It then taps by view id or visible
 * text and checks the shown text, the activity on top, the last request's parameters and the
 * server's records. Setups change the server's JSON records directly through CarState and
 * TicketState, mostly under the state lock. Assertions made while holding that lock expect no
 * upload answer to have reached the screen yet. The helpers scroll and pull the lists, count their
 * rows, find the map's markers and build order and ticket records in the server's shape.
 */
package com.galnovik.europcar.trips;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.europcar.Requests;
import com.galnovik.europcar.ui.main.CommitAuditActivity;
import com.galnovik.europcar.ui.main.CommitInvoiceActivity;
import com.galnovik.europcar.ui.main.InvoiceRecordActivity;
import com.galnovik.europcar.ui.main.MyTravelAvtivity;
import com.galnovik.europcar.ui.main.MyWeiZhang;
import com.galnovik.europcar.ui.main.NoPayFaDanActivity;
import com.galnovik.europcar.ui.main.NoPayOrderActivity;
import com.galnovik.europcar.ui.main.PaidFaDanDetailActivity;
import com.galnovik.europcar.ui.person.myorder.MyOrderActivity;
import com.galnovik.europcar.ui.person.myorder.MyOrderDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.host.Gallery;
import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.CarState;
import stub.server.Request;
import stub.server.State;
import stub.server.StubServer;
import stub.server.TicketState;
import stub.server.User;

import static com.galnovik.europcar.Accounts.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 11: trip history, invoices and traffic tickets, through the app's screens against the stand-in
 * server. The seed user 13800000104 has twelve trip orders (the newest, DD104512, unpaid), a past invoice
 * and eight tickets; 13800000001 has two old paid trips; 13800000002 has neither trips nor tickets.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class TripsJobsTest {
    /**
     * The account with the fullest history: most tests sign in as it, fillInvoice types it as the
     * phone, and order() and ticket() give their records its uid, so those records join its lists.
     */
    static final String HISTORY = "13800000104";

    /**
     * Read again in each fresh(); it is the object the server answers from, so records added to it
     * show in the next answer.
     */
    private State state;

    @Before
    public void fresh() {
        StubServer.shared().reset();
        // Taken after reset, so the test works on the state that reset left in place rather than
        // one from an earlier test.
        state = StubServer.shared().state();
        Requests.leftByEarlierTests();
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void tripHistoryOpensTheBillOrTheDetailsAndTheTrack() {
        signIn(HISTORY);
        Screen s = Screen.open(MyOrderActivity.class);
        // The list arrives asynchronously, so waitFor polls for the newest order's number before
        // anything reads the rows.
        waitFor(s, () -> s.has("DD104512"));
        // The first view with this id is the top row, and the newest, unpaid order is shown there.
        assertEquals("订单编号  DD104512", s.text("tv_order_num"));
        assertEquals("未支付", s.text("pay_mode"));
        assertTrue(s.has("DD104511"));

        // The unpaid order opens the payment screen while the paid one below opens the details, so
        // the list picks the screen by the order's state.
        s.tap("DD104512");
        assertEquals(NoPayOrderActivity.class, s.activity().getClass());
        s.back();

        s.tap("DD104511");
        assertEquals(MyOrderDetailsActivity.class, s.activity().getClass());
        assertEquals("71.40元", s.text("tv_money"));
        assertEquals("鄂A·D1003", s.text("tv_car_num"));
        assertEquals("1小时50分钟", s.text("tv_sum_time"));
        assertEquals("71.40元", s.text("real_pay_money"));

        s.tap("tv_my_travel");
        assertEquals(MyTravelAvtivity.class, s.activity().getClass());
        // Two markers appear once the track has loaded; the one-point test further down expects
        // the same two.
        waitFor(s, () -> markers(s).size() == 2);
        // The request carries the order's id, 511, not its shown code DD104511; order() builds
        // codes as "DD104" + id in the same way.
        assertEquals("511", StubServer.shared().last("/Car/car_travel").param("order_id"));
        assertTrue(s.has("line: 6 points, from 30.506200,114.352100 to 30.511500,114.362000"));

        // the start marker's card: the order's car as the details screen handed it on
        markers(s).get(0).performClick();
        s.waitSeconds(0.2);
        assertNotNull(s.dialog());
        assertEquals("鄂A·D1003", s.text("name"));
        assertEquals("油车", s.text("oil"));
        assertEquals("黑色", s.text("color"));
        assertEquals("54.00元", s.text("tv_car_price1"));
        assertEquals("1.00元", s.text("tv_km"));
    }

    @Test
    public void anInvoiceAskedForStandsInTheRecord() {
        signIn(HISTORY);
        Screen s = Screen.open(InvoiceRecordActivity.class);
        // The surplus is 789.43 total minus 300.00 already invoiced, 489.43. Waiting on it means
        // both amounts have arrived.
        waitFor(s, () -> "489.43".equals(s.text("surplus_money")));
        assertEquals("789.43", s.text("total_cost"));
        assertEquals("300.00", s.text("open_money"));
        assertTrue(s.has("2024-03-18 10:26:00"));

        // The record screen's button is found by its visible label.
        s.tap("开票");
        assertEquals(CommitInvoiceActivity.class, s.activity().getClass());
        // fillInvoice types the account's own phone, so the distinct phone typed next is the one
        // the request must carry.
        fillInvoice(s, "320");
        s.type("ed_phone", "19912345678");
        s.tap("re_area");
        waitFor(s, () -> s.dialog() != null);
        s.tap("武昌区").tap("确定");
        assertEquals("湖北省 武汉市 武昌区", s.text("tv_area"));
        s.tap("tv_commit");
        // After the submit answer the app returns to the record screen and reloads it: 489.43 -
        // 320 = 169.43 left, and 300.00 + 320 = 620.00 invoiced.
        waitFor(s, () -> s.activity() instanceof InvoiceRecordActivity && "169.43".equals(s.text("surplus_money")));

        assertEquals("提交发票信息成功", s.toast());
        assertEquals("620.00", s.text("open_money"));
        assertTrue(s.has("320.00"));
        Request sent = StubServer.shared().last("/Car/invoice");
        // head_style "1" is the company invoice; the person's invoice in the form test below sends
        // "2".
        assertEquals("1", sent.param("head_style"));
        assertEquals("武汉某某科技有限公司", sent.param("head"));
        assertEquals("91420100MA4K00000X", sent.param("identify"));
        // The area is sent joined without the spaces that tv_area shows.
        assertEquals("湖北省武汉市武昌区", sent.param("area"));
        assertEquals("19912345678", sent.param("tel"));
        // The seeded invoice plus the one just sent make two.
        assertEquals(2, TicketState.of(state).invoicesOf(user(HISTORY).uid).size());
    }

    @Test
    public void ticketsArePaidViewedAndTheirPointsSentForReview() throws Exception {
        signIn(HISTORY);
        // The photo is put in the gallery before the screens open, so the image selector lists it
        // by name.
        photo("points.jpg");
        Screen s = Screen.open(MyWeiZhang.class);
        waitFor(s, () -> s.has("DD104508"));
        // The first row's status, for the unpaid ticket on top.
        assertEquals("未支付", s.text("pay_type"));

        // an unpaid fine: paying goes through the payment stand-in, which answers cancelled
        s.tap("DD104508");
        assertEquals(NoPayFaDanActivity.class, s.activity().getClass());
        assertEquals("150元", s.text("tv_money"));
        // A payment method must be chosen before pay; the cancelled answer then shows in a dialog.
        s.tap("re_wx").tap("pay");
        waitFor(s, () -> s.dialog() != null);
        assertTrue(s.has("支付已取消"));
        Request pay = StubServer.shared().last("/Pay/Index");
        // oid is the ticket's id, 908, while the row shows DD104508, and the amount goes without
        // the 元 the screen adds.
        assertEquals("908", pay.param("oid"));
        assertEquals("150", pay.param("money"));
        // A cancelled payment leaves the server's record unpaid.
        assertEquals("0", TicketState.of(state).ticket("908").get("pay_status").getAsString());
        // Confirming closes the dialog, and back returns to the ticket list.
        s.tap("确定").back();

        // a paid one
        scrollTo(s, "DD104506");
        s.tap("DD104506");
        assertEquals(PaidFaDanDetailActivity.class, s.activity().getClass());
        assertEquals("100元", s.text("tv_money"));
        s.back();

        // one whose points are not cleared: a photo of the document, then review
        scrollTo(s, "DD104507");
        s.tap("DD104507");
        assertEquals(CommitAuditActivity.class, s.activity().getClass());
        assertEquals("3分", s.text("car_koufen"));
        s.tap("iv_add");
        assertEquals(MultiImageSelectorActivity.class, s.activity().getClass());
        s.tap("points.jpg");
        assertEquals(CommitAuditActivity.class, s.activity().getClass());
        // Choosing a photo uploads it at once; the wait lets the upload's answer reach the screen.
        waitFor(s, () -> StubServer.shared().count("/My/submit_points_img") == 1);
        s.waitSeconds(0.3);
        // another photo taken instead: it is the one sent for review, once it is uploaded
        photo("points2.jpg");
        // While the lock is held the second upload gets no answer, and commit is refused even
        // though the first photo was uploaded. The screen holds no usable image while its
        // replacement is on its way.
        synchronized (state) {
            s.tap("iv_add").tap("points2.jpg");
            s.tap("tv_commit");
            assertEquals("请至少上传一张图片", s.toast());
        }
        // Once the lock is released the second upload is answered, and commit can go through.
        waitFor(s, () -> StubServer.shared().count("/My/submit_points_img") == 2);
        s.waitSeconds(0.3);
        s.tap("tv_commit");
        waitFor(s, () -> s.activity() instanceof MyWeiZhang);

        assertEquals("审核申请成功", s.toast());
        JsonObject ticket = TicketState.of(state).ticket("907");
        // Review asked sets punish_status to "1" on the server.
        assertEquals("1", ticket.get("punish_status").getAsString());
        String img = ticket.get("punish_deal_img").getAsString();
        // The image the review names is the second upload, points2.jpg, not the first.
        assertEquals("points2.jpg", TicketState.of(state).uploads.get(img).get("name").getAsString());
        assertEquals("907", StubServer.shared().last("/My/submit_shenhe").param("tid"));
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void ordersComeTenAPageAndAPullBringsTheNewest() {
        signIn(HISTORY);
        Screen s = Screen.open(MyOrderActivity.class);
        waitFor(s, () -> s.has("DD104512"));
        // Twelve orders, ten to a page: the first page brings ten.
        assertEquals(10, rows(s, "order_listview"));

        // "查看更多" is the load-more row at the list's end, so scrolling to it also passes DD104503.
        scrollTo(s, "查看更多");
        assertTrue(s.has("DD104503"));
        s.tap("查看更多");
        // Page 2 brings the other two orders, 10 + 2 = 12, after which the load-more row is gone.
        waitFor(s, () -> rows(s, "order_listview") == 12);
        assertEquals("2", StubServer.shared().last("/My/orders").param("page"));
        scrollTo(s, "DD104501");
        assertFalse(s.has("查看更多"));

        // a trip returned meanwhile shows first after pulling the list down
        CarState.of(state).orders.add(order("613", "鄂A·D1002"));
        // Pulling down reloads page 1, and the new order becomes the top row.
        pullDown(s, list(s));
        waitFor(s, () -> s.has("DD104613"));
        assertEquals("1", StubServer.shared().last("/My/orders").param("page"));
        assertEquals("订单编号  DD104613", s.text("tv_order_num"));
    }

    @Test
    public void noOrdersAndNoTicketsShowTheEmptyViews() {
        signIn("13800000002");
        Screen s = Screen.open(MyOrderActivity.class);
        waitFor(s, () -> s.has("暂无订单"));
        // rows() leaves out the header and footer, so an empty list counts 0 while its empty text
        // shows.
        assertEquals(0, rows(s, "order_listview"));

        // A second screen is opened on top for the ticket list, which has its own empty text.
        Screen t = Screen.open(MyWeiZhang.class);
        waitFor(t, () -> t.has("暂无罚单"));
        assertEquals(0, rows(t, "listview"));
    }

    @Test
    public void aTripOlderThanThreeMonthsShowsNoTrack() {
        signIn("13800000001");
        Screen s = Screen.open(MyOrderActivity.class);
        // This account's trips are the old paid ones the track screen refuses.
        waitFor(s, () -> s.has("DD101402"));
        s.tap("DD101402");
        s.tap("tv_my_travel");
        assertEquals(MyOrderDetailsActivity.class, s.activity().getClass());
        assertTrue(s.has("三个月前的历史行程轨迹无法查看！"));
        // No track request was made, so the refusal happens in the app before any request.
        assertEquals(0, StubServer.shared().count("/Car/car_travel"));
    }

    @Test
    public void lessThan300ToInvoiceIsRefusedBeforeSending() {
        signIn("13800000001");
        // the form opened before the amounts arrived refuses as well
        Screen early = Screen.open(CommitInvoiceActivity.class);
        fillInvoice(early, "320");
        early.tap("tv_commit");
        assertEquals("您的可开金额小于300元，暂时不能提交发票申请", early.toast());

        Screen s = Screen.open(InvoiceRecordActivity.class);
        // This account can invoice only 33.77, under the 300 minimum.
        waitFor(s, () -> "33.77".equals(s.text("surplus_money")));
        s.tap("开票");
        fillInvoice(s, "320");
        s.tap("tv_commit");
        assertEquals("您的可开金额小于300元，暂时不能提交发票申请", s.toast());
        // Neither refusal sent a request.
        assertEquals(0, StubServer.shared().count("/Car/invoice"));
    }

    @Test
    public void theInvoiceFormRefusesAMissingFieldALowAmountAndMoreThanCanBeInvoiced() {
        signIn(HISTORY);
        Screen s = Screen.open(InvoiceRecordActivity.class);
        waitFor(s, () -> "489.43".equals(s.text("surplus_money")));
        s.tap("开票");
        fillInvoice(s, "320");
        // The form checks in order: company name, then area, then the amount minimum, then the
        // phone. Each step below fixes one field to reach the next refusal.
        s.type("ed_company_name", "").tap("tv_commit");
        assertEquals("请输入公司名称", s.toast());
        s.type("ed_company_name", "武汉某某科技有限公司").tap("tv_commit");
        assertEquals("请选择所在区域", s.toast());

        s.tap("re_area");
        waitFor(s, () -> s.dialog() != null);
        // Confirming the area dialog without a choice is enough for the area check.
        s.tap("确定");
        s.type("ed_money", "200").tap("tv_commit");
        assertEquals("开票金额不能小于300元", s.toast());
        // A number that is not a mobile number is refused, with the amount back at 320 so only the
        // phone fails.
        s.type("ed_phone", "02787000000").type("ed_money", "320").tap("tv_commit");
        assertEquals("请输入正确的手机号码", s.toast());
        assertEquals(0, StubServer.shared().count("/Car/invoice"));

        // a person's invoice for more than is left: the server refuses it
        s.tap("man_rise");
        assertNull(s.find("ed_company_name"));
        // 500 passes every check in the form, so it reaches the server. The server refuses it as
        // more than the 489.43 left, and the form stays open.
        s.type("ed_phone", HISTORY).type("ed_money", "500").tap("tv_commit");
        waitFor(s, () -> StubServer.shared().count("/Car/invoice") == 1);
        s.waitSeconds(0.3);
        assertEquals("开票金额超过可开金额489.43元", s.toast());
        assertEquals(CommitInvoiceActivity.class, s.activity().getClass());
        assertEquals("2", StubServer.shared().last("/Car/invoice").param("head_style"));
        // The refused request stored no invoice, so only the seeded one remains.
        assertEquals(1, TicketState.of(state).invoicesOf(user(HISTORY).uid).size());
    }

    @Test
    public void ticketsComeSixAPageAndEachLoadAsksForTheNextPage() {
        signIn(HISTORY);
        // Six added to the eight seeded make 14 tickets. At six a page they load as 6, 12 and 14.
        for (int i = 1; i <= 6; i++) {
            TicketState.of(state).tickets.add(ticket("92" + i, "200", "0", "0", "0"));
        }
        Screen s = Screen.open(MyWeiZhang.class);
        Requests.waitForAnswers(s);
        assertEquals(6, rows(s, "listview"));
        scrollTo(s, "查看更多");
        s.tap("查看更多");
        waitFor(s, () -> rows(s, "listview") == 12);
        scrollTo(s, "查看更多");
        s.tap("查看更多");
        waitFor(s, () -> rows(s, "listview") == 14);

        // The third load asked for page 3 with six per page.
        assertEquals("3", StubServer.shared().last("/My/my_ticket").param("page"));
        assertEquals("6", StubServer.shared().last("/My/my_ticket").param("num"));
        // DD104501 is the last seeded ticket. Reaching it with no load-more row means the list
        // ended.
        scrollTo(s, "DD104501");
        assertTrue(s.has("DD104501"));
        assertFalse(s.has("查看更多"));
    }

    @Test
    public void aLastFullPageOfTicketsStaysShownWhenTheNextIsEmpty() {
        signIn(HISTORY);
        // Four added to the eight seeded make 12, two full pages, so page 3 comes back empty.
        synchronized (state) { // twelve tickets: two full pages
            for (int i = 1; i <= 4; i++) {
                TicketState.of(state).tickets.add(ticket("92" + i, "200", "0", "0", "0"));
            }
        }
        Screen s = Screen.open(MyWeiZhang.class);
        Requests.waitForAnswers(s);
        scrollTo(s, "查看更多");
        s.tap("查看更多");
        waitFor(s, () -> rows(s, "listview") == 12);
        scrollTo(s, "查看更多");
        s.tap("查看更多");
        // The row count does not change on an empty page, so the wait is on the request for page 3
        // instead.
        waitFor(s, () -> "3".equals(StubServer.shared().last("/My/my_ticket").param("page")));
        Requests.waitForAnswers(s);

        // An empty last page keeps the rows already shown and shows neither the empty text nor the
        // load-more row.
        assertEquals(12, rows(s, "listview"));
        assertFalse(s.has("暂无罚单"));
        assertFalse(s.has("查看更多"));
        scrollTo(s, "DD104501");
    }

    @Test
    public void aPointsPhotoTheServerRefusesIsNotSentForReview() throws Exception {
        User me = signIn(HISTORY);
        photo("points.jpg");
        // The review screen is opened directly with ticket 907's id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommitAuditActivity.class);
        Screen s = Screen.open(i.putExtra("id", "907"));
        synchronized (state) { // signed in on another phone meanwhile
            // A fresh token leaves the app's own token unaccepted, so the upload's answer asks for
            // sign-in.
            me.token = state.newToken();
        }
        s.tap("iv_add").tap("points.jpg");
        waitFor(s, () -> StubServer.shared().count("/My/submit_points_img") == 1);
        s.waitSeconds(0.3);
        assertEquals("请先登录", s.toast());
        s.tap("tv_commit");
        // The refused upload gave the screen no image, so commit is refused before any review
        // request.
        assertEquals("请至少上传一张图片", s.toast());
        assertEquals(0, StubServer.shared().count("/My/submit_shenhe"));
    }

    @Test
    public void aTrackOfOnePointIsMarkedWithoutALine() {
        signIn(HISTORY);
        synchronized (state) {
            // Cuts order 511's track down to its first point by removing index 1 until one point
            // is left.
            for (JsonObject o : CarState.of(state).orders) {
                if ("511".equals(o.get("id").getAsString())) {
                    JsonArray track = o.getAsJsonArray("track");
                    while (track.size() > 1) {
                        track.remove(1);
                    }
                }
            }
        }
        Screen s = Screen.open(MyOrderActivity.class);
        waitFor(s, () -> s.has("DD104511"));
        s.tap("DD104511").tap("tv_my_travel");
        // Even a one-point track gets its two markers, but no line text is shown.
        waitFor(s, () -> markers(s).size() == 2);
        assertFalse(s.has("line:"));
    }

    @Test
    public void aTicketOpensPaymentDetailsOrReviewByItsState() {
        signIn(HISTORY);
        Screen s = Screen.open(MyWeiZhang.class);
        // The first page of six tickets.
        waitFor(s, () -> rows(s, "listview") == 6);

        // points refused before: to review again
        scrollTo(s, "DD104505");
        // statusOf reads the status in the ticket's own row. "未销分" marks points not cleared, and
        // the row opens review.
        assertEquals("未销分", statusOf(s, "DD104505"));
        s.tap("DD104505");
        assertEquals(CommitAuditActivity.class, s.activity().getClass());
        s.tap("tv_commit");
        assertEquals("请至少上传一张图片", s.toast());
        s.back();

        // points cleared, the fine unpaid: to payment
        scrollTo(s, "DD104504");
        assertEquals("未支付", statusOf(s, "DD104504"));
        s.tap("DD104504");
        assertEquals(NoPayFaDanActivity.class, s.activity().getClass());
        s.tap("pay");
        // Pay without a chosen method is refused before any payment request.
        assertEquals("请先选择支付方式", s.toast());
        assertEquals(0, StubServer.shared().count("/Pay/Index"));
        s.back();

        // points cleared and paid (on the next page; the list is back at its first on return): the details
        Requests.waitForAnswers(s);
        assertEquals(6, rows(s, "listview"));
        scrollTo(s, "查看更多");
        s.tap("查看更多");
        waitFor(s, () -> rows(s, "listview") == 8);
        scrollTo(s, "DD104501");
        assertEquals("已支付", statusOf(s, "DD104501"));
        s.tap("DD104501");
        assertEquals(PaidFaDanDetailActivity.class, s.activity().getClass());
        assertEquals("闯红灯", s.text("tv_content"));
    }

    // ------------------------------------------------------------------ helpers

    private User user(String phone) {
        // Looked up in the current state, so the uid matches the seeded user after reset.
        return state.userByPhone(phone);
    }

    private static void waitFor(Screen s, BooleanSupplier done) {
        // Up to 100 waits of 0.1 s, 10 s of screen time, stopping as soon as the condition holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            s.waitSeconds(0.1);
        }
        // The condition is checked once more. A failure prints the screen's contents to show what
        // it was stuck on.
        assertTrue("still waiting; the screen:\n" + s.show(), done.getAsBoolean());
    }

    /** The finger moves the list on, then back, until the text shows. */
    private static void scrollTo(Screen s, String text) {
        ListView list = list(s);
        // Scrolls down by a third of the list's height at a time, then up, so a row above the
        // current position is found too. Each direction is bounded by 40 steps and stops at the
        // list's end.
        for (int i = 0; i < 40 && !s.has(text) && list.canScrollList(1); i++) {
            list.scrollListBy(list.getHeight() / 3);
            s.settle();
        }
        for (int i = 0; i < 40 && !s.has(text) && list.canScrollList(-1); i++) {
            list.scrollListBy(-list.getHeight() / 3);
            s.settle();
        }
        assertTrue("not found by scrolling: " + text, s.has(text));
    }

    private static ListView list(Screen s) {
        // The order screen's list has the id order_listview and the ticket screen's has listview;
        // whichever is found is used.
        View v = s.find("order_listview");
        return (ListView) (v != null ? v : s.find("listview"));
    }

    /** Back to the top of the list, then a pull down from there, released. */
    private static void pullDown(Screen s, ListView list) {
        // Scrolls up until the first row is at the top, position 0 with its top not above the
        // list, because a pull only starts from there.
        for (int i = 0; i < 40 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            list.scrollListBy(-list.getHeight() / 3);
            s.settle();
        }
        long down = SystemClock.uptimeMillis();
        // One gesture: down at y 20, moves every 40 px from 60 to 420, and up at 420. Every event
        // shares the same down time, so the list reads them as one pull.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 420, 0));
        s.settle();
    }

    /** The rows the list holds (its header and footer apart). */
    private static int rows(Screen s, String listId) {
        ListView list = (ListView) s.find(listId);
        // getCount includes header and footer views: a list with one footer and a count of 7 holds
        // 6 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The status a visible ticket row shows. */
    private static String statusOf(Screen s, String orderNumber) {
        View row = s.find(orderNumber);
        // Walks up from the matched text to the view right under the ListView, which is the row.
        // pay_type is then looked up inside that row only.
        while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        // The id is resolved by name through getIdentifier in the app's package.
        return ((TextView) row.findViewById(s.activity().getResources()
                .getIdentifier("pay_type", "id", s.activity().getPackageName()))).getText().toString();
    }

    /** The markers drawn on the track screen's map: the views that show a marker's icon. */
    private static List<View> markers(Screen s) {
        List<View> l = new ArrayList<>();
        ViewGroup map = (ViewGroup) s.find("mapview");
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i);
            // A marker is a TextView child of the map with a top drawable; index 1 of
            // getCompoundDrawables is the top one.
            if (v instanceof TextView && ((TextView) v).getCompoundDrawables()[1] != null) {
                l.add(v);
            }
        }
        return l;
    }

    private static void fillInvoice(Screen s, String amount) {
        // Fills every field but the area, which needs the area dialog. Tests type over a field
        // afterwards to make one check fail.
        s.type("ed_company_name", "武汉某某科技有限公司").type("ed_ratepayer", "91420100MA4K00000X")
                .type("ed_money", amount).type("ed_recipients", "李四").type("ed_phone", HISTORY)
                .type("ed_detail_address", "珞喻路100号");
    }

    /** A trip order of the history user's, returned today. */
    private JsonObject order(String id, String car) {
        // Builds an order in the server's record shape. Its code is "DD104" + id, and the uid puts
        // it in the history account's list.
        JsonObject o = new JsonObject();
        o.addProperty("uid", user(HISTORY).uid);
        o.addProperty("id", id);
        o.addProperty("cid", "2");
        o.addProperty("code", "DD104" + id);
        o.addProperty("status", "0");
        o.addProperty("start_address", "珞喻路100号");
        o.addProperty("end_address", "武珞路8号");
        o.addProperty("sum_time", "20分钟");
        o.addProperty("long", "5.00");
        o.addProperty("money", "11.00");
        o.addProperty("car_number", car);
        o.addProperty("starting", "2.00");
        o.addProperty("cost", "9.00");
        o.addProperty("stop_cost", "0.00");
        o.addProperty("start_time", "2026-01-01 08:00:00");
        o.addProperty("end_time", "2026-01-01 08:20:00");
        o.addProperty("time", "2026-01-01 08:20:00");
        o.addProperty("paycoupon", "11.00");
        o.addProperty("coupon", "0");
        return o;
    }

    private JsonObject ticket(String id, String money, String score, String payStatus, String punishStatus) {
        // The ticket's code is "DD104" + id. The status and score arguments are kept as strings,
        // matching how the server's records are read with getAsString.
        JsonObject t = new JsonObject();
        t.addProperty("uid", user(HISTORY).uid);
        t.addProperty("id", id);
        t.addProperty("order_time", "2026-01-01 08:20:00");
        t.addProperty("order_number", "DD104" + id);
        t.addProperty("pay_money", money);
        t.addProperty("car_content", "违章停车");
        t.addProperty("punish_score", score);
        t.addProperty("pay_status", payStatus);
        t.addProperty("punish_status", punishStatus);
        t.addProperty("sum_time", "20");
        t.addProperty("time", "30");
        t.addProperty("distance", "5.00");
        t.addProperty("start_address", "珞喻路100号");
        t.addProperty("end_address", "武珞路8号");
        t.addProperty("car_number", "鄂A·D1002");
        t.addProperty("image", "/car/img/ticket" + id + ".png");
        return t;
    }

    /** Puts a photo in the phone's gallery and grants the camera and storage permissions, as a user would. */
    private static void photo(String name) throws Exception {
        // The file goes to the app's cache directory, and Gallery is told to offer it, so the
        // image selector lists it by name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        Gallery.holds(f);
    }
}
