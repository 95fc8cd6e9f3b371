/*
 * Shows a read-only summary of one car delivery request, filled in initView from Intent extras
 * only, with no network call and no click handling beyond the base class.
 */
package com.galnovik.europcar.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;

public class SendCarServiceDetailActivity extends AppNavigationActivity {
    /**
     * Each view shows the extra of the same meaning: area, address, hope_car, time, man and tel.
     */
    TextView tv_area,address,type,time,man,phone;
    TextView surplus_money,dingjin;//剩余金额和定金
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendcarservicedetailactivity);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("送车服务详情");
        // getStringExtra returns null for a key that is missing, and setText then leaves that
        // field empty.
        Intent intent=getIntent();
        String area=intent.getStringExtra("area");
        String maddress=intent.getStringExtra("address");
        String hope_car=intent.getStringExtra("hope_car");
        String mtime=intent.getStringExtra("time");
        String mman=intent.getStringExtra("man");
        String tel=intent.getStringExtra("tel");
        String pay_money=intent.getStringExtra("pay_money");
        String money=intent.getStringExtra("money");

        tv_area= (TextView) findViewById(R.id.tv_area);
        address= (TextView) findViewById(R.id.address);
        type= (TextView) findViewById(R.id.type);
        time= (TextView) findViewById(R.id.time);
        man= (TextView) findViewById(R.id.man);
        phone= (TextView) findViewById(R.id.phone);
        dingjin= (TextView) findViewById(R.id.dingjin);
        surplus_money= (TextView) findViewById(R.id.surplus_money);

        tv_area.setText(area);
        address.setText(maddress);
        type.setText(hope_car);
        time.setText(mtime);
        man.setText(mman);
        phone.setText(tel);
        // The currency sign is joined by string concatenation, so a pay_money of "50" shows as ￥50
        // and a missing extra shows as ￥null; the same applies to money below.
        dingjin.setText("￥"+pay_money);
        surplus_money.setText("￥"+money);


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Runs the base handler first, then closes this screen.
     */
    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
