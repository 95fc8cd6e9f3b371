/*
 * Shows a leaderboard screen with four tabs and a header card for the current user's own standing.
 * Each tab is a fragment placed in the same container. initData sends one request whose reply
 * fills four full ranking lists, exposed through the public getters, and four lists holding the
 * user's own entry, whose first element feeds the header. The sign tab's fragment is added in
 * initView and shown first, so the reply redraws the header from sign data and refreshes that
 * fragment. Tab clicks redraw the header and swap fragments in one transaction, creating each
 * other fragment on first use.
 */
package com.galnovik.europcar.ui.main;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.view.RotateTextView;
import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.PaiHangBean;
import com.galnovik.europcar.fragment.paihang.NumMoneyFragment;
import com.galnovik.europcar.fragment.paihang.NumSingFragment;
import com.galnovik.europcar.fragment.paihang.NumTripFragment;
import com.galnovik.europcar.fragment.paihang.UserCarTimeFragment;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Header views are written by the setData methods; of the four fragment fields only
 * numSingFragment is created in initView, and the rest stay null until their tab is first clicked.
 */
public class MyPaiHangActivity extends AppNavigationActivity {
    private TextView tv_unmss;
    private RoundImageView img_personss;
    private TextView num_txt;
    private TextView tv_youhui_title;
    private RotateTextView txt_text;
    /**
     * Declared as Fragment rather than NumSingFragment, so calling its own methods needs a cast,
     * as in the response handler.
     */
    private Fragment numSingFragment;
    private UserCarTimeFragment userCarTimeFragment;
    private NumTripFragment numTripFragment;
    private NumMoneyFragment numMoneyFragment;
    private LinearLayout ll_mingxi;
    boolean isNet;
    /**
     * Full ranking lists, one per tab; they are cleared and refilled in place on each reply, so
     * anyone holding a getter's reference sees the new rows.
     */
    private List<PaiHangBean.PaiHangDate.money> moneyList = new ArrayList<>();
    private List<PaiHangBean.PaiHangDate.singintimes> singintimesList = new ArrayList<>();
    private List<PaiHangBean.PaiHangDate.times> timesList = new ArrayList<>();
    private List<PaiHangBean.PaiHangDate.totaldistance> totaldistanceList = new ArrayList<>();

    /**
     * Lists holding the user's own entry per tab; only element 0 of each is read, by the matching
     * setData method.
     */
    private List<PaiHangBean.PaiHangDate.mymoney>mymoneyList = new ArrayList<>();
    private List<PaiHangBean.PaiHangDate.mysingintimes>mysingintimesList = new ArrayList<>();
    private List<PaiHangBean.PaiHangDate.mytimes>mytimesList = new ArrayList<>();
    private List<PaiHangBean.PaiHangDate.mytotaldistance>mytotaldistanceList = new ArrayList<>();
    /**
     * Stores the result of NetWorkUtil.isNetworkAvalible in isNet and calls
     * NetWorkUtil.checkNetwork only when it is false.
     */
    public void isNet() {
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {
            NetWorkUtil.checkNetwork(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pai_hang);
        isNet();
        initView();
    }

    @Override
    protected void initView() {
        setTitle("总排行榜");
        tv_youhui_title = (TextView) findViewById(R.id.tv_youhui_title);
        tv_unmss = (TextView) findViewById(R.id.tv_unmss);
        num_txt = (TextView) findViewById(R.id.num_txt);
        txt_text = (RotateTextView) findViewById(R.id.txt_text);
        img_personss = (RoundImageView) findViewById(R.id.img_personss);
        TextView tv_signs = (TextView) findViewById(R.id.tv_signs);
        // All four tab labels send clicks to this activity's onClick, which picks the tab by view
        // id.
        tv_signs.setOnClickListener(this);
        TextView tv_times = (TextView) findViewById(R.id.tv_times);
        tv_times.setOnClickListener(this);
        TextView tv_nums = (TextView) findViewById(R.id.tv_nums);
        tv_nums.setOnClickListener(this);
        TextView tv_mongy = (TextView) findViewById(R.id.tv_mongy);
        tv_mongy.setOnClickListener(this);
        //getSupportFragmentManager(),为fragment 获得一个FragmentManager
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        //beginTransiction()开启一个事务
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        //add()添加一个fragment到container中去
        numSingFragment = new NumSingFragment();
        // The sign tab is attached at startup so it is visible before any click; onClick later
        // finds numSingFragment non-null and only shows it.
        fragmentTransaction.add(R.id.fl_content, numSingFragment);
        //commite()提交事务
        fragmentTransaction.commit();

        ((ImageView) findViewById(R.id.img_right_mingxi)).setImageResource(R.drawable.duihuanma);
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Request parameters are the device IMEI plus the logged-in user's type, token and uid,
        // all read through the application singleton.
        HashMap<String, String> map = new HashMap<>();
        map.put("imei", TelephonyUtils.getInstance(EuropCarApplication.getInstance().getApplicationContext()).getIMEI());
        map.put("ostype", EuropCarApplication.getInstance().getLoginInfo().getType());
        // Takes the first character of the fixed string, so the server receives "4".
        map.put("version", String.valueOf("4.1.0".substring(0, 1)));
        map.put("token", EuropCarApplication.getInstance().getLoginInfo().getToken());
        map.put("uid", EuropCarApplication.getInstance().getLoginInfo().getUid());
        // getObject casts the reply to PaiHangBean, the class passed as the last argument;
        // failures arrive as text in getError.
        HttpGetData.getInstance(MyPaiHangActivity.this).getData(ServerHost.HOST + "/car/api.php/Car/useRanking", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object response) {
                PaiHangBean paiHangBean= (PaiHangBean) response;
                // All eight lists are emptied before refilling, so a repeated request replaces
                // rows instead of appending duplicates; a null list from any getData() getter
                // would make addAll throw.
                moneyList.clear();
                timesList.clear();
                totaldistanceList.clear();
                singintimesList.clear();

                mymoneyList.clear();
                mytimesList.clear();
                mysingintimesList.clear();
                mytotaldistanceList.clear();

                moneyList.addAll(paiHangBean.getData().getMoney());
                timesList.addAll(paiHangBean.getData().getTimes());
                totaldistanceList.addAll(paiHangBean.getData().getTotaldistance());
                singintimesList.addAll(paiHangBean.getData().getSingintimes());

                mymoneyList.addAll(paiHangBean.getData().getMymoney());
                mytimesList.addAll(paiHangBean.getData().getMytimes());
                mysingintimesList.addAll(paiHangBean.getData().getMysingintimes());
                mytotaldistanceList.addAll(paiHangBean.getData().getMytotaldistance());

                // The sign tab is the one shown at startup, so the header is drawn from sign data
                // and that fragment is asked to refresh.
                setDataSign(mysingintimesList);
                ((NumSingFragment) numSingFragment).autoRefresh();

            }

            @Override
            public void getError(String error) {
                // Only a short toast is shown; the lists and header keep their previous contents.
                Toast.makeText(MyPaiHangActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> response) {

            }
        }, PaiHangBean.class);
    }

    /**
     * Draws the header from the user's first sign entry, and an empty list leaves it unchanged.
     * getMypaiming picks the style: 1 gives red text, a 20sp count and badge num; 2 gives orange
     * with num2; 3 gives yellow with num3; anything else gives dark number text, green count text
     * and a transparent badge.
     */
    private void setDataSign(List<PaiHangBean.PaiHangDate.mysingintimes>mysingintimesList) {
        if (mysingintimesList.isEmpty()) {
            return;
        }
        if (mysingintimesList.get(0).getMypaiming()==1){
            tv_unmss.setTextColor(Color.argb(255, 255, 0, 0));
            // Only this branch sets the text size and no branch resets it, so the count stays 20sp
            // for every later draw on any tab.
            tv_unmss.setTextSize(20);
            num_txt.setTextColor(Color.argb(255, 255, 0, 0));
            txt_text.setBackgroundResource(R.drawable.num);

        }else if (mysingintimesList.get(0).getMypaiming()==2){
            tv_unmss.setTextColor(Color.argb(255, 235, 137, 37));
            num_txt.setTextColor(Color.argb(255, 235, 137, 37));
            txt_text.setBackgroundResource(R.drawable.num2);

        }else if (mysingintimesList.get(0).getMypaiming()==3){
            num_txt.setTextColor(Color.argb(255, 240, 216, 13));
            tv_unmss.setTextColor(Color.argb(255, 240, 216, 13));
            txt_text.setBackgroundResource(R.drawable.num3);
        }else {
            num_txt.setTextColor(Color.argb(255, 20, 20, 20));
            // 00000000 is an octal literal equal to zero, so alpha is 0 and the badge background
            // is fully transparent.
            txt_text.setBackgroundColor(Color.argb(00000000, 0, 0, 0));
            tv_unmss.setTextColor(Color.argb(255, 5, 189, 127));
        }
        // Concatenating with a string turns the int into text; passing the bare int to setText
        // would be taken as a string resource id.
        num_txt.setText(""+mysingintimesList.get(0).getMypaiming());
        tv_unmss.setText(mysingintimesList.get(0).getMysingtimes());
        tv_youhui_title.setText(mysingintimesList.get(0).getMyusername());
        Glide.with(this).load(mysingintimesList.get(0).getMyheadimg()).into(img_personss);
    }

    /**
     * Same header layout as setDataSign, fed from the user's time entry. For ranks 1 to 3 only the
     * badge changes, so text colours stay as the previous draw left them: rank 2 here after a rank
     * 1 sign header keeps red text.
     */
    private void setDataTime(List<PaiHangBean.PaiHangDate.mytimes>mytimesList) {
        if (mytimesList.isEmpty()) {
            return;
        }
        if (mytimesList.get(0).getMypaiming()==1){
            txt_text.setBackgroundResource(R.drawable.num);

        }else if (mytimesList.get(0).getMypaiming()==2){
            txt_text.setBackgroundResource(R.drawable.num2);

        }else if (mytimesList.get(0).getMypaiming()==3){
            txt_text.setBackgroundResource(R.drawable.num3);
        }else {
            txt_text.setBackgroundColor(Color.argb(00000000, 0, 0, 0));
            num_txt.setTextColor(Color.argb(255, 20, 20, 20));
            tv_unmss.setTextColor(Color.argb(255, 5, 189, 127));
        }

        num_txt.setText(""+mytimesList.get(0).getMypaiming());
        tv_unmss.setText(mytimesList.get(0).getMysum_time());
        tv_youhui_title.setText(mytimesList.get(0).getMyusername());
        Glide.with(this).load(mytimesList.get(0).getMyheadimg()).into(img_personss);
    }
    /**
     * Distance-tab version of the header draw; the count text comes from getMydistance, and ranks
     * 1 to 3 likewise change only the badge.
     */
    private void setDataTrip(List<PaiHangBean.PaiHangDate.mytotaldistance>mytotaldistanceList) {
        if (mytotaldistanceList.isEmpty()) {
            return;
        }
        if (mytotaldistanceList.get(0).getMypaiming()==1){
            txt_text.setBackgroundResource(R.drawable.num);

        }else if (mytotaldistanceList.get(0).getMypaiming()==2){
            txt_text.setBackgroundResource(R.drawable.num2);

        }else if (mytotaldistanceList.get(0).getMypaiming()==3){
            txt_text.setBackgroundResource(R.drawable.num3);
        }else {
            num_txt.setTextColor(Color.argb(255, 20, 20, 20));
            txt_text.setBackgroundColor(Color.argb(00000000, 0, 0, 0));
            tv_unmss.setTextColor(Color.argb(255, 5, 189, 127));
        }

        num_txt.setText(""+mytotaldistanceList.get(0).getMypaiming());
        tv_unmss.setText(mytotaldistanceList.get(0).getMydistance());
        tv_youhui_title.setText(mytotaldistanceList.get(0).getMyusername());
        Glide.with(this).load(mytotaldistanceList.get(0).getMyheadimg()).into(img_personss);
    }

    /**
     * Money-tab version; the count text comes from getMypay_money, with the same branch rules as
     * setDataTime.
     */
    private void setDataMoney(List<PaiHangBean.PaiHangDate.mymoney>mymoneyList) {
        if (mymoneyList.isEmpty()) {
            return;
        }
        if (mymoneyList.get(0).getMypaiming()==1){
            txt_text.setBackgroundResource(R.drawable.num);

        }else if (mymoneyList.get(0).getMypaiming()==2){
            txt_text.setBackgroundResource(R.drawable.num2);

        }else if (mymoneyList.get(0).getMypaiming()==3){
            txt_text.setBackgroundResource(R.drawable.num3);
        }else {
            num_txt.setTextColor(Color.argb(255, 20, 20, 20));
            txt_text.setBackgroundColor(Color.argb(00000000, 0, 0, 0));
            tv_unmss.setTextColor(Color.argb(255, 5, 189, 127));
        }

        num_txt.setText(""+mymoneyList.get(0).getMypaiming());
        tv_unmss.setText(mymoneyList.get(0).getMypay_money());
        tv_youhui_title.setText(mymoneyList.get(0).getMyusername());
        Glide.with(this).load(mymoneyList.get(0).getMyheadimg()).into(img_personss);
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    /**
     * Returns the live field, not a copy, so callers see each refill done in getObject; the other
     * three getters behave the same way.
     */
    public List<PaiHangBean.PaiHangDate.money> getMoneyList() {
        return moneyList;
    }

    public List<PaiHangBean.PaiHangDate.singintimes> getSingintimesList() {
        return singintimesList;
    }

    public List<PaiHangBean.PaiHangDate.times> getTimesList() {
        return timesList;
    }

    public List<PaiHangBean.PaiHangDate.totaldistance> getTotaldistanceList() {
        return totaldistanceList;
    }

    /**
     * Builds one transaction per click. The header is redrawn from the matching own-entry list,
     * the chosen tab's fragment is added on first use or shown after, the other three are hidden,
     * and then the transaction is committed. For example, the first tap on tv_times adds a new
     * UserCarTimeFragment and hides numSingFragment, while the still-null trip and money fragments
     * are skipped.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        //beginTransiction()开启一个事务
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_signs:
                setDataSign(mysingintimesList);
                if (numSingFragment == null) {
                    numSingFragment = new NumSingFragment();
                    fragmentTransaction.add(R.id.fl_content, numSingFragment);
                } else {
                    showFragment(numSingFragment, fragmentTransaction);
                }
                hideFragment(userCarTimeFragment, fragmentTransaction);
                hideFragment(numTripFragment, fragmentTransaction);
                hideFragment(numMoneyFragment, fragmentTransaction);
                break;
            case R.id.tv_times:
                setDataTime(mytimesList);
                if (userCarTimeFragment == null) {
                    userCarTimeFragment = new UserCarTimeFragment();
                    fragmentTransaction.add(R.id.fl_content, userCarTimeFragment);
                } else {
                    showFragment(userCarTimeFragment, fragmentTransaction);
                }
                hideFragment(numSingFragment, fragmentTransaction);
                hideFragment(numTripFragment, fragmentTransaction);
                hideFragment(numMoneyFragment, fragmentTransaction);
                break;
            case R.id.tv_nums:
                setDataTrip(mytotaldistanceList);
                if (numTripFragment == null) {
                    numTripFragment = new NumTripFragment();
                    fragmentTransaction.add(R.id.fl_content, numTripFragment);
                } else {
                    showFragment(numTripFragment, fragmentTransaction);
                }
                hideFragment(numSingFragment, fragmentTransaction);
                hideFragment(userCarTimeFragment, fragmentTransaction);
                hideFragment(numMoneyFragment, fragmentTransaction);

                break;
            case R.id.tv_mongy:
                setDataMoney(mymoneyList);
                if (numMoneyFragment == null) {
                    numMoneyFragment = new NumMoneyFragment();
                    fragmentTransaction.add(R.id.fl_content, numMoneyFragment);
                } else {
                    showFragment(numMoneyFragment, fragmentTransaction);
                }
                hideFragment(numSingFragment, fragmentTransaction);
                hideFragment(userCarTimeFragment, fragmentTransaction);
                hideFragment(numTripFragment, fragmentTransaction);
                break;
        }
        // Also runs when the id matched no case, committing an empty transaction.
        fragmentTransaction.commit();
    }

    /**
     * Hides only a fragment that exists and is already added, so tabs never opened are skipped.
     */
    private void hideFragment(Fragment fragment, FragmentTransaction fragmentTransaction) {
        if (fragment != null) {
            if (fragment.isAdded()) {
                //如果该fragment已经添加至事务
                fragmentTransaction.hide(fragment);
            }
        }
    }


    /**
     * Needs a non-null fragment; one that is not yet added is left as it is rather than shown.
     */
    private void showFragment(@NonNull Fragment fragment, FragmentTransaction fragmentTransaction) {
        if (fragment.isAdded()) {
            //如果该fragment已经添加至事务
            fragmentTransaction.show(fragment);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
