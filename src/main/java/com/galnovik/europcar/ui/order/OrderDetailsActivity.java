/*
 * Displays one order read-only, taken from the "order_info" extra. initView binds the text and
 * image views and hides the tv_enter view. initData then maps the order type to a status label,
 * fills each field after passing its value through Utils.handlerText, and loads the header image
 * with Glide.
 */
package com.galnovik.europcar.ui.order;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.Utils;
import com.bumptech.glide.Glide;

public class OrderDetailsActivity extends AppNavigationActivity {

    private TextView tv_statue;
    private TextView tv_name;
    private TextView tv_person_phone;
    private TextView tv_id;
    private TextView tv_person_address;
    private ImageView iv_header;
    private TextView tv_coach;
    private TextView tv_place;
    private TextView tv_address;
    private TextView tv_statue2;
    private TextView tv_money;
    private TextView tv_order_time;
    private TextView tv_order_number;
    /**
     * Parcelable order from the intent; initData dereferences it, so the extra must be present.
     */
    private DrivingSchoolBean.DrivingSchoolData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        data = getIntent().getParcelableExtra("order_info");
        initView();
    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        tv_statue = (TextView) findViewById(R.id.tv_order_statue);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_person_phone = (TextView) findViewById(R.id.tv_person_phone);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_person_address = (TextView) findViewById(R.id.tv_person_address);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_coach = (TextView) findViewById(R.id.tv_coach);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // This field is bound to the tv_cost view and receives the short status text, not a cost.
        tv_statue2 = (TextView) findViewById(R.id.tv_cost);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // The tv_enter view is hidden here, and this activity never shows it again.
        findViewById(R.id.tv_enter).setVisibility(View.GONE);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Types 1 to 4 map to pending payment, applying, completed and refund; any other value
        // leaves both status views with their layout text. Example: order_type 3 writes "订单状态:
        // 已完成" to the header and "已完成" to the label.
        switch (data.getOrder_type()) {
            case 1:
                tv_statue.setText("订单状态: 待付款");
                tv_statue2.setText("待付款");
                break;
            case 2:
                tv_statue.setText("订单状态: 申请中");
                tv_statue2.setText("申请中");
                break;
            case 3:
                tv_statue.setText("订单状态: 已完成");
                tv_statue2.setText("已完成");
                break;
            case 4:
                tv_statue.setText("订单状态: 退款");
                tv_statue2.setText("退款");
                break;
        }
        // Gray is applied after the switch, so the label is gray for every order type.
        tv_statue2.setTextColor(ContextCompat.getColor(this, R.color.gray));
        tv_name.setText("姓名: " + Utils.handlerText(data.getUsername()));
        tv_person_phone.setText("电话: " + Utils.handlerText(data.getTel()));
        tv_id.setText("身份证: " + Utils.handlerText(data.getId_card()));
        tv_person_address.setText("地址: " + Utils.handlerText(data.getNewaddress()));
        // The image source also goes through Utils.handlerText, the same as the text fields.
        Glide.with(this).load(Utils.handlerText(data.getCo_header())).into(iv_header);
        tv_coach.setText(Utils.handlerText(data.getName()));
        tv_place.setText(Utils.handlerText(data.getField()));
        tv_address.setText(Utils.handlerText(data.getAddress()));
        // The cost is shown as received, after the paid-amount prefix; no formatting or conversion
        // is done here.
        tv_money.setText("实付款:" + Utils.handlerText(data.getCost()));
        tv_order_time.setText("订单时间: " + Utils.handlerText(data.getData_time()));
        tv_order_number.setText("订单编号: " + Utils.handlerText(data.getIndent()));
    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        finish();
    }


}
