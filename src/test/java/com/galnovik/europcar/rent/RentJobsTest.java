/*
 * Drives the app's rent screens through HostRunner against the shared StubServer, checking both
 * what the screens show and what the server recorded. Each test starts from a reset server,
 * gallery photos and a signed-in user, then taps views by id or visible text. Helpers write the
 * starting point straight into the server State (a trip under way, an unpaid order), so a later
 * job need not replay the earlier ones. Every change to State is made inside synchronized(state).
 * Waits after taps give pending requests time to be answered before the assertions read results.
 */
package com.galnovik.europcar.rent;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.europcar.R;
import com.galnovik.europcar.ui.home.HomeActivity;
import com.galnovik.europcar.ui.main.CarRepairActivity;
import com.galnovik.europcar.ui.main.NoPayOrderActivity;
import com.galnovik.europcar.ui.main.SendBackCarPhotosActivity;
import com.galnovik.europcar.ui.main.SendUserCarPhotosActivity;
import com.galnovik.europcar.ui.main.ServiceAndParkLocationActivity;
import com.galnovik.europcar.ui.person.mywallet.CouponActivity;
import com.galnovik.europcar.ui.person.myorder.MyOrderActivity;
import com.galnovik.europcar.ui.usecar.UploadFiveCarPicActivity;
import com.galnovik.europcar.ui.usecar.UseCarActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stub.host.Gallery;
import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.CarState;
import stub.server.MiscState;
import stub.server.Request;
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
 * Issue 10: take a car, drive it, return it, pay for the trip, against the stand-in server. The user
 * 13800000001 (uid 101) stands at the location stand-in's default point; seed car 1 (the first marker)
 * stands inside the service point 珞喻路服务网点 (500 m around 30.506200,114.352100). The phone's gallery
 * holds six photos, car0.png .. car5.png.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class RentJobsTest {
    /**
     * The server's State after reset; the assertions read cars, trips, orders and coupons from it.
     */
    private State state;
    /**
     * The user signed in by fresh(); its uid keys the trip map and fills the order helpers.
     */
    private User me;

    /**
     * Resets the server before anything reads state, so each test sees the seed data and no
     * requests from an earlier test.
     */
    @Before
    public void fresh() throws IOException {
        // reset() must come before state() so the reference held is the one in use after the
        // reset.
        StubServer.shared().reset();
        state = StubServer.shared().state();
        // the intro pages of the first run were seen before
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(SharePreferenceUtils.SHAREPREFERENCE_NAME, 41).commit();
        // Writes six small files to the cache dir and hands them to Gallery; pickPhotos selects
        // them by file name, so the names must stay car0.png to car5.png.
        File[] photos = new File[6];
        for (int i = 0; i < 6; i++) {
            photos[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
        }
        Gallery.holds(photos);
        // Signing in last means the session exists before any screen opens.
        me = signIn("13800000001");
    }

    /** The map home, its start requests answered, the daily sign-in prompt closed. */
    private static Screen home() {
        // The two-second wait lets the home screen's start requests finish; the loop then presses
        // back until no dialog is left, so an empty dialog stack ends it at once.
        Screen s = Screen.open(HomeActivity.class).waitSeconds(2);
        while (s.dialog() != null) {
            s.back();
        }
        return s;
    }

    /** Taps the car marker at that place in the server's list of cars. */
    private static void tapCar(Screen s, int index) {
        // Markers are found as TextView children of the MapView whose text is titleCarUsable, kept
        // in child order. The index therefore counts usable markers only, and an index past the
        // last one throws.
        MapView map = (MapView) s.find("my_location_bmapView");
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i);
            if (v instanceof TextView && "titleCarUsable".equals(((TextView) v).getText().toString())) {
                markers.add(v);
            }
        }
        // Clicking the marker goes through the app's own listener, which asks the gate; the
        // one-second wait covers that request.
        markers.get(index).performClick();
        s.waitSeconds(1);
    }

    /** On a photo screen: the add button, the first n gallery photos, done. */
    private static void pickPhotos(Screen s, int n) {
        // Fails at once if the add button did not open the multi-image selector. Photos are then
        // tapped by file name, car0 up to car(n-1), before the commit.
        s.tap("iv_add");
        assertEquals(MultiImageSelectorActivity.class, s.activity().getClass());
        for (int i = 0; i < n; i++) {
            s.tap("car" + i + ".png");
        }
        s.tap("btn_commit");
    }

    /** The user is on a trip in car 1 taken minutes ago, its photos before use sent. */
    private CarState.Trip onTrip(int minutesAgo, double km) {
        // Puts the user straight into a trip on car 1 without using the screens. The start is
        // minutesAgo times 60L before state.now(), so the offset is in seconds and is computed as
        // a long; 10 minutes gives 600. usePhotos true marks the photos before use as sent.
        synchronized (state) {
            CarState.Trip t = CarState.of(state).take(me, "1", state.now() - minutesAgo * 60L);
            t.usePhotos = true;
            t.startAddress = "珞喻路100号";
            t.distance = km;
            return t;
        }
    }

    /** An unpaid trip order of the user's, as /Pay/car_end leaves it. */
    private JsonObject unpaidOrder(String money, String cost) {
        // Builds an unpaid order (status 0) in the user's name and adds it to the server's orders.
        // money is cost plus starting plus stop_cost in the calls made here: 21.40 + 2.00 + 0.00 =
        // 23.40, and 15.00 + 2.00 = 17.00. paycoupon is set to the same value as money.
        JsonObject o = new JsonObject();
        o.addProperty("uid", me.uid);
        o.addProperty("id", "601");
        o.addProperty("cid", "1");
        o.addProperty("code", "DD101601");
        o.addProperty("time", "2024-05-01 10:40:00");
        o.addProperty("status", "0");
        o.addProperty("start_address", "珞喻路100号");
        o.addProperty("end_address", "珞喻路100号");
        o.addProperty("sum_time", "40分钟");
        o.addProperty("long", "9.40");
        o.addProperty("money", money);
        o.addProperty("car_number", "鄂A·D1001");
        o.addProperty("starting", "2.00");
        o.addProperty("cost", cost);
        o.addProperty("stop_cost", "0.00");
        o.addProperty("start_time", "2024-05-01 10:00:00");
        o.addProperty("end_time", "2024-05-01 10:40:00");
        o.addProperty("paycoupon", money);
        o.addProperty("coupon", "0");
        // Adding the order is what makes the gate report an open order and what bill() reads.
        synchronized (state) {
            CarState.of(state).orders.add(o);
        }
        return o;
    }

    /** The bill of an unpaid order, as the return of the car opens it. */
    private static Screen bill(JsonObject o) {
        // Opens the bill directly with the extras the return flow passes. Some keys are renamed on
        // the way: long becomes longX, id becomes oid, starting becomes baoxian. getAsString
        // throws if a field is missing from the order.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NoPayOrderActivity.class);
        i.putExtra("start_address", o.get("start_address").getAsString());
        i.putExtra("end_address", o.get("end_address").getAsString());
        i.putExtra("sum_time", o.get("sum_time").getAsString());
        i.putExtra("longX", o.get("long").getAsString());
        i.putExtra("oid", o.get("id").getAsString());
        i.putExtra("car_number", o.get("car_number").getAsString());
        i.putExtra("baoxian", o.get("starting").getAsString());
        i.putExtra("money", o.get("money").getAsString());
        i.putExtra("cost", o.get("cost").getAsString());
        i.putExtra("stop_cost", o.get("stop_cost").getAsString());
        i.putExtra("end_time", o.get("end_time").getAsString());
        i.putExtra("start_time", o.get("start_time").getAsString());
        return Screen.open(i).waitSeconds(1);
    }

    /**
     * A shortcut read each time, so it always reflects the current server State.
     */
    private CarState cars() {
        return CarState.of(state);
    }

    // ------------------------------------------------------------------ the jobs

    /** Job 1: from the car card, the photos before use, then the car is the user's and its screen opens. */
    @Test
    public void aCarIsTakenFromItsCardAfterItsPhotos() {
        Screen s = home();
        tapCar(s, 0);
        // Opening the car card from the marker; the car number check proves the card is for seed
        // car 1.
        s.tap("iv_use").waitSeconds(1);
        assertEquals("鄂A·D1001", s.text("tv_car_number"));

        // btn and then btn_sure lead to the photos-before-use screen, which the next assertion
        // checks.
        s.tap("btn");
        s.tap("btn_sure");
        assertEquals(SendUserCarPhotosActivity.class, s.activity().getClass());
        pickPhotos(s, 4);
        s.tap("tv_commit").waitSeconds(1);
        assertEquals(HomeActivity.class, s.activity().getClass());
        assertEquals("提交成功", s.toast());
        // The upload must name car 1 and carry exactly the four photos picked.
        Request photos = StubServer.shared().last("/car/SubmitUse_img");
        assertEquals("1", photos.param("cid"));
        assertEquals(4, photos.files().size());

        // Only after the continue button does the car screen open. The trip, the car's status 1
        // and its uid show that the server handed car 1 to this user.
        s.tap("继续预约").waitSeconds(1);
        assertEquals(UseCarActivity.class, s.activity().getClass());
        assertEquals("朗逸", s.text("textView8"));
        assertEquals("白色", s.text("textView9"));
        assertEquals("油车", s.text("tv_car_leixing"));
        assertEquals("开锁", s.text("open"));
        CarState.Trip t = cars().trips.get(me.uid);
        assertEquals("1", t.cid);
        assertTrue(t.usePhotos);
        assertEquals("珞喻路100号", t.startAddress);
        assertEquals(1, cars().car("1").get("status").getAsInt());
        assertEquals(me.uid, cars().car("1").get("uid").getAsString());
    }

    /** Job 1 from the nearest-car prompt: the gate's answer places the car by the prompt's coordinates. */
    @Test
    public void theNearestCarIsTakenFromItsPrompt() {
        Screen s = home();
        // tv_right opens the nearest-car prompt. Its btn goes through the gate, and the gate
        // request must carry cid 1, the car closest to the user's position.
        s.tap("tv_right").waitSeconds(1);
        s.tap("btn").waitSeconds(1);
        assertEquals("1", StubServer.shared().last("/User/code").param("cid"));
        assertNotNull(s.find("iv_use"));
        s.tap("继续预约").waitSeconds(1);

        assertEquals(UseCarActivity.class, s.activity().getClass());
        assertEquals("朗逸", s.text("textView8"));
        CarState.Trip t = cars().trips.get(me.uid);
        assertEquals("1", t.cid);
        // The car was taken without the photos before use, so usePhotos stays false.
        assertFalse(t.usePhotos);
    }

    /** The gate: a user it refuses gets no car from the nearest-car prompt; another user's car is only looked at. */
    @Test
    public void aRefusedUserGetsNoCarAndAnotherUsersCarIsOnlyLookedAt() {
        // cash_type 0 makes the gate refuse on deposit. The refusal shows only after the later
        // button and the continue tap, and no trip may be created.
        synchronized (state) {
            me.raw.addProperty("cash_type", "0");
        }
        Screen s = home();
        s.tap("tv_right").waitSeconds(1);
        s.tap("btn").waitSeconds(1);
        s.tap("稍后再说");
        s.tap("继续预约").waitSeconds(1);
        assertEquals("您还未交押金,需要交押金后才能使用", s.toast());
        assertNull(cars().trips.get(me.uid));

        synchronized (state) {
            // Restores the deposit and gives car 1 to another user, so the same car is now taken
            // by someone else.
            me.raw.addProperty("cash_type", "2");
            cars().take(state.userByPhone("13800000104"), "1", state.now());
        }
        // img_ref reloads the map so the marker reflects the new owner; the card then offers only
        // the acknowledge button in place of taking the car.
        s.tap("img_ref").waitSeconds(1);
        tapCar(s, 0);
        s.tap("iv_use").waitSeconds(1);
        assertEquals("朕知道了", s.text("btn"));
    }

    /** Job 2: the trip on the map, unlocking and locking the car, a fault reported with photos. */
    @Test
    public void theCarIsUnlockedLockedAndAFaultReported() {
        // A trip of 10 minutes and 5.5 km; the home screen must show the distance and an amount
        // ending in the currency unit.
        CarState.Trip t = onTrip(10, 5.5);
        Screen s = home();
        assertEquals("5.5公里", s.text("all_num"));
        assertTrue(s.text("all_money").endsWith("元"));

        s.tap("img_used").waitSeconds(1);
        assertEquals(UseCarActivity.class, s.activity().getClass());
        // Unlocking must set t.unlocked, send cid 1 to /Car/lock and flip the buttons' labels.
        // Closing then reverses both the label and the flag.
        s.tap("open").waitSeconds(1);
        assertTrue(s.has("您已经开锁成功，可以用车了"));
        s.tap("确定");
        assertEquals("已开锁", s.text("open"));
        assertEquals("关锁", s.text("close"));
        assertTrue(t.unlocked);
        assertEquals("1", StubServer.shared().last("/Car/lock").param("cid"));

        s.tap("close").waitSeconds(1);
        assertEquals("关锁成功", s.toast());
        assertEquals("开锁", s.text("open"));
        assertFalse(t.unlocked);

        s.tap("repair");
        assertEquals(CarRepairActivity.class, s.activity().getClass());
        // type returns the screen, so the address and the cause are chained. The report stored at
        // index 0 must keep both texts and the two photos picked.
        s.type("address", "珞喻路100号门口").type("why", "左前轮胎压不足");
        pickPhotos(s, 2);
        s.tap("tv_commit").waitSeconds(1);
        assertEquals("提交成功", s.toast());
        assertEquals(UseCarActivity.class, s.activity().getClass());
        JsonObject report = cars().repairs.get(0);
        assertEquals("1", report.get("cid").getAsString());
        assertEquals("左前轮胎压不足", report.get("cause").getAsString());
        assertEquals("珞喻路100号门口", report.get("address").getAsString());
        assertEquals(2, report.getAsJsonArray("photos").size());
    }

    /** Job 3: returned at a service point after its photos, the trip becomes an unpaid order shown as the bill. */
    @Test
    public void theCarIsReturnedAtAServicePointAndTheTripBilled() {
        // A 30-minute, 12.3 km trip with car 1 inside the service point, so the return passes the
        // location check and reaches /Car/check_need.
        onTrip(30, 12.3);
        Screen s = home();
        s.tap("img_used").waitSeconds(1);

        s.tap("finish_travel").waitSeconds(1);
        assertTrue(s.has("请确保车内没人"));
        // Confirming the prompt that no one is inside leads to check_need and then to the return
        // photos. Four photos are needed before the order is made.
        s.tap("确认").waitSeconds(1);
        assertEquals("1", StubServer.shared().last("/Car/check_need").param("cid"));
        s.tap("btn_sure");
        assertEquals(SendBackCarPhotosActivity.class, s.activity().getClass());
        pickPhotos(s, 4);
        s.tap("tv_commit").waitSeconds(1);

        assertEquals(NoPayOrderActivity.class, s.activity().getClass());
        // The newest order is the one the return just created; it must be the user's and still
        // unpaid.
        JsonObject order = cars().orders.get(cars().orders.size() - 1);
        assertEquals(me.uid, order.get("uid").getAsString());
        assertEquals("0", order.get("status").getAsString());
        // minutes comes from sum_time with its unit suffix stripped. The expected cost is 0.30 per
        // minute plus 1.00 per km, formatted with two decimals in Locale.US so a dot is used: for
        // sum_time 30, 30 * 0.30 + 12.3 * 1.00 = 21.30.
        long minutes = Long.parseLong(order.get("sum_time").getAsString().replace("分钟", ""));
        assertEquals(String.format(Locale.US, "%.2f", minutes * 0.30 + 12.3 * 1.00), order.get("cost").getAsString());
        assertEquals(order.get("money").getAsString() + "元", s.text("tv_money"));
        assertEquals(order.get("cost").getAsString() + "元", s.text("tv_cost"));
        assertEquals("2.00元", s.text("baoxian"));
        assertEquals(order.get("sum_time").getAsString(), s.text("tv_sum_time"));
        assertEquals("12.30公里", s.text("tv_long"));
        assertEquals("鄂A·D1001", s.text("tv_car_num"));
        assertEquals("珞喻路100号", s.text("tv_end_address"));
        // After billing the trip is removed and car 1 is back to status 0.
        assertNull(cars().trips.get(me.uid));
        assertEquals(0, cars().car("1").get("status").getAsInt());
    }

    /** Job 4: a coupon chosen for the bill is taken off; Alipay's answer (cancelled) leaves the order unpaid. */
    @Test
    public void theBillIsPaidWithACouponTakenOff() {
        // The bill starts at money, 23.40. The coupon tap picks the one with a 20 threshold, which
        // 23.40 passes, and takes 10 off: 23.40 - 10 = 13.40.
        JsonObject order = unpaidOrder("23.40", "21.40");
        Screen s = bill(order);
        assertEquals("23.40元", s.text("tv_real_pay_money"));

        s.tap("re_use_coupon").waitSeconds(1);
        assertEquals(CouponActivity.class, s.activity().getClass());
        s.tap("满20元可用");
        assertEquals(NoPayOrderActivity.class, s.activity().getClass());
        assertEquals("10元", s.text("tv_coupon"));
        assertEquals("13.40元", s.text("tv_real_pay_money"));

        // re_zf picks that payment and pay sends /Pay/Index with type 1, the reduced money and the
        // coupon fields. The answer is a cancel, so the order stays at status 0, the coupon stays
        // unused and no commission is recorded.
        s.tap("re_zf").tap("pay").waitSeconds(1);
        Request asked = StubServer.shared().last("/Pay/Index");
        assertEquals("601", asked.param("oid"));
        assertEquals("1", asked.param("type"));
        assertEquals("13.40", asked.param("money"));
        assertEquals("1", asked.param("iscoupon"));
        assertEquals("1", asked.param("coupon_id"));
        assertEquals("10", asked.param("coupon"));
        assertTrue(s.has("支付已取消"));
        assertEquals("0", order.get("status").getAsString());
        assertNotNull(MiscState.of(state).unusedCoupon(me.uid, "1"));
        assertEquals(0, StubServer.shared().count("/My/add_commission"));
    }

    // ------------------------------------------------------------------ the rules

    /** The use-car gate: an unverified profile, no deposit, an unpaid order; no car card follows. */
    @Test
    public void theGateRefusesWhoMayNotUseACar() {
        // Three refusals in turn, each on a fresh marker tap: user_state 0, then no deposit, then
        // an open unpaid order. Each tap asks /User/code once, hence the count of 3, and none
        // reaches /car/reserve.
        synchronized (state) {
            me.user_state = 0;
        }
        Screen s = home();
        tapCar(s, 0);
        assertTrue(s.has("您需要完善资料以后，才能使用车辆"));
        s.tap("稍后再说");

        synchronized (state) {
            me.user_state = 2;
            me.raw.addProperty("cash_type", "0");
        }
        tapCar(s, 0);
        assertTrue(s.has("您还未交押金,需要交押金后才能使用"));
        s.tap("稍后再说");

        synchronized (state) {
            me.raw.addProperty("cash_type", "2");
        }
        unpaidOrder("23.40", "21.40");
        tapCar(s, 0);
        assertTrue(s.has("您当前有未完成的订单,请处理!"));
        // The open-order prompt's button leads to the order list instead of a car card.
        s.tap("立即前往").waitSeconds(1);
        assertEquals(MyOrderActivity.class, s.activity().getClass());

        assertEquals(3, StubServer.shared().count("/User/code"));
        assertEquals(0, StubServer.shared().count("/car/reserve"));
        assertNull(cars().trips.get(me.uid));
    }

    /** Outside every service point the return is refused, the car kept, and the points and parkings shown. */
    @Test
    public void aCarOutsideAServicePointIsKept() {
        // Moves car 1 to 30.53, 114.39. That is about 0.024 degrees of latitude from the service
        // point's centre, some 2.6 km, well outside its 500 m.
        onTrip(30, 8);
        synchronized (state) {
            cars().car("1").addProperty("latitude", "30.530000");
            cars().car("1").addProperty("longtitude", "114.390000");
        }
        Screen s = home();
        s.tap("img_used").waitSeconds(1);

        s.tap("finish_travel").waitSeconds(1);
        // The return stops before /Car/check_need, the trip stays on car 1, and no unpaid order of
        // the user's appears.
        assertTrue(s.has("请将车停靠在服务网点内"));
        assertEquals(0, StubServer.shared().count("/Car/check_need"));
        assertEquals("1", cars().trips.get(me.uid).cid);
        assertTrue(cars().orders.stream().noneMatch(o -> me.uid.equals(o.get("uid").getAsString())
                && "0".equals(o.get("status").getAsString())));

        // From the refusal the user can open the map of points; tapping a point shows its address,
        // and tv_park switches the list to parkings.
        s.tap("查看服务网点").waitSeconds(1);
        assertEquals(ServiceAndParkLocationActivity.class, s.activity().getClass());
        s.tap("珞喻路服务网点");
        assertEquals("地址：珞喻路100号", s.text("tv_point_address"));
        assertTrue(s.has("街道口服务网点"));
        s.tap("tv_park").waitSeconds(1);
        assertEquals("停车场", s.text("tv_title"));
        assertTrue(s.has("珞喻路地下停车场"));
        assertTrue(s.has("街道口停车场"));
    }

    /** Four photos are needed before use; leaving the photos at return undone keeps the trip. */
    @Test
    public void thePhotosComeFirstWhenTakingAndReturning() {
        // Only three photos are picked where four are required. The toast shows and nothing is
        // uploaded; going back leaves the home screen with no continue button, no /Car/usecar and
        // no trip.
        Screen s = home();
        tapCar(s, 0);
        s.tap("iv_use").waitSeconds(1);
        s.tap("btn");
        s.tap("btn_sure");
        pickPhotos(s, 3);
        s.tap("tv_commit").waitSeconds(1);
        assertEquals("请上传4张关于车的图片", s.toast());
        assertEquals(0, StubServer.shared().count("/car/SubmitUse_img"));
        s.tap("img_tool_left").waitSeconds(1);
        assertEquals(HomeActivity.class, s.activity().getClass());
        assertFalse(s.has("继续预约"));
        assertEquals(0, StubServer.shared().count("/Car/usecar"));
        assertNull(cars().trips.get(me.uid));

        // Starts a trip directly, refreshes the map and begins a return. Leaving the return photos
        // by the back button must keep the car screen and the trip, with no upload and no
        // /Pay/car_end.
        onTrip(30, 8);
        s.tap("img_ref").waitSeconds(1);
        s.tap("img_used").waitSeconds(1);
        s.tap("finish_travel").waitSeconds(1);
        s.tap("确认").waitSeconds(1);
        s.tap("btn_sure");
        s.tap("img_tool_left").waitSeconds(1);
        assertEquals(UseCarActivity.class, s.activity().getClass());
        assertEquals(0, StubServer.shared().count("/car/SubmitBack_img"));
        assertEquals(0, StubServer.shared().count("/Pay/car_end"));
        assertEquals("1", cars().trips.get(me.uid).cid);
    }

    /** The four-photo screen: picking again gives the photos picked, each sent once. */
    @Test
    public void photosPickedAgainAreSentOnce() throws IOException {
        // The upload screen picks from the public pictures directory, not the Gallery set up in
        // fresh(), so four files are written there first.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < 4; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "car" + i + ".png"))) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
        }
        // Opens the upload screen with an empty list of picture URLs, so the grid starts with only
        // its add cell.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadFiveCarPicActivity.class);
        i.putStringArrayListExtra("intent_key_pic_urls", new ArrayList<String>());
        Screen s = Screen.open(i);
        // Taps the add cell in the last grid position twice. If picking again appended, eight
        // files would be sent; the assertion wants four, one per photo.
        for (int pick = 0; pick < 2; pick++) {
            RecyclerView grid = (RecyclerView) s.find("rv_pic");
            grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.img_add).performClick();
            s.waitSeconds(0.2);
        }
        s.tap("btn_upload").waitSeconds(1);
        assertEquals(4, StubServer.shared().last("/car/SubmitUse_img").files().size());
    }

    /** A coupon whose threshold the bill doesn't pass can't be chosen; "no coupon" leaves the full amount. */
    @Test
    public void aCouponBelowItsThresholdIsNotTakenOff() {
        // A 17.00 bill is below the coupon's 20 threshold. The choice is refused with a toast and
        // the coupon list stays open.
        JsonObject order = unpaidOrder("17.00", "15.00");
        Screen s = bill(order);

        s.tap("re_use_coupon").waitSeconds(1);
        s.tap("满20元可用");
        assertEquals("您的消费总额还没达到该优惠券的使用条件，请重新选择", s.toast());
        assertEquals(CouponActivity.class, s.activity().getClass());
        // re_no_youhui returns to the bill with the full 17.00, and /Pay/Index is sent with
        // iscoupon 2 and that amount.
        s.tap("re_no_youhui");
        assertEquals(NoPayOrderActivity.class, s.activity().getClass());
        assertEquals("17.00元", s.text("tv_real_pay_money"));

        s.tap("re_zf").tap("pay").waitSeconds(1);
        Request asked = StubServer.shared().last("/Pay/Index");
        assertEquals("17.00", asked.param("money"));
        assertEquals("2", asked.param("iscoupon"));
        assertTrue(s.has("支付已取消"));
    }

    /** WeChat's answer comes back through WXPayEntryActivity: cancelled stays unpaid; paid leads to the orders. */
    @Test
    public void weChatsAnswerReachesTheBill() {
        JsonObject order = unpaidOrder("23.40", "21.40");
        Screen s = bill(order);

        // re_wx sends type 2. The first answer is a cancel, shown on the bill itself.
        s.tap("re_wx").tap("pay").waitSeconds(1);
        assertEquals("2", StubServer.shared().last("/Pay/Index").param("type"));
        assertEquals(NoPayOrderActivity.class, s.activity().getClass());
        assertTrue(s.has("支付已取消"));
        s.tap("确定");

        // Makes the next pay answer a success. The same order is paid again and the commission is
        // reported with the full 23.40, since no coupon was applied; confirming then opens the
        // order list.
        WXAPIFactory.setNextPayPaid();
        s.tap("pay").waitSeconds(1);
        assertTrue(s.has("支付成功"));
        s.tap("确定").waitSeconds(1);
        assertEquals("23.40", StubServer.shared().last("/My/add_commission").param("money"));
        assertEquals(MyOrderActivity.class, s.activity().getClass());
        // the stand-in server confirms no payment
        assertEquals("0", order.get("status").getAsString());
    }
}
