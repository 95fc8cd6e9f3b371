/*
 * Shows a bottom panel with the details of one reserved car. setCarInfo must supply the car before
 * the dialog is shown, and zjiisusecar must be called before onCreate to affect the button label.
 * onCreate inflates the layout and wires the service-location and rule links, and every onStart
 * refills the text from the stored car through showCarInfo. Whether the car counts as the viewer's
 * own decides whether the plate number is masked and which of the hint and point rows is visible.
 */
package com.galnovik.europcar.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.ReserveCarBean;
import com.galnovik.europcar.ui.main.ServiceAndParkLocationActivity;
import com.galnovik.europcar.ui.person.helpcenter.HelpCenterDetailActivity;

public class BottomUseCarDialog extends Dialog implements View.OnClickListener {
    private Button btn;
    private TextView tvBrand;
    private TextView tvIsOil;
    private TextView tvNumber;
    private LinearLayout ll_selector_service;
    private TextView tvColor;
    private RelativeLayout rl_point;
    private TextView tv_hint;
    private TextView tv_car_address;
    /**
     * Set by setCarInfo and read by showCarInfo and by the rule link, so it must be set before the
     * dialog starts.
     */
    ReserveCarBean.ReserveCarData carBean;
    private TextView tv_rule;
    private boolean isClick = true;
    /**
     * Read only in initView, and false by default.
     */
    private boolean iscaruse;

    /**
     * Sizing happens in the constructor: the decor padding is cleared, and the width is the screen
     * width less 40 dp converted by Utils.dp2px, centred at the bottom.
     */
    public BottomUseCarDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        attributes.width = metrics.widthPixels - Utils.dp2px(context, 40.0F);
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(attributes);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_car_info);
        btn = (Button) findViewById(R.id.btn);
        tvBrand = (TextView) findViewById(R.id.tv_car_brand);
        tvIsOil = (TextView) findViewById(R.id.tv_car_isoil);
        tvNumber = (TextView) findViewById(R.id.tv_car_number);
        tvColor = (TextView) findViewById(R.id.tv_car_color);
        rl_point = (RelativeLayout) findViewById(R.id.rl_point);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_car_address = (TextView) findViewById(R.id.tv_car_address);
        tv_rule=(TextView)findViewById(R.id.tv_rule);
        ll_selector_service=(LinearLayout)findViewById(R.id.ll_selector_service);
        // initView needs the views found above, so it must run after these lookups.
        initView();
    }

    private void initView() {
        // When iscaruse is false, a fixed string replaces the button label; otherwise the label
        // from the layout stays.
        if (!(iscaruse)) {
            btn.setText("\u6715\u77e5\u9053\u4e86");
        }


        ll_selector_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BottomUseCarDialog.this.getContext(), ServiceAndParkLocationActivity.class);
                intent.putExtra("type", "1");
                BottomUseCarDialog.this.getContext().startActivity(intent);
            }
        });
        tv_rule.setOnClickListener(view -> {
            // The help page URL and title travel through state held by the application object, not
            // through the Intent, so carBean must be set by the time of the click.
            EuropCarApplication.getCarApplication().setCurrentHelpDetailsUrl(carBean.getUrl());
            EuropCarApplication.getCarApplication().setCurrentHelpDetailsTitle(carBean.getTitle());
            Intent intent = new Intent(getContext(), HelpCenterDetailActivity.class);
            getContext().startActivity(intent);
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog is shown, so calling setCarInfo again before showing refreshes
        // the text.
        showCarInfo();
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnClick(View.OnClickListener onClick) {
        // btn is assigned only in onCreate, so this must be called after the dialog has been
        // created.
        btn.setOnClickListener(onClick);
    }

    public void setCarInfo(ReserveCarBean.ReserveCarData carBean) {
        this.carBean = carBean;

    }

    /**
     * Other people's cars show a masked plate and the hint row; the viewer's own car shows the
     * full plate and the point row instead.
     */
    public void showCarInfo() {
        tvColor.setText(carBean.getColor());
        // Brand and type are joined with no separator.
        tvBrand.setText(carBean.getBrand() + carBean.getType());
        tv_car_address.setText(carBean.getAddress());
        String car_number = carBean.getCar_number();
        if (!isSelfCar(carBean)) {
            tvNumber.setText(com.galnovik.europcar.util.Utils.handlerTextEncryption(car_number));
            tv_hint.setVisibility(View.VISIBLE);
            rl_point.setVisibility(View.GONE);
        } else {
            tvNumber.setText(car_number);
            tv_hint.setVisibility(View.GONE);
            rl_point.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when status is 0 or userstatus is 2; for example, status 1 with userstatus 2 still
     * counts as the viewer's car.
     */
    private boolean isSelfCar(ReserveCarBean.ReserveCarData carBean) {
        // 是释放者 或者是 被同意者
        return carBean.getStatus() == 0 || carBean.getUserstatus() == 2;
    }

    public void setEnable(boolean isClick) {
        this.isClick = isClick;
    }

    public void zjiisusecar(boolean iscaruse) {
        // Must be called before onCreate, since initView reads this value only once.
        this.iscaruse = iscaruse;
    }
}
