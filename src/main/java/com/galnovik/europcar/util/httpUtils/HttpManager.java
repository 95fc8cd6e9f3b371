/*
 * Sends the app's backend requests and hands each parsed result back to whichever screen asked for
 * it. One shared instance keeps the latest Context, UI listener and optional LoadManager in static
 * fields, so a screen must call getHttpMangerInstance before any request method. Each request
 * method gathers named string parameters into a HashMap, skipping null or empty values. It then
 * passes an endpoint path, the full URL and a result class to actionGetServerData. That method
 * notifies the listener, adds the device IMEI and sends the call through HttpGetData. It then
 * routes the answer to the listener, a forced re-login dialog, a retryable load-failure view or a
 * toast.
 */
package com.galnovik.europcar.util.httpUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.AdvertisementBean;
import com.galnovik.europcar.bean.ApplyBean;
import com.galnovik.europcar.bean.AreaBean;
import com.galnovik.europcar.bean.BackCarBean;
import com.galnovik.europcar.bean.CarClassBean;
import com.galnovik.europcar.bean.CarEndBean;
import com.galnovik.europcar.bean.CarInfoDetailBean;
import com.galnovik.europcar.bean.CarSelectInfo;
import com.galnovik.europcar.bean.CarServerNetBean;
import com.galnovik.europcar.bean.CarTruckBean;
import com.galnovik.europcar.bean.CarTypeInfoBean;
import com.galnovik.europcar.bean.CheckCommisstionMoneyBean;
import com.galnovik.europcar.bean.CommisstionDetailBean;
import com.galnovik.europcar.bean.CommisstionRecommendBean;
import com.galnovik.europcar.bean.CommitBean;
import com.galnovik.europcar.bean.CommitFaPaioBean;
import com.galnovik.europcar.bean.CommitSuccessBean;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.bean.EndCarBean;
import com.galnovik.europcar.bean.FaPaioBean;
import com.galnovik.europcar.bean.GetCommisstionMoneyBean;
import com.galnovik.europcar.bean.HelpCenterBean;
import com.galnovik.europcar.bean.IsUploadUsePicBean;
import com.galnovik.europcar.bean.JiaoYanBean;
import com.galnovik.europcar.bean.MessageCarsBean;
import com.galnovik.europcar.bean.MoneyBean;
import com.galnovik.europcar.bean.MoneyDetailBean;
import com.galnovik.europcar.bean.MyCardBagBean;
import com.galnovik.europcar.bean.MyCouPonBean;
import com.galnovik.europcar.bean.MyFenXiaoBean;
import com.galnovik.europcar.bean.MyOrderBean;
import com.galnovik.europcar.bean.MyUseCarBean;
import com.galnovik.europcar.bean.MyWeiZhangBean;
import com.galnovik.europcar.bean.PaiHangBean;
import com.galnovik.europcar.bean.PeiLianBean;
import com.galnovik.europcar.bean.ReserveCarBean;
import com.galnovik.europcar.bean.ScratchBean;
import com.galnovik.europcar.bean.ServerPointBean;
import com.galnovik.europcar.bean.ServiceAndParkLocationBean;
import com.galnovik.europcar.bean.ServiceListBean;
import com.galnovik.europcar.bean.SignInBean;
import com.galnovik.europcar.bean.SuggestBean;
import com.galnovik.europcar.bean.SureUserCarBean;
import com.galnovik.europcar.bean.SystemSetBean;
import com.galnovik.europcar.bean.TiXianBean;
import com.galnovik.europcar.bean.TravelLineBean;
import com.galnovik.europcar.bean.UpdataVersionBean;
import com.galnovik.europcar.bean.UserPowerBean;
import com.galnovik.europcar.bean.UsingCarBean;
import com.galnovik.europcar.bean.YueCheShenQingBean;
import com.galnovik.europcar.test.RedeemCodeActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.login.LoginBean;
import com.galnovik.europcar.ui.main.PrizeBean;
import com.galnovik.europcar.ui.person.mygift.GiftActivity;
import com.galnovik.europcar.ui.register.WebUrlBean;
import com.galnovik.europcar.ui.register.YzCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * http请求管理器
 */
public class HttpManager {
    // 接口地址
    private static final String PORTS_URL = ServerHost.HOST + "/car/api.php";

    /**
     * The single shared instance. It is created on the first getHttpMangerInstance call and never
     * replaced afterwards.
     */
    private static HttpManager manager;
    /**
     * Listener of the most recent screen that passed a non-null one. A later call with null keeps
     * this value, so results can still reach an earlier screen that never registered again.
     */
    private static OnUiChangeListener mListener;
    /**
     * Replaced on every getHttpMangerInstance call. It is used for the IMEI lookup, the HTTP
     * layer, dialogs, toasts and starting the login screen, so it is always the Context passed
     * last.
     */
    private static Context mContext;
    /**
     * Set only through the overload that takes an OnErrorListerner, and only when that argument is
     * non-null.
     */
    private static OnErrorListerner merrorListener;
    /**
     * When non-null, getError sends failures here instead of to the listener's onUiError. It stays
     * set across screens because the overload taking a LoadManager never clears it; only
     * setmLoadManager can replace or clear it.
     */
    private static LoadManager mLoadManager;
    /**
     * Editor for the "userlogin" preferences. It is reopened each time the re-login dialog is
     * confirmed.
     */
    private SharedPreferences.Editor sharedPreferences;

    /**
     * Returns the LoadManager that getError currently uses, which may have been registered by
     * another screen.
     */
    public static LoadManager getmLoadManager() {
        return mLoadManager;
    }

    /**
     * Passing null here clears the shared LoadManager. Later failures then go to the listener's
     * onUiError instead of a load-failure view.
     */
    public static void setmLoadManager(LoadManager mLoadManager) {
        HttpManager.mLoadManager = mLoadManager;
    }

    /**
     * Private, so the instance can only come from getHttpMangerInstance.
     */
    private HttpManager() {
    }

    /**
     * Returns the shared instance after storing the Context, and the listener when one is given.
     * The listener is stored before the Context check, so a call with a null Context still
     * replaces the listener before it throws. Example: screen A registers, then screen B calls
     * with listener B; every request started after that reports to B, including ones A starts.
     */
    public static HttpManager getHttpMangerInstance(OnUiChangeListener ln, Context context) {
        // A null listener leaves the previous one in place rather than erasing it.
        if (ln != null) {
            mListener = ln;
        }
        // The Context is required because every request reads the IMEI and builds the HTTP client
        // from it.
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        mContext = context;
        // Lazy creation without locking. The instance keeps no per-request data of its own apart
        // from the preferences editor.
        if (manager == null) {
            manager = new HttpManager();
        }
        return manager;
    }

    /**
     * Same as the two-argument overload, but first stores the error listener when it is non-null.
     */
    public static HttpManager getHttpMangerInstance(OnUiChangeListener ln, Context context, OnErrorListerner errorListerner) {
        if (errorListerner != null) {
            merrorListener = errorListerner;
        }
        return getHttpMangerInstance(ln, context);
    }

    /**
     * Same as the two-argument overload, but first stores the LoadManager when it is non-null.
     * That LoadManager then governs error handling for every later request from any screen until
     * setmLoadManager replaces it.
     */
    public static HttpManager getHttpMangerInstance(OnUiChangeListener ln, Context context, LoadManager loadManager) {
        if (loadManager != null) {
            mLoadManager = loadManager;
        }
        return getHttpMangerInstance(ln, context);
    }

    /**
     * 注册请求接口
     *
     * @param command
     * @param phone
     * @param pwd
     */
    public void actionRegister(String command, String phone, String pwd, String yz, String code) {
        // Registration reads no stored login. The parameters pair by position, so yz is sent as
        // number and code as verifyCode, and the reply is parsed as a plain ResponseBean.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"phone", "pwd", "imei", "number", "verifyCode"},
                new String[]{phone, pwd, TelephonyUtils.getInstance(mContext).getIMEI(), yz, code});
        actionGetServerData("/Index/Register",
                PORTS_URL + "/Index/Register", map, ResponseBean.class);
    }

    /**
     * 登陆的请求接口
     *
     * @param command
     * @param account
     * @param pwd
     */
    public void actionLogin(String command, String account, String pwd) {
        // Login needs no stored session. The account goes out under the key name, and the reply is
        // parsed into LoginBean.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"name", "pwd", "imei"},
                new String[]{account, pwd, TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/Index/Login",
                PORTS_URL + "/Index/Login", map, LoginBean.class);
    }

    /**
     * 提交意见反馈
     *
     * @param command
     * @param s
     */
    public void addSuggest(String command, String s) {
        // Like most builders below, this reads uid and token straight from getLoginInfo(), so it
        // may only be called while a login is stored. Otherwise the dereference throws before any
        // request is sent.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"usercontent", "uid", "token"},
                new String[]{s, EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/user/addSuggest",
                PORTS_URL + "/user/addSuggest", map, ResponseBean.class);
    }

    /**
     * 查看意见反馈
     */
    public void getSuggestData() {
        HashMap<String, String> map = new HashMap<>();
        // The IMEI put here is put again by actionGetServerData with the same lookup, so the sent
        // map is the same with or without it.
        setMapParams(map, new String[]{"uid", "token", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/user/suggest",
                PORTS_URL + "/user/suggest", map, SuggestBean.class);
    }

    /**
     * 获取排行榜
     */
    public void getPaiHnagData() {
        HashMap<String, String> map = new HashMap<>();
        // Ranking request with only session data. The reply is parsed into PaiHangBean.
        setMapParams(map, new String[]{"uid", "token", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/Car/useRanking",
                PORTS_URL + "/Car/useRanking", map, PaiHangBean.class);
    }

    /**
     * 帮助中心的请求
     *
     * @param commond
     */
    public void actionHelpcenter(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // The help center also works without a login. In this branch the null uid and token are
        // dropped by setMapParams, so the map is empty and the request carries only the IMEI added
        // later.
        if(EuropCarApplication.getInstance().getLoginInfo()==null){
            setMapParams(map, new String[]{"uid", "token"},
                    new String[]{null, null});
            actionGetServerData("/System/help",
                    PORTS_URL + "/System/help", map, HelpCenterBean.class);

        }else {
            setMapParams(map, new String[]{"uid", "token"},
                    new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                            EuropCarApplication.getInstance().getLoginInfo().getToken()});
            actionGetServerData("/System/help",
                    PORTS_URL + "/System/help", map, HelpCenterBean.class);

        }
    }

    /**
     * 我的订单
     *
     * @param commond
     * @param page
     */
    public void actionMyorder(String commond, String page) {
        HashMap<String, String> map = new HashMap<>();
        // The page is forwarded as given; a null or empty page is left out of the request.
        setMapParams(map, new String[]{"uid", "token", "page"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), page});
        actionGetServerData("/My/orders",
                PORTS_URL + "/My/orders", map, MyOrderBean.class);
    }

    /**
     * 退出登陆的请求接口
     *
     * @param command
     */
    public void actionExitUser(String command) {
        HashMap<String, String> map = new HashMap<>();
        // Posts the session to /Login/Outlogin. actionOutUser sends the same session data to
        // /Login/Logout instead.
        setMapParams(map, new String[]{"uid", "token"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/Login/Outlogin",
                PORTS_URL + "/Login/Outlogin", map, ResponseBean.class);
    }

    /**
     * 获取验证码的请求
     *
     * @param command
     * @param type
     */
    public void actionYzCode(String command, String phone, String type) {
        HashMap<String, String> map = new HashMap<>();
        // Verification-code request that needs no login. The type is forwarded unchanged, and the
        // reply is parsed into YzCode.
        setMapParams(map, new String[]{"phone", "type"},
                new String[]{phone, type});
        actionGetServerData("/Index/GetCode",
                PORTS_URL + "/Index/GetCode", map, YzCode.class);
    }

    /**
     * 忘记密码的请求
     *
     * @param command
     * @param phone
     * @param pwd
     */
    public void actionForgetPwd(String command, String phone, String pwd, String code) {
        HashMap<String, String> map = new HashMap<>();
        // Password reset without a login. pwd travels under newpwd and the SMS code under
        // verifyCode.
        setMapParams(map, new String[]{"phone", "newpwd", "verifyCode"},
                new String[]{phone, pwd, code});
        actionGetServerData("/Index/Forgetpwd",
                PORTS_URL + "/Index/Forgetpwd", map, ResponseBean.class);
    }

    /**
     * 钱包明细
     *
     * @param command
     */
    public void actionMyMoneyDetail(String command) {
        HashMap<String, String> map = new HashMap<>();
        // Wallet detail request. The reply is parsed into MoneyDetailBean.
        setMapParams(map, new String[]{"uid", "token", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/My/money_deail",
                PORTS_URL + "/My/money_deail", map, MoneyDetailBean.class);
    }

    /**
     * 获取车辆的请求
     *
     * @param command
     */
    public void actionGetCars(String command) {
        HashMap<String, String> map = new HashMap<>();
        // The car list is also loaded for guests: without a stored login only the IMEI is sent,
        // and both branches use the same path and result class.
        if (EuropCarApplication.getInstance().getLoginInfo() == null) {
            setMapParams(map, new String[]{"imei"},
                    new String[]{TelephonyUtils.getInstance(mContext).getIMEI()});
            actionGetServerData("/Car/Index",
                    PORTS_URL + "/Car/Index", map, CarInfoDetailBean.class);
        } else {
            setMapParams(map, new String[]{"uid", "token", "imei"},
                    new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                            EuropCarApplication.getInstance().getLoginInfo().getToken(),
                            TelephonyUtils.getInstance(mContext).getIMEI()});
            actionGetServerData("/Car/Index",
                    PORTS_URL + "/Car/Index", map, CarInfoDetailBean.class);
        }
    }

    /**
     * Fetches the cars in use by the logged-in user from /Car/myuse and parses the reply into
     * MyUseCarBean.
     */
    public void actionGetMyCar(String command) {
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"uid", "token", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/Car/myuse",
                PORTS_URL + "/Car/myuse", map, MyUseCarBean.class);
    }

    /**
     * 获取用户预约数据的接口
     *
     * @param command
     */
    public void actionGetHopeCarType(String command) {
        // Reads the user's booking data from /user/sendCar and parses the reply into
        // CarTypeInfoBean.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"uid", "token", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/user/sendCar",
                PORTS_URL + "/user/sendCar", map, CarTypeInfoBean.class);
    }

    /**
     * 车门开关的请求
     *
     * @param command
     */
    public void actionOpenLock(String command, String cid, String code) {
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf on cid and code turns a null into the four-letter text "null". That text
        // is not empty, so it is sent rather than skipped.
        setMapParams(map, new String[]{"uid", "token", "imei", "cid", "code"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), String.valueOf(cid), String.valueOf(code)});
        actionGetServerData("/Car/lock",
                PORTS_URL + "/Car/lock", map, ResponseBean.class);
    }

    /**
     * 结束行程的接口请求
     *
     * @param command
     * @param cid
     * @param number
     * @param user_type
     */
    public void actionEndRunning(String command, String cid, String number, String user_type) {
        HashMap<String, String> map = new HashMap<>();
        // cid and number get the same String.valueOf handling. user_type is passed directly, so a
        // null one is omitted. The reply is parsed into CarEndBean.
        setMapParams(map, new String[]{"uid", "token", "imei", "cid", "number", "user_type"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), String.valueOf(cid), String.valueOf(number), user_type});
        actionGetServerData("/Pay/car_end",
                PORTS_URL + "/Pay/car_end", map, CarEndBean.class);
    }

    /**
     * 获取系统设置的数据
     *
     * @param command
     */
    public void actionSystemSet(String command) {
        HashMap<String, String> map = new HashMap<>();
        // System settings request with session data only.
        setMapParams(map, new String[]{"uid", "token", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/system/index"
                , PORTS_URL + "/system/index", map, SystemSetBean.class);
    }

    /**
     * 用户中心的我的钱包
     *
     * @param commond
     */
    public void actionMyWallet(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // Wallet summary from /My/get_cost, parsed into MoneyBean.
        setMapParams(map, new String[]{"uid", "token", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/My/get_cost"
                , PORTS_URL + "/My/get_cost", map, MoneyBean.class);
    }

    /**
     * 提现
     *
     * @param commond
     * @param type
     */
    public void actionTiXian(String commond, String type) {
        HashMap<String, String> map = new HashMap<>();
        // user_type comes from the stored login's type, not from the caller. Failures on
        // /My/upmoney never show a toast; see the end of getError.
        setMapParams(map, new String[]{"uid", "token", "imei", "user_type", "type"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), EuropCarApplication.getInstance().getLoginInfo().getType(), type});
        actionGetServerData("/My/upmoney",
                PORTS_URL + "/My/upmoney", map, TiXianBean.class);
    }

    /**
     * 提现
     *
     * @param commond
     * @param type
     */
    public void actionYTiXian(String commond, String type, String refundReason) {
        HashMap<String, String> map = new HashMap<>();
        // Same endpoint and result class as actionTiXian, plus refundReason. refundReason must be
        // non-null because toString is called on it while the array is built.
        setMapParams(map, new String[]{"uid", "token", "imei", "user_type", "type", "refundReason"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), EuropCarApplication.getInstance().getLoginInfo().getType(), type, refundReason.toString()});
        actionGetServerData("/My/upmoney",
                PORTS_URL + "/My/upmoney", map, TiXianBean.class);
    }

    /**
     * 协议
     *
     * @param commond
     */
    public void actionCarDeal(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // The agreement page needs only the IMEI, so it works without a login. The reply is parsed
        // into WebUrlBean.
        setMapParams(map, new String[]{"imei"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/User/user_deal",
                PORTS_URL + "/User/user_deal", map, WebUrlBean.class);
    }

    /**
     * 交通违规
     *
     * @param commond
     */
    public void actionMyWeiZhang(String commond, int page) {
        HashMap<String, String> map = new HashMap<>();
        // The page size is fixed at "6" under num. page comes from an int, so page 0 is sent as
        // "0", which is not empty and not skipped. The caller's path is both the command tag and
        // the suffix appended to PORTS_URL.
        setMapParams(map, new String[]{"imei", "uid", "token", "page", "num"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        String.valueOf(page), "6"});
        actionGetServerData(commond,
                PORTS_URL + commond, map, MyWeiZhangBean.class);
    }

    /**
     * 获取用户权限的数据
     *
     * @param commond
     */
    public void actionUserPower(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // Permission request without a car id. The overload below adds cid.
        setMapParams(map, new String[]{"imei", "uid", "token"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/User/code",
                PORTS_URL + "/User/code", map, UserPowerBean.class);
    }

    /**
     * 获取更多的推荐数据
     *
     * @param commond
     */
    public void actionTuiJianData(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's path selects the endpoint, and the reply is parsed into
        // GiftActivity.GiftActivityBean.
        setMapParams(map, new String[]{"imei", "uid", "token"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData(commond,
                PORTS_URL + commond, map, GiftActivity.GiftActivityBean.class);
    }


    /**
     * 获取用户权限的数据
     *
     * @param commond
     */
    public void actionUserPower(String commond, String cid) {
        // Overload that adds cid. A null or empty cid is dropped, so the request then matches the
        // one-argument form.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"imei", "uid", "token", "cid"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), cid});
        actionGetServerData("/User/code",
                PORTS_URL + "/User/code", map, UserPowerBean.class);
    }


    /**
     * 获取附近的车辆的请求接口
     *
     * @param commond
     * @param jd
     * @param wd
     */
    public void actionGetNearbyCar(String commond, String jd, String wd) {
        HashMap<String, String> map = new HashMap<>();
        // Coordinates pair by position: wd goes out as latitude and jd as longtitude. Example: jd
        // "116.4" and wd "39.9" send latitude=39.9 and longtitude=116.4.
        setMapParams(map, new String[]{"imei", "uid", "token", "latitude", "longtitude"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), wd, jd});
        actionGetServerData(commond,
                PORTS_URL + commond, map, MessageCarsBean.class);
    }

    /**
     * 推荐位置的请求接口
     *
     * @param location_name
     * @param address
     * @param cast
     * @param s
     */
    public void actionRecommendLocation(String commned, String location_name, String address, String cast, String s) {
        HashMap<String, String> map = new HashMap<>();
        // Values pair by position: location_name to stop_name, address to site, cast to stop_money
        // and s to content. The caller's path picks the endpoint.
        setMapParams(map, new String[]{"imei", "uid", "token", "stop_name", "site", "stop_money", "content"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), location_name, address, cast, s});
        actionGetServerData(commned,
                PORTS_URL + commned, map, CommitSuccessBean.class);
    }


    /**
     * 获取当前选择车辆的信息
     *
     * @param commond
     * @param cid
     */
    public void actionGetSelectedCar(String commond, String cid) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's path picks the endpoint, and the selected car's details come back as
        // ReserveCarBean.
        setMapParams(map, new String[]{"imei", "cid", "uid", "token"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(), cid,
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData(commond,
                PORTS_URL + commond, map, ReserveCarBean.class);
    }

    /**
     * 获取附近对应车型的接口请求
     *
     * @param commond
     * @param carSelectInfo
     */
    public void actionGetNearbyCarType(String commond, CarSelectInfo carSelectInfo) {
        HashMap<String, String> map = new HashMap<>();
        // Uses the ByInt variant, so any filter equal to "-1" is omitted along with null or empty
        // ones. Example: a getIsOil() of -1 becomes "-1" through String.valueOf and is dropped, so
        // no is_oil filter is sent; 0 would be sent as "0". The keys Type, Color, Seat and Region
        // are capitalised here.
        setMapParamsByInt(map, new String[]{"uid", "imei", "token", "brand", "Type", "Color", "Seat", "is_oil", "bright", "Region"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        carSelectInfo.getBrand(), carSelectInfo.getType(), carSelectInfo.getColor(),
                        carSelectInfo.getSeat(), String.valueOf(carSelectInfo.getIsOil()),
                        String.valueOf(carSelectInfo.getBright()), carSelectInfo.getRegion()});
        // Debug log of the chosen type before the request goes out.
        Log.i("zlyecho", "actionGetNearbyCarType type:" + carSelectInfo.getType());
        actionGetServerData("/Car/getType_info",
                PORTS_URL + "/Car/getType_info", map, MessageCarsBean.class);
    }

    /**
     * Same endpoint and result class as actionGetNearbyCarType, but with lowercase keys and a
     * position. Any "-1" value is dropped in the same way.
     */
    public void actionGetCar(String commond, String mCarBrant, String mCarType, String mColor, String latitude, String longtitude) {
        HashMap<String, String> map = new HashMap<>();
        setMapParamsByInt(map, new String[]{"uid", "imei", "token", "brand", "type", "color", "latitude", "longtitude"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        mCarBrant, mCarType, mColor, latitude, longtitude});
        actionGetServerData("/Car/getType_info",
                PORTS_URL + "/Car/getType_info", map, MessageCarsBean.class);
    }

    /**
     * 用车的请求
     *
     * @param commond
     */
    public void actionSendCar(String commond, String cid, String code, String type, String color) {
        HashMap<String, String> map = new HashMap<>();
        // Starts using a car through /Car/usecar. cid, code, type and color are each omitted when
        // null or empty.
        setMapParams(map, new String[]{"imei", "uid", "token", "cid", "code", "type", "color"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        cid, code, type, color});
        actionGetServerData("/Car/usecar",
                PORTS_URL + "/Car/usecar", map, ResponseBean.class);
    }

    /**
     * 用户登出
     *
     * @param commond
     */
    public void actionOutUser(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // Logs the user out through /Login/Logout; compare actionExitUser.
        setMapParams(map, new String[]{"imei", "uid", "token"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/Login/Logout",
                PORTS_URL + "/Login/Logout", map, ResponseBean.class);
    }

    /**
     * 用户使用中的数据接口
     *
     * @param commond
     */
    public void actionUseIncar(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // Data for the car currently in use, parsed into UsingCarBean.
        setMapParams(map, new String[]{"imei", "uid", "token"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/car/useIncar",
                PORTS_URL + "/car/useIncar", map, UsingCarBean.class);
    }

    /**
     * 获取程序的升级信息
     *
     * @param commond
     */
    public void actionUpdataVersion(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // Even the update check reads the stored login, so it must run only after login.
        setMapParams(map, new String[]{"imei", "uid", "token"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/system/Update",
                PORTS_URL + "/system/Update", map, UpdataVersionBean.class);
    }

    /**
     * 我的礼券的请求接口
     *
     * @param commond
     */
    public void actionMyCouPon(String commond, int page, String type) {
        // The request always goes to /My/coupon, but commond is used as the command tag. Listeners
        // can therefore tell these results apart from actionMyCouPonUnUsed, which tags with the
        // path itself.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"imei", "uid", "token", "page", "type"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        String.valueOf(page), type});
        actionGetServerData(commond,
                PORTS_URL + "/My/coupon", map, MyCouPonBean.class);
    }

    /**
     * 我的礼券的请求接口
     *
     * @param commond
     */
    public void actionMyCouPonUnUsed(String commond, int page, String type) {
        HashMap<String, String> map = new HashMap<>();
        // The tag is fixed to "/My/coupon", whatever commond is passed.
        setMapParams(map, new String[]{"imei", "uid", "token", "page", "type"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        String.valueOf(page), type});
        actionGetServerData("/My/coupon",
                PORTS_URL + "/My/coupon", map, MyCouPonBean.class);
    }

    /**
     * 车辆管理界面的数据
     *
     * @param commond
     */
    public void actionCarTruck(String commond) {
        HashMap<String, String> map = new HashMap<>();
        // Car-management data, parsed into CarTruckBean.
        setMapParams(map, new String[]{"imei", "uid", "token"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/Car/Truck",
                PORTS_URL + "/Car/Truck", map, CarTruckBean.class);
    }

    /**
     * 解锁车门的请求
     *
     * @param commond
     * @param code
     */
    public void actionCloseLuck(String commond, String cid, String code) {
        HashMap<String, String> map = new HashMap<>();
        // Sends cid and code to /Car/offlock. Null values are skipped here, unlike actionOpenLock,
        // which sends them as "null".
        setMapParams(map, new String[]{"imei", "uid", "token", "cid", "code"},
                new String[]{TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), cid, code});
        actionGetServerData("/Car/offlock",
                PORTS_URL + "/Car/offlock", map, ResponseBean.class);
    }

    /**
     * 获取车辆的结束行程的信息
     *
     * @param commond
     * @param carimei
     */
    public void actionNewEndCar(String commond, String carimei) {
        HashMap<String, String> map = new HashMap<>();
        // Sends only car_mark, with no session data. A null or empty carimei leaves the map empty
        // apart from the IMEI added later.
        setMapParams(map, new String[]{"car_mark"},
                new String[]{carimei});
        actionGetServerData("/CarRend/CarComm/recoveryOn",
                PORTS_URL + "/CarRend/CarComm/recoveryOn", map, EndCarBean.class);
    }

    public void actionServiceAndParkLocation(String commond, String type) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's path picks the endpoint, and type is forwarded as the filter.
        setMapParams(map, new String[]{"uid", "token", "imei", "type"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), type});
        actionGetServerData(commond,
                PORTS_URL + commond, map, ServiceAndParkLocationBean.class);
    }

    /**
     * 车辆违规处理
     *
     * @param commond
     */
    public void actionCommit(String commond, String imgPath, String tid) {
        HashMap<String, String> map = new HashMap<>();
        // The image path goes out as punish_deal_img and the record id as tid, to the caller's
        // endpoint.
        setMapParams(map, new String[]{"uid", "token", "imei", "tid", "punish_deal_img"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), tid, imgPath});
        actionGetServerData(commond,
                PORTS_URL + commond, map, CommitBean.class);
    }

    public void actionSendCarService(String selector_area, String
            detail_adress, String car_time, String car_type, String link_man, String link_phone) {
        HashMap<String, String> map = new HashMap<>();
        // Values do not follow key order: car_type goes to hope_car and car_time to use_time,
        // while selector_area, detail_adress, link_man and link_phone fill area, address, name and
        // tel.
        setMapParams(map, new String[]{"uid", "token", "imei"
                , "area", "address", "hope_car", "use_time", "name", "tel"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), selector_area,
                        detail_adress, car_type, car_time, link_man, link_phone});
        actionGetServerData("/Car/send_car",
                PORTS_URL + "/Car/send_car", map, YueCheShenQingBean.class);
    }

    public void actionServiceListData(int page, int status) {
        HashMap<String, String> map = new HashMap<>();
        // page and status come from ints and are always sent, since "0" is not empty.
        setMapParams(map, new String[]{"uid", "token", "imei"
                , "page", "status"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), String.valueOf(page),
                        String.valueOf(status)});
        actionGetServerData("/Car/send_list",
                PORTS_URL + "/Car/send_list", map, ServiceListBean.class);
    }

    public void actionPeiLian() {
        HashMap<String, String> map = new HashMap<>();
        // The keys are listed in a different order, which does not matter in a HashMap. Only the
        // key-to-value pairing counts.
        setMapParams(map, new String[]{"token", "imei", "uid"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid()});
        actionGetServerData("/Car/coach_list",
                PORTS_URL + "/Car/coach_list", map, PeiLianBean.class);
    }


    /**
     * 获取系统广告
     */

    public void actionActionCentry(int page, int type) {
        HashMap<String, String> map = new HashMap<>();
        // type and page are converted from ints; both arrays list type before page, so they pair
        // correctly.
        setMapParams(map, new String[]{"uid", "token", "imei", "type", "page"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), String.valueOf(type), String.valueOf(page)});
        actionGetServerData("/my/my_advert"
                , PORTS_URL + "/my/my_advert", map, AdvertisementBean.class);
    }

    public void actionHomeAdv() {
        HashMap<String, String> map = new HashMap<>();
        // Both advertisement requests parse into AdvertisementBean. Failures on /my/my_advert show
        // no toast, but failures here do.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/My/advert_list"
                , PORTS_URL + "/My/advert_list", map, AdvertisementBean.class);
    }

    public void actionSureUserCar(String id) {
        HashMap<String, String> map = new HashMap<>();
        // Confirms the car with the given id has arrived, via /Car/car_arrive.
        setMapParams(map, new String[]{"uid", "token", "imei", "id"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), id});
        actionGetServerData("/Car/car_arrive"
                , PORTS_URL + "/Car/car_arrive", map, SureUserCarBean.class);
    }

    /**
     * 获取校验的数据
     *
     * @param commad
     * @param mCid
     */
    public void actionJiaoYanRid(String commad, String mCid) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's path picks the endpoint, and the car id goes out as cid.
        setMapParams(map, new String[]{"uid", "token", "imei", "cid"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), mCid});
        actionGetServerData(commad, PORTS_URL + commad,
                map, JiaoYanBean.class);
    }

    /**
     * 上传调试信息
     *
     * @param command
     * @param debugInfo
     */
    public void actionDistance(String command, String debugInfo) {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty debugInfo is dropped, so the request then carries only the session and
        // IMEI.
        setMapParams(map, new String[]{"uid", "token", "imei", "debugInfo"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), debugInfo});
        actionGetServerData("/Car/debug"
                , PORTS_URL + "/Car/debug", map, ResponseBean.class);
    }

    /**
     * 提交发票信息
     */
    public void commitFaPiao(String head_style, String company_name, String ratepayer, String
            invoice_money, String remark, String
            recipients, String phone, String
                             detail_address, String mArea, String content) {
        HashMap<String, String> map = new HashMap<>();
        // Keys and values pair by index, so the values appear reordered: company_name to head,
        // ratepayer to identify, content to content, remark to more_info, recipients to name,
        // phone to tel, mArea to area and detail_address to address. Both arrays hold thirteen
        // entries.
        setMapParams(map, new String[]{"uid", "token", "imei", "head_style",
                        "head", "identify", "content", "invoice_money", "more_info", "name", "tel", "area", "address"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), head_style, company_name, ratepayer, content,
                        invoice_money, remark, recipients, phone, mArea, detail_address});
        actionGetServerData("/Car/invoice",
                PORTS_URL + "/Car/invoice", map, CommitFaPaioBean.class);
    }

    /**
     * 获取是否可以开票
     */
    public void getFaPiaoData() {

        // Asks /Car/invoice_money whether an invoice can be issued, parsed into FaPaioBean.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/Car/invoice_money"
                , PORTS_URL + "/Car/invoice_money", map, FaPaioBean.class);

    }

    public void actionTravelLine(String travelLine, String id) {
        HashMap<String, String> map = new HashMap<>();
        // Sends the order id as order_id to /Car/car_travel. The reply is parsed into
        // TravelLineBean.
        setMapParams(map, new String[]{"uid", "token", "imei", "order_id"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), id});
        actionGetServerData("/Car/car_travel"
                , PORTS_URL + "/Car/car_travel", map, TravelLineBean.class);
    }

    /**
     * 获取我的分销的列表
     */
    public void actionMyFenXiaoData() {
        HashMap<String, String> map = new HashMap<>();
        // Distribution list from /My/my_income.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/My/my_income"
                , PORTS_URL + "/My/my_income", map, MyFenXiaoBean.class);
    }

    /**
     * 获取佣金明细
     */
    public void actionCommisstionDetail(String commisstionDetail) {
        HashMap<String, String> map = new HashMap<>();
        // Commission detail from a fixed path, parsed into CommisstionDetailBean.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData("/My/commission"
                , PORTS_URL + "/My/commission", map, CommisstionDetailBean.class);
    }

    /**
     * 佣金推荐
     *
     * @param commisstionRecommend
     */
    public void commisstionRecommend(String commisstionRecommend) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's path is both the command tag and the endpoint.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData(commisstionRecommend
                , PORTS_URL + commisstionRecommend, map, CommisstionRecommendBean.class);
    }

    /**
     * 检查剩余佣金额度
     */
    public void getCheckEdu(String checkEdu) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's path is both the command tag and the endpoint. The remaining amount comes
        // back as CheckCommisstionMoneyBean.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()});
        actionGetServerData(checkEdu, PORTS_URL + checkEdu, map, CheckCommisstionMoneyBean.class);
    }

    /**
     * 提现请求
     *
     * @param tiXian
     * @param type
     * @param money
     */
    public void tixian(String tiXian, String type, String money) {
        HashMap<String, String> map = new HashMap<>();
        // money and type come from the caller, and user_type from the stored login. The caller's
        // path decides the endpoint, and the result shares TiXianBean with actionTiXian.
        setMapParams(map, new String[]{"uid", "token", "imei", "money", "type", "user_type"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), money, type,
                        EuropCarApplication.getInstance().getLoginInfo().getType()});
        actionGetServerData(tiXian, PORTS_URL + tiXian, map, TiXianBean.class);
    }

    /**
     * 领取佣金
     *
     * @param money
     */
    public void getCommisstionMoney(String money) {
        HashMap<String, String> map = new HashMap<>();
        // Claims the given commission amount. A null or empty money is left out.
        setMapParams(map, new String[]{"uid", "token", "imei", "money"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), money
                });
        actionGetServerData("/My/add_commission"
                , PORTS_URL + "/My/add_commission", map, GetCommisstionMoneyBean.class);
    }

    /**
     * 优惠券兑换
     *
     * @param duiHuan
     * @param coupon_number
     */
    public void actionDuiHuan(String duiHuan, String coupon_number) {
        HashMap<String, String> map = new HashMap<>();
        // The /My/changeCoupon tag gets special handling in actionGetServerData: results reach the
        // listener early, and without a LoadManager an error skips the toast.
        setMapParams(map, new String[]{"uid", "token", "imei", "coupon_number"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), coupon_number
                });
        actionGetServerData("/My/changeCoupon"
                , PORTS_URL + "/My/changeCoupon", map, RedeemCodeActivity.RedeemCodeBean.class);
    }

    /**
     * 获取服务点的数据
     *
     * @param sid
     */
    public void actionServerPoint(String sid) {
        HashMap<String, String> map = new HashMap<>();
        // Service point details for sid, parsed into ServerPointBean.
        setMapParams(map, new String[]{"uid", "token", "imei", "sid"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), sid
                });
        actionGetServerData("/car/serveinfo"
                , PORTS_URL + "/car/serveinfo", map, ServerPointBean.class);

    }

    /**
     * 驾校
     */
    public void actionDrivingSchool() {
        HashMap<String, String> map = new HashMap<>();
        // Driving school list from /StudyCar/index.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()
                });
        actionGetServerData("/StudyCar/index"
                , PORTS_URL + "/StudyCar/index", map, DrivingSchoolBean.class);
    }

    /**
     * 报名上课
     */
    public void actionBuyOrder(String username, String tel, String id_card, String address, String did, String cid) {
        HashMap<String, String> map = new HashMap<>();
        // Sign-up form: each argument goes under its own key, and empty fields are omitted. The
        // reply is parsed into ApplyBean.
        setMapParams(map, new String[]{"uid", "token", "imei", "username", "tel", "id_card", "address", "did", "cid"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), username, tel, id_card, address, did, cid
                });
        actionGetServerData("/StudyCar/buyOrder"
                , PORTS_URL + "/StudyCar/buyOrder", map, ApplyBean.class);
    }

    /**
     * 驾校订单
     */
    public void actionOrderCenter() {
        HashMap<String, String> map = new HashMap<>();
        // DrivingSchoolBean is reused for the school list, order list, refund and order detail, so
        // listeners must tell them apart by the command tag.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()
                });
        actionGetServerData("/studyCar/drivingOrder"
                , PORTS_URL + "/studyCar/drivingOrder", map, DrivingSchoolBean.class);
    }

    /**
     * 申请退款
     */
    public void actionAfterSale(String deid, String did, String cause) {
        HashMap<String, String> map = new HashMap<>();
        // Refund request with deid, did and cause. Any of them that is empty is not sent.
        setMapParams(map, new String[]{"uid", "token", "imei", "deid", "did", "cause"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), deid, did, cause
                });
        actionGetServerData("/StudyCar/refund"
                , PORTS_URL + "/StudyCar/refund", map, DrivingSchoolBean.class);
    }

    /**
     * 驾校订单详情
     */
    public void actionOrderDetails(String deid, String cid) {
        HashMap<String, String> map = new HashMap<>();
        // Order detail for deid and cid on the /studyCar path.
        setMapParams(map, new String[]{"uid", "token", "imei", "deid", "cid"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(), deid, cid
                });
        actionGetServerData("/studyCar/orderDetail"
                , PORTS_URL + "/studyCar/orderDetail", map, DrivingSchoolBean.class);
    }

    /**
     * 获取签到信息
     */
    public void actionSignInInfo() {
        HashMap<String, String> map = new HashMap<>();
        // actionSignIn sends the same parameters to the same path with the same result class.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()
                });
        actionGetServerData("/my/singIn_list"
                , PORTS_URL + "/my/singIn_list", map, SignInBean.class);
    }

    /**
     * 生成刮刮乐
     */
    public void actionScratch() {
        HashMap<String, String> map = new HashMap<>();
        // Asks the server to generate a scratch card, parsed into ScratchBean.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()
                });
        actionGetServerData("/my/makeScrap"
                , PORTS_URL + "/my/makeScrap", map, ScratchBean.class);
    }

    /**
     * 获取中奖记录
     */
    public void actionPrizeDetails() {
        HashMap<String, String> map = new HashMap<>();
        // Prize history from /my/prizeList.
        setMapParams(map, new String[]{"uid", "token", "imei"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI()
                });
        actionGetServerData("/my/prizeList"
                , PORTS_URL + "/my/prizeList", map, PrizeBean.class);
    }

    /**
     * 获取卡包
     */
    public void actionCardBag(int pageSize) {
        HashMap<String, String> map = new HashMap<>();
        // The int argument goes out under page. It is always present because its text form is
        // never empty.
        setMapParams(map, new String[]{"uid", "token", "imei", "page"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        String.valueOf(pageSize)
                });
        actionGetServerData("/my/myPrizes"
                , PORTS_URL + "/my/myPrizes", map, MyCardBagBean.class);
    }

    /**
     * 卡包兑换
     */
    public void submitPersonInfo(String name, String fNb, String zfbCode, String jiashizhenghao, String shenfenzhenghao) {
        HashMap<String, String> map = new HashMap<>();
        // name and fNb come right after the token; then zfbCode goes to paynumber, jiashizhenghao
        // to driver_number and shenfenzhenghao to card_number.
        setMapParams(map, new String[]{"uid", "token", "name", "friend_phone", "imei", "paynumber", "driver_number", "card_number"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), name, fNb,
                        TelephonyUtils.getInstance(mContext).getIMEI(), zfbCode,
                        jiashizhenghao, shenfenzhenghao
                });
        actionGetServerData("/User/user_submit"
                , PORTS_URL + "/User/user_submit", map, ResponseBean.class);
    }

    /**
     * 使用卡券
     */
    public void actionUseCoupon(String priId) {
        HashMap<String, String> map = new HashMap<>();
        // The prize id goes out under prid.
        setMapParams(map, new String[]{"uid", "token", "imei", "prid"
        },
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        priId
                });
        actionGetServerData("/my/usePrizes"
                , PORTS_URL + "/my/usePrizes", map, ResponseBean.class);
    }


    /**
     * 将两个皮子参数放入的对应的Map里
     *
     * @param map
     * @param params 请求的第二个参数的URL里对应的参数列表
     * @param values 参数列表对应的值的列表
     */
    protected void setMapParams(Map<String, String> map, String[] params, String[] values) {
        // Pairs keys and values by index and stops at the shorter array, so extra keys or values
        // are ignored. Example: three keys with two values put only the first two pairs. A null
        // map or array makes the call do nothing.
        if (map == null) return;
        if (params == null) return;
        if (values == null) return;
        int len = 0;
        // len becomes the smaller of the two lengths.
        if (params.length > values.length) {
            len = values.length;
        } else {
            len = params.length;
        }
        for (int i = 0; i < len; i++) {
            setMapParams(map, params[i], values[i]);
        }
    }

    /**
     * 将两个皮子参数放入的对应的Map里
     *
     * @param map
     * @param params 请求的第二个参数的URL里对应的参数列表
     * @param values 参数列表对应的值的列表
     */
    protected void setMapParamsTest(HashMap<String, Object> map, String[] params, Object[] values) {
        // Same index pairing as setMapParams, for a map with Object values, using the single-pair
        // overload below.
        if (map == null) return;
        if (params == null) return;
        if (values == null) return;
        int len = 0;
        if (params.length > values.length) {
            len = values.length;
        } else {
            len = params.length;
        }
        for (int i = 0; i < len; i++) {
            setMapParamsTest(map, params[i], values[i]);
        }
    }

    /**
     * 向Map里放入一个参数
     *
     * @param map
     * @param param 参数
     * @param value 参数的值
     */
    protected void setMapParams(Map<String, String> map, String param, String value) {

        // Single pair: skips a null key and a null or empty value, so optional parameters are left
        // out rather than sent blank. Putting an existing key again replaces its value, which
        // decides the uid sent by actionServiceInfo.
        if (map == null) return;
        if (param == null) return;
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(value)) return;
        map.put(param, value);
    }

    /**
     * 向Map里放入一个参数
     *
     * @param map
     * @param param 参数
     * @param value 参数的值
     */
    protected void setMapParamsTest(Map<String, Object> map, String param, Object value) {

        // Same filter as the String version, then stores the value's string form.
        if (map == null) return;
        if (param == null) return;
        if (TextUtils.isEmpty((CharSequence) value)) return;
        map.put(param, String.valueOf(value));
    }

    /**
     * 将两个皮子参数放入的对应的Map里
     *
     * @param map
     * @param params 请求的第二个参数的URL里对应的参数列表
     * @param values 参数列表对应的值的列表
     */
    protected void setMapParamsByInt(Map<String, String> map, String[] params, String[] values) {
        // Same pairing as setMapParams, but each pair also goes through the "-1" filter below.
        if (map == null) return;
        if (params == null) return;
        if (values == null) return;
        int len = 0;
        if (params.length > values.length) {
            len = values.length;
        } else {
            len = params.length;
        }
        for (int i = 0; i < len; i++) {
            setMapParamsByInt(map, params[i], values[i]);
        }
    }

    /**
     * 向Map里放入一个参数，值为"-1"时不放入
     *
     * @param map
     * @param param 参数
     * @param value 参数的值
     */
    protected void setMapParamsByInt(Map<String, String> map, String param, String value) {

        if (map == null) return;
        if (param == null) return;
        if (TextUtils.isEmpty(value)) return;
        // Only the exact text "-1" is skipped; values such as "-1.0" or " -1" are still sent.
        if (value.equals("-1")) return;
        map.put(param, value);
    }

    /**
     * 请求的方法
     *
     * @param command 请求的命令
     * @param url     请求的URL
     * @param map     请求的参数
     * @param clazz   返回数据解析的类型
     */
    public void actionGetServerData(final String command, String url, final HashMap<String, String> map, Class<?> clazz) {

        // Logs the command, URL, result class name and parameter count.
        Log.i("请求第一个参数", command);
        Log.i("请求第二个参数", url);
        Log.i("请求第三个参数", clazz.getCanonicalName());
        Log.i("请求第四个参数", map.size() + "");
        // the screen that asks gets the answer, though another screen takes the manager meanwhile
        final OnUiChangeListener listener = mListener;
        // The listener hears about the command before the network call. This runs even if the
        // request later fails.
        listener.onUichangeBefore(command);
        // The IMEI is put last and overwrites any value the caller added. Every request therefore
        // carries it, even from builders that omit it, such as actionYzCode.
        if (map != null)
            map.put("imei", TelephonyUtils.getInstance(mContext).getIMEI());
        // getData receives the URL, the parameter map, the callback and clazz, which tells it what
        // type to build from the reply.
        HttpGetData.getInstance(mContext).getData(url, map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                // Only ResponseBean results are checked for the forced re-login flag; other
                // objects go straight to onUichangeAfter at the end.
                if (res instanceof ResponseBean) {
                    ResponseBean bean = (ResponseBean) res;
                    // /My/changeCoupon results reach the listener here, before the login check, so
                    // the coupon screen gets them even when the dialog below returns early. When
                    // islogin is not 1, the same result is delivered a second time at the end.
                    if (command.equals("/My/changeCoupon"))
                        listener.onUichangeAfter(command, res);
                    // bean.getInfo() must be non-null here, because toString is called on it for
                    // the log.
                    Log.i("结果数据",bean.getInfo().toString());
                    // An islogin of 1 shows a one-button dialog saying the account signed in on
                    // another device. The method then returns without onUichangeAfter, so the
                    // asking screen gets no result.
                    if (bean.getIslogin() == 1) {
                        try {
                            MessageDialog dialog = new MessageDialog(mContext, null,
                                    MessageDialog.STYLE_HORIZONTAL_1, "账号在其它设备登录,请重新登录!",
                                    new String[]{"确定"});
                            dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {

                                @Override
                                public void onDialogClick(String tag, int which) {
                                    // Only the first button exists; confirming clears the stored
                                    // session and opens the login screen.
                                    if (which == MessageDialog.BUTTON_POSITION_ONE) {
                                        // Overwrites the saved uid, token and other login fields
                                        // in "userlogin" with empty strings instead of removing
                                        // them. commit writes synchronously, so the data is
                                        // cleared before the login screen starts.
                                        sharedPreferences = mContext.getSharedPreferences("userlogin", mContext.MODE_PRIVATE).edit();
                                        sharedPreferences.putString("uid", "");
                                        sharedPreferences.putString("token", "");
                                        sharedPreferences.putString("", "");
                                        sharedPreferences.putString("img", "");
                                        sharedPreferences.putString("type", "");
                                        sharedPreferences.putString("phone", "");
                                        sharedPreferences.putString("userpwd", "");
                                        sharedPreferences.putString("mytjm", "");
                                        sharedPreferences.commit();

                                        // After this, builders that read getLoginInfo() throw
                                        // until a new login is stored. Among them only
                                        // actionHelpcenter and actionGetCars check for null.
                                        EuropCarApplication.getInstance().setLoginInfo(null);
                                        // Opens LoginActivity from the last Context handed to
                                        // getHttpMangerInstance.
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, LoginActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                            dialog.show();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Normal path: hand the parsed object to the listener captured when the request
                // began.
                listener.onUichangeAfter(command, res);

            }

            // List results are not forwarded; nothing reaches the listener through this callback.
            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {

            }

            @Override
            public void getError(String e) {
                // With a LoadManager registered, the listener's onUiError is never called. The
                // LoadManager shows the error only while its state is STATE_LOADDING; in either
                // state execution continues to the toast check below.
                if (mLoadManager != null) {
                    if (LoadManager.STATE_LOADDING == mLoadManager.getLoadState()) {
                        // The retry handler puts the view back into loading and sends the same
                        // command, URL, parameter map and result class again, so onUichangeBefore
                        // fires once more. The map already holds the IMEI, which is simply put
                        // again.
                        mLoadManager.loadFail(e, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadManager.loadding();
                                actionGetServerData(command, url, map, clazz);
                            }
                        });
                    }
                } else {
                    // Without a LoadManager, the listener captured at request time receives the
                    // error text.
                    listener.onUiError(command, e);
                    // The path literals in actionGetCars and actionDuiHuan are the same interned
                    // constants, so those two requests return here without a toast.
                    if (command == "/Car/Index") {
                        return;
                    }
                    if (command == "/My/changeCoupon") {
                        return;
                    }
                }
                // Every other failure ends in a toast of the error text, except the ad list
                // /my/my_advert and the withdrawal endpoint /My/upmoney, which never toast.
                // Example: a failing /My/upmoney request with a LoadManager in loading state shows
                // the retry view but no toast.
                if ("/my/my_advert".equals(command)) {

                } else if ("/My/upmoney".equals(command)) {
                } else {
                    Toast.makeText(mContext, e, Toast.LENGTH_SHORT).show();

                }
            }
        }, clazz);
    }

    /**
     * 获取品牌类型的接口
     */

    public void actionGetCarType() {
        // Brand list from /car/getBrand, parsed into CarClassBean.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"uid", "imei", "token"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/car/getBrand",
                PORTS_URL + "/car/getBrand", map, CarClassBean.class);

    }

    /**
     * 获取用车的区域
     */
    public void actionGetCarArea() {
        // Rental areas from /car/area, parsed into AreaBean.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"uid", "imei", "token"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/car/area",
                PORTS_URL + "/car/area", map, AreaBean.class);
    }

    /**
     * 获取拍照的标志位
     */
    public void actionIsUploadUsePic(String cid) {
        HashMap<String, String> map = new HashMap<>();
        // Asks /Car/check_submit_img about photos for car cid; the reply is parsed into
        // IsUploadUsePicBean.
        setMapParams(map, new String[]{"uid", "imei", "token", "cid"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), cid});
        actionGetServerData("/Car/check_submit_img",
                PORTS_URL + "/Car/check_submit_img", map, IsUploadUsePicBean.class);
    }

    /**
     * Same parameters as actionIsUploadUsePic, sent to /Car/check_need and parsed into
     * BackCarBean.
     */
    public void actionIsUploadBackPic(String cid) {
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"uid", "imei", "token", "cid"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), cid});
        actionGetServerData("/Car/check_need",
                PORTS_URL + "/Car/check_need", map, BackCarBean.class);
    }

    /**
     * 检查是否有网点
     */
    public void actionServiceInfo(String uid) {
        HashMap<String, String> map = new HashMap<>();
        // The key uid appears twice: the caller's uid is put first and the stored login uid
        // second, and HashMap keeps the later put. Example: caller "12" and login "34" send
        // uid=34; if the login uid is empty it is skipped and "12" stays.
        setMapParams(map, new String[]{"uid", "uid", "imei", "token"},
                new String[]{uid,
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/car/serve",
                PORTS_URL + "/car/serve", map, CarServerNetBean.class);
    }

    /**
     * Same endpoint, parameters and result class as actionSignInInfo.
     */
    public void actionSignIn() {
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"uid", "imei", "token"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(), TelephonyUtils.getInstance(mContext).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken()});
        actionGetServerData("/my/singIn_list",
                PORTS_URL + "/my/singIn_list", map, SignInBean.class);
    }

    /**
     * Callbacks a screen implements, reached from actionGetServerData: onUichangeBefore before
     * each request, onUichangeAfter with the parsed object, and onUiError when no LoadManager is
     * registered.
     */
    public interface OnUiChangeListener {
        void onUichangeBefore(String command);

        /**
         * Receives whatever object HttpGetData built for the command. Listeners tell requests
         * apart by the command string, which several builders take from their caller.
         */
        void onUichangeAfter(String command, Object bean);

        <T extends Response> void onUichangeAfter(String command, ArrayList<T> lit);

        /**
         * errorResponce is the error text passed to getError by HttpGetData.
         */
        void onUiError(String command, String errorResponce);
    }
    /**
     * Single callback taking a command and error text; it is registered through the three-argument
     * getHttpMangerInstance.
     */
    public interface OnErrorListerner {
        void onUichangeBefore(String command, String errorResponce);
    }
}
