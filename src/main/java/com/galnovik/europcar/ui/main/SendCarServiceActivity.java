/*
 * Collects a car delivery request (area, detail address, wanted car type, use time, contact name
 * and phone) and submits it through HttpManager. initData fires two requests, and their replies
 * come back through onUichangeAfter, told apart by command. One reply fills the brand and type
 * lists that the car type picker needs. The other sets user_state, which gates submission. The
 * area, time and car type pickers each write a visible label and a backing field, and the commit
 * handler checks those fields in a fixed order before calling requestCommitData, whose reply
 * closes the screen on success.
 */
package com.galnovik.europcar.ui.main;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.wheelPicker.picker.AddressPicker;
import com.galnovik.europcar.View.wheelPicker.tools.AddressInitTask;
import com.galnovik.europcar.bean.CarTypeInfoBean;
import com.galnovik.europcar.bean.UserPowerBean;
import com.galnovik.europcar.bean.YueCheShenQingBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendCarServiceActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    private String detail_adress;
    private String selector_area;
    /**
     * Accepts exactly eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits;
     * 13812345678 matches, but 12812345678 and any ten-digit number do not.
     */
    private Pattern IS_PHONE = Pattern.compile("^(1(3|4|5|7|8))\\d{9}$");
    //绑定控件
    TextView ed_area, ed_input_type, ed_time, tv_commit;
    EditText ed_input_detail_address, ed_linkman, ed_contact_phone;
    RelativeLayout re_selector_area, re_selector_time;
    //定义时间
    public int mYear;
    public int mMonth;
    public int mDay;
    private Calendar startTime = Calendar.getInstance();

    /**
     * Parallel lists filled from the car type reply: entry i of brands pairs with entry i of
     * types, which holds that brand's models, and pickCarType indexes both with the same
     * first-level position.
     */
    List<CarTypeInfoBean.Car.CarInfo> brands = new ArrayList<>();
    private List<List<CarTypeInfoBean.Car.CarInfo>> types = new ArrayList<>();

    /**
     * Set only by the time picker callback, from Utils.formatDate of the chosen date; it stays
     * null until then, and the commit check treats that as no time chosen.
     */
    String use_car_time;

    /**
     * Holds the cid of the chosen model, not the label shown in ed_input_type; the cid is the
     * value that gets submitted.
     */
    private String car_type;

    private String link_man;
    private String link_phone;
    long current_time_long;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendcarserviceactivity);
        setTitle("约车申请");
        initView();
    }

    @Override
    protected void initView() {
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        startTime = ca;

        re_selector_area = (RelativeLayout) findViewById(R.id.re_selector_area);
        ed_area = (TextView) findViewById(R.id.ed_area);
        ed_input_detail_address = (EditText) findViewById(R.id.ed_input_detail_address);
        ed_input_type = (TextView) findViewById(R.id.ed_input_type);
        ed_time = (TextView) findViewById(R.id.ed_time);
        ed_linkman = (EditText) findViewById(R.id.ed_linkman);
        ed_contact_phone = (EditText) findViewById(R.id.ed_contact_phone);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        re_selector_time = (RelativeLayout) findViewById(R.id.re_selector_time);
        current_time_long = System.currentTimeMillis();


        super.initView();
    }

    @Override
    protected void initListener() {
        re_selector_area.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        re_selector_time.setOnClickListener(this);
        ed_input_type.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Until the car type reply arrives, brands and types stay empty and pickCarType refuses to
        // open.
        HttpManager.getHttpMangerInstance(this, this).actionGetHopeCarType("/user/sendCar");
        HttpManager.getHttpMangerInstance(this, getApplicationContext()).actionUserPower("/User/code");

        Utils.getJson(this, "city.json");


    }

    @Override
    public void onUiError(String command, String error) {

    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // The checks run in this order, and the first failure shows its toast and returns, so
            // each tap gives only one message; with an area picked but no detail address, the user
            // sees the address message even if every later field is also empty.
            case R.id.tv_commit:
                detail_adress = ed_input_detail_address.getText().toString().trim();
                link_man = ed_linkman.getText().toString().trim();
                link_phone = ed_contact_phone.getText().toString().trim();
                // user_state keeps its default of 0 until the /User/code reply sets it, so a tap
                // before that reply arrives is also turned away here.
                if (user_state == 0) {
                    ToastUtil.showShort(getApplicationContext(), "您还没有完善用户资料，请先完善用户资料");
                    return;
                }

                if (TextUtils.isEmpty(selector_area)) {
                    ToastUtil.showShort(getApplicationContext(), "您还没有选择地区");
                    return;
                }

                if (TextUtils.isEmpty(detail_adress)) {
                    ToastUtil.showShort(getApplicationContext(), "请填写取车详细地址");
                    return;
                }

                if (TextUtils.isEmpty(car_type)) {
                    ToastUtil.showShort(getApplicationContext(), "请填写您期望的车型");
                    return;
                }
                if (TextUtils.isEmpty(use_car_time)) {
                    ToastUtil.showShort(getApplicationContext(), "请选择用车时间");
                    return;
                }
                if (TextUtils.isEmpty(link_man)) {
                    ToastUtil.showShort(getApplicationContext(), "请填写联系人");
                    return;
                }
                if (TextUtils.isEmpty(link_phone)) {
                    ToastUtil.showShort(getApplicationContext(), "请填写联系电话");
                    return;
                }
                Matcher matcher = IS_PHONE.matcher(link_phone);
                if (matcher.matches() == false) {
                    ToastUtil.showShort(getApplicationContext(), "请输入正确的联系号码");
                    return;
                }
                // The text fields are read again and trimmed on every tap, while area, time and
                // type come from the picker callbacks.
                requestCommitData(selector_area, detail_adress, use_car_time, car_type, link_man, link_phone);
                break;
            case R.id.re_selector_area:
                // The callback stores province, city and county joined with no separator for
                // submission, while the label shows them separated by spaces.
                AddressInitTask addressInitTask = new AddressInitTask(this, false, new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(String province, String city, String county) {
                        selector_area = province + city + county;
                        ed_area.setText(province + " " + city + " " + county);
                    }
                });
                addressInitTask.execute("湖北", "武汉");
                break;
            case R.id.ed_input_type:
                pickCarType();

                break;
            case R.id.re_selector_time:
                pickDateTimeSelector();
                break;
            default:
                break;
        }
    }

    private void requestCommitData(String selector_area, String detail_adress, String car_time, String car_type, String link_man, String link_phone) {
        HttpManager.getHttpMangerInstance(this, this).actionSendCarService(selector_area, detail_adress, car_time, car_type, link_man, link_phone);

    }

    @Override
    public void onUichangeBefore(String command) {

    }

    /**
     * Set from the /User/code reply; the default 0 blocks submission in onClick.
     */
    int user_state;

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Replies are told apart by their command string, and each branch casts res to the bean
        // type for that command.
        if (command.equals("/Car/send_car")) {

            Log.i("送车服务", new Gson().toJson(res));
            YueCheShenQingBean bean = (YueCheShenQingBean) res;

            // Only an apply value of "1" counts as success and closes the screen; any other value
            // shows the failure toast and keeps the form open for another try.
            if (bean.getApply().equals("1")) {
                ToastUtil.showShort(getApplicationContext(), "申请成功，客服人员马上会为您处理订单");
                finish();
            } else {
                ToastUtil.showShort(getApplicationContext(), "服务器异常，申请失败");
            }
        }

        if (command.equals("/User/code")) {
            Log.i("用户信息", new Gson().toJson(res));
            UserPowerBean powerBean = (UserPowerBean) res;
            user_state = powerBean.getUser_state();
        }
        if ("/user/sendCar".equals(command)) {
            Log.i("期望车型", new Gson().toJson(res));
            CarTypeInfoBean carTypeInfoBean = (CarTypeInfoBean) res;
            // The reply is appended to the lists rather than replacing them, so the lists grow
            // with each reply to this command.
            brands.addAll(carTypeInfoBean.getResult().getBrand());

            List<List<CarTypeInfoBean.Car.CarInfo>> type = ((CarTypeInfoBean) res).getResult().getType();
            types.addAll(type);
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    private void pickDateTimeSelector() {

        //时间选择器
        Calendar endDate = Calendar.getInstance(Locale.CHINA);
        // Calendar is lenient by default, so hour 24 and minute 60 roll over: 30 December 2050
        // 24:60 becomes 31 December 2050 01:00, which is the latest time that can be selected.
        endDate.set(2050, 11, 30, 24, 60);

        // The picker shows year, month, day and hour columns but no minute or second columns,
        // starts at the current time, and allows only times from now up to endDate.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                use_car_time = Utils.formatDate(date);
                ed_time.setText(use_car_time);
            }
        })
                .setType(new boolean[]{true, true, true, true, false, false})
                .setDate(Calendar.getInstance())
                .setRangDate(Calendar.getInstance(), endDate)
                .setSubmitColor(ContextCompat.getColor(this, R.color.green))
                .setCancelColor(ContextCompat.getColor(this, R.color.green))
                .setContentTextSize(18)
                .build();
        pvTime.show();
    }

    private void pickCarType() {

        // Stops the picker from opening before the car type reply has filled both levels of data.
        if (brands.isEmpty() || types.isEmpty()) {
            Toast.makeText(this, "无法获取期望车型", Toast.LENGTH_SHORT).show();
            return;
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // options1 picks the brand and option2 picks the model within types.get(options1); the
            // third index is unused, because setPicker receives only two lists.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String s = brands.get(options1) + "-" + types.get(options1).get(option2);
                ed_input_type.setText(s);
                car_type = types.get(options1).get(option2).getCid();
            }
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.green))
                .setCancelColor(ContextCompat.getColor(this, R.color.green))
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(brands, types);//二级选择器
        pvOptions.show();
    }
}
