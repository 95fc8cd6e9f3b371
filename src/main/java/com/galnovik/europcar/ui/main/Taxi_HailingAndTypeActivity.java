/*
 * Shows the user's car delivery requests in a pull-to-refresh list with a row of status tabs in
 * its header, and lets the user confirm use of a car. getNewData sends the IMEI, user id, token,
 * page and status filter to the send_list endpoint. Depending on its mode argument, it builds the
 * layout, replaces the rows or appends a page. The outer list field is shared by the activity and
 * ServiceListAdapter, and the status field set by the tabs is reused by refresh, load-more and
 * resume. Confirming goes through a dialog to HttpManager, whose reply comes back in
 * onUichangeAfter and triggers a reload.
 */
package com.galnovik.europcar.ui.main;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.CustomGifHeader;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.xlistview.LiChenqiImageView;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.ServiceListBean;
import com.galnovik.europcar.bean.SureUserCarBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Taxi_HailingAndTypeActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    /**
     * Tab labels. A tab's index plus one is sent as the status filter, so the first tab maps to 1
     * and the last to 5. The array length also sets the tab grid's span count.
     */
    private String[] titles = {"全部", "未确认", "已确认", "已完成", "已取消"};
    RecyclerView recycler_type;
    XRefreshView xrefreshview;
    RecyclerView recyclerview;
    ServiceListAdapter adapter;
    TypeAdapter typeadapter;
    //是否有网络
    boolean isNet;
    //判断是否有网络
    public void isNet() {
        // The result is kept in the isNet field; when offline, NetWorkUtil.checkNetwork is also
        // called with this activity.
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {
            NetWorkUtil.checkNetwork(this);
        }
    }
    TextView tv_no_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_hailingandtypeactivity);
        // The network check runs before initView, but the first request in initView is issued
        // whatever the check returned.
        isNet();
        initView();
    }
    /**
     * One TypeBean per tab, filled in initLayout. TypeAdapter reads each bean's checked flag by
     * position to colour the tabs, so this list must have an entry for every title.
     */
    ArrayList<TypeBean>list_type=new ArrayList<>();
    /**
     * Rows currently shown. Modes 0 and 1 of getNewData replace this reference and hand it to the
     * adapter. Mode 2 appends to it in place, which the adapter sees because it holds the same
     * list object.
     */
    List<ServiceListBean.ServiceListData> list = new ArrayList<>();
    @Override
    protected void initView() {
        super.initView();
        setTitle("送车服务");
        xrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // Mode 0 builds the whole layout once the first page for status 1 arrives; until then no
        // adapter exists.
        getNewData(1,0,1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with the current tab filter whenever the activity comes back to the
        // front. On first start this request also runs, and mode 1 builds the layout itself if its
        // reply lands before any adapter exists.
        getNewData(1,1,status);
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

    }

    @Override
    public void onUichangeBefore(String command) {
    }
    /**
     * 确认用车
     */
    private void sureUserCar(final int position){
        Log.i("用车id","位置    "+position+"           "+list.get(position).getId());
        // The prompt is built from the row's pay_money and get_money values, read by position from
        // the current list.
        content="您已交定金"+list.get(position).getPay_money()+"元，"+" 还需付剩余金额"+list.get(position).getGet_money()+"元，"+"  即可使用车辆";
        final MessageDialog dialog=new MessageDialog(this,null,MessageDialog. SEND_CAR_SEVICE_DIALOG,content, new String[]{"取消", "确定"});
        dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
            @Override
            public void onDialogClick(String event, int index) {
                // The first button only closes the dialog. The second sends the row's id to
                // HttpManager, whose reply is handled in onUichangeAfter under the command
                // /Car/car_arrive.
                if (index==MessageDialog.BUTTON_POSITION_ONE){
                    dialog.dismiss();
                }else if (index==MessageDialog.BUTTON_POSITION_TWO){
                    HttpManager.getHttpMangerInstance(Taxi_HailingAndTypeActivity.this,getApplicationContext()).actionSureUserCar(list.get(position).getId());
                }
            }
        });
        dialog.show();
    }
    private String content;
    @Override
    public void onUichangeAfter(String command, Object res) {
        // Only the car-arrive reply is acted on; any other command is ignored here.
        if (command.equals("/Car/car_arrive")){
            Log.i("确认用车消息",new Gson().toJson(res));
            SureUserCarBean bean= (SureUserCarBean) res;
            // Success needs both status 1 and arrive equal to "0". Status 1 with any other arrive
            // value shows the failure toast, and any other status shows nothing.
            if (bean.getStatus()==1){
                if (bean.getArrive().equals("0")){
                    ToastUtil.showShort(getApplicationContext(),"确认成功");
                    // getNewData is asynchronous, so the following notify only redraws the list as
                    // it is now. The refreshed rows replace it later, when the mode 1 reply
                    // arrives.
                    getNewData(1,1,status);
                    adapter.notifyDataSetChanged(list);
                }else {
                    ToastUtil.showShort(getApplicationContext(),"确认失败，请稍后重试");
                }
            }
        }

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    @Override
    public void onUiError(String command, String error) {

    }

    private void initLayout() {
        // Builds the list, header and tab row, and wires the refresh, item and tab listeners. The
        // adapter is created from the list that getNewData has just stored.
        adapter = new ServiceListAdapter(list);
        xrefreshview.setPullLoadEnable(true);
        recyclerview.setHasFixedSize(true);
        // This anonymous layout manager always reports that vertical scrolling is possible.
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // The header takes the first adapter position, which is why item clicks subtract one
        // before indexing the list.
        View header = adapter.setHeaderView(R.layout.activity_service_list_head, recyclerview);
        LiChenqiImageView lichenqi_imageview = (LiChenqiImageView) header.findViewById(R.id.lichenqi_imageview);
        TextView invite = (TextView) header.findViewById(R.id.invite);
        //邀请
        invite.setOnClickListener(this);
        recycler_type= (RecyclerView) header.findViewById(R.id.recycler_type);
        recycler_type.setHasFixedSize(true);
        // The span count equals the number of tabs, so all five tabs sit in a single row.
        GridLayoutManager manager=new GridLayoutManager(getApplicationContext(),titles.length);
        recycler_type.setLayoutManager(manager);
        typeadapter=new TypeAdapter(titles);
        recycler_type.setAdapter(typeadapter);
        lichenqi_imageview.setParent(recyclerview);
        final CustomGifHeader header1 = new CustomGifHeader(getApplicationContext());
        xrefreshview.setCustomHeaderView(header1);
        recyclerview.setAdapter(adapter);
        // More pages load only on an explicit pull-up, not automatically when the end of the list
        // is reached.
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getApplicationContext()));
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Both callbacks wait 600 ms before requesting. The Handler is created on the UI
                // thread, so the delayed runnables run there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh resets the page counter and replaces the rows (mode 1) using
                        // the current tab filter.
                        pageNum = 1;
                        getNewData(pageNum,1,status);
                    }
                }, 600);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is advanced before the request, so the first load-more after
                        // a refresh asks for page 2.
                        pageNum++;
                        getNewData(pageNum,2,status);
                    }
                }, 600);
            }
        });
        adapter.setOnClickListener(new OnServiceItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent=new Intent(getApplicationContext(),SendCarServiceDetailActivity.class);
                // position comes from getAdapterPosition and counts the header, so adapter
                // position 1 maps to list index 0.
                intent.putExtra("area",list.get(position-1).getArea());
                intent.putExtra("address",list.get(position-1).getAddress());
                intent.putExtra("hope_car",list.get(position-1).getHope_car());
                intent.putExtra("time",list.get(position-1).getUse_time());
                intent.putExtra("man",list.get(position-1).getName());
                intent.putExtra("tel",list.get(position-1).getTel());
                intent.putExtra("pay_money",list.get(position-1).getPay_money());
                intent.putExtra("money",list.get(position-1).getGet_money());
                startActivity(intent);
            }
        });
        // Creates one bean per title, in title order, so tab positions line up with list_type when
        // TypeAdapter binds.
        for (int i=0;i<titles.length;i++){
            TypeBean bean=new TypeBean();
            bean.setName(titles[i]);
            list_type.add(bean);
        }
        typeadapter.setOnClick(new OnServiceItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Maps the tab index to the filter: tapping index 2 sets status 3. All flags are
                // cleared, page 1 is reloaded in mode 1, and only the tapped tab is then marked.
                status=position+1;
                for (TypeBean bean:list_type){
                    bean.setChecked(false);
                }
                getNewData(1,1,status);
                list_type.get(position).setChecked(true);
                typeadapter.notifyDataSetChanged();
            }
        });
        // Marks the first tab, which matches the initial status value of 1.
        list_type.get(0).setChecked(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks on the header's invite text arrive here because initLayout registered this
        // activity as its listener.
        switch (view.getId()) {
            case R.id.invite:
                Intent intent=new Intent(getApplicationContext(),SendCarServiceActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Page last requested by pull-to-refresh or load-more. getNewData takes the page as an
     * argument and does not update this field itself.
     */
    private int pageNum = 1;

    /**
     * mode 0 replaces the list and builds the layout. mode 1 replaces the list and ends a refresh.
     * mode 2 appends a page and ends a load-more. The key and value arrays given to setMapParams
     * are paired by position, so both must stay in the same order.
     */
    public void getNewData(int page, final int mode,int status) {
        HashMap<String, String> map = new HashMap<String, String>();
        setMapParams(map, new String[]{"imei", "uid", "token","page","status"}, new String[]{
                TelephonyUtils.getInstance(getApplicationContext()).getIMEI(),
                EuropCarApplication.getInstance().getLoginInfo().getUid(),
                EuropCarApplication.getInstance().getLoginInfo().getToken(),
                String.valueOf(page),
                String.valueOf(status)
        });
        HttpGetData.getInstance(this).getData(ServerHost.HOST + "/car/api.php/Car/send_list", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object t) {
                ServiceListBean serviceListBean = (ServiceListBean) t;
                switch (mode) {
                    case 0:
                        list = serviceListBean.getData();
                        initLayout();
                        break;
                    case 1:
                        list = serviceListBean.getData();
                        // A replace can arrive before any layout exists, so in that case the
                        // layout is built here instead of notifying.
                        if (adapter == null) {
                            initLayout();
                        } else {
                            adapter.notifyDataSetChanged(list);
                        }
                        xrefreshview.stopRefresh();
                        // Clears any earlier no-more-data state, so load-more works again after a
                        // refresh.
                        xrefreshview.setLoadComplete(false);
                        break;
                    case 2:
                        // An empty page marks loading as complete, which stops further load-more
                        // until a mode 1 reply clears it. A non-empty page is appended in place
                        // and the footer is reset.
                        if (serviceListBean.getData().size() == 0) {
                            xrefreshview.setLoadComplete(true);
                            return;
                        } else {
                            list.addAll(serviceListBean.getData());
                            adapter.notifyDataSetChanged(list);
                            xrefreshview.stopLoadMore(false);
                        }
                        break;
                }
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> arrayList) {

            }

            // Failures are not handled here, so the list keeps its previous rows.
            @Override
            public void getError(String error) {

            }
        }, ServiceListBean.class);
    }

    /**
     * Shared by both adapters. ServiceListAdapter fills status, name, time and address, while
     * TypeAdapter uses only type.
     */
    public class ServiceListHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView  name;
        TextView time,address,type;
        public ServiceListHolder(View itemView) {
            super(itemView);
            status= (TextView) itemView.findViewById(R.id.status);
            name= (TextView) itemView.findViewById(R.id.name);
            time= (TextView) itemView.findViewById(R.id.time);
            address= (TextView) itemView.findViewById(R.id.address);
            type= (TextView) itemView.findViewById(R.id.type);
        }
    }

    public class ServiceListAdapter extends BaseRecyclerAdapter<ServiceListHolder> {

        private OnServiceItemClickListener onItemClickListener;

        private List<ServiceListBean.ServiceListData> list;

        /**
         * Swaps in a new list reference and redraws. Callers pass the activity's list, so the
         * adapter and the activity keep pointing at the same rows.
         */
        public void notifyDataSetChanged(List<ServiceListBean.ServiceListData> list) {
            this.list=list;
            this.notifyDataSetChanged();
        }

        public void setOnClickListener(OnServiceItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public ServiceListAdapter(List<ServiceListBean.ServiceListData> list) {
            this.list = list;
        }

        @Override
        public ServiceListHolder getViewHolder(View view) {
            return new ServiceListHolder(view);
        }

        @Override
        public ServiceListHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean footer) {
            // Every row, footer or not, is inflated from the same layout.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.servicelistholder, parent, false);
            return new ServiceListHolder(view);
        }

        @Override
        public void onBindViewHolder(final ServiceListHolder holder, final int position, boolean header) {

            // The listener reports getAdapterPosition at click time, which includes the header
            // row.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.OnItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
            holder.name.setText("姓名:  "+list.get(position).getName()+"    "+list.get(position).getTel());
            holder.time.setText("送车时间:  "+list.get(position).getUse_time());
            holder.address.setText("送车地址:  "+list.get(position).getArea()+list.get(position).getAddress());
            // Label rule: when is_show is "0", the label follows status (1 is unconfirmed, 2 or 3
            // shows the confirm button, 4 or 5 is completed). Any other is_show value shows the
            // row as cancelled.
            if (list.get(position).getIs_show().equals("0")){
                if (list.get(position).getStatus().equals("1")){
                    holder.status.setText("未确认");
                    holder.status.setBackgroundResource(R.drawable.service_type_no);
                }
                if (list.get(position).getStatus().equals("2")||list.get(position).getStatus().equals("3")){
                    holder.status.setText("确认用车");
                    holder.status.setBackgroundResource(R.drawable.service_type);
                }
                if (list.get(position).getStatus().equals("4")||list.get(position).getStatus().equals("5")){
                    holder.status.setText("已完成");
                    holder.status.setBackgroundResource(R.drawable.service_type_no);
                }
            }
            else {
                holder.status.setText("已取消");
                holder.status.setBackgroundResource(R.drawable.service_type_no);
            }
            // The confirm click is chosen from status alone and uses the position captured when
            // the row was bound. setOnClickListener(null) does not make a view unclickable, so
            // setClickable(false) is needed for recycled holders that once showed a confirmable
            // row.
            if (list.get(position).getStatus().equals("2")||list.get(position).getStatus().equals("3")){
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sureUserCar(position);
                    }
                });
            } else {
                holder.status.setOnClickListener(null);
                holder.status.setClickable(false);
            }

        }

        @Override
        public int getAdapterItemCount() {
            // A null list from the server counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }

    public interface OnServiceItemClickListener {
        void OnItemClick(View v, int pos);
    }
    private int status=1;
    /**
     * Adapter for the tab row. The selection state lives in the outer list_type, not in this
     * adapter, and each tap is reported through the listener set by setOnClick.
     */
    public class TypeAdapter extends RecyclerView.Adapter<ServiceListHolder>{
        private String[]titles;
        public TypeAdapter(String[]titles){
            this.titles=titles;
        }
        private OnServiceItemClickListener onItemClickListener;
        public void setOnClick(OnServiceItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
        @Override
        public ServiceListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.typeadapter, parent, false);
            return new ServiceListHolder(view);
        }

        @Override
        public void onBindViewHolder(final ServiceListHolder holder, final int position) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.OnItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
            holder.type.setText(titles[position]);
            // The checked tab gets the accent colour and the others opaque black; both are ARGB
            // colour literals.
            if (list_type.get(position).isChecked){
                holder.type.setTextColor(0xff05bd7f);
            }
            else {
                holder.type.setTextColor(0xff000000);
            }
        }
        @Override
        public int getItemCount() {
            return titles==null?0:titles.length;
        }
    }
    /**
     * Holds a tab's name and selection flag. The tab click listener toggles the flag and
     * TypeAdapter reads it when binding.
     */
    public class TypeBean{
        private String name;
        private boolean isChecked;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public boolean isChecked() {
            return isChecked;
        }
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
