/*
 * Lists the user's earlier feedback entries and any replies. initData asks HttpManager for the
 * suggestion data with this activity as the listener, and the reply arrives in onUichangeAfter
 * tagged with a command string. A "/user/suggest" reply with status 1 replaces the list and
 * attaches a new adapter. Each row is filled according to whether the entry has been answered.
 */
package com.galnovik.europcar.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.SuggestBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史反馈
 */
public class OldMessageBackActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener{

    RecyclerView recycler;
    /**
     * Replaced by the server's list on each successful reply; it starts empty, so the screen shows
     * nothing until data arrives.
     */
    List<SuggestBean.DataBean> data_list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_message_back);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("历史反馈");
        recycler = (RecyclerView) findViewById(R.id.recycler);
        // Item changes do not alter the RecyclerView's own size, so it can skip relayout on
        // updates.
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        super.initView();
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Passing this activity as the listener routes the result to onUichangeAfter.
        HttpManager manager = HttpManager.getHttpMangerInstance(this, getApplicationContext());
        manager.getSuggestData();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object obj) {
        // Any other command is treated as a failure and shows a toast, while a suggest reply whose
        // status is not 1 shows nothing.
        if (command.equals("/user/suggest")) {
            //获取数据成功
            SuggestBean bean= (SuggestBean) obj;
            if (bean.getStatus()==1){
                data_list = bean.getData();

                // A new adapter is built for every successful reply instead of updating the old
                // one.
                SuggetsAdapter adapter = new SuggetsAdapter(data_list);
                recycler.setAdapter(adapter);
            }
        }else {
            ToastUtil.showShort(getApplicationContext(), "获取数据失败，请稍后重试");
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> obj) {

    }

    @Override
    public void onUiError(String command, String errorMsg) {

    }

    /**
     * RecyclerView适配器
     */
    public class SuggetsAdapter extends RecyclerView.Adapter<SuggestHolder>{
        /**
         * Holds the list given at construction; getItemCount treats null as empty.
         */
        private List<SuggestBean.DataBean> data_list;
        public SuggetsAdapter( List<SuggestBean.DataBean> data_list) {
            this.data_list = data_list;
        }

        @Override
        public SuggestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 填充布局，获取view
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.suggetsadapter, parent, false);
            // 实例化ViewHolder
            SuggestHolder viewHolder = new SuggestHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SuggestHolder holder, int position) {
            // Status 1 shows the reply time, a replied label and the reply text; status 0 shows a
            // placeholder time, a not-replied label and an empty reply. Only these two statuses
            // set value1, value2 and value4.
            if (data_list.get(position).getStatus()==1){
                //已回复
                //回复时间
                holder.value1.setText(data_list.get(position).getAdmintime());
                holder.value2.setText("已回复");
                holder.value4.setText("回复："+data_list.get(position).getRevertcontent());
            }else if (data_list.get(position).getStatus()==0){
                //未回复
                holder.value1.setText("最近");
                holder.value2.setText("未回复");
                holder.value4.setText("");
            }
            // The user's own text and submit time are filled for every row whatever the status.
            holder.value3.setText(data_list.get(position).getUsercontent());
            holder.value5.setText(data_list.get(position).getUsertime());

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so a reply without data does not throw here.
            return data_list == null ? 0 : data_list.size();
        }
    }

    /**
     * RecyclerView的ViewHolder
     */
    public class SuggestHolder extends RecyclerView.ViewHolder{
        TextView value1,value2,value3,value4,value5;
        public SuggestHolder(View itemView) {
            super(itemView);
            // value1 to value5 hold, in order, the time, the reply label, the user text, the reply
            // text and the user's time, as filled in onBindViewHolder.
            value1 = (TextView) itemView.findViewById(R.id.value1);
            value2 = (TextView) itemView.findViewById(R.id.value2);
            value3 = (TextView) itemView.findViewById(R.id.value3);
            value4 = (TextView) itemView.findViewById(R.id.value4);
            value5 = (TextView) itemView.findViewById(R.id.value5);
        }
    }
}
