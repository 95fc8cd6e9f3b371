/*
 * Builds and runs the car filter panel in the right-hand drawer, where the user picks a brand,
 * type, seat count and colour and sets two toggles, oil and bright. After setData supplies the
 * CarTypeBean and setBMM the BaiduMapManager, onActivityCreated runs initView. initView finds the
 * panel's views through the activity and adds button grids: one brand button per data entry, a
 * group of type buttons for each brand, and fixed colour and seat lists. Each click writes its
 * value into bmm.carSelectInfo, the filter state shared with the map manager, and picking a brand
 * shows only that brand's types. The search button closes the drawer, calls bmm.getNearByCarType,
 * resets all selections and the filter object, then calls refBaiDuHome.
 */
package com.galnovik.europcar.toobar;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.FragmentSupport;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.CarSelectInfo;
import com.galnovik.europcar.bean.CarTypeBean;
import com.galnovik.europcar.util.TimeUtils;
import com.galnovik.europcar.util.baiduMapTools.BaiduMapManager;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * setData must be called before onActivityCreated, because initView reads carType at once. setBMM
 * must be called before any click and before clearButtonSelected, since all of them use bmm.
 */
public class ServiceBranchMenuFragment extends FragmentSupport implements View.OnClickListener, HttpManager.OnUiChangeListener {
    /**
     * The map manager this panel writes into: the click handlers fill its carSelectInfo, and its
     * mContext owns the drawer that the panel closes.
     */
    public BaiduMapManager bmm;
    //汽车类型
    private CarTypeBean carType;
    private TextView btnOil;
    private TextView btnBright;
    private RelativeLayout rlBrand;
    private TextView tvBrand;
    /**
     * btnSelectBrand, btnSelectType, btnSelectSeat and btnSelectColor hold the last clicked button
     * of each group, so clearButtonSelected can unhighlight it. They start as null until the user
     * taps a button.
     */
    private Button btnSelectBrand;
    private RelativeLayout rlType;
    private TextView tvTypes;
    private Button btnSelectType;
    private RelativeLayout rlSeat;
    private TextView tvSeat;

    private Button btnSelectSeat;
    private RelativeLayout rlColor;
    private TextView tvColor;

    private Button btnSelectColor;

    private Button btnSelect;

    private String[] brands = new String[]{"马莎拉蒂", "宝马", "奔驰", "路虎", "东风"};
    private Button[] btnBrands = new Button[brands.length];
    /**
     * Maps a brand's data id to the type buttons built for that brand. initTypesDataItem fills it
     * and switchType reads it to decide which group is visible.
     */
    private Map<Integer, Button[]> typeMaps = new HashMap<>();

    private String[] types = new String[]{"E1001", "E1002", "W1003"};
    private Button[] btnTypes = new Button[types.length];
    private String[] seat = new String[]{"2座", "4座", "5座", "6座", "7座以上"};
    private Button[] btnSeat = new Button[seat.length];
    private String[] colors = new String[]{"白色", "黄色", "黑色", "红色", "蓝色"};
    private Button[] btnColors = new Button[colors.length];
    /**
     * Base ids for generated buttons; each group adds the button's index. Brands take 1000, 1001
     * and so on, colours 3000 upward and seats 4000 upward. Type buttons also add a per-brand
     * offset of ten, so the first brand's types take 2000 upward and the second brand's 2010
     * upward.
     */
    private final int BRAND_ID = 1000;
    private final int TYPE_ID = 2000;
    private final int COLOR_ID = 3000;
    private final int SEAT_ID = 4000;
    private int btn_oil = -1;
    //汽车模式---亮度
    private int btn_bright = -1;
    /**
     * isOil and is_bright track the two toggles: selectedClick flips them on each tap and
     * clearButtonSelected sets both back to false.
     */
    private boolean isOil = false;
    private boolean is_bright = false;
    private boolean isCarBrand = false;
    private boolean isColorSelector = false;
    private boolean isCarType = false;
    private boolean isSeatSelector = false;
    int count = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. initView later finds these views through
        // the activity, so this layout must already be in the activity's hierarchy when
        // onActivityCreated runs.
        return inflater.inflate(R.layout.right_drawerlayout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Buttons are built here and not in onCreateView, because initView looks views up through
        // getActivity().
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shared handler for the search button and the oil and bright toggles; it tells them apart by
     * view id.
     */
    View.OnClickListener selectedClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_by_type:
                    // getNearByCarType runs before clearButtonSelected replaces bmm.carSelectInfo,
                    // so it runs while the user's choices are still set. Calling
                    // clearButtonSelected first would hand it an empty filter.
                    bmm.mContext.closeMenu(AppNavigationActivity.POSITION_RIGHT_DRAWERLAYOUT);
                    bmm.getNearByCarType();
                    clearButtonSelected();
                    bmm.mContext.setResult(28);
                    bmm.refBaiDuHome();
                    break;
                case R.id.btn_car_mode_oil:
                    // Oil tap example: isOil starts false, so the first tap shows the green
                    // background and sets isOil to 1. A second tap goes back to grey and sets it
                    // to -1. The flag flips only after the branch, so the branch always reads the
                    // state before the tap.
                    if (isOil) {
                        btnOil.setBackgroundResource(R.drawable.shap_oil_huise);
                        bmm.carSelectInfo.setIsOil(-1);
                        btnOil.setTextColor(0xFF999999);
                    } else {
                        btnOil.setBackgroundResource(R.drawable.shap_oil);
                        bmm.carSelectInfo.setIsOil(1);
                        btnOil.setTextColor(0xFF02C07D);

                    }
                    isOil = !isOil;
                    break;
                case R.id.btn_car_mode_bright:
                    // Bright uses the view's selected state for its look instead of swapping the
                    // background; the filter value follows the same 1 / -1 pattern as oil.
                    if (is_bright) {
                        bmm.carSelectInfo.setBright(-1);
                        v.setSelected(false);
                        btnBright.setTextColor(0xFF999999);
                    } else {
                        bmm.carSelectInfo.setBright(1);
                        v.setSelected(true);
                        btnBright.setTextColor(0xFF02C07D);
                    }
                    is_bright = !is_bright;
                    break;
            }

        }
    };

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // All lookups go through the activity. Each id must therefore resolve to this panel's
        // view, otherwise the casts and the later addView calls act on the wrong view.
        rlBrand = (RelativeLayout) getActivity().findViewById(R.id.rl_car_mode_brand);
        tvBrand = (TextView) getActivity().findViewById(R.id.tv_car_mode_brand);

        rlSeat = (RelativeLayout) getActivity().findViewById(R.id.rl_car_mode_seat);
        tvSeat = (TextView) getActivity().findViewById(R.id.tv_car_mode_seat);
        rlColor = (RelativeLayout) getActivity().findViewById(R.id.rl_car_mode_color);
        tvColor = (TextView) getActivity().findViewById(R.id.tv_car_mode_color);
        rlType = (RelativeLayout) getActivity().findViewById(R.id.rl_car_mode_type);
        tvTypes = (TextView) getActivity().findViewById(R.id.tv_car_mode_type);
        btnOil = (TextView) getActivity().findViewById(R.id.btn_car_mode_oil);
        btnBright = (TextView) getActivity().findViewById(R.id.btn_car_mode_bright);
        btnSelect = (Button) getActivity().findViewById(R.id.btn_select_by_type);

        //对按钮添加监听器
        btnBright.setOnClickListener(selectedClick);
        btnOil.setOnClickListener(selectedClick);
        btnSelect.setOnClickListener(selectedClick);
        //动态添加按钮并设置监听器
        initBrandData();
        // initTypesData fills typeMaps, which onBrandClickListener reads once a brand is tapped.
        initTypesData();
        initColors();
        initSeat();
        setViewVisible();
        super.initView();
    }

    /**
     * Handles every brand button. It shows only the tapped brand's types, and it drops the chosen
     * type from the filter if that type belonged to another brand.
     */
    View.OnClickListener onBrandClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only one brand stays highlighted: all are cleared before the tapped one is selected.
            for (int i = 0; i < btnBrands.length; i++) {
                btnBrands[i].setSelected(false);
            }
            v.setSelected(true);
            if (v.getTag() != null) {
                // The tag is the brand's data id set in initBrandData. The int cast unboxes it, so
                // the tag must hold an Integer.
                int brandId = (int) v.getTag();
                switchType(brandId);
                // a type of another brand, now hidden, leaves the filter
                if (btnSelectType != null && btnSelectType.getVisibility() != View.VISIBLE) {
                    btnSelectType.setSelected(false);
                    btnSelectType = null;
                    bmm.carSelectInfo.setType(null);
                }
                // The brand filter value is the button's trimmed text, not its id, while the id is
                // used only for switching the type group.
                btnSelectBrand = (Button) v;
                bmm.carSelectInfo.setBrand(btnSelectBrand.getText().toString().trim());
            }
        }
    };

    private void setViewVisible() {
    }

    @SuppressLint("NewApi")
    private void initBrand() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        for (int i = 1; i < brands.length + 1; i++) {
            btnBrands[i - 1] = new Button(getActivity());
            btnBrands[i - 1].setId(i + BRAND_ID - 1);
            btnBrands[i - 1].setText(brands[i - 1]);
            ColorStateList cls = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {0}},
                    new int[]{0xFF00FF00, 0xFF444444});
            btnBrands[i - 1].setTextColor(cls);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(30, 120);
            if (i == 1) {
                btnParams.addRule(RelativeLayout.BELOW, tvBrand.getId());
            }
            if (i % 2 == 0) {
                btnParams.addRule(RelativeLayout.RIGHT_OF, btnBrands[i - 2].getId());
                btnParams.addRule(RelativeLayout.ALIGN_BOTTOM, btnBrands[i - 2].getId());
            } else {
                if (i > 2) {
                    btnParams.addRule(RelativeLayout.BELOW, btnBrands[i - 3].getId());
                }
            }
            rlBrand.addView(btnBrands[i - 1], btnParams);
        }
    }

    @SuppressLint("NewApi")
    private void initBrandData() {
        // Sized from the data, so the brand row count follows the server list and not the fixed
        // brands array.
        btnBrands = new Button[carType.getData().size()];
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Layout is two columns. Button 1 sits below the title, each even button sits right of the
        // one before it, and each odd button from 3 onward sits below the button two places back.
        // With five brands: 2 is right of 1, 3 below 1, 4 right of 3, and 5 below 3.
        for (int i = 1; i < carType.getData().size() + 1; i++) {
            btnBrands[i - 1] = new Button(getActivity());
            // The id must be set before the next button's rules use getId(), otherwise RIGHT_OF
            // and BELOW would point at no view.
            btnBrands[i - 1].setId(i + BRAND_ID - 1);
            btnBrands[i - 1].setText(carType.getData().get(i - 1).getBrand());
            btnBrands[i - 1].setTextSize(10);
            Log.i("zlyecho", "initBrandData - brand:" + carType.getData().get(i - 1).getBrand());

            btnBrands[i - 1].setTextColor(
                    createColorStateList(getResources().getColor(R.color.font), getResources().getColor(R.color.font),
                            getResources().getColor(R.color.gray)));
            //动态宽度计算
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width-50)/4, 120);
            if (i == 1) {
                btnParams.addRule(RelativeLayout.BELOW, tvBrand.getId());
            } else{
                if(i % 2 == 0) {
                    btnParams.addRule(RelativeLayout.RIGHT_OF, btnBrands[i - 2].getId());
                    btnParams.addRule(RelativeLayout.ALIGN_BOTTOM, btnBrands[i - 2].getId());
                } else{
                    if (i > 2) {
                        btnParams.addRule(RelativeLayout.BELOW, btnBrands[i - 3].getId());
                    }
                }

            }
            //设置外边距
            btnParams.setMargins(5, 5, 5, 5);
            //调用shape对button进行深入修改
            btnBrands[i - 1].setBackgroundResource(R.drawable.shap_right_memu_btn);
            //为每个button添加tag属性 方便通过id获取点击Item中的id
            btnBrands[i - 1].setTag(carType.getData().get(i - 1).getId());
            //为每个button添加监听事件
            btnBrands[i - 1].setOnClickListener(onBrandClickListener);
            rlBrand.addView(btnBrands[i - 1], btnParams);
        }
    }

    //点击哪个切换哪个组别的几个Type
    private void switchType(int brandId) {
        // Example: typeMaps keys 7 and 9 with brandId 9 hide 7's buttons and show 9's. A brandId
        // with no entry hides every type group.
        for (int ids : typeMaps.keySet()) {
            if (brandId == ids) {
                typeBtnVisibele(typeMaps.get(ids), View.VISIBLE);
            } else {
                typeBtnVisibele(typeMaps.get(ids), View.GONE);
            }
        }
    }

    /**
     * Sets the same visibility on every button of one type group; the array must not hold nulls.
     */
    private void typeBtnVisibele(Button[] btn, int visibleId) {
        for (int i = 0; i < btn.length; i++) {
            btn[i].setVisibility(visibleId);
        }
    }

    /**
     * Builds the fixed colour grid with the same two-column layout and sizing as the brand grid.
     */
    private void initColors() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        for (int i = 1; i < colors.length + 1; i++) {
            btnColors[i - 1] = new Button(getActivity());
            btnColors[i - 1].setId(i + COLOR_ID - 1);
            btnColors[i - 1].setText(colors[i - 1]);
            // The tag holds the colour name, and the click handler sends it as the filter value.
            btnColors[i - 1].setTag(colors[i - 1]);
            btnColors[i - 1].setTextColor(
                    createColorStateList(getResources().getColor(R.color.font), getResources().getColor(R.color.font),
                            getResources().getColor(R.color.gray)));
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width-50)/ 4, 120);
            if (i == 1) {
                btnParams.addRule(RelativeLayout.BELOW, tvColor.getId());
            }
            if (i % 2 == 0) {
                btnParams.addRule(RelativeLayout.RIGHT_OF, btnColors[i - 2].getId());
                btnParams.addRule(RelativeLayout.ALIGN_BOTTOM, btnColors[i - 2].getId());
            } else {
                if (i > 2) {
                    btnParams.addRule(RelativeLayout.BELOW, btnColors[i - 3].getId());
                }
            }
            //设置外边距
            btnParams.setMargins(5, 5, 5, 5);
            //调用shape对button进行深入修改
            btnColors[i - 1].setBackgroundResource(R.drawable.shap_right_memu_btn);
            // Clears every colour button, then selects the tapped one, so only one colour stays
            // highlighted and it matches carSelectInfo.
            btnColors[i - 1].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < btnColors.length; i++) {
                        btnColors[i].setSelected(false);
                        btnSelectColor = (Button) v;
                    }
                    bmm.carSelectInfo.setColor(v.getTag().toString());
                    Log.i("颜色", v.getTag().toString());
                    v.setSelected(true);
                }
            });
            rlColor.addView(btnColors[i - 1], btnParams);
        }
    }

    private void initTypes() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        for (int i = 1; i < types.length + 1; i++) {
            btnTypes[i - 1] = new Button(getActivity());
            btnTypes[i - 1].setId(i + TYPE_ID - 1);
            btnTypes[i - 1].setText(types[i - 1]);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width-50)/ 4, 120);
            if (i == 1) {
                btnParams.addRule(RelativeLayout.BELOW, tvTypes.getId());
            }
            if (i % 2 == 0) {
                btnParams.addRule(RelativeLayout.RIGHT_OF, btnTypes[i - 2].getId());
                btnParams.addRule(RelativeLayout.ALIGN_BOTTOM, btnTypes[i - 2].getId());
            } else {
                if (i > 2) {
                    btnParams.addRule(RelativeLayout.BELOW, btnTypes[i - 3].getId());
                }
            }

            rlType.addView(btnTypes[i - 1], btnParams);
        }
    }

    /**
     * The first brand's types start visible and every later brand's types start GONE. Matching the
     * initial view, no brand is selected yet. idNum is index * 10, so brand 0 uses 0 and brand 2
     * uses 20.
     */
    private void initTypesData() {
        for (int i = 0; i < carType.getData().size(); i++) {
            if (i == 0) {
                initTypesDataItem(carType.getData().get(i).getId(), false, carType.getData().get(i).getType(), (i) * 10);
            } else {
                initTypesDataItem(carType.getData().get(i).getId(), true, carType.getData().get(i).getType(), (i) * 10);
            }
        }
    }

    /**
     * Builds one brand's type buttons in rlType and records them in typeMaps under brandId. When
     * isVisible is true, each button starts GONE.
     */
    private void initTypesDataItem(int brandId, boolean isVisible, String[] carTypes, int idNum) {
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // A new array per brand, captured by each click listener. A type tap therefore clears only
        // buttons of the same brand.
        Button[] btnCarTypes = new Button[carTypes.length];
        for (int i = 1; i < btnCarTypes.length + 1; i++) {
            btnCarTypes[i - 1] = new Button(getActivity());
            // Ids stay distinct between brands only while a brand has at most ten types, because
            // the next brand's range starts ten higher.
            btnCarTypes[i - 1].setId(idNum + TYPE_ID + i - 1);
            btnCarTypes[i - 1].setText(carTypes[i - 1]);
            btnCarTypes[i - 1].setTag(carTypes[i - 1]);
            Log.i("zlyecho", "initTypesDataItem - carType :" + carTypes[i - 1]);
            if (isVisible) {
                btnCarTypes[i - 1].setVisibility(View.GONE);
            }
            //设置字体颜色
            btnCarTypes[i - 1].setTextColor(
                    createColorStateList(getResources().getColor(R.color.font), getResources().getColor(R.color.font),
                            getResources().getColor(R.color.gray)));
            //对每个按钮设置相对布局属性
            //动态设置宽度，
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width-50)/ 4, 120);
            // Every brand's first type sits below tvTypes, so the groups share the same place in
            // rlType. Only their visibility keeps them from showing on top of each other.
            if (i == 1) {
                btnParams.addRule(RelativeLayout.BELOW, tvTypes.getId());
            }
            if (i % 2 == 0) {
                btnParams.addRule(RelativeLayout.RIGHT_OF, btnCarTypes[i - 2].getId());
                btnParams.addRule(RelativeLayout.ALIGN_BOTTOM, btnCarTypes[i - 2].getId());
            } else {
                if (i > 2) {
                    btnParams.addRule(RelativeLayout.BELOW, btnCarTypes[i - 3].getId());
                }
            }
            //设置外边距
            btnParams.setMargins(5, 5, 5, 5);
            //调用shape对button进行深入修改
            btnCarTypes[i - 1].setBackgroundResource(R.drawable.shap_right_memu_btn);
            //对按钮设置监听器
            btnCarTypes[i - 1].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //先恢复按钮
                    for (int i = 0; i < btnCarTypes.length; i++) {
                        btnCarTypes[i].setSelected(false);
                    }
                    //从tag获取车型
                    bmm.carSelectInfo.setType(v.getTag().toString());
                    // Recorded so onBrandClickListener can clear this type when another brand
                    // hides it, and so clearButtonSelected can unhighlight it.
                    btnSelectType = (Button) v;

                    v.setSelected(true);
                }
            });
            rlType.addView(btnCarTypes[i - 1], btnParams);
        }
        // A repeated brand id replaces the earlier array in the map.
        typeMaps.put(brandId, btnCarTypes);
    }

    /**
     * Builds the fixed seat grid with the same two-column layout, sizing and single-selection rule
     * as the colour grid.
     */
    private void initSeat() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getResources().getColorStateList(R.color.color_button);
        for (int i = 1; i < seat.length + 1; i++) {
            btnSeat[i - 1] = new Button(getActivity());
            btnSeat[i - 1].setId(i + SEAT_ID - 1);
            btnSeat[i - 1].setText(seat[i - 1]);
            btnSeat[i - 1].setTag(seat[i - 1]);
            btnSeat[i - 1].setTextColor( createColorStateList(getResources().getColor(R.color.font), getResources().getColor(R.color.font),
                    getResources().getColor(R.color.gray)) );
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width-50) / 4, 120);
            if (i == 1) {
                btnParams.addRule(RelativeLayout.BELOW, tvSeat.getId());
            }
            if (i % 2 == 0) {
                btnParams.addRule(RelativeLayout.RIGHT_OF, btnSeat[i - 2].getId());
                btnParams.addRule(RelativeLayout.ALIGN_BOTTOM, btnSeat[i - 2].getId());
            } else {
                if (i > 2) {
                    btnParams.addRule(RelativeLayout.BELOW, btnSeat[i - 3].getId());
                }
            }
            //设置外边距
            btnParams.setMargins(5, 5, 5, 5);
            //调用shape对button进行深入修改
            btnSeat[i - 1].setBackgroundResource(R.drawable.shap_right_memu_btn);
            btnSeat[i - 1].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < btnSeat.length; i++) {
                        btnSeat[i].setSelected(false);
                    }
                    // The seat filter value is the label itself, for example "2座", taken from the
                    // tag.
                    bmm.carSelectInfo.setSeat(v.getTag().toString());
                    btnSelectSeat = (Button) v;
                    v.setSelected(true);
                }

            });
            rlSeat.addView(btnSeat[i - 1], btnParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (TimeUtils.ableClick()) {
            setViewVisible();
            switch (v.getId()) {
            }
        }


    }

    @Override
    public void onUichangeBefore(String command) {

    }

    /**
     * Any finished request closes the drawer, whatever the command was.
     */
    @Override
    public void onUichangeAfter(String command, Object res) {
        bmm.mContext.closeMenu(AppNavigationActivity.POSITION_RIGHT_DRAWERLAYOUT);
    }

    @Override
    public void onUiError(String command, String error) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run before onActivityCreated, because initBrandData and initTypesData read
     * carType.getData() at once.
     */
    public void setData(CarTypeBean bean) {
        carType = bean;
    }

    public void setBMM(BaiduMapManager bmm) {
        this.bmm = bmm;
    }

    /**
     * 获得颜色选择器
     *
     * @param pressed  按下
     * @param selected 选定
     * @param normal   正常
     */
    private ColorStateList createColorStateList(int pressed, int selected, int normal) {
        // A ColorStateList uses the first entry whose states all match. A selected button is also
        // enabled, so the selected entry must come before the plain enabled one, or selected text
        // would stay grey. A pressed button gets the pressed colour because that entry is first.
        int[] colors = new int[]{pressed, selected, normal};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_enabled};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Removes the highlight only from the last chosen button of each group and turns the oil and
     * bright toggles off. A new CarSelectInfo is then set, so any earlier filter values, including
     * the oil and bright flags, are dropped. bmm must be set before this is called.
     */
    public void  clearButtonSelected() {
        if (btnSelectBrand != null)
            btnSelectBrand.setSelected(false);
        if (btnSelectType != null)
            btnSelectType.setSelected(false);
        if (btnSelectSeat != null)
            btnSelectSeat.setSelected(false);
        if (btnSelectColor != null)
            btnSelectColor.setSelected(false);
        // btnOil and btnBright come from initView, so this also needs initView to have run first.
        isOil = false;
        btnOil.setBackgroundResource(R.drawable.shap_oil_huise);
        btnOil.setTextColor(0xFF999999);
        is_bright = false;
        btnBright.setSelected(false);
        btnBright.setTextColor(0xFF999999);
        bmm.carSelectInfo= new CarSelectInfo();
    }

    @Override
    public void onStart() {
        Log.i("zlyecho", "ServiceBranchMenuFragment - onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i("zlyecho", "ServiceBranchMenuFragment - onStop");
        super.onStop();
    }
}
