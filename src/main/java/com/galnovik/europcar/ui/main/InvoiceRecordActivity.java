/*
 * Shows the account's invoice totals and a list of dated amounts, and opens CommitInvoiceActivity
 * so the user can request a new invoice. Each onResume calls initData, which asks HttpManager for
 * the invoice data and passes this activity as the listener. The reply comes back through
 * onUichangeAfter under the "/Car/invoice_money" action. A status of 1 fills the three amount
 * views, keeps the remaining amount in s_money and installs a new MoneyAdapter over the returned
 * list; any other status only shows a toast. The right toolbar button passes s_money on to the
 * invoice form.
 */
package com.galnovik.europcar.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.FaPaioBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InvoiceRecordActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    TextView total_cost;
    TextView open_money;
    TextView surplus_money;
    RecyclerView recycler;
    /**
     * Reassigned to the list carried by each successful response; each MoneyAdapter is built over
     * the list current at that moment.
     */
    List<FaPaioBean.Money_List> money_list = new ArrayList<>();
    /**
     * Remaining amount, as text, from the last successful response; it stays null until one
     * arrives, so a tap before then passes a null extra.
     */
    String s_money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoicerecordactivity);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("发票开具");
        setLLMingxiStatus(ViewStatus.VIEW_VISIBILE);
        // The toolbar's right-hand slot becomes a text-only button by setting its label and hiding
        // the image beside it.
        TextView tv_right = ((TextView) findViewById(R.id.tv_right_mingxi));
        tv_right.setText("开票");
        ImageView img_right = ((ImageView) findViewById(R.id.img_right_mingxi));
        img_right.setVisibility(View.GONE);
        total_cost = ((TextView) findViewById(R.id.total_cost));
        open_money = ((TextView) findViewById(R.id.open_money));
        surplus_money = ((TextView) findViewById(R.id.surplus_money));
        recycler = ((RecyclerView) findViewById(R.id.recycler));
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        super.initView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_mingxi:
                // Passes on the amount still open for invoicing so the form can use it.
                startActivity(new Intent(this.getApplicationContext(), CommitInvoiceActivity.class).putExtra("s_money", s_money));
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refetches the totals every time the screen comes
        // back, for example after the user returns from CommitInvoiceActivity.
        initData();
        super.onResume();
    }

    @Override
    protected void initData() {
        HttpManager.getHttpMangerInstance(this, getApplicationContext()).getFaPiaoData();
    }

    @Override
    public void onUichangeBefore(String action) {

    }

    @Override
    public void onUichangeAfter(String action, Object object) {
        // Replies for any other action reach this listener but are ignored.
        if (action.equals("/Car/invoice_money")) {
            Log.i("发票信息",new Gson().toJson(object));
            FaPaioBean faPaioBean = (FaPaioBean) object;
            if (faPaioBean.getStatus() == 1) {
                total_cost.setText(faPaioBean.getA_money());
                open_money.setText(faPaioBean.getV_money());
                surplus_money.setText(faPaioBean.getS_money());
                money_list = faPaioBean.getMoney_list();
                s_money = faPaioBean.getS_money();
                // A new adapter is made for each response rather than notifying the old one,
                // because money_list now points to a different list object than the one any
                // earlier adapter holds.
                MoneyAdapter moneyAdapter = new MoneyAdapter(money_list);
                recycler.setAdapter(moneyAdapter);
            } else {
                ToastUtil.showShort(getApplicationContext(), "获取数据失败，请稍后重试");
            }
        }
    }

    @Override
    public void onUiError(String action, String message) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String action, ArrayList<T> list) {

    }

    public class MoneyAdapter extends RecyclerView.Adapter<MoneyHolder> {

        private List<FaPaioBean.Money_List> money_list;

        public MoneyAdapter(List<FaPaioBean.Money_List> money_list) {
            this.money_list = money_list;
        }

        @Override
        public MoneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.moneyadapter, parent, false);
            return new MoneyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MoneyHolder holder, int position) {
            holder.time.setText(money_list.get(position).getTime());
            holder.cost.setText(money_list.get(position).getMoney());
        }

        @Override
        public int getItemCount() {
            // Returns zero when the response carried no list, so the recycler shows no rows
            // instead of failing.
            return money_list == null ? 0 : money_list.size();
        }
    }

    public class MoneyHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView cost;

        public MoneyHolder(View itemView) {
            super(itemView);
            time = ((TextView) itemView.findViewById(R.id.time));
            cost = ((TextView) itemView.findViewById(R.id.cost));
        }
    }
}
