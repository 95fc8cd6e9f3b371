/*
 * Shows a list of help topics fetched with the "/System/help" command through HttpManager. Results
 * come back through the OnUiChangeListener callbacks, which fill the adapter and switch the
 * LoadManager overlay between loading, success, empty and failure states. Tapping a row stores
 * that row's URL and title on the application object, then opens HelpCenterDetailActivity, which
 * reads them back.
 */
package com.galnovik.europcar.ui.person.helpcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.adapter.HelpCenterAdapter;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.HelpCenterBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户指南
 */

public class HelpCenterActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener{

    private HelpCenterAdapter adapter;
    private ListView listView;
    private LoadManager load;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center);
        initView();
        setTitle("用户指南");
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview_helpcenter);
        super.initView();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected URL and title are handed to the detail screen through application
                // state, so both must be set before jump.
                EuropCarApplication.getCarApplication().setCurrentHelpDetailsUrl(adapter.getItem(position).getUrl());
                EuropCarApplication.getCarApplication().setCurrentHelpDetailsTitle(adapter.getItem(position).getTitle());
                jump(HelpCenterDetailActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new HelpCenterAdapter(HelpCenterActivity.this);
        listView.setAdapter(adapter);
        // Created before getDate so the response callbacks find it in place.
        load = new LoadManager(getToolbar().getRootView());
        getDate();

    }

    @Override
    public void actionToolLeft() {
        finish();
    }

    public void  getDate(){
        HttpManager.getHttpMangerInstance(this,this).actionHelpcenter("/System/help");
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Only results for the help command are handled.
        if("/System/help".equals(command)) {
            HelpCenterBean bean = (HelpCenterBean) res;
            List<HelpCenterBean.DataEntity> datas =bean.getData();
            adapter.addList(datas,false);
            // Success is shown only while still loading; an empty list then replaces it with the
            // empty-result tip.
            if(LoadManager.STATE_LOADDING==load.getLoadState()){
                load.loadSuccess();
            }
            if(0==datas.size()){
                load.loadEmpty(getResources().getString(R.string.result_empty_tips));
            }
        }
    }

    @Override
    public void onUiError(String command, String error) {
         // The failure view offers a retry that returns to the loading state and requests the list
         // again.
         if(LoadManager.STATE_LOADDING==load.getLoadState()){
            load.loadFail(error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load.loadding();
                    getDate();
                }
            });
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }
}
