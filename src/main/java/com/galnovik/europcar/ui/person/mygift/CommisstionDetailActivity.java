/*
 * Shows the commission history as a RecyclerView list fetched through HttpManager. initData sends
 * the "/My/commission" request. The reply in onUichangeAfter replaces the list field and hands it
 * to a new CommisstionAdapter. The adapter inflates one CommisstionHolder row per entry and fills
 * in the time, the amount and a label chosen from the entry's type.
 */
package com.galnovik.europcar.ui.person.mygift;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.CommisstionDetailBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class CommisstionDetailActivity extends AppNavigationActivity implements
		HttpManager.OnUiChangeListener {

	RecyclerView recycler;
	/**
	 * Starts empty and is replaced by each reply's data list; the adapter also copes with a null
	 * list.
	 */
	List<CommisstionDetailBean.CommisstionListData> list = new ArrayList<CommisstionDetailBean.CommisstionListData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_detail);
		initView();
	}

	@Override
	protected void initView() {
		setTitle("佣金明细");
		setLLSelectCarStatus(ViewStatus.VIEW_GONE);
		setLLMingxiStatus(ViewStatus.VIEW_GONE);
		recycler = (RecyclerView) findViewById(R.id.recycler);
		// Tells RecyclerView that changes to the items do not change the list's own size, so it
		// can skip re-measuring itself.
		recycler.setHasFixedSize(true);
		recycler.setLayoutManager(new LinearLayoutManager(
				getApplicationContext()));
		super.initView();

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		HttpManager.getHttpMangerInstance(this, this).actionCommisstionDetail(
				"/My/commission");
	}

	@Override
	public void actionToolLeft() {
		finish();
		super.actionToolLeft();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	@Override
	public void onUichangeBefore(String command) {

	}

	@Override
	public void onUichangeAfter(String command, Object res) {
		if (command.equals("/My/commission")) {
			CommisstionDetailBean bean = (CommisstionDetailBean) res;
			// Each reply builds a new adapter over the received list rather than changing the old
			// one, so the screen shows exactly the latest reply.
			list = bean.getData();
			CommisstionAdapter adapter = new CommisstionAdapter(list);
			recycler.setAdapter(adapter);

		}
	}

	@Override
	public void onUiError(String command, String error) {


	}

	@Override
	public <T extends Response> void onUichangeAfter(String command,
			ArrayList<T> list) {

	}

	/**
	 * Holds the three TextViews of one row so binding does not search the row's views again on
	 * each reuse.
	 */
	public class CommisstionHolder extends RecyclerView.ViewHolder {
		TextView time;
		TextView money;
		TextView name;

		public CommisstionHolder(View itemView) {
			super(itemView);
			time = (TextView) itemView.findViewById(R.id.time);
			money = (TextView) itemView.findViewById(R.id.money);
			name = (TextView) itemView.findViewById(R.id.name);
		}
	}

	public class CommisstionAdapter extends
			RecyclerView.Adapter<CommisstionHolder> {

		private List<CommisstionDetailBean.CommisstionListData> list;

		public CommisstionAdapter(
				List<CommisstionDetailBean.CommisstionListData> list) {
			this.list = list;
		}

		@Override
		public CommisstionHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// attachToRoot is false so the parent only supplies layout parameters; RecyclerView
			// attaches the row itself.
			View view = LayoutInflater
					.from(CommisstionDetailActivity.this
							.getApplicationContext()).inflate(
							R.layout.commisstionadapter, parent, false);
			return new CommisstionHolder(view);
		}

		@Override
		public void onBindViewHolder(CommisstionHolder holder, int position) {
			holder.time.setText(list.get(position).getTime());
			holder.money.setText(list.get(position).getChange());
			// Type "1" gets the first label; every other value, unknown ones included, gets the
			// second.
			if (list.get(position).getType().equals("1")) {
				holder.name.setText("佣金获取");
			} else {
				holder.name.setText("佣金提现");
			}

		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows, so a reply without data shows an empty list instead
			// of failing on size().
			return list == null ? 0 : list.size();
		}

	}
}
