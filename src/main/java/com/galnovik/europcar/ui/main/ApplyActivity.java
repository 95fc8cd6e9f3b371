/*
 * Sign-up screen for one driving-school offer, passed in through the "INTENT_DRIVING_SCHOOL"
 * extra. It shows the offer's details and collects the applicant's name, phone, ID number and
 * address. Once the input is valid and the protocol box is checked, it submits an order through
 * HttpManager. The success reply is shown in a single-button dialog, and confirming it opens the
 * order centre and closes this screen. Any error is shown in the same kind of dialog, and the form
 * stays open.
 */
package com.galnovik.europcar.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.bean.ApplyBean;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.order.OrderCenterActivity;
import com.galnovik.europcar.ui.register.CarDealActivity;
import com.galnovik.europcar.util.CallPhoneManager;
import com.galnovik.europcar.util.QLog;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 立即报名
 */
public class ApplyActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    /**
     * Set in onCreate before initView runs. Every getter in initView, in onClick and in the submit
     * handler depends on it being non-null.
     */
    private DrivingSchoolBean.DrivingSchoolData drivingSchoolBean;
    private static final int REQUEST_PERSONAL_INFO = 0x0064;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        // The activity must be started with extras that contain this key, because getExtras() is
        // dereferenced directly.
        drivingSchoolBean = (DrivingSchoolBean.DrivingSchoolData) getIntent().getExtras().get("INTENT_DRIVING_SCHOOL");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("立即报名");
        // The enter button and the list cost are hidden. Only the real cost from getCost is shown.
        findViewById(R.id.tv_enter).setVisibility(View.GONE);

        TextView tv_coach = (TextView) findViewById(R.id.tv_coach);
        tv_coach.setText(drivingSchoolBean.getName());

        TextView tv_place = (TextView) findViewById(R.id.tv_place);
        tv_place.setText(drivingSchoolBean.getField());

        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setText(drivingSchoolBean.getAddress());

        TextView tv_d_name = (TextView) findViewById(R.id.tv_d_name);
        tv_d_name.setText(drivingSchoolBean.getD_name());

        TextView tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_cost.setVisibility(View.GONE);

        TextView tv_service_call = (TextView) findViewById(R.id.tv_service_call);
        tv_service_call.setText(drivingSchoolBean.getService());

        TextView tv_real_cost = (TextView) findViewById(R.id.tv_real_cost);
        tv_real_cost.setText(drivingSchoolBean.getCost());

        // Clicks on the service row and the protocol link go to this activity's onClick.
        findViewById(R.id.rl_server).setOnClickListener(this);

        final CheckBox cb_protocol = (CheckBox) findViewById(R.id.cb_protocol);
        findViewById(R.id.tv_protocol).setOnClickListener(this);

        final EditText et_name = (EditText) findViewById(R.id.et_name);
        final EditText et_phone = (EditText) findViewById(R.id.et_phone);
        final EditText et_id = (EditText) findViewById(R.id.et_id);
        final EditText et_address = (EditText) findViewById(R.id.et_address);

        ImageView iv_header = (ImageView) findViewById(R.id.iv_header);
        // The same default image is used as the placeholder while loading and when loading fails.
        Glide.with(this)
                .load(drivingSchoolBean.getCo_header())
                .placeholder(R.mipmap.default_phonto)//设置加载时占位图片
                .error(R.mipmap.default_phonto)
                .centerCrop()
                .dontTransform()
                .into(iv_header);

        final TextView tv_commit = (TextView) findViewById(R.id.tv_commit);
        // The checks run in order: name non-empty, phone accepted by Utils.isMobile, ID accepted
        // by Utils.isIDCard, address non-empty, then the protocol box. Only the first failing
        // check shows its toast. For example, an empty name with a bad phone number reports only
        // the name.
        tv_commit.setOnClickListener(v -> {
            String name = et_name.getText().toString();
            String phone = et_phone.getText().toString();
            String idCard = et_id.getText().toString();
            String address = et_address.getText().toString();

            if (TextUtils.isEmpty(name)) {
                ShowToast.showToast(getApplicationContext(), "请填写您的姓名");
            } else if (!Utils.isMobile(phone)) {
                ShowToast.showToast(getApplicationContext(), "请填写正确的电话");
            } else if (!Utils.isIDCard(idCard)) {
                ShowToast.showToast(getApplicationContext(), "请填写正确的身份证");
            } else if (TextUtils.isEmpty(address)) {
                ShowToast.showToast(getApplicationContext(), "请填写您的地址");
            } else if (cb_protocol.isChecked()) {
                // Inside the lambda, this is the activity, so the result comes back through
                // onUichangeAfter or onUiError. The offer's did and cid identify what is being
                // ordered.
                HttpManager.getHttpMangerInstance(this, this).actionBuyOrder(name, phone, idCard, address, drivingSchoolBean.getDid(), drivingSchoolBean.getCid());
            } else {
                ToastUtil.showShort(getApplicationContext(), "请阅读并同意《六六租车用户协议》");
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_server://拨打电话
                CallPhoneManager.call(this, drivingSchoolBean.getService());
                break;
            case R.id.tv_protocol:
                // Opens the user-agreement screen. The false flag is passed through to the base
                // class's jump.
                jump(CarDealActivity.class, false);
                break;
        }
    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        finish();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Logs the whole response as JSON before it is used.
        QLog.i("驾校报名数据：", new Gson().toJson(res));
        // The command is not checked: res is cast straight to ApplyBean, since actionBuyOrder is
        // the only request this screen sends.
        final ApplyBean.ApplyData data = ((ApplyBean) res).getData();
        // The dialog text comes from the response's info field. Confirming it passes the response
        // data as the "Intent_apply" parcelable with index 1 to OrderCenterActivity, then
        // finishes, so back navigation does not return to the form.
        showDialog(data.getInfo(), new MessageDialog.OnDialogListener() {
            @Override
            public void onDialogClick(String event, int index) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("Intent_apply", data);
                bundle.putInt("index", 1);
                jump(OrderCenterActivity.class, bundle, false);
                finish();
            }
        });
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    @Override
    public void onUiError(String command, String error) {
        // No listener is attached, so confirming the dialog takes no further action and the form
        // stays open for correction.
        showDialog(error, null);
    }

    public void showDialog(String info, MessageDialog.OnDialogListener listener) {
        // Single-button horizontal dialog with a "确定" button and no title. The listener, which may
        // be null, is attached before show().
        MessageDialog messageDialog = new MessageDialog(this, null, MessageDialog.STYLE_HORIZONTAL_1, info, new String[]{"确定"});
        messageDialog.setOnDialogListener(listener);
        messageDialog.show();
    }
}
