/*
 * Builds a three-level car filter of brand, then model, then colour, each shown as a grid, and
 * sends the chosen values to a map manager when the search button is tapped. Callers hand in the
 * data with setData and the manager with setBMM. initView reads the brand list from that data only
 * when a "uid" is stored in the "userlogin" preferences. Picking a brand refills the shared types
 * list and builds a new model adapter; picking a model refills the shared colors list and builds a
 * new colour adapter. Each level remembers its last picked label view in perBrand, perType or
 * perColor, and the hide helpers clear the lower levels so a stale pick is not sent.
 */
package com.galnovik.europcar.toobar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.bttenlibrary.base.FragmentSupport;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.LiChenqiGridLayoutManage;
import com.galnovik.europcar.bean.CarClassBean;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.QLog;
import com.galnovik.europcar.util.baiduMapTools.BaiduMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目名称：EuropCar
 * 类描述：车型筛选Fragment
 */

public class CarClassicFragment extends FragmentSupport{

    RecyclerView recycler_car_breand;//品牌
    RecyclerView recycler_car_xinghao;//型号
    RecyclerView recycler_car_color;//颜色
    TextView btn_select_by_type;//确认搜索按钮
    private TextView tv_colors;//颜色标题
    TextView tv_brand;//型号标题
    CarXingHaoAdapter xinghaoAdapter;
    /**
     * Brands shown in the first grid; it stays empty, so the no-data toast shows, unless initView
     * copies the result from bean.
     */
    List<CarClassBean.CarClassData> list = new ArrayList<>();
    /**
     * Models of the brand last tapped; cleared and refilled in place on every brand tap and handed
     * as-is to each new CarXingHaoAdapter.
     */
    private List<CarClassBean.CarTypeBean> types = new ArrayList<>();
    /**
     * Colours of the model last tapped; refilled in place on every model tap and read directly by
     * ColorAdapter when binding rows.
     */
    private List<String> colors = new ArrayList<>();
    ColorAdapter colorAdapter;
    CarBrandAdapter brand_adapter;
    boolean isNet;
    /**
     * Set by setData. It must be non-null before initView runs when a uid is stored, because its
     * result list is read there.
     */
    CarClassBean bean;
    /**
     * Receives the search in onClick; it is set through setBMM.
     */
    BaiduMapManager bmm;
    private TextView perBrand;//记录品牌的上一个选择
    private TextView perType;//记录型号的上一个选择
    private TextView perColor;//记录颜色的上一个选择

    /**
     * Stores whether a network is available and, when none is, lets NetWorkUtil.checkNetwork
     * react; onClick calls it before each search.
     */
    public void isNet(){
        isNet = NetWorkUtil.isNetworkAvalible(getActivity());
        if(!isNet){
            NetWorkUtil.checkNetwork(getActivity());
        }
    }

    /**
     * Only inflates the layout; the views are looked up later in initView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.carclassicfragment,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        // Views are looked up on the activity, not on this fragment's own view, so this needs the
        // fragment's layout to be attached to the activity, as it is by the time onActivityCreated
        // calls initView.
        recycler_car_breand = (RecyclerView) getActivity().findViewById(R.id.recycler_car_breand);
        recycler_car_xinghao = (RecyclerView)getActivity().findViewById(R.id.recycler_car_xinghao);
        recycler_car_color = (RecyclerView)getActivity().findViewById(R.id.recycler_car_color);
        btn_select_by_type = (TextView)getActivity().findViewById(R.id.btn_select_by_type);
        tv_colors = (TextView)getActivity().findViewById(R.id.tv_colors);
        tv_brand = (TextView)getActivity().findViewById(R.id.tv_brand);

        // Empty string when no uid is stored; the && below then stops before bean is touched and
        // the brand list stays empty.
        String recordId = getActivity().getSharedPreferences("userlogin", Context.MODE_PRIVATE).getString("uid", "");

        if(!TextUtils.isEmpty(recordId) && !bean.getResult().isEmpty()){
            list = bean.getResult();
        }

        // One spacing value shared by all three grids; SpaceItemDecoration puts it on the inner
        // side of each column.
        int space = getResources().getDimensionPixelSize(R.dimen.recycler_distance);
        recycler_car_breand.setHasFixedSize(true);
        recycler_car_breand.setLayoutManager(new LiChenqiGridLayoutManage(getContext(),2));
        recycler_car_breand.addItemDecoration(new SpaceItemDecoration(space));

        recycler_car_xinghao.setHasFixedSize(true);
        recycler_car_xinghao.setLayoutManager(new LiChenqiGridLayoutManage(getContext(),2));
        recycler_car_xinghao.addItemDecoration(new SpaceItemDecoration(space));

        recycler_car_color.setHasFixedSize(true);
        recycler_car_color.setLayoutManager(new LiChenqiGridLayoutManage(getContext(),2));
        recycler_car_color.addItemDecoration(new SpaceItemDecoration(space));

        if(list.size()>0){
            brand_adapter = new CarBrandAdapter(list);
            recycler_car_breand.setAdapter(brand_adapter);
            brand_adapter.setOnBrandListener(new OnItemClickListener() {
                @Override
                public void OnClickListener(View view, int position) {
                    // Refilled in place, so the list given to the new adapter is the fragment's
                    // own types field.
                    types.clear();
                    types.addAll(list.get(position).get_child());
                    // Clears perType and perColor and hides the colour section, since a new brand
                    // makes any earlier model or colour pick invalid. This runs before the brand
                    // adapter's own toggle code, which then decides whether the model section is
                    // shown.
                    hideThreeMenu();
                    // A fresh adapter per brand tap, so the model toggle flag starts over as
                    // false.
                    xinghaoAdapter = new CarXingHaoAdapter(types);
                    recycler_car_xinghao.setAdapter(xinghaoAdapter);

                    xinghaoAdapter.setXingHaoClickListener(new OnItemClickListener() {
                        @Override
                        public void OnClickListener(View view, int position) {
                            colors.clear();
                            colors.addAll(types.get(position).getColor());
                            colorAdapter = new ColorAdapter(colors);
                            recycler_car_color.setAdapter(colorAdapter);

                            // The body is empty, but ColorAdapter attaches row click handlers only
                            // when a listener is set, so this is what lets colour picks be
                            // recorded.
                            colorAdapter.setOnColorClickListener(new OnItemClickListener() {
                                @Override
                                public void OnClickListener(View view, int position) {

                                }
                            });
                        }
                    });
                }
            });
        }else {
            // Shown when no brands were copied from bean, for example when no uid is stored.
            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
        }

        super.initView();
    }

    @Override
    protected void initListener() {
        // The fragment itself handles the button through onClick.
        btn_select_by_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //开始查找
            case R.id.btn_select_by_type:
                isNet();
                // Logs and then sends the three picks; a level with no current pick goes out as an
                // empty string through getTextViewString.
                QLog.i("查询车型",getTextViewString(perBrand)+"--"+getTextViewString(perType)+"--"+getTextViewString(perColor));
                bmm.checkCarData(getTextViewString(perBrand),getTextViewString(perType),getTextViewString(perColor));
                break;
        }
    }

    /**
     * 获取TextView的字符串文本
     * @param textView
     * @return
     */

    public String getTextViewString(TextView textView){
        // A null view (nothing picked) and empty text both give "", so the search never receives
        // null.
        if(textView != null){
            if(TextUtils.isEmpty(textView.getText())){
                return "";
            }else {
                return textView.getText().toString();
            }
        }else {
            return "";
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 修改为被选中的状态
     * @param tv
     */
    private void setCheckState(TextView tv){
        // Selected look: highlight background and green text; setUncheckState restores the grey
        // look.
        tv.setBackgroundResource(R.drawable.shap_oil);
        tv.setTextColor(Color.parseColor("#02C07D"));
    }
    /**
     * 修改为未选中状态
     * @param tv
     */

    private void setUncheckState(TextView tv){
        tv.setBackgroundResource(R.drawable.shap_oil_huise);
        tv.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Must be called before initView reads bean.
     */
    public void setData(CarClassBean bean){
        this.bean = bean;
    }

    //品牌适配器
    public class CarBrandAdapter extends RecyclerView.Adapter<BaseHolder>{
        List<CarClassBean.CarClassData> list ;
        /**
         * One flag for the whole adapter, not per row: it is true right after the picked brand was
         * tapped again and unchecked.
         */
        private boolean isEquals = false;//判断是不是连点同一个tag
        private OnItemClickListener clickListener;//品牌的点击事件

        public CarBrandAdapter(List<CarClassBean.CarClassData> list) {
            this.list = list;
        }
        public void setOnBrandListener(OnItemClickListener clickListener){
            this.clickListener = clickListener;
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.carbrandadapter, parent, false);
            return new BaseHolder(view);
        }

        @Override
        public void onBindViewHolder(final BaseHolder holder, int position) {
            holder.brand.setText(list.get(position).getBrand());
            // Rows get a click handler only when a listener is set, so setOnBrandListener has to
            // come before rows are bound, as it does in initView.
            if(clickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outer listener runs first, so hideThreeMenu has already cleared
                        // perType and perColor before the toggle below.
                        clickListener.OnClickListener(holder.itemView,holder.getAdapterPosition());
                        // Tapping brand A then B: A is new, so it is checked and the model section
                        // shown; B is then new as well, so B is checked and A, still held in
                        // perBrand, is unchecked. Tapping B again takes the else branch with
                        // isEquals false and collapses the lower sections.
                        if (perBrand != holder.brand) {
                            setCheckState(holder.brand);
                            isEquals = false;
                            showSecondeMenu();
                            if(perBrand != null){
                                setUncheckState(perBrand);
                            }
                        }else {
                            if(isEquals){
                                setCheckState(holder.brand);
                                showSecondeMenu();
                            }else {
                                setUncheckState(holder.brand);
                                // hideSecondeMenu clears perBrand, and it stays cleared below, so
                                // the next tap on this view selects it again as a new choice.
                                hideSecondeMenu();
                            }
                            isEquals = !isEquals;

                        }
                        // perBrand is what onClick sends as the brand filter; it holds the view,
                        // so the text is read only at search time. A brand just unchecked
                        // (isEquals now true) is not kept.
                        perBrand = isEquals ? null : holder.brand;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return list == null ? 0 :list.size();
        }
    }

    //车型适配器
    public class CarXingHaoAdapter extends RecyclerView.Adapter<BaseHolder>{
        private List<CarClassBean.CarTypeBean> list_xinhao_selector;
        /**
         * Same toggle flag as in the brand adapter; it starts over whenever a new adapter is built
         * for another brand.
         */
        private boolean isEquals;
        private OnItemClickListener clickListener;

        public CarXingHaoAdapter(List<CarClassBean.CarTypeBean> list_xinhao_selector) {
            this.list_xinhao_selector = list_xinhao_selector;
        }
        public void setXingHaoClickListener(OnItemClickListener clickListener){
            this.clickListener = clickListener;
        }
        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.carbrandadapter, parent, false);
            return new BaseHolder(view);
        }

        @Override
        public void onBindViewHolder(final BaseHolder holder, int position) {
           // Model rows use the same item layout as brand rows and show each model's getBrand()
           // text.
           holder.brand.setText(list_xinhao_selector.get(position).getBrand());
            if(clickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outer listener rebuilds the colour adapter on every model tap,
                        // including a repeat tap that collapses the colour section.
                        clickListener.OnClickListener(holder.itemView,holder.getAdapterPosition());

                        // Same toggle as for brands, one level down: a new model shows the colour
                        // section, and a repeat tap on the picked model hides it through
                        // hideThreeMenu.
                        if (perType != holder.brand) {
                            setCheckState(holder.brand);
                            isEquals = false;
                            showThreeMenu();
                            if(perType != null){
                                setUncheckState(perType);
                            }
                        }else {
                            if(isEquals){
                                setCheckState(holder.brand);
                                showThreeMenu();
                            }else {
                                setUncheckState(holder.brand);
                                hideThreeMenu();
                            }
                            isEquals = !isEquals;

                        }
                        // After a collapse, hideThreeMenu has nulled perType and it stays null, so
                        // the search sends no model while the colour section is hidden.
                        perType = isEquals ? null : holder.brand;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list_xinhao_selector == null ? 0 : list_xinhao_selector.size();
        }
    }

    //颜色适配器
    public class ColorAdapter extends RecyclerView.Adapter<BaseHolder>{
        private List<String> list_color_bean;
        private OnItemClickListener clickListener;
        private boolean isEquals;

        public void setOnColorClickListener(OnItemClickListener clickListener){
            this.clickListener = clickListener;
        }

        public ColorAdapter(List<String> list_color_bean) {
            this.list_color_bean = list_color_bean;
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.carbrandadapter, parent, false);
            return new BaseHolder(view);
        }

        @Override
        public void onBindViewHolder(final BaseHolder holder,int position) {
            // Reads the fragment's colors field, the same list the model listener passed in as
            // list_color_bean, so both give the same rows.
            holder.brand.setText(colors.get(position));
            if(clickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.OnClickListener(holder.itemView,holder.getAdapterPosition());

                        // Colours have no lower level, so a pick only swaps the checked look and
                        // perColor.
                        if (perColor != holder.brand) {
                            setCheckState(holder.brand);
                            isEquals = false;
                            if(perColor != null){
                                setUncheckState(perColor);
                            }
                        }else {
                            if(isEquals){
                                setCheckState(holder.brand);
                            }else {
                                setUncheckState(holder.brand);
                            }
                            isEquals = !isEquals;

                        }
                        // An unchecked colour is not kept in perColor, so it is not sent as the
                        // colour filter.
                        perColor = isEquals ? null : holder.brand;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list_color_bean == null ? 0 : list_color_bean.size();
        }
    }

    /**
     * Holds the single TextView with id brand used by all three adapters; that view is what
     * perBrand, perType and perColor point to.
     */
    public class BaseHolder extends RecyclerView.ViewHolder{
        TextView brand;
        public BaseHolder(View itemView) {
            super(itemView);
            brand = (TextView)itemView.findViewById(R.id.brand);
        }
    }


    /**
     * Plain holder of a model name and a checked flag.
     */
    public class XingHaoSelectionBean{
        private String name;
        private boolean isXingHaoChecked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isXingHaoChecked() {
            return isXingHaoChecked;
        }

        public void setXingHaoChecked(boolean xingHaoChecked) {
            isXingHaoChecked = xingHaoChecked;
        }
    }

    /**
     * Plain holder of a colour name and a flag.
     */
    public class ColorSelrctorBean{
        private String name;
        private boolean isColor;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isColor() {
            return isColor;
        }

        public void setColor(boolean color) {
            isColor = color;
        }
    }

    /**
     * Sets the manager whose checkCarData receives the search; it has to be set before the search
     * button is tapped.
     */
    public void setBMM(BaiduMapManager bmm){
        this.bmm = bmm;
    }

    //显示颜色选择
    private void showThreeMenu(){
        recycler_car_color.setVisibility(View.VISIBLE);
        tv_colors.setVisibility(View.VISIBLE);
    }

    //隐藏颜色选择，并清空型号和颜色的上一个选择
    private void hideThreeMenu(){
        tv_colors.setVisibility(View.GONE);
        recycler_car_color.setVisibility(View.GONE);
        perColor = null;
        perType = null;
    }

    /**
     * Collapses both lower levels and clears all three picks, so a later search sends only empty
     * strings until a brand is picked again.
     */
    private void hideSecondeMenu(){
        recycler_car_xinghao.setVisibility(View.GONE);
        tv_brand.setVisibility(View.GONE);
        tv_colors.setVisibility(View.GONE);
        recycler_car_color.setVisibility(View.GONE);
        perType = null;
        perColor = null;
        perBrand = null;
    }

    /**
     * Shows only the model level; the colour level opens later through showThreeMenu when a model
     * is picked.
     */
    private void showSecondeMenu(){
        recycler_car_xinghao.setVisibility(View.VISIBLE);
        tv_brand.setVisibility(View.VISIBLE);
    }

    /**
     * RecyclerView间距
     */

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        private int space;
        public SpaceItemDecoration(int space){
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the same bottom gap, read from resources on each call.
            outRect.bottom = getResources().getDimensionPixelSize(R.dimen.recycler_vertical);
            // Even layout positions get space on their right and odd ones on their left; with the
            // count of 2 given to each layout manager, position 4 gets right = space and position
            // 5 gets left = space, leaving a gap of twice space between neighbours.
            if(parent.getChildLayoutPosition(view) % 2 == 0){
                outRect.right = space;
            }
            if(parent.getChildLayoutPosition(view) % 2 == 1){
                outRect.left = space;
            }
        }
    }

    //itme的点击事件
    public interface OnItemClickListener{
        /**
         * Called with the tapped row's view and its adapter position.
         */
        void OnClickListener(View view,int position);
    }

}
