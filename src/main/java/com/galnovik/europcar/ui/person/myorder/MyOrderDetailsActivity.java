/*
 * Shows one paid order that arrives as the Parcelable extra "work_order", copying its fields into
 * text views in initView. Points earned are derived from the paid amount. Tapping the travel entry
 * compares the order's start time with now using differentDays. An order that started more than 90
 * days ago only gets a dialog; otherwise the order's id, car and route fields are passed on to
 * MyTravelAvtivity.
 */
package com.galnovik.europcar.ui.person.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.bean.MyOrderBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.main.MyTravelAvtivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @description 我的订单详情
 */
public class MyOrderDetailsActivity extends AppNavigationActivity {
    private TextView tv_money, tv_car_num, tv_start_address, tv_end_address, tv_sum_time, tv_long, tv_cost, tv_stop_cost, baoxiang;
    private TextView tv_my_travel, tv_integral;
    String oid;
    Intent intent;
    TextView tv_start_time, tv_end_time;
    /**
     * statr_time holds the order start time read in initView; end_time is overwritten with the
     * current time on each travel click.
     */
    String statr_time, end_time, is_iol, color, car_number, three_h, km, paycoupon, coupon;
    DecimalFormat df;

    /**
     * Filled in onClick: date is the order start and date1 is the current time, both parsed with
     * the same pattern.
     */
    Date date, date1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_details);
        setImageRightStatus(ViewStatus.VIEW_GONE);
        setTitle("已支付订单");
        df = new DecimalFormat("0.00");
        initView();
    }


    @Override
    protected void initView() {
        // The launching screen must put the order under the key "work_order" in the extras.
        MyOrderBean.DataEntity order = (MyOrderBean.DataEntity) getIntent().getExtras().getParcelable("work_order");
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_sum_time = (TextView) findViewById(R.id.tv_sum_time);
        tv_long = (TextView) findViewById(R.id.tv_long);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_stop_cost = (TextView) findViewById(R.id.tv_stop_cost);
        baoxiang = (TextView) findViewById(R.id.baoxiang);
        tv_my_travel = (TextView) findViewById(R.id.tv_my_travel);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        // This local shadows the field but finds the same view id; it is the one written to below.
        TextView tv_integral = (TextView) findViewById(R.id.tv_integral);


        oid = order.getId();
        is_iol = order.getIs_iol();
        color = order.getColor();
        car_number = order.getCar_number();
        three_h = order.getThree_h();
        km = order.getKm();

        tv_money.setText(order.getMoney() + "元");
        tv_car_num.setText(order.getCar_number());
        tv_start_address.setText(order.getStart_address());
        tv_end_address.setText(order.getEnd_address());
        tv_sum_time.setText(order.getSum_time());
        tv_long.setText(order.getLongX() + "公里");

        tv_cost.setText(order.getCost() + "元");
        tv_stop_cost.setText(order.getStop_cost() + "元");
        baoxiang.setText(order.getStarting() + "元");
        tv_start_time.setText(order.getStart_time());
        tv_end_time.setText(order.getEnd_time());
        statr_time = order.getStart_time();
        end_time = order.getEnd_time();
        TextView real_pay_money = (TextView) findViewById(R.id.real_pay_money);
        TextView youhuiquan_pay_money = (TextView) findViewById(R.id.youhuiquan_pay_money);
        // The paid-cash line shows paycoupon and the coupon line shows coupon, each with a 元
        // suffix.
        real_pay_money.setText(order.getPaycoupon() + "元");
        youhuiquan_pay_money.setText(order.getCoupon() + "元");
        // The cast applies before the division, so the amount is truncated and then
        // integer-divided by 10: "125.5" gives 125, then 12 points.
        tv_integral.setText("积分+" + (int) Float.parseFloat(order.getPaycoupon()) / 10);
        super.initView();
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initListener() {
        tv_my_travel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_my_travel:
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time goes through format and parse so that it is compared with the
                // start time at the same precision of whole seconds.
                end_time = sdf.format(new Date());
                //当前时间
                try {
                    date1 = sdf.parse(end_time);
                    //当前时间
                    date = sdf.parse(statr_time);
                    //开始时间
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only more than 90 calendar days blocks the view; exactly 90 still opens the
                // travel screen.
                if (differentDays(date, date1) > 90) {
                    final MessageDialog dialog = new MessageDialog(this, null, MessageDialog.STYLE_HORIZONTAL_1, "三个月前的历史行程轨迹无法查看！", new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            switch (index) {
                                case MessageDialog.BUTTON_POSITION_ONE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show();

                } else {

                    // MyTravelAvtivity receives the order id, is_iol, colour, car number, three_h
                    // and km under these keys.
                    intent = new Intent(getApplicationContext(), MyTravelAvtivity.class);
                    intent.putExtra("id", oid);
                    intent.putExtra("is_iol", is_iol);
                    intent.putExtra("color", color);
                    intent.putExtra("number", car_number);
                    intent.putExtra("three_h", three_h);
                    intent.putExtra("km", km);
                    startActivity(intent);
                }
                break;

        }
    }



    //计算当前时间和要查询时间差
    public int differentDays(Date date1, Date date2) {
        // Counts calendar days from date1 to date2 and ignores the time of day. Across years, it
        // adds 365 or 366 for each year from year1 up to year2 - 1, then adds the day-of-year
        // difference.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);

        if (year1 != year2)
        //不同年
        {

            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                // Leap-year rule: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)
                //闰年
                {
                    timeDistance += 366;
                } else
                //不是闰年
                {
                    timeDistance += 365;
                }
            }
            // Example: date1 on day 364 of a non-leap year and date2 on day 2 of the next year
            // gives 365 + (2 - 364) = 3. If year2 is earlier than year1, the loop adds nothing and
            // only the day difference remains.
            return timeDistance + (day2 - day1);

        } else
        //同年
        {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }

    }


}
