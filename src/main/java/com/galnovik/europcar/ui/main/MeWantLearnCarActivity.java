/*
 * Shows a list of driving schools and coaches fetched through HttpManager. initData opens a
 * loading dialog and requests the list. The result comes back in onUichangeAfter under
 * "/StudyCar/index": the dialog closes, a null list becomes empty, the empty-state text is shown
 * or hidden, and a new SchoolAdapter is set. Tapping a row opens ApplyActivity with that entry as
 * a Parcelable; the right toolbar button opens OrderCenterActivity. Errors only close the dialog.
 */
package com.galnovik.europcar.ui.main;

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
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.order.OrderCenterActivity;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要学车：驾校和教练列表，点一项进入立即报名；右上角进入驾培订单中心
 */
public class MeWantLearnCarActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    RecyclerView recycler;
    TextView tv_empty;
    LoadingDialog mLoading;
    /**
     * Starts empty and is replaced by each response rather than added to.
     */
    List<DrivingSchoolBean.DrivingSchoolData> data_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_want_learn_car);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("我要学车");
        setRightText("我的订单");
        setRightSaveStatus(ViewStatus.VIEW_VISIBILE);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        // Tells the RecyclerView that item changes never change its own size.
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A new dialog is made on each initData call; onDestroy dismisses it if it is still
        // showing.
        mLoading = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
        mLoading.show();
        // This activity serves as both the context and the listener for the result callbacks.
        HttpManager.getHttpMangerInstance(this, this).actionDrivingSchool();
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void actionToolRight() {
        jump(OrderCenterActivity.class, false);
        super.actionToolRight();
    }

    @Override
    protected void onDestroy() {
        // Dismissed while the activity is still attached, so the dialog window is not left behind
        // when the activity is destroyed.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object obj) {
        // Only this command is handled; results for any other command are ignored.
        if ("/StudyCar/index".equals(command)) {
            if (mLoading != null) {
                mLoading.dismiss();
            }
            // Serializes the whole response with Gson into the log.
            Log.i("驾校列表", new Gson().toJson(obj));
            // The cast assumes this command always delivers a DrivingSchoolBean.
            DrivingSchoolBean bean = (DrivingSchoolBean) obj;
            // A null data list becomes empty, so isEmpty and the adapter count still work. For
            // example, {"data":null} shows the empty text and zero rows.
            data_list = bean.getData() == null ? new ArrayList<DrivingSchoolBean.DrivingSchoolData>() : bean.getData();
            tv_empty.setVisibility(data_list.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter is set per response, so the list shows exactly the latest data.
            recycler.setAdapter(new SchoolAdapter(data_list));
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> lit) {

    }

    @Override
    public void onUiError(String command, String errorResponce) {
        // On error, the list and the empty text keep whatever state they had before.
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    /**
     * 驾校列表适配器
     */
    public class SchoolAdapter extends RecyclerView.Adapter<SchoolHolder> {
        /**
         * Holds the same list the activity passed in.
         */
        private List<DrivingSchoolBean.DrivingSchoolData> data_list;

        public SchoolAdapter(List<DrivingSchoolBean.DrivingSchoolData> data_list) {
            this.data_list = data_list;
        }

        @Override
        public SchoolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_driving_school, parent, false);
            return new SchoolHolder(view);
        }

        @Override
        public void onBindViewHolder(SchoolHolder holder, int position) {
            // Declared final so the click listener below can use it.
            final DrivingSchoolBean.DrivingSchoolData data = data_list.get(position);
            holder.tv_d_name.setText(data.getD_name());
            holder.tv_coach.setText("教练：" + data.getName());
            // Joins area and field with a space, e.g. area "A" and field "B" give "场地：A B".
            holder.tv_place.setText("场地：" + data.getArea() + " " + data.getField());
            holder.tv_cost.setText("￥" + data.getCost());
            // The same default image shows while loading and on failure. centerCrop fills the
            // header view.
            Glide.with(getApplicationContext())
                    .load(data.getCo_header())
                    .placeholder(R.mipmap.default_phonto)
                    .error(R.mipmap.default_phonto)
                    .centerCrop()
                    .into(holder.iv_header);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // ApplyActivity receives the tapped entry under this key.
                    bundle.putParcelable("INTENT_DRIVING_SCHOOL", data);
                    jump(ApplyActivity.class, bundle, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so an adapter without data shows no rows.
            return data_list == null ? 0 : data_list.size();
        }
    }

    /**
     * Looks up each row's child views once, when the row is created.
     */
    public class SchoolHolder extends RecyclerView.ViewHolder {
        ImageView iv_header;
        TextView tv_d_name, tv_coach, tv_place, tv_cost;

        public SchoolHolder(View itemView) {
            super(itemView);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            tv_d_name = (TextView) itemView.findViewById(R.id.tv_d_name);
            tv_coach = (TextView) itemView.findViewById(R.id.tv_coach);
            tv_place = (TextView) itemView.findViewById(R.id.tv_place);
            tv_cost = (TextView) itemView.findViewById(R.id.tv_cost);
        }
    }
}
