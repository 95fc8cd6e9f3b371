/*
 * Confirms a completed payment, showing the order time and order number from the "order_info"
 * extra. The confirm button and the toolbar back action both close the screen. Missing values fall
 * back to "未知" (unknown) rather than printing null.
 */
package com.galnovik.europcar.ui.order;

import android.os.Bundle;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;

public class PaySuccessActivity extends AppNavigationActivity {

    private TextView tv_order_time;
    private TextView tv_order_number;
    private DrivingSchoolBean.DrivingSchoolData order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        order = getIntent().getParcelableExtra("order_info");
        initView();
    }

    @Override
    protected void initView() {
        setTitle("支付成功");
        // Confirm only closes this screen; it starts nothing else.
        findViewById(R.id.btn_confirm).setOnClickListener(view -> finish());
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);

        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        finish();
    }

    @Override
    protected void initData() {
        // Each field is checked for null on its own, so one can show a value while the other shows
        // the unknown fallback.
        if (order.getData_time()!=null){
            tv_order_time.setText("下单时间:"+order.getData_time());
        } else {
            tv_order_time.setText("下单时间:未知");
        }
        if (order.getIndent()!=null) {
            tv_order_number.setText("订单编号:"+order.getIndent());
        }else {
            tv_order_number.setText("订单编号:未知");
        }
    }
}
