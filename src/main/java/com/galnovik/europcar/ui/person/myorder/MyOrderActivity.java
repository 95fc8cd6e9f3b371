/*
 * Shows the user's orders as a paged pull-to-refresh list. getDate(page) records the page, posts
 * uid, token, page and IMEI to "My/orders", and the callback either fills the adapter or shows an
 * empty, failed or "no more" state through LoadManager. A page of data replaces the list when it
 * is page 1 and is appended otherwise. Pull-to-refresh reloads page 1, pull-up asks for currPage +
 * 1, and page 1 is also fetched again on every onResume. The toolbar's right-hand item opens the
 * invoice screen.
 */
package com.galnovik.europcar.ui.person.myorder;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.IXListViewListener;
import com.galnovik.europcar.View.xlistview.XListView;
import com.galnovik.europcar.adapter.MyOrderAdapter;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.MyOrderBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.ui.main.InvoiceRecordActivity;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述: 我的订单
 */
public class MyOrderActivity extends AppNavigationActivity implements IXListViewListener {

    private XListView listView;
    private MyOrderAdapter adapter;
    //加载
    private LoadManager load;
    //当前第几页
    private int currPage = 1;
    /**
     * Set by isNet() at creation; when the network is unavailable, NetWorkUtil.checkNetwork is
     * called.
     */
    boolean isNet;
    private RelativeLayout rl_content;
    int size = 0;


    public void isNet() {
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {
            NetWorkUtil.checkNetwork(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        isNet();
        initView();
    }

    @Override
    protected void initView() {
        setTitle("我的订单");
        // The right toolbar item is reused as the invoice entry; its click arrives in onClick as
        // R.id.ll_mingxi.
        setLLMingxiStatus(ViewStatus.VIEW_VISIBILE);
        ((TextView) findViewById(R.id.tv_right_mingxi)).setText("发票开具");
        ((ImageView) findViewById(R.id.img_right_mingxi)).setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.order_listview);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        adapter = new MyOrderAdapter(this);
        listView.setAdapter(adapter);
        super.initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_mingxi:
                startActivity(new Intent(getApplicationContext(), InvoiceRecordActivity.class));
                break;
        }
    }

    @Override
    protected void initListener() {
        listView.setXListViewListener(this);
        // Pull-up loading stays off until a response brings a full page of 10 orders.
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void initData() {
        // The response callbacks read load, so it has to exist before any reply to getDate
        // arrives.
        load = new LoadManager(getToolbar().getRootView());
        getDate(1);
    }

    @Override
    public void actionToolLeft() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground fetches a fresh first page, which replaces what the list
        // holds.
        getDate(1);
    }

    public void getDate(int page) {
        // Stored before the request so the retry in getError and onLoadMore both work from the
        // page last asked for.
        currPage = page;
        HashMap<String, String> map = new HashMap<>();
        // The login uid and token, the page number and the device IMEI are sent together as
        // request parameters.
        setMapParams(map, new String[]{"uid", "token", "page","imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        String.valueOf(page), TelephonyUtils.getInstance(this).getIMEI()});
        HttpGetData.getInstance(this).getData(ServerHost.HOST + "/car/api.php/My/orders", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                MyOrderBean bean = (MyOrderBean) res;
                List<MyOrderBean.DataEntity> datas = bean.getData();
                // The first successful reply clears the full-screen loading state; later replies
                // find it already cleared.
                if (LoadManager.STATE_LOADDING == load.getLoadState()) {
                    load.loadSuccess();
                }
                if (datas.size() == 0) {
                    // An empty first page shows the empty-state view, while an empty later page
                    // only shows a toast and keeps the orders already listed.
                    if (currPage == 1) {
                        load.loadEmpty(getResources().getString(R.string.result_empty_tips1));
                    } else {
                        ShowToast.showToast(MyOrderActivity.this, "暂无更多订单");
                    }
                } else {
                    adapter.setListbean(bean);
                    // Page 1 replaces the adapter's contents; any other page is appended after
                    // them.
                    if (page == 1) {
                        adapter.addList(datas, false);
                    } else {
                        adapter.addList(datas, true);
                    }
                    // A full page of 10 is taken to mean more may follow: 10 orders on page 2
                    // enables pull-up, while 7 disables it.
                    if (datas.size() == 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    stopOnLoad();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getError(String error) {
                // While the initial load is still showing, a failure becomes a full-screen error
                // whose retry reloads currPage; after that, a failure only stops the refresh
                // indicators.
                if (LoadManager.STATE_LOADDING == load.getLoadState()) {
                    load.loadFail(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            load.loadding();
                            getDate(currPage);
                        }
                    });

                } else {
                    stopOnLoad();
                }

            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {
            }
        }, MyOrderBean.class);
    }

    private void stopOnLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the header with the current month, day, hour and minute as the last refresh time.
        listView.setRefreshTime(DateUtils.DateToStr(new Date(), "MM-dd HH:mm"));
    }

    @Override
    public void onRefresh() {
        getDate(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last requested one; getDate then updates currPage to that
        // number.
        getDate(currPage + 1);
    }


}
