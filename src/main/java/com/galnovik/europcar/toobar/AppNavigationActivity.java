/*
 * Base activity that wraps a subclass layout in a shared toolbar, optionally inside a DrawerLayout
 * whose left side holds a MenuFragment and whose right side holds a CarClassicFragment. A subclass
 * picks the wrapping through setCustonContentView. Both toolbar paths build a ToolBarHelper and
 * install its toolbar as the support action bar. They then call onCreateCustomToolBar, which
 * caches the toolbar's child views, and initToolListener, which routes their taps to onClick and
 * on to the overridable actionToolLeft and actionToolRight. The cached views and drawerLayout are
 * shared state: until a setup path runs they are null, so setViewStatus does nothing and the
 * drawer helpers return early or report false.
 */
package com.galnovik.europcar.toobar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.spinner.NiceSpinner;
import com.galnovik.europcar.bean.CarClassBean;
import com.galnovik.europcar.bean.CarSelectInfo;
import com.galnovik.europcar.util.baiduMapTools.BaiduMapManager;
import com.gc.materialdesign.views.ButtonIcon;

import java.util.Arrays;
import java.util.LinkedList;

public abstract class AppNavigationActivity extends ActivitySupport implements View.OnClickListener {
    private ToolBarHelper mToolBarHelper;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_select_car;
    private ButtonIcon img_tool_left;
    private ImageView img_tool_left_person;
    private ButtonIcon img_tool_right;
    private LinearLayout ll_mingxi;
    private LinearLayout ll_select_car;
    public Toolbar toolbar;
    private NiceSpinner spinner_nice_district;

    /**
     * These values match the cases of setCustonContentView, which switches on the literals 0 to 2
     * directly.
     */
    public static int STYLE_CONTETN_NORAML = 0;//原始样式
    public static int STYLE_CONTETN_TOOLBAR = 1;//toolbar样式
    public static int STYLE_CONTETN_TOOLBARANDDRAWER = 2;//带有左侧菜单

    /**
     * Codes for openMenu and closeMenu; any other code opens nothing, and closeMenu still closes
     * every drawer.
     */
    public static int POSITION_LEFT_DRAWERLAYOUT = 1;//左侧菜单
    public static int POSITION_RIGHT_DRAWERLAYOUT = 2;//右侧菜单

    /**
     * setViewStatus maps each constant to View.GONE, View.VISIBLE or View.INVISIBLE.
     */
    public enum ViewStatus {
        VIEW_GONE, VIEW_VISIBILE, VIEW_INVISBILE
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overriding the layout-id overload means any subclass that calls setContentView gets the
     * toolbar wrapping. The inner call passes a View, so it picks the View overload and does not
     * recurse. The content must be set before onCreateCustomToolBar, because that method finds the
     * toolbar children through the activity's findViewById.
     */
    @Override
    public void setContentView(int layoutResID) {
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();
        setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        onCreateCustomToolBar(toolbar);
        initToolListener();
    }

    private LinearLayout contentLayout;
    private DrawerLayout drawerLayout;

    /**
     * Style 0 calls the superclass overload and skips the toolbar, so every toolbar field stays
     * null. Style 1 goes through this class's setContentView override, and style 2 adds the
     * drawer. Values outside 0 to 2 throw before anything is inflated.
     */
    public void setCustonContentView(int style, int layoutResID){
        if (style > 2 || style < 0) {//0.第0个值是原始样式 1,toolbar 2 toolbarAnddrawer

            throw new IllegalArgumentException("style must from 0 to 2");
        }
        switch (style){
            case 0:
                super.setContentView(layoutResID);
                break;
            case 1:
                setContentView(layoutResID);
                break;
            case 2:
                setDrawerLayoutContentView(layoutResID);
                break;
        }
    }

    public void setDrawerLayoutContentView(int layoutResID) {

        // main_drawer is inflated without a parent; its content_frame receives the toolbar-wrapped
        // layout at full size, and drawer_layout becomes the activity content. The action-bar and
        // toolbar-view steps then match those in setContentView.
        View mainView = LayoutInflater.from(this).inflate(R.layout.main_drawer, null);
        drawerLayout = (DrawerLayout) mainView.findViewById(R.id.drawer_layout);
        contentLayout = (LinearLayout) mainView.findViewById(R.id.content_frame);
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();
        // commit only schedules the transaction, so the left_drawer container is looked up after
        // the drawer has become the content view.
        createPersonalMenu();
        contentLayout.addView(mToolBarHelper.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(drawerLayout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        onCreateCustomToolBar(toolbar);
        initToolListener();
    }

    /**
     * Used only by createNewRightMenu; createPersonalMenu declares a local of the same name that
     * hides it.
     */
    FragmentTransaction t;

    private void createPersonalMenu() {

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        MenuFragment menuFragment = new MenuFragment();
        t.replace(R.id.left_drawer, menuFragment);
        t.commit();

    }

    /**
     * Holds the latest right-drawer fragment; closeMenu resets its bmm selection.
     */
    CarClassicFragment rightFragment;

    /**
     * Each call replaces whatever sits in right_drawer with a new fragment that carries the given
     * bean and map manager. commitAllowingStateLoss lets the replacement run even after the
     * activity state is saved, at the cost that it may be dropped on restore.
     */
    public void createNewRightMenu(CarClassBean classBean, BaiduMapManager bmm) {

        t = getSupportFragmentManager().beginTransaction();
        rightFragment = new CarClassicFragment();
        rightFragment.setData(classBean);
        rightFragment.setBMM(bmm);
        t.replace(R.id.right_drawer, rightFragment);
        t.commitAllowingStateLoss();
    }

    public void hideRightMneu(BaiduMapManager bmm){
        // Closes only the right drawer and, unlike closeMenu, leaves the right fragment's stored
        // selection as it is.
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * 初始化toolbar
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // Zero insets let the custom toolbar layout reach the toolbar's edges instead of starting
        // after the default inset.
        toolbar.setContentInsetsRelative(0, 0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The hook runs as soon as tv_right is found, before any listener is attached.
        onSetRightText(tv_right);
        tv_select_car = (TextView) findViewById(R.id.tv_select_car);
        img_tool_left = (ButtonIcon) findViewById(R.id.img_tool_left);
        // The back icon is the default; setImgLeftResource can replace it later.
        img_tool_left.setDrawableIcon(getResources().getDrawable(R.drawable.icon_back));
        img_tool_right = (ButtonIcon) findViewById(R.id.img_tool_right);
        img_tool_left_person = (ImageView) findViewById(R.id.img_tool_left_person);
        ll_mingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        ll_select_car = (LinearLayout) findViewById(R.id.ll_select_car);
    }

    /**
     * toolbar控件监听
     */
    public void initToolListener() {
        // ll_mingxi reaches onClick but matches no branch there, and img_tool_left_person gets no
        // listener at all.
        img_tool_left.setOnClickListener(this);
        img_tool_right.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_mingxi.setOnClickListener(this);
        tv_select_car.setOnClickListener(this);
    }

    public void createSpinnerNiceDistrict(String[] provinces) {
        spinner_nice_district = (NiceSpinner) findViewById(R.id.nice_spinner_district);
        spinner_nice_district.setVisibility(View.VISIBLE);
        spinner_nice_district.setTextColor(Color.WHITE);
        spinner_nice_district.setBackgroundColor(Color.parseColor("#01000000"));
        // Arrays.asList gives a fixed-size view of provinces, so it is copied into a LinkedList
        // before being handed to the spinner.
        LinkedList<String> dataset = new LinkedList<>(Arrays.asList(provinces));
        spinner_nice_district.attachDataSource(dataset);
    }

    public void setSpinnerNiceDistrictOnItemClickListener(AdapterView.OnItemSelectedListener listener){
        // spinner_nice_district is null until createSpinnerNiceDistrict has run, so call that
        // first.
        spinner_nice_district.setOnItemSelectedListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Matching is by view identity against the cached fields; the right icon, tv_right and
        // tv_select_car all lead to the same actionToolRight.
        if (v == img_tool_left) {//左侧退回
            actionToolLeft();
        } else if (v == img_tool_right || v == tv_right || v == tv_select_car) {//右侧点击
            actionToolRight();
        }
    }

    public void actionToolLeft() {
        //可由实体进行实现。
    }

    /**
     * 动作，toolbar 右侧点击时候调用。
     */
    public void actionToolRight() {

    }

    /**
     * 设置toolbar中间标题文字。不能修改文字大小颜色等。如果需要修改。请在setContentView之后。再进行写代码设置
     * 文字大小。文字颜色。除非特殊需求。建议不要修改为好。
     *
     * @param title
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored and the previous text stays; calls made before the
        // toolbar views are found are ignored too.
        if (!TextUtils.isEmpty(title) && tv_title != null) {
            tv_title.setText(title);
        }
    }

    //重写setTitle，避免无法显示
    @Override
    public void setTitle(@StringRes int resId) {
        // Unlike the String overload, this sets the text directly, so tv_title must already be
        // found by a toolbar setup path.
        tv_title.setText(resId);
    }

    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text) && tv_right != null) {
            tv_right.setText(text);
        }
    }

    /**
     * 需要重写次此方法。用于设置，右侧按钮属性。
     *
     * @param rightTextView
     */
    public void onSetRightText(TextView rightTextView) {
    }

    /**
     * 设置view 的支持属性
     *
     * @param view
     * @param status
     */


    public void setViewStatus(View view, ViewStatus status) {
        // A null view is skipped, which covers toolbar children absent from the layout and calls
        // made before setup.
        if (view != null) {
            switch (status) {
                case VIEW_GONE:
                    view.setVisibility(View.GONE);
                    break;
                case VIEW_INVISBILE:
                    view.setVisibility(View.INVISIBLE);
                    break;
                case VIEW_VISIBILE:
                    view.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 设置标题的属性
     *
     * @param status
     */
    public void setTitleStatus(ViewStatus status) {
        setViewStatus(tv_title, status);
    }

    /**
     * 更改toolbar 左侧可点击区域属性。
     *
     * @param status
     */
    public void setImgLeftStatus(ViewStatus status) {
        setViewStatus(img_tool_left, status);
    }

    public void setImgLeftPersonStatus(ViewStatus status) {
        setViewStatus(img_tool_left_person, status);
    }

    /**
     * 更改toolBar 右侧icon点击区域状态。
     *
     * @param status
     */
    public void setImageRightStatus(ViewStatus status) {

        setViewStatus(img_tool_right, status);
    }

    /**
     * 更改toolbar 右侧箭头状态设置，当前不做处理
     *
     * @param status
     */
    public void setImageRightArrowStatus(ViewStatus status) {

    }

    /**
     * 更改toolbar 右侧tv_right状态设置
     */
    public void setRightSaveStatus(ViewStatus status) {
        setViewStatus(tv_right, status);
    }

    /**
     * 选择车辆区域显示状态设置
     */
    public void setLLSelectCarStatus(ViewStatus status) {
        setViewStatus(ll_select_car, status);
    }

    /**
     * 选择车辆文字显示状态设置
     */
    public void setLLSelectCarTvStatus(ViewStatus status) {
        setViewStatus(tv_select_car, status);
    }

    /**
     * 明细区域显示状态设置
     */
    public void setLLMingxiStatus(ViewStatus status) {
        setViewStatus(ll_mingxi, status);
    }

    /**
     * 单独设置icon 图片
     */
    public void setToolImageResource(ButtonIcon ButtonIcon, int res) {
        // The drawable comes from Resources.getDrawable(int) and replaces the button's current
        // icon.
        ButtonIcon.setDrawableIcon(getResources().getDrawable(res));
    }

    /**
     * 设置左侧图片icon图片
     */
    public void setImgLeftResource(int resource) {
        setToolImageResource(img_tool_left, resource);
    }

    /**
     * 设置右侧图片icon图片
     */
    public void setImgRightResource(int resource) {
        setToolImageResource(img_tool_right, resource);
    }

    /**
     * 设置移动屏蔽
     */
    public void notAllowSwipMenu() {
        // LOCKED_CLOSED keeps both drawers shut and stops them from being swiped open; this has no
        // effect without the drawer path.
        if (drawerLayout != null) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 设置移动允许
     */
    public void allowSwipMenu() {
        if (drawerLayout != null) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * 获取drawerLayout 状态。是否显示中
     *
     * @return
     */
    public boolean drawerLayouShowing() {
        // True if either side is open; without a drawer layout the answer is false.
        return drawerLayout != null ? ((drawerLayout.isDrawerOpen(Gravity.LEFT) || drawerLayout.isDrawerOpen(Gravity.RIGHT))) : false;
    }

    /**
     * 关闭菜单
     *
     * @param postion
     */
    public void closeMenu(int postion) {
        // After closing the requested side, closeDrawers shuts every drawer; for example,
        // closeMenu(2) with the left drawer open closes the left one too.
        if (drawerLayout != null) {
            if (postion == POSITION_LEFT_DRAWERLAYOUT) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (postion == POSITION_RIGHT_DRAWERLAYOUT) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // This resets the stored selection held by the right menu's bmm to a fresh
                // CarSelectInfo; the right menu exists once the car brands have arrived.
                if (rightFragment != null) rightFragment.bmm.carSelectInfo = new CarSelectInfo();//重置选项信息
            }
            drawerLayout.closeDrawers();
        }
    }

    /**
     * 开启菜单
     *
     * @param postion
     */
    public void openMenu(int postion) {
        // Opening does not touch the right fragment's stored selection; only closeMenu resets it.
        if (drawerLayout != null) {
            if (postion == POSITION_LEFT_DRAWERLAYOUT) {
                drawerLayout.openDrawer(Gravity.LEFT);
            } else if (postion == POSITION_RIGHT_DRAWERLAYOUT) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        }
    }

    /**
     * This class never assigns it.
     */
    ServiceBranchMenuFragment menuRightFragment;//用户存储决策车辆信息

}
