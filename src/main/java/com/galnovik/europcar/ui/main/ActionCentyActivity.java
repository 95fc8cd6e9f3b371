/*
 * Shows a pull-to-refresh list of activity entries fetched from the "/my/my_advert" command
 * through HttpManager, which reports back through this activity's OnUiChangeListener callbacks.
 * Every request goes through requestActionData, which records the requested page in current so the
 * callback can tell a first-page load from a later page. A LoadManager overlay on the toolbar's
 * root view shows loading, empty and failure states. Page 1 is requested from initData, from
 * onResume and on pull-down refresh, and load-more asks for the next page.
 */
package com.galnovik.europcar.ui.main;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.IXListViewListener;
import com.galnovik.europcar.View.xlistview.XListView;
import com.galnovik.europcar.adapter.ActionCentyAdapter;
import com.galnovik.europcar.bean.AdvertisementBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * 活动中心
 */

public class ActionCentyActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener, IXListViewListener {
    ActionCentyAdapter adapter;
    private XListView listview;
    LoadManager loadManager;
    /**
     * Holds the most recent result of isNet(); nothing in this class reads it afterwards.
     */
    boolean  isNet;
    public void isNet() {
        // The result is only stored, and when there is no network a prompt is shown. The list
        // request is still sent either way.
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {      //如果网络不可用
            NetWorkUtil.checkNetwork(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myweizhang);
        isNet();
        initView();
    }

    @Override
    protected void initView() {
        setTitle("活动中心");
        listview = (XListView) findViewById(R.id.listview);
        super.initView();
    }

    @Override
    protected void initListener() {
        listview.setXListViewListener(this);
        // Load-more starts disabled and is switched on only once a response holds a full page of
        // 10 items.
        listview.setPullLoadEnable(false);
    }

    @Override
    protected void initData() {
        // Built here so the callbacks can switch the overlay between loading, empty, success and
        // failure states.
        loadManager = new LoadManager(getToolbar().getRootView());
        // Every request in this class passes type 2.
        requestActionData(1, 2);
        adapter = new ActionCentyAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }


    /**
     *
     * @param page  当前页号
     */
    private int current;
    private void requestActionData(int page, int type) {
        // Recorded before the request is sent. The callback uses it to choose the addList flag,
        // and load-more and retry use it to pick the page.
        current = page;
        HttpManager.getHttpMangerInstance(this, this).actionActionCentry(page, type);
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Responses for any other command are ignored.
        if (command.equals("/my/my_advert")) {
            AdvertisementBean bean = (AdvertisementBean) res;
            // A null or empty data list and a list of size 0 both show the "no activities"
            // placeholder. The list spinners are not stopped on this path.
            if (!VerificationUtil.noEmpty(bean.getData())) {
                loadManager.loadEmpty("暂无活动");
            } else if (bean.getData().size() == 0) {
                loadManager.loadEmpty("暂无活动");
            } else {
                if (LoadManager.STATE_LOADDING == loadManager.getLoadState()) {//如果在加载中,就需要切换成完成状态
                    loadManager.loadSuccess();
                }
                // Page 1 passes false to addList and any later page passes true.
                if (current == 1) {
                    adapter.addList(bean.getData(),false);
                } else {
                    adapter.addList(bean.getData(),true);

                }
                // Exactly 10 items count as a full page, so more may exist. For example, 10 items
                // enables load-more and 7 disables it.
                if (bean.getData().size() == 10) {
                    listview.setPullLoadEnable(true);
                } else {
                    listview.setPullLoadEnable(false);
                }
                stopOnLoad();
            }
        }
    }

    @Override
    public void onUiError(String command, String error) {
        if (command.equals("/my/my_advert")) {
            // If the first load was still showing the loading overlay, a failure view replaces it,
            // and tapping it reloads the same page. If a refresh or load-more failed instead, only
            // the list spinners are stopped.
            if (LoadManager.STATE_LOADDING == loadManager.getLoadState()) {
                loadManager.loadFail(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadManager.loadding();
                        requestActionData(current, 2);
                    }
                });
            } else {
                stopOnLoad();
            }
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    @Override
    public void onRefresh() {
        requestActionData(1, 2);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one requested. For example, after page 2 it asks for
        // page 3.
        requestActionData(current + 1, 2);
    }

    /**
     * listview停止刷新
     */
    private void stopOnLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        // The last-refresh label uses month-day hour:minute.
        listview.setRefreshTime(DateUtils.DateToStr(new Date(), "MM-dd HH:mm"));
    }

    @Override
    protected void onResume() {
        // Reloads page 1 each time the activity comes back to the foreground, before the base
        // class's onResume runs.
        requestActionData(1, 2);
        super.onResume();
    }

}
