/*
 * Shows a list of coaches that can be refreshed, paged, and filtered by service area or by idle
 * status, plus a toolbar button that offers to phone customer service. The full list loaded by
 * getDataAllList fills both the displayed content and the option sets behind the two filter
 * popups. Picking an option in either popup resets the other filter to its "all" value and starts
 * a refresh. The refresh layout then calls onRefresh or onLoadMore, both of which go through
 * getDataList and send the area, statue and page fields as request parameters. Each result is
 * written into content, the list CoachAdapter holds, followed by notifyDataSetChanged.
 */
package com.galnovik.europcar.ui.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.EmptyRecyclerView;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.bean.IdleStatueBean;
import com.galnovik.europcar.bean.PeiLianBean;
import com.galnovik.europcar.bean.ServerRangeBean;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.HmacUtil;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.PopupWindowSelector;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MeNeedLadder_PlayerActivity extends AppNavigationActivity implements OnRefreshLoadMoreListener {

    /**
     * Area value sent when no area is chosen; it is also the label of the "all" option in both
     * popups.
     */
    public static final String ALL_SCOPE = "全部";
    /**
     * Status value sent when no idle filter is chosen, paired with ALL_SCOPE as its label in
     * idleContent.
     */
    public static final String ALL_STATUE = "0";
    boolean isNet;

    /**
     * Stores whether a network is available and, only when it is not, hands over to
     * NetWorkUtil.checkNetwork.
     */
    public void isNet(){
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {
            NetWorkUtil.checkNetwork(this);
        }
    }

    private SmartRefreshLayout refreshLayout;

    private CoachAdapter adapter;

    private TextView tv_select_server_range;

    private TextView tv_idle;

    private View overlay;

    /**
     * Everything returned by the unfiltered request; it is the source for the filter options,
     * while content holds what is on screen.
     */
    private List<PeiLianBean.PeiLianBeanData> list = new ArrayList<>();

    /**
     * Area options in insertion order, starting with ALL_SCOPE; repeated areas collapse only as
     * far as ServerRangeBean's equality allows.
     */
    private Set<ServerRangeBean> listContent = new LinkedHashSet<>();

    /**
     * Status options in insertion order, built from each item's status code and label, with the
     * same rule on repeats through IdleStatueBean's equality.
     */
    private Set<IdleStatueBean> idleContent = new LinkedHashSet<>();

    /**
     * The list CoachAdapter reads directly, so every load clears and refills this object in place;
     * pointing the field at a new list would leave the adapter showing the old one.
     */
    private List<PeiLianBean.PeiLianBeanData> content = new ArrayList<>();

    /**
     * One-based page index: refresh resets it to 1, load-more asks for the next page and increments
     * it when that page arrives.
     */
    private int page = 1;

    /**
     * Area filter sent with every paged request; each popup selection changes it before the
     * refresh.
     */
    private String area = ALL_SCOPE;

    /**
     * Status filter sent with every paged request; resetting it to ALL_STATUE removes the status
     * filter.
     */
    private String statue = ALL_STATUE;

    EmptyRecyclerView recycler;

    /**
     * Declares UnsupportedEncodingException because an instance field initializer calls
     * String.getBytes with a charset name, and Java requires the constructor to declare checked
     * exceptions thrown by initializers.
     */
    public MeNeedLadder_PlayerActivity() throws UnsupportedEncodingException {
    }

    String data = "你好吗";
    String temp = new String(data.getBytes("ISO-8859-1"),"GBK");
    String key = "111111";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meneedladder_playeractivity);
        isNet();

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = ((SmartRefreshLayout) findViewById(R.id.refreshLayout));
        // This activity receives both the pull-to-refresh and the load-more callbacks, which is
        // why it implements OnRefreshLoadMoreListener.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        tv_select_server_range = ((TextView) findViewById(R.id.tv_select_server_range));
        tv_select_server_range.setOnClickListener(this);

        tv_idle = ((TextView) findViewById(R.id.tv_idle));
        tv_idle.setOnClickListener(this);

        // Handed to both popup selectors together with the option set and an anchor view.
        overlay = findViewById(R.id.overlay);
        setTitle("我要陪练");
        setLLMingxiStatus(ViewStatus.VIEW_VISIBILE);
        ((ImageView) findViewById(R.id.img_right_mingxi)).setImageResource(R.drawable.kefu);
        ((TextView) findViewById(R.id.tv_right_mingxi)).setText("客服");
        recycler = ((EmptyRecyclerView) findViewById(R.id.recycler));
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The adapter is bound to content once here; later loads change content and notify, and
        // never replace the adapter.
        adapter = new CoachAdapter(content);
        recycler.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_select_server_range:
                showServerRange();
                break;

            case R.id.tv_idle:
                showIdleStatue();
                break;
            case R.id.ll_mingxi:

                byte[] hmacBytes = HmacUtil.getHmac(temp.getBytes(),key.getBytes());
                String encodeResult = Base64.encodeToString(hmacBytes, Base64.DEFAULT);


                byte[] tempBtyes = temp.getBytes();
                byte[] keyBytes = key.getBytes();

                for (int i = 0; i < tempBtyes.length; i++) {
                    Log.i("打印tempBytes", tempBtyes[i] + "");
                }

                for (int i = 0; i < keyBytes.length; i++) {
                    Log.i("keyBytes", keyBytes[i] + "");
                }


                Log.i("结果",encodeResult + "   temp的值"+temp);

                // Two-button confirmation shown before any call is placed.
                final MessageDialog dialog = new MessageDialog(this, null,
                        MessageDialog.STYLE_HORIZONTAL_2, "立即拨打服务电话?", new String[]{
                        "取消", "立即拨打"
                });
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String str, int position) {
                        // The first button only closes the dialog; in the second branch nothing
                        // happens if the permission is denied.
                        if (position == MessageDialog.BUTTON_POSITION_ONE) {
                            dialog.dismiss();
                        } else if (position == MessageDialog.BUTTON_POSITION_TWO) {
                            // ACTION_CALL dials straight away and needs the call-phone permission
                            // at runtime, so it is asked for first.
                            RxPermissions.getInstance(getApplicationContext())
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01000000000"));
                                            startActivity(intent);
                                        }
                                    });
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * 选择空闲状态
     */
    private void showIdleStatue() {
        // The popup lists idleContent and shows each option's name through convert.
        PopupWindowSelector<IdleStatueBean> popupWindowSelector = new PopupWindowSelector<IdleStatueBean>(this, idleContent, tv_select_server_range, overlay) {
            @Override
            public void convert(ViewHolder viewHolder, IdleStatueBean data) {
                viewHolder.tv_item.setText(data.getName());
            }
        };
        popupWindowSelector.showPopupWindow();
        popupWindowSelector.setOnSelectedListener(new PopupWindowSelector.OnSelectedListener<IdleStatueBean>() {
            @Override
            public void onSelected(int position, IdleStatueBean data) {
                // Choosing a status resets the area to ALL_SCOPE and relabels both selectors
                // before autoRefresh, which leads to onRefresh and so reloads page 1 with the new
                // parameters.
                statue = data.getStatue();
                area = ALL_SCOPE;
                tv_idle.setText(data.getName());
                tv_select_server_range.setText(ALL_SCOPE);
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 选择服务范围
     */
    private void showServerRange() {
        // The popup lists listContent and shows each option's range through convert.
        PopupWindowSelector<ServerRangeBean> popupWindowSelector = new PopupWindowSelector<ServerRangeBean>(this, listContent, tv_select_server_range, overlay) {
            @Override
            public void convert(ViewHolder viewHolder, ServerRangeBean data) {
                viewHolder.tv_item.setText(data.getRange());
            }
        };
        popupWindowSelector.showPopupWindow();
        popupWindowSelector.setOnSelectedListener(new PopupWindowSelector.OnSelectedListener<ServerRangeBean>() {
            @Override
            public void onSelected(int position, ServerRangeBean data) {
                // Mirrors the status selector: choosing an area resets the status to ALL_STATUE
                // and shows ALL_SCOPE on the status selector, so only one filter is ever active.
                statue = ALL_STATUE;
                area = data.getRange();
                tv_idle.setText(ALL_SCOPE);
                tv_select_server_range.setText(data.getRange());
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        finish();
    }

    @Override
    protected void initData() {
        getDataAllList();
    }

    /**
     * 服务范围和空闲状态处理
     */
    public void handleServerRangeAndIdleStatue() {
        // The "all" entries go in before the per-item ones so they come first in the popups'
        // insertion order.
        listContent.add(new ServerRangeBean(ALL_SCOPE));
        idleContent.add(new IdleStatueBean(ALL_STATUE, ALL_SCOPE));
        // Each item adds its area and its (status, label) pair. For items with areas A, B, A the
        // area set receives three additions after the "all" entry, and the repeated A collapses
        // only if ServerRangeBean treats equal ranges as equal.
        for (PeiLianBean.PeiLianBeanData peiLianBeanData : list) {
            ServerRangeBean serverRangeBean = new ServerRangeBean();
            serverRangeBean.setRange(peiLianBeanData.getArea());
            listContent.add(serverRangeBean);

            IdleStatueBean idleStatueBean = new IdleStatueBean(peiLianBeanData.getStatus(), peiLianBeanData.getStatus_zh());
            idleContent.add(idleStatueBean);
        }
        // A fixed option with status "3" is always added last, after whatever statuses the items
        // carried.
        idleContent.add(new IdleStatueBean("3", "停止接单"));
    }

    /**
     * 获取所有列表
     */
    private void getDataAllList() {
        NetWorks.getLadderAllList(new HttpOnNextListener<PeiLianBean>(this) {
            @Override
            public void onSuccess(PeiLianBean response) {
                // The items are appended to list and copied into content; the option sets are
                // built only afterwards, from the complete list.
                list.addAll(response.getData());
                content.addAll(list);
                adapter.notifyDataSetChanged();
                handleServerRangeAndIdleStatue();

            }
        });
    }

    /**
     * 获取数据
     */
    private void getDataList(final RefreshLayout refreshLayout, final boolean isRefresh) {
        // A refresh sends page, which onRefresh has just set to 1; a load-more sends page + 1. For
        // example, after two successful load-mores page is 3, so the next load-more asks for "4".
        NetWorks.getLadderList(area, statue, String.valueOf(isRefresh ? page : page + 1), new HttpOnNextListener<PeiLianBean>(this, false) {
            @Override
            public void onSuccess(PeiLianBean response) {
                // A refresh clears content only once the new page has arrived, so the old rows
                // stay visible while the request is pending.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    content.clear();
                } else {
                    refreshLayout.finishLoadMore();
                    page = page + 1;
                }
                content.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(PeiLianBean response) {
                super.onFail(response);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented only when the next page arrives, so a failed load-more asks for
        // the same page again next time.
        getDataList(refreshLayout, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page first makes getDataList send "1" however far loading had gone.
        page = 1;
        getDataList(refreshLayout, true);
    }

    /**
     * 教练列表的adapter
     */
    private class CoachAdapter extends RecyclerView.Adapter<CoachHolder> {

        private List<PeiLianBean.PeiLianBeanData> list;

        public CoachAdapter(List<PeiLianBean.PeiLianBeanData> list) {
            this.list = list;
        }

        @Override
        public CoachHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.coachadapter, parent, false);
            return new CoachHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CoachHolder holder, int position) {
            // The image address is formed by joining the item's pic and img strings.
            Glide.with(getApplicationContext()).load(list.get(position).getPic() + list.get(position).getImg()).into(holder.img_person);
            holder.coach_name.setText(list.get(position).getName());
            holder.coach_area.setText("服务范围:  " + list.get(position).getArea());
            PeiLianBean.PeiLianBeanData peiLianBeanData = list.get(position);
            holder.coach_state.setText(peiLianBeanData.getStatus_zh());
            // One specific status label selects the highlighted background; every other label gets
            // the alternative drawable.
            if (list.get(position).getStatus_zh().equals("空闲")) {
                holder.coach_state.setBackgroundResource(R.drawable.fsninosn);
            } else {
                holder.coach_state.setBackgroundResource(R.drawable.vvvvvv);
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero when no list is held; with the content field passed in from initView
            // the list is always present.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * 教练的holder
     */
    private class CoachHolder extends RecyclerView.ViewHolder {
        RoundImageView img_person;
        TextView coach_name;
        TextView coach_area;
        TextView coach_state;

        public CoachHolder(View view) {
            super(view);
            // Each view is looked up once per holder, so binding only sets text, images and
            // backgrounds.
            img_person = ((RoundImageView) itemView.findViewById(R.id.img_person));
            coach_name = ((TextView) itemView.findViewById(R.id.coach_name));
            coach_area = ((TextView) itemView.findViewById(R.id.coach_area));
            coach_state = ((TextView) itemView.findViewById(R.id.coach_state));
        }
    }
}
