/*
 * Robolectric tests that drive the app's profile, car delivery, driving school, practice coach and
 * service point screens through Screen taps and typing, against one StubServer instance that every
 * test shares. Each test signs in with Accounts.signIn and opens an activity. It then checks what
 * the screen shows (view texts, toasts, dialogs, the current activity), which requests the server
 * recorded, and what ProfileState holds afterwards. The @Before reset must run first, and
 * phoneHasPhotos must run before a photo picker is opened. failsOnce swaps one server route by
 * reflection to test retries, and rows walks the live view tree to read list rows.
 */
package com.galnovik.europcar.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galnovik.europcar.ui.main.MeNeedLadder_PlayerActivity;
import com.galnovik.europcar.ui.main.MeWantLearnCarActivity;
import com.galnovik.europcar.ui.main.SendCarServiceActivity;
import com.galnovik.europcar.ui.main.Taxi_HailingAndTypeActivity;
import com.galnovik.europcar.ui.order.OrderCenterActivity;
import com.galnovik.europcar.ui.person.CompleteInfoActivity;
import com.galnovik.europcar.ui.person.PersonInforActivity;
import com.galnovik.europcar.ui.service.ServerPointActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.host.Gallery;
import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.CarState;
import stub.server.ProfileState;
import stub.server.Reply;
import stub.server.Request;
import stub.server.Route;
import stub.server.State;
import stub.server.StubServer;
import stub.server.User;

import static com.galnovik.europcar.Accounts.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 13: complete the profile, car delivery, driving school, practice coaches, a service point.
 * A tall screen, so that the lists show all their rows as a phone would after scrolling.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h1600dp")
public class ProfileJobsTest {
    /**
     * Phone numbers that signIn turns into accounts on the shared server. In these tests the first
     * may ask for a car delivery, while the second starts at user_state 0 and is told to complete
     * its profile first.
     */
    static final String VERIFIED = "13800000001";
    static final String UNVERIFIED = "13800000002";

    @Before
    public void fresh() {
        // The server is one shared instance, so without this reset the profiles, orders and
        // request records of an earlier test would stay and break counts such as the zero
        // submissions asserted below.
        StubServer.shared().reset();
    }

    // ------------------------------------------------------------------ 1. complete the profile

    @Test
    public void completeProfileGoesUnderReviewAndShowsOnceVerified() {
        // signIn returns the server's own User object, so user_state can be read after the submit
        // and set further down as a reviewer would.
        User u = signIn(UNVERIFIED);
        // The photos must exist on the phone before the form's picker is opened, or the taps on
        // their names find nothing.
        phoneHasPhotos("licence.png", "id_front.png", "id_back.png");
        Screen s = Screen.open(CompleteInfoActivity.class);

        // The head picture comes from the default set: this tap opens MorenActivity, and picking
        // one returns to the form.
        s.tap("re_person_photo").tap("使用默认头像");
        assertEquals("MorenActivity", s.activity().getClass().getSimpleName());
        s.tap("默认头像一");
        pickPhotos(s);
        fillProfile(s, "420101199203031234");
        // Saving shows the review prompt only after the app's checks pass; nothing is sent until
        // 提交 is tapped.
        s.tap("btn_perfect_person_save");
        assertTrue(s.has("您的资料将被提交审核"));
        s.tap("提交").waitSeconds(0.5);

        assertEquals("提交成功", s.toast());
        assertNull("the form closes", s.activity());
        // The submit route puts the account under review (state 1) when it stores the profile.
        assertEquals(1, u.user_state);
        ProfileState p = profiles();
        assertEquals("李四", p.profile(u.uid, "username"));
        assertEquals("13900000002", p.profile(u.uid, "friend_phone"));
        assertEquals("lisi@example.com", p.profile(u.uid, "paynumber"));
        assertEquals("420101199203031234", p.profile(u.uid, "id_card"));
        Request up = StubServer.shared().last("/User/user_submit");
        // Four parts: the head picture and the three photos. The route files each photo by the
        // last character of its part name, so licence.png2 fills slot 2 (driving licence) and the
        // ID sides fill slots 3 and 4.
        assertEquals(4, up.files().size());
        assertTrue(up.files().containsKey("licence.png2"));
        assertTrue(up.files().containsKey("id_front.png3"));
        assertTrue(up.files().containsKey("id_back.png4"));

        // the reviewer accepts it; the menu's 个人信息 (home's gate) then opens the profile
        u.user_state = 2;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonInforActivity.class);
        i.putExtra("activity_str", "b");
        Screen info = Screen.open(i).waitSeconds(0.5);
        assertEquals("已认证", info.text("tv_state"));
        assertEquals("李四", info.text("tv_name"));
        assertEquals("13900000002", info.text("tv_friend_phone"));
        assertEquals("lisi@example.com", info.text("tv_paynumber"));
        // fillProfile types the same 18 digits into both the driver number field and the ID number
        // field, so both views show them.
        assertEquals("420101199203031234", info.text("tv_driver_number"));
        assertEquals("420101199203031234", info.text("tv_id_card"));
        assertEquals(UNVERIFIED, info.text("tv_phone"));
    }

    /** A refused profile sent again as it stands keeps its photos: none that another account left here goes. */
    @Test
    public void aRefusedProfileSentAgainKeepsItsPhotosAndTakesNoneLeftOnThePhone() {
        // A first account picks three photos on the form, then the second account signs in; the
        // picked files stay on the phone.
        signIn(UNVERIFIED);
        phoneHasPhotos("licence.png", "id_front.png", "id_back.png");
        Screen s = Screen.open(CompleteInfoActivity.class);
        s.tap("re_person_photo").tap("使用默认头像").tap("默认头像一");
        pickPhotos(s);

        User u = signIn(VERIFIED);
        // State 3 marks the profile as refused; the form is reopened with states "3", as a refused
        // account would see it.
        u.user_state = 3;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CompleteInfoActivity.class);
        i.putExtra("states", "3");
        s = Screen.open(i).waitSeconds(0.5);
        s.tap("btn_perfect_person_save").tap("提交").waitSeconds(0.5);

        assertEquals("提交成功", s.toast());
        // No part is sent, so the route keeps the photos that the stored profile already holds;
        // the licence path checked next is the one this account had, not an upload.
        assertEquals(0, StubServer.shared().last("/User/user_submit").files().size());
        assertEquals("/car/img/licence101.png", profiles().profile(u.uid, "car_card"));
    }

    @Test
    public void profileNamesEachMissingItem() {
        signIn(UNVERIFIED);
        phoneHasPhotos("licence.png", "id_front.png", "id_back.png");
        Screen s = Screen.open(CompleteInfoActivity.class);
        // Both numbers start valid, so each save below stops only at the first missing item; a
        // 12-digit driver number passes here.
        s.type("ed_id_num", "420101199203031234").type("ed_car_number", "420101199203");

        // Each step supplies one item and the next save names the next one. This fixes the order
        // of the form's checks: driving licence, both ID sides (one is not enough), head picture,
        // name, friend's phone, payment account, then the driver number.
        assertSaveSays(s, "您还未上传驾驶证");
        s.tap("driver_photo").tap("licence.png");
        assertSaveSays(s, "身份证照片数量不足");
        s.tap("iamge").tap("id_front.png");
        assertSaveSays(s, "身份证照片数量不足");
        s.tap("image2").tap("id_back.png");
        assertSaveSays(s, "您未选择头像照片");
        s.tap("re_person_photo").tap("使用默认头像").tap("默认头像二");
        assertSaveSays(s, "您的用戶名不能为空");
        s.type("tv_username", "李四");
        assertSaveSays(s, "亲友手机号码不能为空");
        s.type("tv_friend_num", "13900000002");
        assertSaveSays(s, "您的支付宝账号不能为空");
        s.type("tv_friend_zfb", "lisi@example.com");
        // Four digits are refused, while the 12 typed earlier and the 18 that fillProfile types
        // both pass.
        s.type("ed_car_number", "4201");
        assertSaveSays(s, "请出全12位驾驶证档案编号");
        s.type("ed_car_number", "420101199203");
        s.tap("btn_perfect_person_save");
        assertTrue("all given: the review prompt", s.has("您的资料将被提交审核"));
        // The prompt was shown but 提交 was never tapped, so no request left the phone.
        assertEquals(0, StubServer.shared().count("/User/user_submit"));
    }

    @Test
    public void badIdNumberStopsTheSubmission() {
        User u = signIn(UNVERIFIED);
        phoneHasPhotos("licence.png", "id_front.png", "id_back.png");
        Screen s = Screen.open(CompleteInfoActivity.class);
        s.tap("re_person_photo").tap("使用默认头像").tap("默认头像一");
        pickPhotos(s);
        // A 17-digit ID number, one digit short of 18, fails the form's ID check.
        fillProfile(s, "42010119920303123");

        assertSaveSays(s, "请输入正确的身份证号码！");
        // Counting toasts shows that the toolbar tap raised a new toast; s.toast() alone could
        // still return the one from the save button.
        int shown = ShadowToast.shownToastCount();
        s.tap("tv_right"); // the toolbar's 保存
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("请输入正确的身份证号码！", s.toast());
        assertNull("no review prompt", s.dialog());
        assertEquals(0, StubServer.shared().count("/User/user_submit"));
        // The refused form leaves the account's state untouched.
        assertEquals(0, u.user_state);
    }

    // ------------------------------------------------------------------ 2. car delivery

    @Test
    public void carDeliveryListsConfirmsAndAsksForACar() {
        signIn(VERIFIED);
        Screen s = Screen.open(Taxi_HailingAndTypeActivity.class).waitSeconds(0.5);
        // The signed-in account holds four deliveries; 确认用车 is the row text of an accepted one
        // (status 2 or 3).
        assertEquals(4, rows(s, "name").size());
        assertEquals(listOf("未确认", "确认用车", "已取消", "已完成"), rows(s, "status"));

        s.tap("已确认").waitSeconds(0.5);
        // The 已确认 tab sends status 3, which the route maps to statuses 2 and 3, so only the one
        // accepted delivery remains.
        assertEquals(listOf("确认用车"), rows(s, "status"));
        // that row's view now shows an unconfirmed request: its status asks for no confirmation
        s.tap("未确认").waitSeconds(0.5).tap("status");
        assertNull(s.dialog());
        s.back().waitSeconds(0.5).tap("已确认").waitSeconds(0.5);
        s.tap("确认用车");
        assertTrue(s.has("您已交定金100.00元， 还需付剩余金额180.00元"));
        s.tap("确定").waitSeconds(0.5);
        assertEquals("确认成功", s.toast());
        // Confirming calls /Car/car_arrive, which moves delivery 503, the third in the server's
        // list, from accepted to status 4.
        assertEquals("503", profiles().field("deliveries", 2, "id"));
        assertEquals("4", profiles().field("deliveries", 2, "status"));
        // The list reloads on the same tab. Status 4 now belongs to 已完成, so 已确认 is empty and 已完成
        // shows two rows.
        assertEquals("the list stays on its tab", "已确认", checkedTab(s));
        assertEquals(listOf(), rows(s, "status"));
        s.tap("已完成").waitSeconds(0.5);
        assertEquals(listOf("已完成", "已完成"), rows(s, "status"));

        // Tapping the row opens its details; the route gives the model as brand and model joined
        // by one space.
        s.tap("送车地址:  湖北省武汉市洪山区光谷广场1号");
        assertEquals("SendCarServiceDetailActivity", s.activity().getClass().getSimpleName());
        assertEquals("大众 宝来", s.text("type"));
        assertEquals("￥100.00", s.text("dingjin"));
        assertEquals("￥180.00", s.text("surplus_money"));
        s.back();

        s.tap("invite").waitSeconds(0.5);
        // Each picker is accepted with 确定 as it opens; the request below shows what that gave:
        // area 湖北省武汉市江岸区 and model id 1.
        s.tap("re_selector_area").waitSeconds(0.5).tap("确定");
        s.type("ed_input_detail_address", "光谷大道77号");
        s.tap("ed_input_type").tap("确定");
        s.tap("re_selector_time").tap("确定");
        s.type("ed_linkman", "张三").type("ed_contact_phone", "13800000001");
        s.tap("tv_commit").waitSeconds(0.5);
        // After the request the form closes back to the delivery list.
        assertEquals("申请成功，客服人员马上会为您处理订单", s.toast());
        assertEquals("Taxi_HailingAndTypeActivity", s.activity().getClass().getSimpleName());

        Request sent = StubServer.shared().last("/Car/send_car");
        assertEquals("湖北省武汉市江岸区", sent.param("area"));
        assertEquals("1", sent.param("hope_car"));
        // The route stores a new request with status 1, which the 未确认 tab (status 2) lists,
        // showing the area and the detail address joined.
        assertEquals("光谷大道77号", profiles().field("deliveries", -1, "address"));
        assertEquals("1", profiles().field("deliveries", -1, "status"));
        s.tap("未确认").waitSeconds(0.5);
        assertTrue(s.has("送车地址:  湖北省武汉市江岸区光谷大道77号"));
    }

    @Test
    public void deliveryListShowsWhenItsFirstAskFails() throws Exception {
        signIn(VERIFIED);
        // The first /Car/send_list fails; the count of 2 below shows that the screen asked again
        // and then filled the list.
        failsOnce("/Car/send_list");
        Screen s = Screen.open(Taxi_HailingAndTypeActivity.class).waitSeconds(0.5);
        assertEquals(2, StubServer.shared().count("/Car/send_list"));
        assertEquals(listOf("未确认", "确认用车", "已取消", "已完成"), rows(s, "status"));
    }

    @Test
    public void deliveryFormNamesAnEmptyField() {
        signIn(VERIFIED);
        // assertCommitSays also checks that the form stays open, so each step proves the app
        // stopped before sending; the order of the messages is the order of the form's checks.
        Screen s = Screen.open(SendCarServiceActivity.class).waitSeconds(0.5);
        assertCommitSays(s, "您还没有选择地区");
        s.tap("re_selector_area").waitSeconds(0.5).tap("确定");
        assertCommitSays(s, "请填写取车详细地址");
        s.type("ed_input_detail_address", "光谷大道77号");
        assertCommitSays(s, "请填写您期望的车型");
        s.tap("ed_input_type").tap("确定");
        assertCommitSays(s, "请选择用车时间");
        s.tap("re_selector_time").tap("确定");
        assertCommitSays(s, "请填写联系人");
        s.type("ed_linkman", "张三");
        assertCommitSays(s, "请填写联系电话");
        // Ten digits, one short of an 11-digit mobile number, give the wrong-number toast instead
        // of the empty-field one.
        s.type("ed_contact_phone", "1380000000");
        assertCommitSays(s, "请输入正确的联系号码");
        assertEquals(0, StubServer.shared().count("/Car/send_car"));
    }

    @Test
    public void deliveryNeedsACompleteProfile() {
        signIn(UNVERIFIED);
        Screen s = Screen.open(SendCarServiceActivity.class).waitSeconds(0.5);
        // The profile check comes before any field check: an empty form of an account at state 0
        // gets the profile message first.
        assertCommitSays(s, "您还没有完善用户资料，请先完善用户资料");
        assertEquals(0, StubServer.shared().count("/Car/send_car"));
    }

    // ------------------------------------------------------------------ 3. driving school

    @Test
    public void drivingSchoolEnrolsAndPays() {
        signIn(VERIFIED);
        Screen s = Screen.open(MeWantLearnCarActivity.class).waitSeconds(0.5);
        assertEquals(listOf("东湖驾校", "东湖驾校", "江城驾校"), rows(s, "tv_d_name"));
        // Tapping a row by its coach opens that entry's enrolment form with its school and price.
        s.tap("教练：杨教练");
        assertEquals("江城驾校", s.text("tv_d_name"));
        assertEquals("3680.00", s.text("tv_real_cost"));
        s.type("et_name", "张三").type("et_phone", "13800000001")
                .type("et_id", "420101199001011234").type("et_address", "珞喻路100号");
        s.tap("tv_commit");
        // The agreement box must be checked before any enrolment request is sent.
        assertEquals("请阅读并同意《六六租车用户协议》", s.toast());
        s.tap("cb_protocol").tap("tv_commit").waitSeconds(0.5);
        assertTrue(s.has("报名成功，请在订单中心完成付款"));
        s.tap("确定").waitSeconds(0.5);

        assertEquals("OrderCenterActivity", s.activity().getClass().getSimpleName());
        // The new unpaid order (待付款) comes first, because the route lists a user's orders in
        // reverse of the order they were stored.
        assertEquals(listOf("待付款", "预约中", "申请中", "已完成"), rows(s, "tv_cost"));
        ProfileState p = profiles();
        // Index 3 is the fourth stored order, the one just made; order_type 1 means unpaid.
        assertEquals("420101199001011234", p.field("orders", 3, "id_card"));
        assertEquals("1", p.field("orders", 3, "order_type"));

        s.tap("去付款").tap("rb_alipay").tap("tv_confirm").waitSeconds(0.5);
        Request pay = StubServer.shared().last("/Pay/details");
        // Type 1 asks for the Alipay order string. The route refuses any money that differs from
        // the order's cost, so 3680.00 must match.
        assertEquals("1", pay.param("type"));
        assertEquals(p.field("orders", 3, "de_id"), pay.param("deid"));
        assertEquals("3680.00", pay.param("money"));
        // Without setNextPayPaid the payment reports a cancel. /Pay/details never marks an order
        // paid, so the server keeps it unpaid either way.
        assertEquals("支付已取消", s.toast());
        assertEquals("the stand-in never pays", "1", p.field("orders", 3, "order_type"));

        // This makes the next payment report success, which opens PaySuccessActivity with the
        // order's number and time from the server.
        PayTask.setNextPayPaid();
        s.tap("去付款").tap("rb_alipay").tap("tv_confirm").waitSeconds(0.5);
        assertEquals("PaySuccessActivity", s.activity().getClass().getSimpleName());
        assertEquals("订单编号:" + p.field("orders", 3, "indent"), s.text("tv_order_number"));
        assertEquals("下单时间:" + p.field("orders", 3, "data_time"), s.text("tv_order_time"));
    }

    @Test
    public void drivingSchoolShowsAnOrderAndAsksForARefund() {
        signIn(VERIFIED);
        // Two photos for the refund form's picker.
        phoneHasPhotos("receipt.png", "contract.png");
        Screen s = Screen.open(OrderCenterActivity.class).waitSeconds(0.5);

        s.tap("刘教练");
        assertEquals("OrderDetailsActivity", s.activity().getClass().getSimpleName());
        assertEquals("订单状态: 已完成", s.text("tv_order_statue"));
        assertEquals("订单编号: JX20240301801", s.text("tv_order_number"));
        assertEquals("实付款:3980.00", s.text("tv_money"));
        s.back();

        s.tap("申请退款");
        // The refund form shows the paid amount of the one booked order, 4280.00.
        assertEquals("4280.00", s.text("tv_money"));
        s.tap("btn_commit");
        // The form checks the reason before the photos, then sends both photos with the cause.
        assertEquals("请输入退款原因", s.toast());
        s.type("cet_input", "时间安排不开");
        s.tap("btn_commit");
        assertEquals("请上传照片", s.toast());
        s.tap("iv_add").tap("receipt.png").tap("contract.png").tap("btn_commit");
        s.tap("btn_commit").waitSeconds(0.8);

        assertEquals("OrderCenterActivity", s.activity().getClass().getSimpleName());
        Request sent = StubServer.shared().last("/StudyCar/refund");
        // The refund went to order 803, the third stored order. The route accepts only booked
        // orders (type 2) and turns them into type 4 with stuatuse 1, asked.
        assertEquals("803", sent.param("deid"));
        assertEquals("时间安排不开", sent.param("cause"));
        assertEquals(2, sent.files().size());
        assertEquals("803", profiles().field("orders", 2, "de_id"));
        assertEquals("4", profiles().field("orders", 2, "order_type"));
        assertEquals("1", profiles().field("orders", 2, "stuatuse"));
        assertEquals("时间安排不开", profiles().field("refunds", -1, "cause"));
        s.tap("rb_after");
        // The after-sale tab now holds two asked refunds: 803 and the one the account already had.
        assertEquals(listOf("申请中", "申请中"), rows(s, "tv_cost"));
    }

    @Test
    public void orderTabsFilterByStateAndNameTheRefundStates() {
        signIn(VERIFIED);
        // Refusing refund 802 (stuatuse 3) makes its row read 审核未通过.
        profiles().reviewRefund("802", 3);
        Screen s = Screen.open(OrderCenterActivity.class).waitSeconds(0.5);
        assertEquals(listOf("预约中", "审核未通过", "已完成"), rows(s, "tv_cost"));
        // Only the booked order offers a refund.
        assertEquals(listOf("申请退款"), rows(s, "tv_enter"));

        s.tap("rb_todo");
        // This account has no unpaid order, so this tab is empty; each of the other tabs shows one
        // order.
        assertEquals(listOf(), rows(s, "tv_cost"));
        s.tap("rb_doing");
        assertEquals(listOf("东湖驾校"), rows(s, "tv_d_name"));
        s.tap("rb_done");
        assertEquals(listOf("刘教练"), rows(s, "tv_coach"));
        s.tap("rb_after");
        assertEquals(listOf("杨教练"), rows(s, "tv_coach"));

        // The list is read when the screen opens, so after the review changes the test reopens it;
        // stuatuse 2 reads 审核通过.
        profiles().reviewRefund("802", 2);
        s.back();
        s = Screen.open(OrderCenterActivity.class).waitSeconds(0.5);
        assertEquals(listOf("预约中", "审核通过", "已完成"), rows(s, "tv_cost"));
    }

    // ------------------------------------------------------------------ 4. practice coaches

    @Test
    public void coachesFilterByAreaAndStatusAndLoadMore() throws Exception {
        signIn(VERIFIED);
        Screen s = Screen.open(MeNeedLadder_PlayerActivity.class).waitSeconds(0.5);
        // Pages hold 10 coaches (the route's PAGE_SIZE), so the first load shows 10 of the 12.
        assertEquals(10, rows(s, "coach_name").size());
        // a load-more the server fails is asked for again by the next one
        failsOnce("/Car/coach_list");
        s.scroll("recycler").waitSeconds(0.5);
        assertEquals(10, rows(s, "coach_name").size());
        s.scroll("recycler").waitSeconds(0.5);
        // The failed page is asked for again as page 2, and its two coaches bring the list to 12.
        assertEquals("2", StubServer.shared().last("/Car/coach_list").param("page"));
        assertEquals(12, rows(s, "coach_name").size());
        assertEquals("韩教练", rows(s, "coach_name").get(11));

        s.tap("tv_select_server_range").tap("江汉区").waitSeconds(0.5);
        assertEquals("江汉区", s.text("tv_select_server_range"));
        // Choosing an area starts again from page 1 with the area sent; three coaches serve it.
        assertEquals(listOf("吴教练", "陈教练", "蒋教练"), rows(s, "coach_name"));
        Request r = StubServer.shared().last("/Car/coach_list");
        assertEquals("江汉区", r.param("area"));
        assertEquals("1", r.param("page"));

        s.tap("tv_idle").tap("忙碌").waitSeconds(0.5);
        // Choosing a status resets the area label to 全部 and sends status 2, which gives the five
        // busy coaches.
        assertEquals("全部", s.text("tv_select_server_range"));
        assertEquals(listOf("忙碌", "忙碌", "忙碌", "忙碌", "忙碌"), rows(s, "coach_state"));
        assertEquals("2", StubServer.shared().last("/Car/coach_list").param("status"));

        // 客服: the phone calls only once the user has let the app place calls
        s.tap("ll_mingxi").tap("立即拨打");
        // The call intent shows in the screen's notes only once CALL_PHONE is granted; the first
        // tap records none.
        assertFalse(s.notes().toString(), s.notes().toString().contains("android.intent.action.CALL"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        s.tap("ll_mingxi").tap("立即拨打");
        assertTrue(s.notes().toString(), s.notes().toString().contains("act=android.intent.action.CALL dat=tel:"));
    }

    // ------------------------------------------------------------------ 5. a service point

    @Test
    public void servicePointShowsItsDetailsCallsAndRoutes() {
        signIn(VERIFIED);
        synchronized (state()) { // another user drives car 1 away: not idle
            // Taking car 1 for another account makes it not idle. The route counts only cars at
            // status 0 within the point's radius, so three cars in range give 2.
            CarState.of(state()).take(state().userByPhone("13800000003"), "1", state().now());
        }
        // as the service point map (ServiceAndParkLocationActivity) opens it
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ServerPointActivity.class);
        i.putExtra("sid", "1").putExtra("title", "珞喻路服务网点").putExtra("lat", "30.506200")
                .putExtra("lon", "114.352100").putExtra("addr", "珞喻路100号");
        Screen s = Screen.open(i).waitSeconds(0.5);
        assertEquals("服务点：珞喻路服务网点", s.text("tv_server_point"));
        assertEquals("08:00-22:00", s.text("tv_time"));
        assertEquals("服务点负责人：陈经理", s.text("tv_people"));
        assertEquals("联系电话：027-80000001", s.text("tv_num"));
        assertEquals("three cars within its 500 m, one of them in use", "闲置车辆：2", s.text("tv_car"));
        assertNotNull(s.find("iv_server_point"));

        s.tap("tv_call");
        // the dialer gets the number alone (Android masks its digits when it prints an intent)
        assertTrue(s.notes().toString(), s.notes().toString().contains("act=android.intent.action.DIAL dat=tel:xxx-xxxxxxxx }"));
        s.show();

        s.tap("tv_navigation");
        // With neither map app installed the screen only shows a toast. Once the package is
        // installed, it opens a VIEW intent aimed at that package.
        assertEquals("您尚未安装高德地图或百度地图", s.toast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        s.tap("tv_navigation");
        String nav = s.notes().toString();
        assertTrue(nav, nav.contains("act=android.intent.action.VIEW dat=bdapp://map/") && nav.contains("pkg=com.baidu.BaiduMap"));
    }

    // ------------------------------------------------------------------ helpers

    static State state() {
        return StubServer.shared().state();
    }

    /** The server answers the next request to the path with a failure, as a busy server may, then as before. */
    @SuppressWarnings("unchecked")
    static void failsOnce(String path) throws ReflectiveOperationException {
        // routes is private to StubServer, so it is read by reflection; the keys are the
        // lower-cased path, as the lookup here assumes.
        Field field = StubServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, Route> routes = (Map<String, Route>) field.get(StubServer.shared());
        String key = path.toLowerCase(Locale.ROOT);
        Route route = routes.get(key);
        // The replacement puts the saved route back before answering, so exactly one request fails
        // and the next one reaches the old handler.
        routes.put(key, (r, st) -> {
            routes.put(key, route);
            return Reply.fail("服务器繁忙，请稍后再试");
        });
    }

    static ProfileState profiles() {
        return ProfileState.of(state());
    }

    /**
     * The same PNG bytes are written for every photo, so only the file names tell them apart.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Photos in the phone's Pictures folder, listed by its media store. */
    static void phoneHasPhotos(String... names) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the Pictures folder if it is missing; a write failure becomes an
        // unchecked exception, so the test stops at setup.
        dir.mkdirs();
        File[] photos = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            photos[i] = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                out.write(PNG);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Gallery gets the files so that the picker taps on names such as licence.png find them.
        Gallery.holds(photos);
    }

    static void pickPhotos(Screen s) {
        // The three taps fill the licence and both ID sides; these view ids are the form's own.
        s.tap("driver_photo").tap("licence.png");
        s.tap("iamge").tap("id_front.png");
        s.tap("image2").tap("id_back.png");
    }

    static void fillProfile(Screen s, String idNumber) {
        s.type("tv_username", "李四").type("tv_friend_num", "13900000002").type("tv_friend_zfb", "lisi@example.com")
                .type("ed_car_number", "420101199203031234").type("ed_id_num", idNumber);
    }

    static void assertSaveSays(Screen s, String toast) {
        // The count must rise by one, so the check reads a new toast and not one left from an
        // earlier step; the review dialog must stay absent.
        int shown = ShadowToast.shownToastCount();
        s.tap("btn_perfect_person_save");
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, s.toast());
        assertNull("no review prompt", s.dialog());
    }

    static void assertCommitSays(Screen s, String toast) {
        int shown = ShadowToast.shownToastCount();
        s.tap("tv_commit");
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, s.toast());
        assertEquals("SendCarServiceActivity", s.activity().getClass().getSimpleName());
    }

    /** The texts of the visible views with the id, top to bottom. */
    static List<String> rows(Screen s, String idName) {
        List<String> l = new ArrayList<>();
        // Depth-first child order gives the rows top to bottom for the lists here.
        collect(s.activity().getWindow().getDecorView(), idName, l);
        return l;
    }

    private static void collect(View v, String idName, List<String> out) {
        // A hidden view hides its whole subtree, so rows that are not visible are not counted.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids with a zero top byte, such as those View.generateViewId makes, have no resource
        // entry and getResourceEntryName would throw, so only resource ids are looked up by name.
        if (v.getId() != View.NO_ID && v instanceof TextView && (v.getId() >>> 24) != 0
                && idName.equals(v.getResources().getResourceEntryName(v.getId()))) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), idName, out);
            }
        }
    }

    /** The first tab whose title shows in the highlight colour. */
    static String checkedTab(Screen s) {
        // Titles are tried in this order and the first one in the highlight colour wins; the
        // result is null when none is highlighted or a title is not found.
        for (String t : new String[]{"全部", "未确认", "已确认", "已完成", "已取消"}) {
            View v = s.find(t);
            if (v instanceof TextView && ((TextView) v).getCurrentTextColor() == 0xff05bd7f) {
                return t;
            }
        }
        return null;
    }

    @SafeVarargs
    static <T> List<T> listOf(T... items) {
        List<T> l = new ArrayList<>();
        for (T t : items) {
            l.add(t);
        }
        return l;
    }
}
