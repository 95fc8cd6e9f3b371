/*
 * Shows a paid ticket's details taken entirely from the launching intent's extras, with no network
 * request, and loads the ticket image from the fkdimg extra. Tapping that image opens the shared
 * full-screen preview with that one image.
 */
package com.galnovik.europcar.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.ui.img.MultiImagePreviewActivity;
import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

//已支付的罚单详情
public class PaidFaDanDetailActivity extends AppNavigationActivity {
    /**
     * A field rather than a local because initListener attaches the click listener to it after
     * initView.
     */
    ImageView iv_fadan;
    /**
     * Kept as a field because onClick needs it to build the preview list after initView returns.
     */
    String fkdimg;//罚款单
    String ticket_money;//缴费金额
    String id;//罚单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_fadan_detail);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("已支付罚单");
        TextView tv_money;//缴费金额
        TextView tv_content;//缴费原因
        TextView tv_car_num;//车牌号
        TextView tv_start_address;//开始地址
        TextView tv_end_address;//结束地址
        TextView tv_sum_time;//时长
        TextView tv_stop_time;//停放时长
        TextView tv_long;//行驶里程
        Intent intent = getIntent();

        ticket_money = intent.getStringExtra("ticket_money");
        fkdimg = intent.getStringExtra("fkdimg");
        String ticket_content = intent.getStringExtra("ticket_content");//缴费原因
        String car_number = intent.getStringExtra("car_number");//车牌号
        String start_address = intent.getStringExtra("start_address");//开始地址
        String end_address = intent.getStringExtra("end_address");//结束地址
        String sum_time = intent.getStringExtra("sum_time");//时长
        String stop_time = intent.getStringExtra("stop_time");//停留时长
        String longX = intent.getStringExtra("longX");//公里
        id = intent.getStringExtra("id");

        tv_money = (TextView) findViewById(R.id.tv_money);
        iv_fadan = (ImageView) findViewById(R.id.iv_fadan);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_sum_time = (TextView) findViewById(R.id.tv_sum_time);
        tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
        tv_long = (TextView) findViewById(R.id.tv_long);

        // A missing string extra is null and is concatenated as the text null, so a missing amount
        // shows as null followed by the unit; the minute and kilometre fields below behave the
        // same.
        tv_money.setText(ticket_money + "元");
        // Glide loads the URL or path asynchronously; using the application context ties the load
        // to the app rather than to this screen.
        Glide.with(getApplicationContext()).load(fkdimg).into(iv_fadan);
        tv_content.setText(ticket_content);
        tv_car_num.setText(car_number);
        tv_start_address.setText(start_address);
        tv_end_address.setText(end_address);
        tv_sum_time.setText(sum_time + "min");
        tv_stop_time.setText(stop_time + "min");
        tv_long.setText(longX + "km");

        super.initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only iv_fadan has a case; any other id does nothing beyond super.onClick.
        switch (v.getId()) {
            case R.id.iv_fadan://点击查看罚单图片大图
                // The preview reads a list under default_list, so the single image is wrapped in a
                // one-element list.
                ArrayList<String> listimg = new ArrayList<>();
                listimg.add(fkdimg);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("default_list", listimg);
                Intent intent = new Intent(this, MultiImagePreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initListener() {
        // iv_fadan is found in initView, so this must run after it.
        iv_fadan.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }
}
