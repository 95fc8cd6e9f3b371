/*
 * Shows the signed-in user's profile in two stages: the status label and phone number are filled
 * at once from the launch intent and the stored login info, while name, contact phone, payment
 * number, licence number, ID number and three photos arrive later from
 * NetWorks.getPersionInfoData. initView binds every view field, initListener makes the phone line
 * open ChangePhoneActivity, and the request's success callback writes into those same fields, so
 * they must already be bound when the reply is handled.
 */
package com.galnovik.europcar.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.PersonInfobeans;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.person.changephone.ChangePhoneActivity;
import com.bumptech.glide.Glide;

/**
 * 个人信息：认证后的用户资料（头像、姓名、手机号、证件等），由侧边菜单打开，
 * activity_str 为 "b" 表示已认证，"a" 表示资料审核中
 */
public class PersonInforActivity extends AppNavigationActivity {

    private RoundImageView img_head;
    private TextView tv_name, tv_phone, tv_state, tv_friend_phone, tv_paynumber, tv_driver_number, tv_id_card;
    private ImageView img_driver, img_card_z, img_card_f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_infor);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        img_head = (RoundImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_friend_phone = (TextView) findViewById(R.id.tv_friend_phone);
        tv_paynumber = (TextView) findViewById(R.id.tv_paynumber);
        tv_driver_number = (TextView) findViewById(R.id.tv_driver_number);
        tv_id_card = (TextView) findViewById(R.id.tv_id_card);
        img_driver = (ImageView) findViewById(R.id.img_driver);
        img_card_z = (ImageView) findViewById(R.id.img_card_z);
        img_card_f = (ImageView) findViewById(R.id.img_card_f);

        // Only the exact value "a" shows the under-review label; any other value, including a
        // missing extra that comes back as null, shows the verified label, and calling equals on
        // the literal keeps a null extra from throwing.
        String activity_str = getIntent().getStringExtra("activity_str");
        if ("a".equals(activity_str)) {
            tv_state.setText("资料审核中");
        } else {
            tv_state.setText("已认证");
        }
        // The phone number comes from the stored login info rather than from the profile reply,
        // and it keeps the layout's text when no login info is stored.
        if (EuropCarApplication.getInstance().getLoginInfo() != null) {
            tv_phone.setText(EuropCarApplication.getInstance().getLoginInfo().getPhone());
        }
        super.initView();
    }

    @Override
    protected void initListener() {
        tv_phone.setOnClickListener(v -> jump(ChangePhoneActivity.class, false));//修改手机号
    }

    @Override
    protected void initData() {
        NetWorks.getPersionInfoData(new HttpOnNextListener<PersonInfobeans>(PersonInforActivity.this) {
            @Override
            public void onSuccess(PersonInfobeans o) {
                VerificationUtil.setViewValue(tv_name, o.getData().getUsername());
                VerificationUtil.setViewValue(tv_friend_phone, o.getData().getFriend_phone());
                VerificationUtil.setViewValue(tv_paynumber, o.getData().getPaynumber());
                VerificationUtil.setViewValue(tv_driver_number, o.getData().getDriver_number());
                VerificationUtil.setViewValue(tv_id_card, o.getData().getId_card());

                // Glide is given the application context, so these loads follow the application's
                // lifecycle rather than this activity's; the placeholder shows while loading, and
                // the same default picture replaces a failed or empty image.
                Glide.with(getApplicationContext()).load(o.getData().getImg())
                        .placeholder(R.mipmap.def_person).error(R.mipmap.def_person).into(img_head);
                Glide.with(getApplicationContext()).load(o.getData().getCar_card())
                        .placeholder(R.mipmap.defaultpic).error(R.mipmap.defaultpic).into(img_driver);
                // Both sides of the ID card come in one comma-separated string: spaces are
                // stripped, then the first item goes to the front image and the second, if any, to
                // the back, so "u1, u2" becomes ["u1", "u2"]. With one item the back image keeps
                // its layout default, and an empty or null field leaves both images untouched.
                String imgstr = o.getData().getCard();
                if (!TextUtils.isEmpty(imgstr)) {
                    String[] items = imgstr.replace(" ", "").split(",");
                    Glide.with(getApplicationContext()).load(items[0])
                            .placeholder(R.mipmap.defaultpic).error(R.mipmap.defaultpic).into(img_card_z);
                    if (items.length > 1) {
                        Glide.with(getApplicationContext()).load(items[1])
                                .placeholder(R.mipmap.defaultpic).error(R.mipmap.defaultpic).into(img_card_f);
                    }
                }
            }
        });
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }
}
