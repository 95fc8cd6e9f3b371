/*
 * Exposes the app's server calls as static methods that take an HttpOnNextListener. The private
 * NetService interface lets Retrofit build one Observable per endpoint, and every public method
 * hands that Observable to setSubscribe. setSubscribe runs the request on an IO thread and
 * delivers the result on the Android main thread, so listeners can update UI directly. The service
 * is created once, when the class first loads, from the Retrofit instance in RetrofitUtils.
 */
package com.galnovik.europcar.net;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.europcar.bean.AdvertisementBean;
import com.galnovik.europcar.bean.ChangeCoupeBean;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.bean.MyCardBagBean;
import com.galnovik.europcar.bean.MyCouPonBean;
import com.galnovik.europcar.bean.MyFenXiaoBean;
import com.galnovik.europcar.bean.MyUseCarBean;
import com.galnovik.europcar.bean.PaiHangBean;
import com.galnovik.europcar.bean.PeiLianBean;
import com.galnovik.europcar.bean.PersonInfobeans;
import com.galnovik.europcar.bean.SignInBean;
import com.galnovik.europcar.bean.TiXianBean;
import com.galnovik.europcar.bean.UsingCarBean;
import com.galnovik.europcar.bean.WinningInfoBean;
import com.galnovik.europcar.ui.login.LoginBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NetWorks extends RetrofitUtils {

    /**
     * Built during class initialisation, so the first use of NetWorks also triggers the one-time
     * Retrofit and OkHttp setup in getRetrofit().
     */
    protected static final NetService service = getRetrofit().create(NetService.class);
    /**
     * 60 * 60 * 24 = 86400, so the header reads "only-if-cached, max-stale=86400". It tells OkHttp
     * to answer only from cache and to accept an entry up to one day stale.
     */
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + 60 * 60 * 24;
    /**
     * max-age=0 makes any cached entry count as expired, so the request goes to the network.
     */
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";
    /**
     * The same one-day span, 86400 seconds, as a long.
     */
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24;

    /**
     * Retrofit builds the implementation from the annotations. The paths are relative to the base
     * URL in RetrofitUtils, and each call returns an Observable of a ResponseBean subtype so
     * HttpOnNextListener can check its status.
     */
    private interface NetService {
        //登录接口
        @FormUrlEncoded
        @POST("Index/Login")
        Observable<LoginBean> getlogin(@Field("name") String name,
                                       @Field("pwd") String pwd
        );

        //提交提现接口
        @GET("My/upmoney")
        Observable<TiXianBean> postList(@Query("user_type") String user_type,
                                        @Query("type") String type,
                                        @Query("money") String money,
                                        @Query("customReason") String customReason,
                                        @Query("refundReason[]") String... refundReason
        );

        //获取个人信息
        @GET("User/User")
        Observable<PersonInfobeans> getPersonInfo();

        //获取我当前的用车状态
        @GET("Car/myuse")
        Observable<MyUseCarBean> getMyuserCar();

        //获取当前现有车的信息
        @GET("car/useIncar")
        Observable<UsingCarBean> getUsingCarData();

        //获取九宫格图片 jiugege
        @GET("my/loopPrizes")
        Observable<WinningInfoBean> getLoopPrizes();

        //获取首页广告列表
        @GET("My/advert_list")
        Observable<AdvertisementBean> getHomeAdv();

        //分销
        @GET("My/my_income")
        Observable<MyFenXiaoBean> getDistribution();

        //签到
        @GET("My/singIn_list")
        Observable<SignInBean> getSignNum();

        //约他点赞排行
        @GET("Car/useRanking")
        Observable<PaiHangBean> getPaiHang();

        //未使用优惠券
        @GET("My/unusedCoupon")
        Observable<MyCouPonBean> getUnUsedCoupon(@Query("page") String page);

        //积分兑换优惠券
        @GET("My/changeCoupon")
        Observable<ChangeCoupeBean> getChangeCoupon(@Query("coupon_number") String coupon_number);

        //已使用优惠券
        @GET("My/usedCoupon")
        Observable<MyCouPonBean> getUsedCoupon(@Query("page") String page);

        //我的卡包
        @GET("my/myPrizes")
        Observable<MyCardBagBean> getMyPrizes(@Query("page") String page);

        //我的卡包使用
        @GET("my/usePrizes")
        Observable<MyCardBagBean> getUseMyPrizes(@Query("prid") String prid);

        //驾培查询
        @GET("StudyCar/index")
        Observable<DrivingSchoolBean> getCoachList(@Query("d_name") String d_name, @Query("area") String area, @Query("page") String page);

        //驾培全部列表
        @GET("StudyCar/index")
        Observable<DrivingSchoolBean> getAllCoachList();

        //约他筛选
        @GET("Car/coach_list")
        Observable<PeiLianBean> getLadderList(@Query("area") String area, @Query("status") String statue, @Query("page") String page);

        //约他列表
        @GET("Car/coach_list")
        Observable<PeiLianBean> getLadderAllList();
    }

    //登录
    public static void getLoginData(String name, String pwd, HttpOnNextListener<LoginBean> listener) {
        // The name and pwd are sent as form-encoded POST fields rather than query parameters.
        setSubscribe(service.getlogin(name, pwd), listener);
    }

    //提现
    public static void postListData(String user_type, String type, String money, String customReason, String[] refundReason, HttpOnNextListener<TiXianBean> listener) {
        // The refundReason array fills the varargs parameter, and Retrofit repeats the
        // refundReason[] query parameter once for each element.
        setSubscribe(service.postList(user_type, type, money, customReason, refundReason), listener);
    }

    //获取个人信息
    public static void getPersionInfoData(HttpOnNextListener<PersonInfobeans> listener) {
        setSubscribe(service.getPersonInfo(), listener);
    }

    //获取当前用车的状态
    public static void getMyusecarData(HttpOnNextListener<MyUseCarBean> listener) {
        setSubscribe(service.getMyuserCar(), listener);
    }

    //获取当前正在使用的车辆
    public static void getUsingCarData(HttpOnNextListener<UsingCarBean> listener) {
        setSubscribe(service.getUsingCarData(), listener);
    }

    //获取九宫格图片信息
    public static void getLoopPrizes(HttpOnNextListener<WinningInfoBean> listener) {
        setSubscribe(service.getLoopPrizes(), listener);
    }

    //获取首页广告列表
    public static void getHomeAdv(HttpOnNextListener<AdvertisementBean> listener) {
        setSubscribe(service.getHomeAdv(), listener);
    }

    //分销
    public static void getDistribution(HttpOnNextListener<MyFenXiaoBean> listener) {
        setSubscribe(service.getDistribution(), listener);
    }

    //签到
    public static void getSignNum(HttpOnNextListener<SignInBean> listener) {
        setSubscribe(service.getSignNum(), listener);
    }

    //约他点赞排行
    public static void getPaiHangNum(HttpOnNextListener<PaiHangBean> listener) {
        setSubscribe(service.getPaiHang(), listener);
    }

    //未使用优惠券
    public static void getUnUsedCoupon(String page, HttpOnNextListener<MyCouPonBean> listener) {
        // The page number is passed as a string and goes out as the page query parameter.
        setSubscribe(service.getUnUsedCoupon(page), listener);
    }

    //积分兑换优惠券
    public static void getChangeCoupon(String coupon_number, HttpOnNextListener<ChangeCoupeBean> listener) {
        setSubscribe(service.getChangeCoupon(coupon_number), listener);
    }

    //已使用优惠券
    public static void getUsedCoupon(String page, HttpOnNextListener<MyCouPonBean> listener) {
        setSubscribe(service.getUsedCoupon(page), listener);
    }

    //我的卡包
    public static void getMyPrizes(String page, HttpOnNextListener<MyCardBagBean> listener) {
        setSubscribe(service.getMyPrizes(page), listener);
    }

    //我的卡包使用
    public static void getUseMyPrizes(String prid, HttpOnNextListener<MyCardBagBean> listener) {
        setSubscribe(service.getUseMyPrizes(prid), listener);
    }

    //驾校查询
    public static void getCoachList(String d_name, String area, String page, HttpOnNextListener<DrivingSchoolBean> listener) {
        // This uses the same StudyCar/index path as getAllCoachList but adds the d_name, area and
        // page filters.
        setSubscribe(service.getCoachList(d_name, area, page), listener);
    }

    //驾校全部列表
    public static void getAllCoachList(HttpOnNextListener<DrivingSchoolBean> listener) {
        setSubscribe(service.getAllCoachList(), listener);
    }

    //约他筛选
    public static void getLadderList(String area, String statue, String page, HttpOnNextListener<PeiLianBean> listener) {
        // The statue argument is sent under the query name status.
        setSubscribe(service.getLadderList(area, statue, page), listener);
    }

    //约他列表
    public static void getLadderAllList(HttpOnNextListener<PeiLianBean> listener) {
        setSubscribe(service.getLadderAllList(), listener);
    }

    /**
     * subscribe() starts the request at once. subscribeOn moves the network work to an IO thread,
     * and observeOn brings onNext, onError and onComplete back to the main thread for the
     * listener. Because the subscribeOn nearest the source picks the thread, the second call
     * leaves the thread unchanged.
     */
    private static <T extends ResponseBean> void setSubscribe(Observable<T> observable, HttpOnNextListener<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Repeats a request on a timer. interval fires at once and then every 4 seconds, emitting 0,
     * 1, 2 and so on. Each tick resubscribes to the same Observable.
     */
    private static <T extends ResponseBean> void setSubscribeTask(final Observable<T> observable, HttpOnNextListener<T> observer) {
        Observable.interval(0, 4, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(Long aLong) throws Exception {
                        // Each tick subscribes to the same Observable again, and Retrofit starts a
                        // fresh HTTP call for each subscription. flatMap merges all replies into
                        // one stream. Since interval never completes, the listener's onComplete is
                        // not reached; only an error ends the stream and reaches onError.
                        return observable;
                    }
                }).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
