/*
 * Lists the user's orders fetched from the server, filters them by order type, and lets unpaid
 * orders be paid with Alipay or WeChat Pay. Each onResume asks HttpManager for the order list, and
 * the reply arrives in onUichangeAfter. That method refills `data` and rebuilds the shown list
 * `content` through notifyDataByOrderType, using the stored selectStatue tab. Payment runs from
 * showPayWay to pay, which posts the order's parameters and hands the reply to the Alipay or
 * WeChat helper. WeChat results come back as a broadcast to `receiver`, which is registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.galnovik.europcar.fragment.order;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.EmptyRecyclerView;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.BaseHintDialog;
import com.galnovik.europcar.adapter.CommonAdapter;
import com.galnovik.europcar.adapter.ViewHolder;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.AlipayOrderInfoResponse;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.bean.WPayOrderInfoBean;
import com.galnovik.europcar.bean.WPayOrderInfoReponse;
import com.galnovik.europcar.ui.order.AfterSaleActivity;
import com.galnovik.europcar.ui.order.OrderDetailsActivity;
import com.galnovik.europcar.ui.order.PaySuccessActivity;
import com.galnovik.europcar.util.AlipayUtil;
import com.galnovik.europcar.util.QLog;
import com.galnovik.europcar.util.WXEPayUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.galnovik.europcar.wxapi.WXPayEntryActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * (订单)
 */
public class OrderFragment extends Fragment implements HttpManager.OnUiChangeListener {

    /**
     * Every order from the last response with status 1; it stays unfiltered so that switching tabs
     * can rebuild `content` without a new request.
     */
    private List<DrivingSchoolBean.DrivingSchoolData> data = new ArrayList<>();
    /**
     * The adapter is built over this list object, so filtering must clear and refill this same
     * list and must never assign a new list to the field.
     */
    private List<DrivingSchoolBean.DrivingSchoolData> content = new ArrayList<>();
    private CommonAdapter<DrivingSchoolBean.DrivingSchoolData> adapter;
    private ProgressDialog proDialog;
    /**
     * Filter tab in use: 0 shows all orders and 1 to 4 keep only orders whose order_type equals
     * it. Any other value leaves the list empty.
     */
    private int selectStatue = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // This action string must match the one checked in onReceive, or every broadcast is
        // ignored.
        IntentFilter filter = new IntentFilter("com.wechat.pay.response.action");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // The receiver is registered here through WXPayEntryActivity and released by
        // unregisterReceiver in onDestroy.
        WXPayEntryActivity.registerPayResponseReceiver(getContext(), receiver, filter);
        initView(view);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The order list is requested again on every resume, so returning from the detail,
        // after-sale or payment screens shows fresh statuses.
        onInitData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops null intents and intents with any other action.
            if (intent == null || !"com.wechat.pay.response.action".equals(intent.getAction())) {
                return;
            }
            // The WeChat result text is read from an extra whose key is WXPayEntryActivity's
            // simple class name.
            String res = intent.getStringExtra(WXPayEntryActivity.class.getSimpleName());
            // The exact success text shows a success dialog, a null or empty result shows a
            // failure dialog, and any other text is shown word for word.
            if ("支付成功".equals(res)) {
                MessageDialog dialog = new MessageDialog(getContext(), null, MessageDialog.STYLE_HORIZONTAL_1, "支付成功", new String[]{"确定"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String id, int position) {
                        if (position == MessageDialog.BUTTON_POSITION_ONE) {

                        }
                    }
                });
                dialog.show();
            } else if (TextUtils.isEmpty(res)) {
                MessageDialog dialog = new MessageDialog(getContext(), null, MessageDialog.STYLE_HORIZONTAL_1, "支付失败", new String[]{"确定"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String id, int position) {
                        if (position == MessageDialog.BUTTON_POSITION_ONE) {

                        }
                    }
                });
                dialog.show();
            } else {
                MessageDialog dialog = new MessageDialog(getContext(), null, MessageDialog.STYLE_HORIZONTAL_1, res, new String[]{"确定"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String id, int position) {
                        if (position == MessageDialog.BUTTON_POSITION_ONE) {

                        }
                    }
                });
                dialog.show();
            }
        }
    };


    protected void onInitData() {
        // This fragment is passed as the listener, so the result arrives in onUichangeAfter and
        // errors go to onUiError.
        HttpManager.getHttpMangerInstance(this, getContext()).actionOrderCenter();
    }

    private void initView(View view) {
        EmptyRecyclerView rv_content = (EmptyRecyclerView) view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Rows are bound from `content`, the filtered list, not from `data`.
        adapter = new CommonAdapter<DrivingSchoolBean.DrivingSchoolData>(getContext(), R.layout.item_order, content) {
            @Override
            public void convert(ViewHolder holder, DrivingSchoolBean.DrivingSchoolData drivingSchoolData, int pos) {
                TextView statue = (TextView) holder.getView(R.id.tv_cost);
                // The status text is set to gray on every bind, whatever the order type.
                statue.setTextColor(ContextCompat.getColor(OrderFragment.this.getContext(), R.color.gray));

                TextView tv_enter = (TextView) holder.getView(R.id.tv_enter);
                ((TextView) holder.getView(R.id.tv_coach)).setText(drivingSchoolData.getName());
                ((TextView) holder.getView(R.id.tv_place)).setText(drivingSchoolData.getField());
                ((TextView) holder.getView(R.id.tv_address)).setText(drivingSchoolData.getArea());
                ((TextView) holder.getView(R.id.tv_d_name)).setText(drivingSchoolData.getD_name());
                ImageView iv_header = (ImageView) holder.getView(R.id.iv_header);
                Glide.with(OrderFragment.this.getContext()).load(drivingSchoolData.getCo_header()).into(iv_header);

                TextView tv_real_pay = (TextView) holder.getView(R.id.tv_real_pay);
                // String.concat throws on a null argument, so getCost must not return null here.
                tv_real_pay.setText("实付款:￥".concat(drivingSchoolData.getCost()));
                // order_type 1 is unpaid and shows a pay button that opens the pay-way dialog.
                // Type 2 is booked and offers a refund request through AfterSaleActivity. Type 3
                // is finished and hides the button. Type 4 shows a refund-review status.
                switch (drivingSchoolData.getOrder_type()) {
                    case 1:
                        statue.setText("待付款");
                        tv_enter.setText("去付款");
                        tv_enter.setVisibility(View.VISIBLE);
                        tv_enter.setOnClickListener(view ->
                                showPayWay(drivingSchoolData));
                        break;
                    case 2:
                        statue.setText("预约中");
                        tv_enter.setText("申请退款");
                        tv_enter.setVisibility(View.VISIBLE);
                        tv_enter.setOnClickListener(view -> {
                            Intent intent = new Intent(OrderFragment.this.getContext(), AfterSaleActivity.class);
                            intent.putExtra("intent_after_sale", drivingSchoolData);
                            startActivity(intent);
                        });
                        break;
                    case 3:
                        statue.setText("已完成");
                        tv_enter.setText("已完成");
                        tv_enter.setVisibility(View.GONE);
                        tv_enter.setOnClickListener(view -> {
                        });
                        break;
                    case 4:
                        // This is the default label for refunds, replaced when getStuatuse is 1
                        // (applying), 2 (approved) or 3 (rejected). Any other value keeps this
                        // label.
                        statue.setText("申请退款");

                        switch (drivingSchoolData.getStuatuse()) {
                            case 1:
                                statue.setText("申请中");
                                break;
                            case 2:
                                statue.setText("审核通过");
                                break;
                            case 3:
                                statue.setText("审核未通过");
                                break;
                        }
                        tv_enter.setVisibility(View.GONE);
                        holder.getView(R.id.line).setVisibility(View.GONE);
                        break;
                }
                // A tap on the whole row opens OrderDetailsActivity with the order under
                // "order_info", the same key goPaySuccess uses.
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(OrderFragment.this.getContext(), OrderDetailsActivity.class);
                    intent.putExtra("order_info", drivingSchoolData);
                    startActivity(intent);
                });
            }
        };
        rv_content.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        rv_content.addItemDecoration(itemDecoration);
    }

    @Override
    public void onUichangeBefore(String apiName) {

    }

    @Override
    public void onUichangeAfter(String apiName, Object o) {
        // Both lists are cleared before the status check, so a response with status other than 1
        // leaves an empty list on screen.
        data.clear();
        content.clear();
        // The apiName is not checked, so this cast relies on only the order-list request reporting
        // to this listener.
        DrivingSchoolBean bean = (DrivingSchoolBean) o;
        QLog.i("订单数据",new Gson().toJson(o));
        if (bean.getStatus() == 1) {
            data.addAll(bean.getData());
            content.addAll(data);
        }
        // The current tab is applied again so that a refresh keeps the user's filter.
        notifyDataByOrderType(selectStatue);
    }

    @Override
    public <T extends Response> void onUichangeAfter(String apiName, ArrayList<T> ts) {

    }

    @Override
    public void onUiError(String apiName, String error) {

    }

    /**
     * Rebuilds `content` from `data` and refreshes the adapter. Example: position 2 over orders
     * with types [1, 2, 2, 4] leaves two rows. initView must run first, because `adapter` is used
     * here.
     */
    public void notifyDataByOrderType(int position) {
        content.clear();
        switch (position) {
            case 0:
                content.addAll(data);
                break;
            case 1:
                for (DrivingSchoolBean.DrivingSchoolData item : data) {
                    if (item.getOrder_type() == 1) {
                        content.add(item);
                    }
                }
                break;
            case 2:
                for (DrivingSchoolBean.DrivingSchoolData item : data) {
                    if (item.getOrder_type() == 2) {
                        content.add(item);
                    }
                }
                break;
            case 3:
                for (DrivingSchoolBean.DrivingSchoolData item : data) {
                    if (item.getOrder_type() == 3) {
                        content.add(item);
                    }
                }
                break;
            case 4:
                for (DrivingSchoolBean.DrivingSchoolData item : data) {
                    if (item.getOrder_type() == 4) {
                        content.add(item);
                    }
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only stores the tab. The list is filtered again at the next notifyDataByOrderType call, for
     * example when the next server reply arrives.
     */
    public void setSelectStatue(int pos) {
        this.selectStatue = pos;
    }

    private void pay(String pay_type, DrivingSchoolBean.DrivingSchoolData drivingSchoolData) {
        HashMap<String, String> map = new HashMap<>();
        // setMapParams skips null or empty values, so a missing IMEI or cost leaves that key out
        // of the request rather than sending it empty.
        setMapParams(map, new String[]{"uid", "token", "imei", "type", "deid", "money"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(), EuropCarApplication.getInstance().getLoginInfo().getToken(), TelephonyUtils.getInstance(getContext()).getIMEI(), pay_type, drivingSchoolData.getDe_id(), drivingSchoolData.getCost()});
        // The progress dialog is created on the first payment and reused after that; only its
        // message is set each time.
        if (proDialog == null) {
            proDialog = new ProgressDialog(getContext());
            proDialog.setTitle("提示");
        }
        proDialog.setMessage("获取支付信息中，请稍候...");
        proDialog.show();

        // The reply type depends on pay_type: "1" gives the Alipay response, "2" the WeChat
        // response, and anything else the generic ResponseBean. showPayWay only passes "1" or "2".
        Class clazz = null;
        if ("1".equals(pay_type)) {
            clazz = AlipayOrderInfoResponse.class;
        } else if ("2".equals(pay_type)) {
            clazz = WPayOrderInfoReponse.class;
        } else {
            clazz = ResponseBean.class;
        }

        // Payment details are fetched from ServerHost.HOST plus this path. The listener dismisses
        // the progress dialog on both success and error before acting.
        HttpGetData.getInstance(getContext()).getData(ServerHost.HOST + "/car/api.php/Pay/details", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object o) {
                if (proDialog != null) {
                    proDialog.dismiss();
                }
                // Any pay_type other than "1" is cast to the WeChat response here, which matches
                // what was requested only for "2".
                if ("1".equals(pay_type)) {
                    AlipayOrderInfoResponse bean = (AlipayOrderInfoResponse) o;
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        // Alipay needs the host activity, not just a context, together with the
                        // URL the server returned and the order.
                        AlipayUtil.payByAlipay(getActivity(), bean.getUrl(), drivingSchoolData);
                    } else {
                        ShowToast.showToast(getContext(), "获取支付信息失败");
                    }
                } else {
                    WPayOrderInfoReponse wRes = (WPayOrderInfoReponse) o;
                    // WeChat Pay starts only when the reply has a config. Its outcome reaches
                    // `receiver` as a broadcast, not this callback.
                    WPayOrderInfoBean bean = wRes.getConfig();
                    if (bean != null) {
                        WXEPayUtil.payByWPay(getContext(), bean);
                    } else {
                        ShowToast.showToast(getContext(), "获取支付信息失败");
                    }
                }
            }

            @Override
            public void getError(String error) {
                if (proDialog != null) {
                    proDialog.dismiss();
                }
                ShowToast.showToast(getContext(), error);
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> ts) {

            }
        }, clazz);
    }

    /**
     * Keys and values are paired by index up to the shorter array. For example, 6 keys with 5
     * values leave the sixth key out.
     */
    protected void setMapParams(Map<String, String> map, String[] keys, String[] values) {
        if (map == null || keys == null || values == null) {
            return;
        }
        int size = keys.length > values.length ? values.length : keys.length;
        for (int i = 0; i < size; i++) {
            setMapParams(map, keys[i], values[i]);
        }
    }

    protected void setMapParams(Map<String, String> map, String key, String value) {
        // Null keys and null or empty values are skipped. A repeated key replaces the earlier
        // value, as HashMap.put does.
        if (map == null || key == null || TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }

    private void showPayWay(DrivingSchoolBean.DrivingSchoolData drivingSchoolData) {
        // The dialog does not close on an outside touch, so the user must press cancel or confirm.
        BaseHintDialog dialog = new BaseHintDialog.Builder(getContext())
                .setContainerView(R.layout.mydialog5)
                .setCanceledOnTouchOutside(false)
                .setOnConvert(new BaseHintDialog.Builder.OnConvert() {
                    @Override
                    public void onConvert(BaseHintDialog content, View view) {
                        RadioButton rb_alipay = (RadioButton) view.findViewById(R.id.rb_alipay);
                        RadioButton rb_weixin = (RadioButton) view.findViewById(R.id.rb_weixin);
                        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 ->
                                content.dismiss());
                        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String pay_type;
                                // If neither radio button is checked, a toast asks for a payment
                                // method and the dialog stays open.
                                if (rb_alipay.isChecked()) {
                                    pay_type = "1";
                                } else if (rb_weixin.isChecked()) {
                                    pay_type = "2";
                                } else {
                                    ShowToast.showToast(getContext(), "请选择支付方式");
                                    return;
                                }
                                // The payment request starts before the dialog is dismissed, and
                                // the progress dialog then takes its place on screen.
                                pay(pay_type, drivingSchoolData);
                                content.dismiss();
                            }
                        });
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Builds an order that carries only the time and order number and passes it to
     * PaySuccessActivity under the same "order_info" key the detail screen reads.
     */
    public void goPaySuccess(String time, String number) {
        DrivingSchoolBean.DrivingSchoolData order = new DrivingSchoolBean.DrivingSchoolData();
        order.setData_time(time);
        order.setIndent(number);
        Intent intent = new Intent(getContext(), PaySuccessActivity.class);
        intent.putExtra("order_info", order);
        startActivity(intent);
    }
}
