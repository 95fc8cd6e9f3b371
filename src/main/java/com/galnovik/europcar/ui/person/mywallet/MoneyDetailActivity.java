/*
 * Shows the user's wallet history, with totals for distance and money spent at the top and a paged
 * list of entries below. getDate sends a GET with uid, token, page and IMEI, and its anonymous
 * listener fills the header, the adapter and the LoadManager state. currPage records the last
 * requested page, so onLoadMore and the retry button know what to ask for. Tapping a row packs
 * that entry's money, code, type, state and time into a Bundle and opens DetailInfoActivity.
 */
package com.galnovik.europcar.ui.person.mywallet;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.IXListViewListener;
import com.galnovik.europcar.View.xlistview.XListView;
import com.galnovik.europcar.adapterlist.Walletadapter;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.MoneyDetailBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MoneyDetailActivity extends AppNavigationActivity implements IXListViewListener{

    private XListView listView = null;
    private Walletadapter adapter;
    /**
     * Last page requested. It is set at the start of getDate, before any reply arrives.
     */
    private int currPage = 1;
    private LoadManager load;
    /**
     * Holds only the items from the latest reply, not every row shown.
     */
    private List<MoneyDetailBean.DataEntity> datas;
    private TextView tv_money,tv_route;

    private String money;
    private String rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_detail);
        setTitle("明细");
        initView();
        // 给list控件添加点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The adapter is read at position minus one, so tapping position 3 sends the
                // fields of adapter item 2.
                bundle.putString("money",adapter.getItem(position-1).getMoney());
                bundle.putString("code",adapter.getItem(position-1).getCode());
                bundle.putString("type",adapter.getItem(position-1).getType());
                bundle.putString("state",adapter.getItem(position-1).getState());
                bundle.putString("time",adapter.getItem(position-1).getTime());
                jump(DetailInfoActivity.class,bundle,false);
            }
        });
    }

    @Override
    protected void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_route = (TextView) findViewById(R.id.tv_route);
        listView = (XListView) findViewById(R.id.list);
        adapter = new Walletadapter(this);
        listView.setAdapter(adapter);
        // The LoadManager is built on the root view, and getDate's listener moves it to success,
        // empty or failure.
        load = new LoadManager(listView.getRootView());
        // The first page is requested only after adapter and load exist, since the reply writes to
        // both.
        getDate(1);
        super.initView();
    }

    @Override
    public void actionToolLeft() {
        finish();
    }

    @Override
    protected void initListener() {
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void initData() {
        if (null != datas) {
        }
    }


    public void getRequest() {

    }


    public void onUichangeBefore(String command) {

    }


    public void onUichangeAfter(String command, Object res) {
        // Handles a reply tagged with the detail path. Its items go to the adapter with the
        // first-page flag, and an empty reply shows the empty message.
        if ("/My/money_deail".equals(command)){
            MoneyDetailBean bean = (MoneyDetailBean) res;
            datas = ((MoneyDetailBean) res).getData();
            adapter.addList(datas, false);
            if (LoadManager.STATE_LOADDING == load.getLoadState()) {
                load.loadSuccess();
            }
            if (bean.getData().size() == 0) {
                load.loadEmpty("暂无信息");
            }
        }
    }



    public void onUiError(String command, String error) {

    }


    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    public void getDate(int page){
        currPage = page;
        HashMap<String, String> map = new HashMap<>();
        // Keys and values are given as parallel arrays: uid goes with the login uid, token with
        // the login token, page with the page number as text, and imei with the device IMEI.
        setMapParams(map, new String[]{"uid", "token", "page","imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        String.valueOf(page), TelephonyUtils.getInstance(this).getIMEI()});
        HttpGetData.getInstance(this).getData(ServerHost.HOST + "/car/api.php/My/money_deail", map, new HttpGetData.GetResponseListener() {

            @Override
            public void getObject(Object res) {
                MoneyDetailBean bean = (MoneyDetailBean) res;
                // The header totals are rewritten on every page. For example, a distance of 12.5
                // becomes "12.5km" and a money of 30 becomes "￥30".
                tv_route.setText(String.format("%skm", bean.getDistances()));
                tv_money.setText(String.format("￥%s", bean.getPay_moneys()));
                datas = bean.getData();
                if (LoadManager.STATE_LOADDING == load.getLoadState()) {
                    load.loadSuccess();
                }
                // An empty page 1 shows the empty message. An empty later page adds nothing, and
                // the size check below turns off load-more.
                if (page == 1 && datas.size() == 0){
                    load.loadEmpty("暂无明细信息");
                }
                if (page == 1){
                    adapter.addList(datas, false);
                }else {
                    adapter.addList(datas, true);
                }
                // Exactly 10 items enables pull-to-load. If the last page is also full, load-more
                // stays on until the next request returns 0 items and turns it off.
                if (datas.size() == 10){
                    listView.setPullLoadEnable(true);
                }else {
                    listView.setPullLoadEnable(false);
                }
                stopOnLoad();
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {

            }

            @Override
            public void getError(String error) {
                // While still in the loading state (first load or a retry), a failure shows an
                // error view whose button returns to loading and re-requests currPage. Otherwise
                // the failure only stops the pull indicators.
                if (LoadManager.STATE_LOADDING == load.getLoadState()) {
                    load.loadFail(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            load.loadding();
                            getDate(currPage);
                        }
                    });
                }else {
                    stopOnLoad();
                }
            }
        }, MoneyDetailBean.class);
    }

    private void stopOnLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.DateToStr(new Date(), "MM-dd HH:mm"));

    }

    @Override
    public void onRefresh() {
        getDate(1);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one requested, so a currPage of 2 asks for page 3.
        getDate(currPage + 1);
    }
}
