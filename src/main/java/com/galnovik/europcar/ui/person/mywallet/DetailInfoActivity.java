/*
 * Shows one wallet transaction passed in as Bundle extras. Money, code and time are copied into
 * text views as given, while type and state together choose the label.
 */
package com.galnovik.europcar.ui.person.mywallet;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;

public class DetailInfoActivity extends AppNavigationActivity {

    private TextView money,time,code,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        setTitle("明细");
        // The extras and the type and state strings are used without null checks: type_data is
        // logged and both are compared directly.
        Bundle myBundle = getIntent().getExtras();
        String money_data = myBundle.getString("money");
        String  code_data = myBundle.getString("code");
        String  type_data = myBundle.getString("type");
        String  time_data = myBundle.getString("time");
        String  state_data=myBundle.getString("state");

         money = (TextView) findViewById(R.id.money);
         time = (TextView) findViewById(R.id.time);
         type = (TextView) findViewById(R.id.type);
         code = (TextView) findViewById(R.id.code);
        Log.d("type",type_data);
        type_data.equals("1");
        // Type "1" is a recharge. State "1" labels it an Alipay top-up and any other state a
        // WeChat top-up, while any other type is shown as a withdrawal.
        if(type_data.equals("1")){
            if(state_data.equals("1")){
                type.setText("支付宝充值");
            }else{
                type.setText("微信充值");
            }
        }else{
            type.setText("提现");
        }
            money.setText(money_data);
            time.setText(time_data);
            code.setText(code_data);




    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void actionToolLeft() {
        finish();
    }
}
