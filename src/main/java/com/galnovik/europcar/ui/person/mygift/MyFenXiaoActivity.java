/*
 * Shows the personal income centre. It checks the network, loads the user's income summary from
 * the my_income endpoint and fills the commission, sign-in count, team member count and points
 * fields from the reply. The reply also supplies the recommend code and the sign-in count that
 * onClick later passes to the gift and sign-in screens, so those taps depend on the request having
 * returned. onClick routes the layout's rows to the gift, QR code, team member, commission,
 * sign-in, coupon and ranking screens, while the points row shows only a hint.
 */
package com.galnovik.europcar.ui.person.mygift;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.MyFenXiaoBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.main.MyCouponActivity;
import com.galnovik.europcar.ui.main.MyPaiHangActivity;
import com.galnovik.europcar.ui.main.MySignInActivity;
import com.galnovik.europcar.ui.person.setup.TestQrcodeActivity;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收益
 */
public class MyFenXiaoActivity extends AppNavigationActivity {


    /**
     * True when the last isNet check found a connection.
     */
    boolean isNet;

    /**
     * Stores whether a network is available and, when none is, hands this activity to
     * NetWorkUtil.checkNetwork.
     */
    public void isNet() {
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {
            NetWorkUtil.checkNetwork(this);
        }
    }

    private TextView tv_sign_in;
    private TextView tv_integral;
    private TextView tv_commission;
    private TextView tv_group_member;
    private TextView btn_fenxiao;
    private LinearLayout ll_mingxi;

    private LinearLayout ll_yongjin;
    private LinearLayout ll_jifen;
    private LinearLayout ll_youhuiquan;
    private LinearLayout ll_tuanyuan;
    private LinearLayout ll_tuanyuan3;
    private LinearLayout ll_paihang;
    private String num;// 签到次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiao);
        isNet();
        initView();
    }

    @Override
    protected void initView() {
        setTitle("个人中心");
        setRightText("邀请码");
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        setLLMingxiStatus(ViewStatus.VIEW_GONE);
        ll_yongjin = (LinearLayout) findViewById(R.id.ll_yongjin);
        ll_jifen = (LinearLayout) findViewById(R.id.ll_jifen);
        ll_youhuiquan = (LinearLayout) findViewById(R.id.ll_youhuiquan);
        //修改toolbar右边文字大小， 并显示图片
        TextView tv_right_mingxi = (TextView) findViewById(R.id.tv_right_mingxi);
        tv_right_mingxi.setText("邀请码");
        tv_right_mingxi.setTextSize(10f);
        ImageView img_right_mingxi = (ImageView) findViewById(R.id.img_right_mingxi);
        img_right_mingxi.setImageResource(R.drawable.erweima);
        ll_tuanyuan = (LinearLayout) findViewById(R.id.ll_tuanyuan);
        ll_tuanyuan3 = (LinearLayout) findViewById(R.id.ll_tuanyuan3);
        ll_paihang = (LinearLayout) findViewById(R.id.ll_paihang);
        tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_commission = (TextView) findViewById(R.id.tv_commission);
        tv_group_member = (TextView) findViewById(R.id.tv_group_member);
        btn_fenxiao = (TextView) findViewById(R.id.btn_fenxiao);
        ll_mingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        // The toolbar's detail area is made visible here because onClick uses it as the QR code
        // entry.
        ll_mingxi.setVisibility(View.VISIBLE);

        super.initView();
    }

    @Override
    protected void initListener() {
        // The four value TextViews are registered as well, but onClick has no case for their ids,
        // so their taps reach only super.onClick.
        btn_fenxiao.setOnClickListener(this);
        tv_sign_in.setOnClickListener(this);
        tv_integral.setOnClickListener(this);
        tv_commission.setOnClickListener(this);
        tv_group_member.setOnClickListener(this);
        ll_yongjin.setOnClickListener(this);
        ll_jifen.setOnClickListener(this);
        ll_youhuiquan.setOnClickListener(this);
        ll_tuanyuan.setOnClickListener(this);
        ll_tuanyuan3.setOnClickListener(this);
        ll_paihang.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The request parameters are the IMEI, plus the OS type, token and uid from the stored
        // login info, plus a version.
        HashMap<String, String> map = new HashMap<>();
        map.put("imei", TelephonyUtils.getInstance(EuropCarApplication.getInstance().getApplicationContext()).getIMEI());
        map.put("ostype", EuropCarApplication.getInstance().getLoginInfo().getType());
        String versionName = "4.1.0";
        // Only the first character of the version name is sent, so 4.1.0 goes out as 4.
        map.put("version", String.valueOf(versionName.substring(0, 1)));
        map.put("token", EuropCarApplication.getInstance().getLoginInfo().getToken());
        map.put("uid", EuropCarApplication.getInstance().getLoginInfo().getUid());

        HttpGetData.getInstance(getApplicationContext()).getData(ServerHost.HOST + "/car/api.php/My/my_income", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object o) {
                MyFenXiaoBean bean = (MyFenXiaoBean) o;
                // Each value is shown exactly as the server sent it.
                tv_commission.setText(bean.getIncome());
                tv_sign_in.setText(bean.getSigntimes());
                tv_group_member.setText(bean.getNum());
                tv_integral.setText(bean.getIntegral());

                // Kept for onClick: the code decides whether the gift screen can open, and it
                // stays null until this reply arrives.
                recommend_code = bean.getNumber();
                total_commission = bean.getIncome();

                // The sign-in count is read back from the view and trimmed, then sent as the num
                // extra to the sign-in screen.
                num = tv_sign_in.getText().toString().trim();
            }

            @Override
            public void getError(String s) {

            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> arrayList) {

            }
        }, MyFenXiaoBean.class);
    }

    @Override
    public void actionToolLeft() {

        finish();
        super.actionToolLeft();
    }

    /**
     * Carries the recommend code to the gift screen; each tap creates a new one.
     */
    Bundle bundle;
    String recommend_code, total_commission;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_fenxiao://分销有礼
                // Before the income reply arrives there is no code to pass, so the user is asked
                // to wait and the gift screen does not open.
                if (TextUtils.isEmpty(recommend_code)) {
                    ToastUtil.showShort(getApplicationContext(), "数据还没获取，请稍等");
                    return;
                }
                bundle = new Bundle();
                bundle.putString("code", recommend_code);
                jump(GiftActivity.class, bundle, false);
                break;
            case R.id.ll_mingxi: //二维码
                Intent intent1 = new Intent(this, TestQrcodeActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_tuanyuan: //团员
                jump(GroupMemeberActivity.class, false);
                break;
            case R.id.ll_yongjin: //佣金
                jump(CommisstionActivity.class, false);
                break;
            case R.id.ll_jifen:  //积分
                // The points row opens nothing; it only shows a hint.
                Utils.showHint(MyFenXiaoActivity.this, "积分系统暂未开放!");
                break;
            case R.id.ll_youhuiquan:  //签到
                // num is null if this is tapped before the income reply arrives.
                Intent intent = new Intent(this, MySignInActivity.class);//签到次数
                intent.putExtra("num", num);
                startActivity(intent);
                break;
            case R.id.ll_tuanyuan3: //优惠券
                jump(MyCouponActivity.class, false);
                break;
            case R.id.ll_paihang: //排行榜
                jump(MyPaiHangActivity.class, false);
                break;
        }
    }
}
