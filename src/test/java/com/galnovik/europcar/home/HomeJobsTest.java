package com.galnovik.europcar.home;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.europcar.R;
import com.galnovik.europcar.ui.home.HomeActivity;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.main.ActionWebViewActivity;
import com.galnovik.europcar.ui.main.MyWeiZhang;
import com.galnovik.europcar.ui.newsite.CreateNewSiteActivity;
import com.galnovik.europcar.ui.person.CompleteInfoActivity;
import com.galnovik.europcar.ui.person.PersonInforActivity;
import com.galnovik.europcar.ui.person.myorder.MyOrderActivity;
import com.galnovik.europcar.ui.person.mywallet.MyWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.CarRoutes;
import stub.server.CarState;
import stub.server.Request;
import stub.server.State;
import stub.server.StubServer;
import stub.server.TicketState;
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
 * Issue 8: the map home (HomeActivity, BaiduMapManager), its menus and what starts from them, against the
 * stand-in server. The user is location stand-in's default point (30.505914,114.351677); the seed cars
 * 1-4 stand a few hundred metres away.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class HomeJobsTest {
    private State state;

    @Before
    public void fresh() {
        StubServer.shared().reset();
        state = StubServer.shared().state();
        // the intro pages of the first run were seen before (they show in the start's test)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(SharePreferenceUtils.SHAREPREFERENCE_NAME, 41).commit();
    }

    /** The map home, its start requests answered, the daily sign-in prompt closed. */
    private Screen home() {
        Screen s = Screen.open(HomeActivity.class).waitSeconds(2);
        while (s.dialog() != null) {
            s.back();
        }
        return s;
    }

    /** The car markers on the map, in the order the server listed the cars. */
    private static List<TextView> markers(Screen s) {
        MapView map = (MapView) s.find("my_location_bmapView");
        List<TextView> list = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i);
            if (v instanceof TextView && "titleCarUsable".equals(((TextView) v).getText().toString())) {
                list.add((TextView) v);
            }
        }
        return list;
    }

    private static int icon(TextView marker) {
        Drawable d = marker.getCompoundDrawables()[1];
        return shadowOf(d).getCreatedFromResId();
    }

    private static void tapMarker(Screen s, int index) {
        markers(s).get(index).performClick();
        s.waitSeconds(1);
    }

    // ------------------------------------------------------------------ the jobs

    /** Job 1: the cars on the map, coloured by state, refreshed; the user's position and "locate me". */
    @Test
    public void theMapShowsTheCarsByStateAndFollowsRefresh() {
        User me = signIn("13800000001");
        User other = state.userByPhone("13800000003");
        synchronized (state) {
            CarState cars = CarState.of(state);
            cars.take(me, "2", state.now());
            cars.take(other, "3", state.now());
        }
        Screen s = home();

        List<TextView> markers = markers(s);
        assertEquals(4, markers.size());
        assertEquals(R.mipmap.min_marker_useable_car, icon(markers.get(0)));
        assertEquals(R.mipmap.min_marker_using_car, icon(markers.get(1)));
        assertEquals(R.mipmap.min_marker_maintain_car, icon(markers.get(2)));
        assertEquals(R.mipmap.min_marker_useable_car, icon(markers.get(3)));
        assertEquals("101", StubServer.shared().last("/Car/Index").param("uid"));

        synchronized (state) {
            CarState.of(state).end(other);
        }
        s.tap("img_ref").waitSeconds(1);
        assertEquals("已刷新车辆信息", s.toast());
        assertEquals(R.mipmap.min_marker_useable_car, icon(markers(s).get(2)));

        // the phone moves (the location setting): "locate me" follows it
        System.setProperty("baidu.location", "30.512000,114.360000");
        try {
            s.waitSeconds(3.5).tap("img_local");
        } finally {
            System.clearProperty("baidu.location");
        }
        assertEquals("已定位到当前位置", s.toast());
        MapView map = (MapView) s.find("my_location_bmapView");
        assertEquals(30.512, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(114.36, map.getMap().getMapStatus().target.longitude, 1e-6);
    }

    /** Job 2: the nearest car from the user's position; a marker tap, the gate, the pop-up and the car card. */
    @Test
    public void theNearestCarAndAPickedCarShowTheirCards() {
        signIn("13800000001");
        Screen s = home();

        s.tap("tv_right").waitSeconds(1);
        Request asked = StubServer.shared().last("/Car/car");
        assertEquals("30.505914", asked.param("latitude"));
        assertEquals("114.351677", asked.param("longtitude"));
        assertEquals("朗逸", s.text("tv_car_brand"));
        assertEquals("鄂A·D1001", s.text("tv_car_number"));
        assertEquals("白色", s.text("tv_car_color"));
        s.back();

        tapMarker(s, 2);
        assertEquals("3", StubServer.shared().last("/User/code").param("cid"));
        s.tap("iv_use").waitSeconds(1);
        assertEquals("3", StubServer.shared().last("/car/reserve").param("cid"));
        assertEquals("大众宝来", s.text("tv_car_brand"));
        assertEquals("鄂A·D1003", s.text("tv_car_number"));
        assertEquals("黑色", s.text("tv_car_color"));
        assertTrue(s.text("tv_car_address").contains("30.509200"));
        s.back();
        assertTrue(s.text("tv_minute").endsWith("分钟"));
        assertEquals("用车", s.text("tv_right"));
    }

    /** Job 3: the right drawer's brands and types from the server; a choice shows only the matching cars. */
    @Test
    public void theFilterShowsOnlyTheChosenCars() {
        signIn("13800000001");
        Screen s = home();

        s.tap("tv_select_car").waitSeconds(1);
        assertTrue(s.has("大众"));
        s.tap("比亚迪").waitSeconds(1);
        assertTrue(s.has("秦EV"));
        s.tap("元EV").waitSeconds(1);
        s.tap("btn_select_by_type").waitSeconds(1);

        Request asked = StubServer.shared().last("/Car/getType_info");
        assertEquals("比亚迪", asked.param("brand"));
        assertEquals("元EV", asked.param("type"));
        assertNull(s.find("btn_select_by_type"));
        assertEquals(1, markers(s).size());
        tapMarker(s, 0);
        assertEquals("4", StubServer.shared().last("/User/code").param("cid"));
    }

    /** Job 3: a chosen car that has no position yet is left off the map, as the full map leaves it. */
    @Test
    public void aFilteredCarWithoutAPositionIsLeftOff() {
        signIn("13800000001");
        synchronized (state) {
            CarState.of(state).car("2").addProperty("latitude", "");
        }
        Screen s = home();
        assertEquals(3, markers(s).size());

        s.tap("tv_select_car").waitSeconds(1);
        s.tap("比亚迪").waitSeconds(1);
        s.tap("btn_select_by_type").waitSeconds(1);
        assertEquals(1, markers(s).size());
    }

    /** Job 3: a model, then a brand, tapped again is unchosen and no longer filters the cars. */
    @Test
    public void aChoiceTappedAgainNoLongerFilters() {
        signIn("13800000001");
        Screen s = home();

        s.tap("tv_select_car").waitSeconds(1);
        s.tap("比亚迪").waitSeconds(1);
        s.tap("元EV").tap("元EV").waitSeconds(1);
        s.tap("btn_select_by_type").waitSeconds(1);
        Request asked = StubServer.shared().last("/Car/getType_info");
        assertEquals("比亚迪", asked.param("brand"));
        assertNull(asked.param("type"));
        assertEquals(2, markers(s).size());

        s.tap("tv_select_car").waitSeconds(1);
        s.tap("比亚迪").waitSeconds(1);
        s.tap("btn_select_by_type").waitSeconds(1);
        assertNull(StubServer.shared().last("/Car/getType_info").param("brand"));
        assertEquals(4, markers(s).size());
    }

    /** Job 4: the daily sign-in prompt and the adverts in the marquee; a version not newer offers nothing. */
    @Test
    public void theHomeShowsTheSignInPromptAndTheAdverts() {
        signIn("13800000001");
        Screen s = Screen.open(HomeActivity.class).waitSeconds(2);

        assertTrue(s.has("您已签到"));
        while (s.dialog() != null) {
            s.tap("tv_confirm");
        }
        assertEquals(1, StubServer.shared().count("/Server/updateInfo"));
        assertFalse(s.has("发现新版本"));

        assertTrue(s.has("注册即送10元优惠券"));
        s.tap("注册即送10元优惠券");
        assertEquals(ActionWebViewActivity.class, s.activity().getClass());
        assertEquals("新用户首单立减10元", s.text("tv_title"));
        assertEquals(StubServer.shared().url() + "/car/html/advert1.html", s.activity().getIntent().getStringExtra("url"));
    }

    /**
     * Job 4: a newer version (compared as numbers: 10.0 is newer than 4.1) offers its download; the
     * package fetched from this server is not signed like the app, so it is refused.
     */
    @Test
    public void aNewerVersionOffersItsDownload() {
        signIn("13800000001");
        synchronized (state) {
            CarRoutes.Home.of(state).version = "10.0.0";
            CarRoutes.Home.of(state).remarke.add("修复已知问题");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen s = Screen.open(HomeActivity.class).waitSeconds(2);
        while (s.dialog() != null && s.dialog().findViewById(R.id.sure) == null) {
            s.tap("tv_confirm");
        }

        assertEquals("发现新版本10.0.0", s.text("tv_name"));
        assertTrue(s.has("修复已知问题"));
        s.tap("sure");
        assertEquals("可在通知栏查看下载进度", s.toast());
        assertEquals("正在下载", s.text("sure"));
        s.waitSeconds(0.5);
        assertEquals(1, StubServer.shared().count("/car/apk/app.apk"));
        assertEquals("安装包校验失败，请重新下载", s.toast());
    }

    /** The server closed for maintenance (app_end "0"): the map says so. */
    @Test
    public void aClosedServerShowsItsMaintenanceMessage() {
        signIn("13800000001");
        synchronized (state) {
            CarRoutes.Home.of(state).appEnd = "0";
        }
        Screen s = Screen.open(HomeActivity.class).waitSeconds(2);
        assertTrue(s.has("服务器关闭维护中..."));
    }

    /** Job 4: a trip in progress is shown on the map screen instead of the adverts. */
    @Test
    public void aTripInProgressShowsItsTimeDistanceAndCost() {
        User me = signIn("13800000001");
        synchronized (state) {
            CarState.of(state).take(me, "2", state.now() - 3700).distance = 3.2;
        }
        Screen s = home();

        assertNotNull(s.find("usingcar"));
        assertNull(s.find("ll_adv"));
        assertEquals("1小时1分钟", s.text("all_time"));
        assertEquals("3.2公里", s.text("all_num"));
        assertEquals("18.06元", s.text("all_money"));
        assertEquals(R.mipmap.min_marker_using_car, icon(markers(s).get(1)));
    }

    /** Job 5: the left menu shows the user, re-signs in silently, and its entries open their screens. */
    @Test
    public void theLeftMenuShowsTheUserAndOpensItsScreens() {
        signIn("13800000001");
        Screen s = home();
        assertEquals("13800000001", StubServer.shared().last("/Index/Login").param("name"));

        s.tap("img_tool_left").waitSeconds(1);
        assertEquals("the silent sign-in's answer names the verified user", "张三", s.text("tv_username"));
        s.tap("re_person").waitSeconds(1);
        assertEquals(PersonInforActivity.class, s.activity().getClass());
        s.back().waitSeconds(1);

        s.tap("re_wallet").waitSeconds(1);
        assertEquals(MyWalletActivity.class, s.activity().getClass());
        s.back().waitSeconds(1);

        s.tap("re_order").waitSeconds(1);
        assertEquals(MyOrderActivity.class, s.activity().getClass());
    }

    /** Job 6: a recommended parking site is sent with what the user typed. */
    @Test
    public void aRecommendedSiteIsSent() {
        signIn("13800000001");
        Screen s = home();

        s.tap("img_jiandian");
        assertEquals(CreateNewSiteActivity.class, s.activity().getClass());
        s.tap("tv_current_location");
        assertEquals("北纬30.505914°, 东经114.351677°", s.text("ed_input_location"));
        s.type("et_park_name", "珞珈停车场").type("et_specific_location", "珞喻路101号")
                .type("et_park_cost", "5元/小时").type("et_note_infomation", "夜间免费")
                .tap("commit").waitSeconds(1);

        assertEquals("设置推荐建点成功", s.toast());
        assertEquals(HomeActivity.class, s.activity().getClass());
        Request sent = StubServer.shared().last("/Stop/recommend_stop");
        assertEquals("珞珈停车场", sent.param("stop_name"));
        assertEquals("珞喻路101号", sent.param("site"));
        assertEquals("5元/小时", sent.param("stop_money"));
        assertEquals("夜间免费", sent.param("content"));
        assertEquals(1, CarRoutes.Home.of(state).sites.size());
    }

    // ------------------------------------------------------------------ the rules they rest on

    /** The use-car gate: each state of /User/code leads where the map's code says. */
    @Test
    public void theUseCarGateLeadsWhereTheStateSays() {
        User me = signIn("13800000001");
        Screen s = home();

        WalletState.set(me, "cash_type", "0");
        tapMarker(s, 0);
        assertTrue(s.has("您还未交押金"));
        s.tap("立即前往").waitSeconds(1);
        assertEquals(MyWalletActivity.class, s.activity().getClass());
        s.back().waitSeconds(1);
        s.back();

        WalletState.set(me, "cash_type", "1");
        tapMarker(s, 0);
        assertTrue(s.has("您是低押金用户"));
        s.tap("稍后再说");

        WalletState.set(me, "cash_type", "3");
        tapMarker(s, 0);
        assertEquals("您有押金提现申请状态，暂时没法用车", s.toast());
        assertNull(s.find("iv_use"));

        WalletState.set(me, "cash_type", "2");
        me.user_state = 1;
        tapMarker(s, 0);
        assertEquals("您处于待审核状态不能用车", s.toast());

        me.user_state = 0;
        tapMarker(s, 0);
        assertTrue(s.has("您需要完善资料以后，才能使用车辆"));
        s.tap("立即前往").waitSeconds(1);
        assertEquals(CompleteInfoActivity.class, s.activity().getClass());
    }

    /** The gate's unpaid order and unpaid ticket states (the seed's user 104 has both). */
    @Test
    public void anUnpaidOrderAndThenAnUnpaidTicketStopTheCar() {
        signIn("13800000104");
        Screen s = home();

        tapMarker(s, 0);
        assertTrue(s.has("您当前有未完成的订单"));
        s.tap("立即前往").waitSeconds(1);
        assertEquals(MyOrderActivity.class, s.activity().getClass());
        s.back().waitSeconds(1);
        s.back();

        synchronized (state) {
            for (Iterator<?> it = CarState.of(state).orders.iterator(); it.hasNext(); ) {
                if (it.next().toString().contains("\"status\":\"0\"")) {
                    it.remove();
                }
            }
        }
        tapMarker(s, 0);
        assertTrue(s.has("您当前有罚单"));
        s.tap("立即前往").waitSeconds(1);
        assertEquals(MyWeiZhang.class, s.activity().getClass());
        s.back().waitSeconds(1);
        s.back();

        synchronized (state) {
            TicketState.of(state).tickets.clear();
        }
        tapMarker(s, 0);
        assertNotNull(s.find("iv_use"));
    }

    /** The left menu's gate reads user_state: incomplete, under review, rejected. */
    @Test
    public void theMenusProfileGateFollowsTheReview() {
        User me = signIn("13800000002");
        Screen s = home();
        s.tap("img_tool_left").waitSeconds(1);
        assertEquals("13800000002", s.text("tv_username"));

        s.tap("re_person").waitSeconds(1);
        assertTrue(s.has("您需要完善资料以后，才能查看个人信息"));
        s.tap("确定").waitSeconds(1);
        assertEquals(CompleteInfoActivity.class, s.activity().getClass());
        s.back().waitSeconds(1);

        me.user_state = 1;
        s.tap("re_wallet").waitSeconds(1);
        assertEquals("你的个人资料还在审核中，暂时无法查看该功能", s.toast());
        assertEquals(HomeActivity.class, s.activity().getClass());

        me.user_state = 3;
        s.tap("re_person").waitSeconds(1);
        assertEquals(CompleteInfoActivity.class, s.activity().getClass());
        assertEquals("3", s.activity().getIntent().getStringExtra("states"));
    }

    /** Signed out: the cars show, and a marker, the menu and the use-car button lead to LoginActivity. */
    @Test
    public void signedOutTheMapLeadsToLogin() {
        Screen s = home();
        assertEquals(4, markers(s).size());
        assertNull(StubServer.shared().last("/Car/Index").param("uid"));
        tapMarker(s, 0);
        assertEquals(LoginActivity.class, s.activity().getClass());
        assertEquals(0, StubServer.shared().count("/User/code"));

        s = home();
        s.tap("img_tool_left").waitSeconds(1);
        s.tap("re_wallet").waitSeconds(1);
        assertEquals(LoginActivity.class, s.activity().getClass());

        s = home();
        s.tap("tv_right").waitSeconds(1);
        assertEquals(LoginActivity.class, s.activity().getClass());
    }

    /** A new site: each required field is refused empty, nothing is sent; a server error is shown. */
    @Test
    public void aNewSiteNeedsItsNameAndPlaceAndShowsTheServersError() {
        User me = signIn("13800000001");
        Screen s = Screen.open(CreateNewSiteActivity.class);

        s.type("et_specific_location", "珞喻路101号").tap("commit");
        assertEquals("车场名称不能为空哦", s.toast());
        s.type("et_park_name", "珞珈停车场").type("et_specific_location", "").tap("commit");
        assertEquals("具体位置不能为空哦", s.toast());
        s.waitSeconds(1);
        assertEquals(0, StubServer.shared().count("/Stop/recommend_stop"));

        me.token = "";
        s.type("et_specific_location", "珞喻路101号").tap("commit").waitSeconds(1);
        assertEquals("请先登录", s.toast());
        assertEquals(CreateNewSiteActivity.class, s.activity().getClass());
        assertTrue(CarRoutes.Home.of(state).sites.isEmpty());
    }
}
