/*
 * Fragment that fills four sections of the activity's layout with buttons built in code from fixed
 * string arrays: brands, colors, seats and types. Once the fragment view exists, onActivityCreated
 * calls initView. initView finds each section's RelativeLayout and header TextView through the
 * activity, then four init methods lay out that section's buttons two per row below the header.
 * Clicks go through the TimeUtils.ableClick check before anything else runs.
 */
package com.galnovik.europcar.toobar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.FragmentSupport;
import com.galnovik.europcar.R;
import com.galnovik.europcar.util.TimeUtils;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;

/**
 * 决策系统车类确定
 */
public class BottomMenuFragment extends FragmentSupport implements View.OnClickListener ,HttpManager.OnUiChangeListener {

    private RelativeLayout rlBrand, rlColor, rlSeat, rlType;

    private TextView tvBrand, tvColor, tvSeat, tvTypes;

    private String[] brands = new String[]{"马莎拉蒂", "宝马", "奔驰", "路虎", "东风"};
    /**
     * Each button array is sized from its string array, so button i always shows string i.
     */
    private Button btnBrands[] = new Button[brands.length];

    private String[] types = new String[]{"E1001", "E1002", "W1003"};
    private Button btnTypes[] = new Button[types.length];

    private String[] seat = new String[]{"2座", "4座", "5座", "6座", "7座以上"};
    private Button btnSeat[] = new Button[seat.length];

    private String[] colors = new String[]{"白色", "黄色", "黑色", "红色", "蓝色"};
    private Button btnColors[] = new Button[colors.length];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.bottom_drawerlayout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView looks views up through the activity, so it needs the fragment view already
        // placed in the activity's hierarchy, which holds by this callback and not yet inside
        // onCreateView.
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        rlBrand = (RelativeLayout) getActivity().findViewById(R.id.rl_car_mode_brand);
        tvBrand = (TextView) getActivity().findViewById(R.id.tv_car_mode_brand);
        rlSeat = (RelativeLayout) getActivity().findViewById(R.id.rl_car_mode_seat);
        tvSeat = (TextView) getActivity().findViewById(R.id.tv_car_mode_seat);
        rlColor = (RelativeLayout) getActivity().findViewById(R.id.rl_car_mode_color);
        tvColor = (TextView) getActivity().findViewById(R.id.tv_car_mode_color);
        rlType = (RelativeLayout) getActivity().findViewById(R.id.rl_car_mode_type);
        tvTypes = (TextView) getActivity().findViewById(R.id.tv_car_mode_type);
        initBrand();
        initColors();
        initSeat();
        initTypes();
        setViewVisible();
        super.initView();
    }

    private void setViewVisible() {

    }


    /**
     * Buttons form two columns, each (widthPixels - 50) / 4 pixels wide and 120 pixels high. For
     * five brands: button 1 sits below the header, button 2 to its right with bottoms aligned,
     * button 3 below button 1, button 4 to its right, and button 5 below button 3. For a width of
     * 1080, each button is (1080 - 50) / 4 = 257 pixels wide.
     */
    private void initBrand() {
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //得到宽度
        int width = dm.widthPixels;
        //得到高度
        int height = dm.heightPixels;

        for (int i = 1; i < brands.length + 1; i++) {
            btnBrands[i - 1] = new Button(getActivity());
            // Ids run 2000, 2001 and upward; each id is set before a later button's RIGHT_OF or
            // BELOW rule refers to it.
            btnBrands[i - 1].setId(i + 2000 - 1);
            btnBrands[i - 1].setText(brands[i - 1]);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width - 50) / 4, 120);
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

    /**
     * Same two-column layout as initBrand, fed from colors and placed under tvColor in rlColor.
     */
    private void initColors() {
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //得到宽度
        int width = dm.widthPixels;
        //得到高度
        int height = dm.heightPixels;

        for (int i = 1; i < colors.length + 1; i++) {
            btnColors[i - 1] = new Button(getActivity());
            btnColors[i - 1].setId(i + 2000 - 1);
            btnColors[i - 1].setText(colors[i - 1]);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width - 50) / 4, 120);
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
            rlColor.addView(btnColors[i - 1], btnParams);
        }
    }

    /**
     * Same layout for the three types, giving rows of two and one: E1001 beside E1002, then W1003
     * below E1001.
     */
    private void initTypes() {
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //得到宽度
        int width = dm.widthPixels;
        //得到高度
        int height = dm.heightPixels;

        for (int i = 1; i < types.length + 1; i++) {
            btnTypes[i - 1] = new Button(getActivity());
            btnTypes[i - 1].setId(i + 2000 - 1);
            btnTypes[i - 1].setText(types[i - 1]);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width - 50) / 4, 120);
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
     * Same layout for the five seat labels, giving three rows in rlSeat with the last row holding
     * a single button.
     */
    private void initSeat() {
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //得到宽度
        int width = dm.widthPixels;
        //得到高度
        int height = dm.heightPixels;

        for (int i = 1; i < seat.length + 1; i++) {
            btnSeat[i - 1] = new Button(getActivity());
            btnSeat[i - 1].setId(i + 2000 - 1);
            btnSeat[i - 1].setText(seat[i - 1]);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((width - 50) / 4, 120);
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
            rlSeat.addView(btnSeat[i - 1], btnParams);
        }
    }


    @Override
    public void onClick(View v) {
        // Taps pass only when TimeUtils.ableClick returns true; otherwise the click is dropped
        // entirely.
        if(TimeUtils.ableClick()) {
            setViewVisible();
            switch (v.getId()) {
                case R.id.tv_car_mode_brand:
                    break;
            }
        }
    }

    /**
     * The OnUiChangeListener callbacks leave the fragment's views untouched.
     */
    @Override
    public void onUichangeBefore(String api_user_city_query) {

    }

    @Override
    public void onUichangeAfter(String api_user_city_query, Object data) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String api_user_city_query, ArrayList<T> arrayList) {

    }

    @Override
    public void onUiError(String api_user_city_query, String err) {

    }

    int count=0;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
