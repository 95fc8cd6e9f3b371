/*
 * Shows the logged-in user's team members in a list that supports pull-to-refresh and paging,
 * loaded from a member-list endpoint. getDate sends one request with a page number and a mode, and
 * its callback picks the action: mode 0 stores the first page and builds the list through
 * initLayout, mode 1 replaces the data after a pull-down, and mode 2 appends the next page after a
 * pull-up. The activity's list field and the adapter's list hold the rows on screen. pageNum is
 * shared by the refresh listeners and the error path and tracks the page last requested. The
 * refresh and load-more listeners are only set once initLayout has run after a successful first
 * load.
 */
package com.galnovik.europcar.ui.person.mygift;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.CustomGifHeader;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.MemberListBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemeberActivity extends AppNavigationActivity {

    XRefreshView xrefreshview;
    RecyclerView recyclerview;

    /**
     * Rows on screen. The whole list is replaced on first load and on refresh, and load-more grows
     * it in place, so it stays the same object the adapter holds.
     */
    List<MemberListBean.MemberListBeanData> list = new ArrayList<>();
    GrpoupmemberAdapter adapter;
    /**
     * Page last requested: reset to 1 on refresh, raised by load-more, and lowered again when a
     * load-more request fails.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("我的团员");
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        setLLMingxiStatus(ViewStatus.VIEW_GONE);

        xrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Asks for page 1 in mode 0, which builds the layout; pageNum already starts at 1 to
        // match.
        getDate(1, 0);
    }

    /**
     * Sends uid, token, page and IMEI as parameters and handles the parsed MemberListBean
     * according to mode (0 first load, 1 refresh, 2 load more). The page is sent as given, so the
     * callers keep pageNum in step with it.
     */
    public void getDate(int page, final int mode) {

        HashMap<String, String> map = new HashMap<String, String>();
        setMapParams(map, new String[]{"uid", "token", "page", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), String.valueOf(page), TelephonyUtils.getInstance(this).getIMEI()});

        HttpGetData.getInstance(getApplicationContext()).getData(ServerHost.HOST + "/car/api.php/My/member",
                map, new HttpGetData.GetResponseListener() {
                    @Override
                    public void getObject(Object res) {
                        MemberListBean bean = (MemberListBean) res;
                        // A null data list goes through the error path, so a refresh or load-more
                        // spinner is still stopped. On the first load only the toast appears, and
                        // no adapter or listeners get set up.
                        if (bean.getData() == null) {//服务器返回失败，没有团员数据
                            getError("数据返回失败！");
                            return;
                        }

                        switch (mode) {
                            case 0:
                                list = bean.getData();
                                initLayout();
                                break;
                            case 1:
                                list = bean.getData();
                                // Replaces the rows and clears an earlier complete state, so
                                // pulling for more pages works again after a refresh.
                                adapter.notifyDataSetChanged(list);
                                xrefreshview.stopRefresh();
                                xrefreshview.setLoadComplete(false);
                                break;
                            case 2:

                                // An empty page marks the footer as complete and leaves the list
                                // and pageNum unchanged.
                                if (bean.getData().size() == 0) {
                                    xrefreshview.setLoadComplete(true);
                                    break;
                                }

                                // The adapter holds this same list object, so the appended rows
                                // are the ones it shows after the notify below.
                                list.addAll(bean.getData());

                                adapter.notifyDataSetChanged(list);
                                xrefreshview.stopLoadMore(false);
                                break;
                        }
                    }

                    @Override
                    public void getError(String s) {
                        ToastUtil.showShort(getApplicationContext(), s);
                        if (mode == 1) {
                            xrefreshview.stopRefresh();
                        } else if (mode == 2) {
                            // For example, after pages 1 and 2 have loaded, a failed request for
                            // page 3 brings pageNum back to 2, and the next pull-up asks for page
                            // 3 again.
                            pageNum--;//失败的一页下次重新加载
                            xrefreshview.stopLoadMore(false);
                        }
                    }

                    @Override
                    public <T extends Response> void getArrayList(ArrayList<T> arrayList) {

                    }
                }, MemberListBean.class);

    }


    private void initLayout() {

        // The adapter is built around the first page's list object.
        adapter = new GrpoupmemberAdapter(list);

        xrefreshview.setPullLoadEnable(true);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        CustomGifHeader header = new CustomGifHeader(getApplicationContext());
        xrefreshview.setCustomHeaderView(header);
        recyclerview.setAdapter(adapter);
        // With pull-load enabled but auto load-more off, further pages load only when the user
        // pulls the footer.
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getApplicationContext()));

        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Each refresh waits 600 ms, then starts over at page 1 in mode 1.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pageNum = 1;
                        getDate(pageNum, 1);
                    }
                }, 600);
            }


            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // pageNum is raised before the request is sent, so getError lowers it
                        // again when the request fails.
                        pageNum++;
                        getDate(pageNum, 2);
                    }
                }, 600);
            }
        });
    }

    /**
     * 团员适配器
     */
    public class GrpoupmemberAdapter extends BaseRecyclerAdapter<GroupmemberHolder> {

        /**
         * Rows bound to views. This may be null, and getAdapterItemCount then reports zero.
         */
        private List<MemberListBean.MemberListBeanData> list;

        /**
         * Swaps in the given list and redraws every row; the activity passes its list after each
         * refresh or append.
         */
        public void notifyDataSetChanged(List<MemberListBean.MemberListBeanData> list) {
            this.list = list;
            notifyDataSetChanged();
        }


        public GrpoupmemberAdapter(List<MemberListBean.MemberListBeanData> list) {
            this.list = list;
        }

        @Override
        public GroupmemberHolder getViewHolder(View view) {
            return new GroupmemberHolder(view);
        }

        @Override
        public GroupmemberHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            // Each row is inflated from the member item layout without attaching it to parent,
            // because the RecyclerView attaches it itself.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.menber_list_item, parent, false);
            return new GroupmemberHolder(view);
        }

        @Override
        public void onBindViewHolder(GroupmemberHolder holder, int position, boolean isItem) {

            // Loads the head image URL into the avatar with Glide, shows the name with a
            // placeholder text for when it is empty, and shows the total spent with 0.00 as its
            // fallback. For example, a pay_moneys of 12.50 reads 消费总额: 12.50元.
            Glide.with(getApplicationContext()).load(list.get(position).getHeadimg()).into(holder.img_person);
            holder.name.setText(Utils.handlerEmptyText(list.get(position).getUsername(), "资料为空"));
            holder.tv_consume.setText("消费总额: ".concat(Utils.handlerEmptyText(list.get(position).getPay_moneys(), "0.00")).concat("元"));
        }

        @Override
        public int getAdapterItemCount() {
            return list == null ? 0 : list.size();
        }
    }


    /**
     * Looks up the row's avatar and text views once, so binding does not search the layout again.
     */
    public class GroupmemberHolder extends RecyclerView.ViewHolder {

        RoundImageView img_person;
        TextView name;
        TextView tv_commission;
        TextView tv_consume;

        public GroupmemberHolder(View itemView) {
            super(itemView);
            img_person = (RoundImageView) itemView.findViewById(R.id.img_person);
            name = (TextView) itemView.findViewById(R.id.name);
            tv_consume = (TextView) itemView.findViewById(R.id.tv_consume);
            tv_commission = (TextView) itemView.findViewById(R.id.tv_commission);
        }
    }


    @Override
    public void actionToolLeft() {

        // Closes the screen, then passes the toolbar back action on to the base class.
        finish();
        super.actionToolLeft();
    }
}
