/*
 * Lists the user's coupons under two tabs in a pull-to-refresh list, and opens the redeem-code
 * screen from the toolbar item. getDate sends a page request through HttpManager and records the
 * page in cur. The reply reaches onUichangeAfter or onUiError, and each acts only when the command
 * matches the current page and tab. Page 1 replaces the adapter's list and later pages are added
 * to it. A full page of ten items turns load-more on, and each matching reply ends in stopOnLoad.
 */
package com.galnovik.europcar.ui.person.mycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.IXListViewListener;
import com.galnovik.europcar.View.xlistview.XListView;
import com.galnovik.europcar.adapter.MyCouponAdapter;
import com.galnovik.europcar.bean.MyCouPonBean;
import com.galnovik.europcar.test.RedeemCodeActivity;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

public class MyCouponActivity extends AppNavigationActivity implements IXListViewListener, HttpManager.OnUiChangeListener {

    private XListView listview;
    private TextView no_use, used, tv_no_coupon;
    private MyCouponAdapter adapter;
    /**
     * Tab key sent to the server: "1" for the no_use tab and "2" for the used tab. It is also part
     * of the command that replies are matched against.
     */
    private String type = "1";
    /**
     * Page number of the last request (stepped back when a later page fails); onUichangeAfter
     * uses it to choose replace or append.
     */
    private int cur;
    ImageView img_right_mingxi;
    LinearLayout ll_mingxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initView();
    }

    @Override
    protected void initView() {
        setTitle(R.string.my_mycoupon);
        setRightText("兑换码");
        setLLMingxiStatus(ViewStatus.VIEW_VISIBILE);
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        listview = (XListView) findViewById(R.id.listview);
        // This empty view belongs to the list itself; tv_no_coupon is a separate notice that
        // onUichangeAfter shows only for an empty first page.
        listview.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null, false));
        no_use = (TextView) findViewById(R.id.no_use);
        used = (TextView) findViewById(R.id.used);
        tv_no_coupon = (TextView) findViewById(R.id.tv_no_coupon);
        img_right_mingxi = (ImageView) findViewById(R.id.img_right_mingxi);
        ll_mingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        TextView tv_right_mingxi = (TextView) findViewById(R.id.tv_right_mingxi);
        tv_right_mingxi.setText("兑换码");
        img_right_mingxi.setImageResource(R.drawable.duihuanma);
        super.initView();
    }

    @Override
    protected void initListener() {
        listview.setXListViewListener(this);
        // Load-more stays off until a reply brings a full page of ten.
        listview.setPullLoadEnable(false);
        no_use.setOnClickListener(this);
        used.setOnClickListener(this);
        ll_mingxi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getDate(1, type);
        adapter = new MyCouponAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Each resume asks for page 1 again, so the list is rebuilt from the start when the user
        // comes back, for example from the redeem-code screen.
        getDate(1, type);
        super.onResume();
    }

    private void getDate(int pageStart, String type) {
        // cur is set when the request is sent; the command names the request's page and tab, so
        // only the reply to the newest request is used.
        cur = pageStart;
        HttpManager.getHttpMangerInstance(this, this).actionMyCouPon("/My/coupon?page=" + pageStart + "&type=" + type, pageStart, type);

    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onRefresh() {
        getDate(1, type);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after cur, e.g. cur 2 gives page 3.
        getDate(cur + 1, type);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.no_use:
                // Tapping the tab that is already selected does nothing. A switch recolors both
                // labels and sets type before the request, so the reply's command matches. It then
                // starts again at page 1.
                if (!type.equals("1")) {
                    type = "1";
                    no_use.setTextColor(0xff03ae74);
                    used.setTextColor(0xff999999);
                    getDate(1, "1");
                    // The adapter still holds the previous tab's coupons here; they are replaced
                    // only when the page-1 reply for the new tab arrives.
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.used:
                if (!type.equals("2")) {
                    type = "2";
                    no_use.setTextColor(0xff999999);
                    used.setTextColor(0xff03ae74);
                    getDate(1, "2");
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_mingxi:
                Intent intent = new Intent(getApplicationContext(), RedeemCodeActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        if (command.equals("/My/coupon?page=" + cur + "&type=" + type)) {
            Log.i("优惠券列表", new Gson().toJson(res));
            MyCouPonBean bean = (MyCouPonBean) res;
            // The notice appears only when page 1 comes back empty; an empty later page keeps it
            // hidden and leaves the earlier pages in view.
            if (cur == 1 && bean.getData().size() == 0) {
                tv_no_coupon.setVisibility(View.VISIBLE);
            } else {
                tv_no_coupon.setVisibility(View.GONE);
            }
            if (cur == 1) {
                adapter.addList(bean.getData(), false);
            } else {
                adapter.addList(bean.getData(), true);
            }
            // Exactly ten items is taken to mean more may follow: 10 items turn load-more on,
            // while 7, or any other count, turn it off.
            if (bean.getData().size() == 10) {
                listview.setPullLoadEnable(true);
            } else {
                listview.setPullLoadEnable(false);
            }
            stopOnLoad();
        }
    }

    @Override
    public void onUiError(String command, String error) {
        if (command.equals("/My/coupon?page=" + cur + "&type=" + type)) {
            // On error the indicators stop and the list keeps its old content; a failed later
            // page is asked for again by the next load-more.
            if (cur > 1) {
                cur--;
            }
            stopOnLoad();
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command,
                                                     ArrayList<T> list) {

    }


    /**
     * Ends both the refresh and the load-more indicators, whichever is running. It then stamps the
     * list header with the current time in "MM-dd HH:mm" form.
     */
    private void stopOnLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(DateUtils.DateToStr(new Date(), "MM-dd HH:mm"));
    }

}
