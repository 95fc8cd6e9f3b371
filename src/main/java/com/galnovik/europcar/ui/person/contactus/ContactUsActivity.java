/*
 * Shows a fixed customer-service number and dials it when the call button is tapped. initView
 * writes the constant into the label, and initListener routes taps on the call button to onClick,
 * which hands the same constant to CallPhoneManager, so the shown number and the dialled number
 * cannot differ.
 */
package com.galnovik.europcar.ui.person.contactus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.CallPhoneManager;

/**
 * 联系我们：客服电话，点击拨打
 */
public class ContactUsActivity extends AppNavigationActivity {

    //客服电话
    private static final String SERVICE_PHONE = "01000000000";

    private TextView tv_service_phone;
    private TextView tv_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("联系我们");
        tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_service_phone.setText(SERVICE_PHONE);
        super.initView();
    }

    @Override
    protected void initListener() {
        tv_call.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Any view id other than the call button falls through the switch with no effect here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_call://拨打客服电话
                CallPhoneManager.call(this, SERVICE_PHONE);
                break;
        }
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }
}
