/*
 * Switches a loading overlay inside a given root view between four states: loading, failed, empty
 * and hidden. The constructor looks up the overlay's child views once and then enters the loading
 * state right away, so a new manager shows its spinner at once. Each state method except
 * loadSuccess makes layout_load visible, shows its own panel, hides the others and records the
 * state for getLoadState; loadSuccess hides the whole overlay. The failure view chooses between a
 * network icon and a server-error label by matching the message against a fixed list of network
 * tips.
 */
package com.galnovik.europcar.ui.load_manager;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.europcar.R;

import java.util.ArrayList;

/**
 * 类加载状态管理器
 */

public class LoadManager {
    /**正常状态*/
    public static final int STATE_NORMAL = 0;
    /**加载中*/
    public static final int STATE_LOADDING = 1;
    /**加载失败*/
    public static final int STATE_FAIL = 2;
    /**没有数据*/
    public static final int STATE_EMPTY = 3;

    /**
     * Child views looked up from the root view in init and used by the state methods, so the
     * root's layout must contain each of these ids or a state method fails on a null view.
     */
    private RelativeLayout layout_load;
    private LinearLayout ll_load_fail, ll_loading, ll_empty;
    private TextView tv_load_empty;
    private ImageView img_loadding;
    private Button btn_reload;

    private ImageView img_network_error;
    private TextView tv_server_error;
    private TextView tv_load_fail;

    /**
     * Messages treated as network failures; loadFail compares its message to them by exact string
     * equality.
     */
    private ArrayList<String> networkTips = new ArrayList<>();
    /**
     * Holds one of the STATE_ constants; it starts as STATE_NORMAL but the constructor moves it to
     * STATE_LOADDING.
     */
    private int state = STATE_NORMAL;
    private View view;


    public LoadManager(View rootView){
        // Rejected up front because init calls findViewById on the root for every lookup.
        if (rootView == null){
            throw new NullPointerException("The rootView can\'t be null");
        }
        this.view = rootView;
        init();
    }

    private void init(){
        layout_load = (RelativeLayout) view.findViewById(R.id.layout_load);
        ll_load_fail = (LinearLayout) view.findViewById(R.id.ll_load_fail);
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        tv_load_empty = (TextView) view.findViewById(R.id.tv_load_empty);
        img_loadding = (ImageView) view.findViewById(R.id.img_loadding);
        btn_reload = (Button) view.findViewById(R.id.btn_reload);

        tv_load_fail = (TextView) view.findViewById(R.id.tv_load_fail);
        img_network_error = (ImageView) view.findViewById(R.id.img_network_error);
        tv_server_error = (TextView) view.findViewById(R.id.tv_server_error);

        // 网络类错误提示，失败时显示网络错误图标
        networkTips.add("建立连接失败,请稍后重试！");
        networkTips.add("网络连接错误，请稍后重试！");
        networkTips.add("网络连接超时，请稍后重试！");
        networkTips.add("网络错误，请稍后重试！");
        loadding();
    }

    /**
     * 加载中
     */
    public void loadding(){

        // The overlay is set visible only when it is not already on screen.
        if (!layout_load.isShown()) {
            layout_load.setVisibility(View.VISIBLE);
        }

        ll_loading.setVisibility(View.VISIBLE);

        ll_load_fail.setVisibility(View.GONE);
        tv_load_empty.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        state = STATE_LOADDING;

        // The animation is loaded and started again on each call, which restarts the spinner even
        // if it was already running.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.loading_dialog_anim);
        img_loadding.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * 加载失败,服务器返回的错误提示，点击事件
     * @param message
     * @param listener
     */
    public void loadFail(String message, View.OnClickListener listener){
        if (!layout_load.isShown()) {
            layout_load.setVisibility(View.VISIBLE);
        }

        ll_load_fail.setVisibility(View.VISIBLE);

        ll_loading.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        tv_load_empty.setVisibility(View.GONE);
        state = STATE_FAIL;

        // A non-empty message that is a known network tip shows the network icon; any other
        // non-empty message shows the server-error label, and tv_load_fail gets the text in both
        // cases. A null or empty message shows the network icon and leaves the label's previous
        // text.
        if (!TextUtils.isEmpty(message)){
            if (networkTips.contains(message)){
                img_network_error.setVisibility(View.VISIBLE);
                tv_server_error.setVisibility(View.GONE);
            } else {
                img_network_error.setVisibility(View.GONE);
                tv_server_error.setVisibility(View.VISIBLE);
            }
            tv_load_fail.setText(message);
        }else {
            img_network_error.setVisibility(View.VISIBLE);
            tv_server_error.setVisibility(View.GONE);
        }

        // A null listener hides the reload button; a non-null one replaces any earlier listener.
        if (listener != null){
            btn_reload.setOnClickListener(listener);
        } else {
            btn_reload.setVisibility(View.GONE);
        }
    }

    /**加载错误,设置点击监听，默认提示*/
    public void loadFail(View.OnClickListener listener){
        // The empty message takes the network-icon branch and keeps tv_load_fail's current text.
        loadFail("", listener);
    }

    /**加载错误,默认提示*/
    public void loadFail(){
        loadFail("", null);
    }

    /**
     * 加载为空，message不为空时设置为提示文字
     * @param message
     */
    public void loadEmpty(String message){
        if (!layout_load.isShown()) {
            layout_load.setVisibility(View.VISIBLE);
        }

        state = STATE_EMPTY;
        ll_empty.setVisibility(View.VISIBLE);
        tv_load_empty.setVisibility(View.VISIBLE);

        ll_load_fail.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);

        // Without a message the empty label keeps its previous text, which is the layout's own
        // text on first use.
        if (!TextUtils.isEmpty(message)){
            tv_load_empty.setText(message);
        }

    }

    /**加载成功，隐藏加载布局*/
    public void loadSuccess(){
        state = STATE_NORMAL;
        // Besides hiding the overlay, each inner panel is reset so a later state call starts from
        // a known layout.
        layout_load.setVisibility(View.GONE);
        tv_load_empty.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);

        ll_load_fail.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
    }


    /**
     * Returns the state set by the most recent state method.
     */
    public int getLoadState(){
        return state;
    }
}
