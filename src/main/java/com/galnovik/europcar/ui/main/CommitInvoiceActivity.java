/*
 * Collects invoice details and submits them through HttpManager. The header type toggles between
 * company (head_style 1) and personal (head_style 2), showing or hiding the company-name and
 * taxpayer-id rows, and the area comes from an address picker callback. On commit, onClick checks
 * the fields in a fixed order, stops at the first failure with a toast, and only then calls
 * getData. The reply arrives in onUichangeAfter, which closes the screen on success.
 */
package com.galnovik.europcar.ui.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.wheelPicker.picker.AddressPicker;
import com.galnovik.europcar.View.wheelPicker.tools.AddressInitTask;
import com.galnovik.europcar.bean.CommitFaPaioBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

//提交发票信息
public class CommitInvoiceActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    RelativeLayout re_fapiao_taitou, re_shibiehao, re_area;
    Drawable company_rise_true, company_rise_false, man_rise_true, man_rise_false;
    TextView company_rise, man_rise, tv_commit, tv_area;
    EditText ed_company_name, ed_ratepayer, ed_money, ed_remark, ed_recipients, ed_phone, ed_detail_address;
    private String company_name, ratepayer, invoice_money, remark, recipients, phone, detail_address;
    /**
     * Province, city and county joined with no separators; null until the picker returns, and
     * required for commit.
     */
    private String selector_area;
    /**
     * Starts as company even though isCompany and isMan both start false, so the first tap on
     * either option runs its not-selected branch.
     */
    private String head_style = "1";//发票抬头（1：公司，2：个人）
    /**
     * Amount available for invoicing, read from the intent; commit is refused when it is missing
     * or below 300.
     */
    String s_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commitinvoiceactivity);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("发票开具");
        s_money = getIntent().getStringExtra("s_money");
        company_rise_true = getResources().getDrawable(R.drawable.img_checkbox_true);
        company_rise_false = getResources().getDrawable(R.drawable.img_checkbox_false);
        man_rise_true = getResources().getDrawable(R.drawable.img_checkbox_true);
        man_rise_false = getResources().getDrawable(R.drawable.img_checkbox_false);
        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to the
        // minimum size here; without them the check icons would not show.
        company_rise_true.setBounds(0, 0, company_rise_true.getMinimumWidth(), company_rise_true.getMinimumHeight());
        company_rise_false.setBounds(0, 0, company_rise_false.getMinimumWidth(), company_rise_false.getMinimumHeight());
        man_rise_true.setBounds(0, 0, man_rise_true.getMinimumWidth(), man_rise_true.getMinimumHeight());
        man_rise_false.setBounds(0, 0, man_rise_false.getMinimumWidth(), man_rise_false.getMinimumHeight());
        company_rise = (TextView) findViewById(R.id.company_rise);
        man_rise = (TextView) findViewById(R.id.man_rise);

        ed_company_name = (EditText) findViewById(R.id.ed_company_name);
        ed_ratepayer = (EditText) findViewById(R.id.ed_ratepayer);
        ed_money = (EditText) findViewById(R.id.ed_money);
        ed_remark = (EditText) findViewById(R.id.ed_remark);
        ed_recipients = (EditText) findViewById(R.id.ed_recipients);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_detail_address = (EditText) findViewById(R.id.ed_detail_address);

        re_area = (RelativeLayout) findViewById(R.id.re_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_commit = (TextView) findViewById(R.id.tv_commit);

        re_fapiao_taitou = (RelativeLayout) findViewById(R.id.re_fapiao_taitou);
        re_shibiehao = (RelativeLayout) findViewById(R.id.re_shibiehao);
        super.initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit:
                company_name = ed_company_name.getText().toString().trim();
                ratepayer = ed_ratepayer.getText().toString().trim();
                invoice_money = ed_money.getText().toString().trim();
                remark = ed_remark.getText().toString().trim();
                recipients = ed_recipients.getText().toString().trim();
                phone = ed_phone.getText().toString().trim();
                detail_address = ed_detail_address.getText().toString().trim();

                // This check runs before any field check, so a user under 300 never sees field
                // errors. An s_money of 299.5 stops here; 300 passes.
                if (TextUtils.isEmpty(s_money) || Double.valueOf(s_money) < 300) {
                    ToastUtil.showShort(getApplicationContext(), "您的可开金额小于300元，暂时不能提交发票申请");
                    return;
                }

                if (head_style.equals("1")) {
                    if (TextUtils.isEmpty(company_name)) {
                        ToastUtil.showShort(getApplicationContext(), "请输入公司名称");
                        return;
                    } else if (TextUtils.isEmpty(ratepayer)) {
                        ToastUtil.showShort(getApplicationContext(), "请输入纳税人识别号");
                        return;
                    }
                } else {
                    // Personal invoices skip the company fields and send 1 for both, so the
                    // request still carries values.
                    company_name = "1";
                    ratepayer = "1";
                }

                // Checks run in this order and stop at the first failure: amount empty, recipient,
                // phone, address, area, amount below 300, phone format. The remark is never
                // checked and may be empty. An amount of 250 is rejected only after every other
                // field is filled.
                if (TextUtils.isEmpty(invoice_money)) {
                    ToastUtil.showShort(getApplicationContext(), "请输入开票金额");
                    return;
                } else if (TextUtils.isEmpty(recipients)) {
                    ToastUtil.showShort(getApplicationContext(), "请输入收件人姓名");
                    return;
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(getApplicationContext(), "请输入联系电话");
                    return;
                } else if (TextUtils.isEmpty(detail_address)) {
                    ToastUtil.showShort(getApplicationContext(), "请输入详细地址");
                    return;
                } else if (selector_area == null || TextUtils.isEmpty(selector_area.trim().toString())) {
                    ToastUtil.showShort(getApplicationContext(), "请选择所在区域");
                    return;
                } else if (Double.valueOf(invoice_money) < 300) {
                    ToastUtil.showShort(getApplicationContext(), "开票金额不能小于300元");
                    return;
                } else if (!IS_PHONE.matcher(phone).matches()) {
                    ToastUtil.showShort(getApplicationContext(), "请输入正确的手机号码");
                    return;
                } else {
                    getData();
                }
                break;
            case R.id.company_rise:
                // Each tap sets both icons, head_style and the other flag together, keeping
                // isCompany and isMan opposite after any tap. From the start (both false), a
                // company tap selects company with isCompany true; a second tap switches to
                // personal with isMan true and hides the company rows.
                if (isCompany) {
                    company_rise.setCompoundDrawables(company_rise_false, null, null, null);
                    head_style = "2";
                    isMan = true;
                    man_rise.setCompoundDrawables(man_rise_true, null, null, null);
                    re_fapiao_taitou.setVisibility(View.GONE);
                    re_shibiehao.setVisibility(View.GONE);
                } else {
                    company_rise.setCompoundDrawables(company_rise_true, null, null, null);
                    head_style = "1";
                    isMan = false;
                    man_rise.setCompoundDrawables(man_rise_false, null, null, null);
                    re_fapiao_taitou.setVisibility(View.VISIBLE);
                    re_shibiehao.setVisibility(View.VISIBLE);
                }
                isCompany = !isCompany;
                break;
            case R.id.man_rise:
                // Mirror of the company case: leaving personal selects company and shows its rows,
                // entering personal hides them.
                if (isMan) {
                    man_rise.setCompoundDrawables(man_rise_false, null, null, null);
                    head_style = "1";
                    isCompany = true;
                    company_rise.setCompoundDrawables(company_rise_true, null, null, null);
                    re_fapiao_taitou.setVisibility(View.VISIBLE);
                    re_shibiehao.setVisibility(View.VISIBLE);
                } else {
                    man_rise.setCompoundDrawables(man_rise_true, null, null, null);
                    head_style = "2";
                    isCompany = false;
                    company_rise.setCompoundDrawables(company_rise_false, null, null, null);
                    re_fapiao_taitou.setVisibility(View.GONE);
                    re_shibiehao.setVisibility(View.GONE);
                }
                isMan = !isMan;
                break;
            case R.id.re_area:
                // 选择省份、城市、地区
                AddressInitTask task = new AddressInitTask(this, false, new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(String province, String city, String county) {
                        // The joined form without spaces is what gets sent; the spaced form is
                        // only for display. For A, B and C the request gets ABC and the label
                        // shows A B C.
                        selector_area = province + city + county;
                        tv_area.setText(province + " " + city + " " + county);
                    }
                });
                task.execute("湖北", "武汉");
                break;
        }
    }

    private void getData() {
        // Passes the checked fields in this fixed order plus a constant final label;
        // onUichangeAfter recognises the reply by the /Car/invoice command.
        HttpManager.getHttpMangerInstance(this, getApplicationContext()).commitFaPiao(head_style, company_name, ratepayer, invoice_money, remark, recipients, phone, detail_address, selector_area, "共享汽车");
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initListener() {
        // Uses views assigned in initView, so it must run after those lookups.
        company_rise.setOnClickListener(this);
        man_rise.setOnClickListener(this);
        re_area.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Logs the reply as JSON, then treats invoice equal to 1 as success and closes; any other
        // value keeps the form open for another try.
        if (command.equals("/Car/invoice")) {
            Gson gson = new Gson();
            Log.i("提价发票", gson.toJson(res));
            CommitFaPaioBean commitFaPaioBean = (CommitFaPaioBean) res;
            if (commitFaPaioBean.getInvoice().equals("1")) {
                ToastUtil.showShort(getApplicationContext(), "提交发票信息成功");
                finish();
            } else {
                ToastUtil.showShort(getApplicationContext(), "提交失败，请重新提交");
            }
        }
    }

    @Override
    public void onUiError(String command, String errMsg) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> reslut) {

    }

    /**
     * Selection flags for the two header options; both start false.
     */
    private boolean isMan = false;
    private boolean isCompany = false;
    /**
     * Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more.
     * 13912345678 matches; 12912345678 fails on the second digit, and a 10-digit number fails on
     * length.
     */
    private Pattern IS_PHONE = Pattern.compile("^(1(3|4|5|6|7|8|9))\\d{9}$");
}
