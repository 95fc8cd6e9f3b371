/*
 * Loads the user's prize history from the server and lists it, showing an empty-state text instead
 * when there is nothing. initData sends the request through HttpManager with this activity as
 * listener, and the reply arrives in onUichangeAfter, which picks out the /my/prizeList command,
 * casts the object to PrizeBean and swaps in a new adapter over its data.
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
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录
 */
public class PrizeActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    RecyclerView recycler;
    TextView tv_empty;
    /**
     * Replaced by the reply's list, which may be null, on each response.
     */
    List<PrizeBean.PrizeData> data_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("中奖记录");
        recycler = (RecyclerView) findViewById(R.id.recycler_prize);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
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
        // The activity is passed as both context and callback listener; recycler and tv_empty must
        // already be found, because the reply touches them.
        HttpManager.getHttpMangerInstance(this, this).actionPrizeDetails();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object obj) {
        // Callbacks for any other command are ignored.
        if (command.equals("/my/prizeList")) {
            PrizeBean bean = (PrizeBean) obj;
            data_list = bean.getData();
            // A null list counts as empty, so no adapter is ever bound to a missing list.
            if (data_list == null || data_list.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            } else {
                tv_empty.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                // A new adapter for each reply, holding the same list reference; nothing is
                // appended to earlier data.
                recycler.setAdapter(new PrizeAdapter(data_list));
            }
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> obj) {

    }

    /**
     * Errors change neither view, so whatever the screen showed before stays on screen.
     */
    @Override
    public void onUiError(String command, String errorMsg) {

    }

    /**
     * 中奖记录适配器
     */
    public class PrizeAdapter extends RecyclerView.Adapter<PrizeHolder> {
        private List<PrizeBean.PrizeData> data_list;

        public PrizeAdapter(List<PrizeBean.PrizeData> data_list) {
            this.data_list = data_list;
        }

        @Override
        public PrizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PrizeActivity.this).inflate(R.layout.item_prize, parent, false);
            return new PrizeHolder(view);
        }

        @Override
        public void onBindViewHolder(PrizeHolder holder, int position) {
            // Each row shows the name, content and time strings exactly as the server sent them,
            // with no formatting.
            holder.tv_prize_name.setText(data_list.get(position).getName());
            holder.tv_prize_content.setText(data_list.get(position).getContent());
            holder.tv_prize_time.setText(data_list.get(position).getTime());
        }

        @Override
        public int getItemCount() {
            // Guards a null list, giving zero rows.
            return data_list == null ? 0 : data_list.size();
        }
    }

    public class PrizeHolder extends RecyclerView.ViewHolder {
        TextView tv_prize_name, tv_prize_content, tv_prize_time;

        public PrizeHolder(View itemView) {
            super(itemView);
            tv_prize_name = (TextView) itemView.findViewById(R.id.tv_prize_name);
            tv_prize_content = (TextView) itemView.findViewById(R.id.tv_prize_content);
            tv_prize_time = (TextView) itemView.findViewById(R.id.tv_prize_time);
        }
    }
}
