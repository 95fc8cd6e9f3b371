/*
 * Runs a three-page introduction screen built from two stacked banners: a background banner
 * repeating one image and a foreground banner with one image per page. onCreate binds the views,
 * then wires the listeners, then loads the pages, so the views must exist before either later step
 * runs. Selecting a page decides whether the register, forgot-password and login controls show:
 * the third page shows them and the first two hide them. Register and forgot-password first
 * request phone-state and storage permissions and open their screen only when the request
 * succeeds, while the enter control opens login and closes this screen.
 */
package com.galnovik.europcar.ui.guide;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.europcar.R;
import com.galnovik.europcar.test.CamearPermissionUtils;
import com.galnovik.europcar.ui.forgetpwd.ForgetPwdActivity;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.register.RegisterActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

public class GuideActivity extends ActivitySupport {
    @SuppressWarnings("unused")
    private static final String TAG = GuideActivity.class.getSimpleName();
    /**
     * Front layer that carries the per-page images and drives control visibility through its
     * page-change listener.
     */
    private BGABanner mForegroundBanner;
    /**
     * Back layer whose three identical images scroll behind the foreground; it also owns the
     * enter/skip delegate.
     */
    private BGABanner mBackgroundBanner;
    private RxPermissions rxPermissions;
    private TextView tvRegister;
    private TextView tvRePwd;
    private Button btnLogin;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_guide_pages);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRePwd = (TextView) findViewById(R.id.tv_re_pwd);
        btnLogin = (Button) findViewById(R.id.btn_guide_enter);
        mBackgroundBanner = (BGABanner) findViewById(R.id.banner_guide_background);
        mForegroundBanner = (BGABanner) findViewById(R.id.banner_guide_foreground);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = RxPermissions.getInstance(this);
        rxPermissions.setLogging(true);
        // initView must come before setListener, since setListener dereferences the views found
        // there and would throw a NullPointerException on null fields.
        initView();
        setListener();
        processLogic();
    }

    private void setListener() {
        // Registers the enter view and the register view as the banner's enter and skip views;
        // either one leads to login, and finish() keeps this guide out of the back stack.
        mBackgroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_register, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });

        mForegroundBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("pagetrace", "onPageSelected position:" + position);
                // Positions match the three pages loaded in processLogic; any other position falls
                // through and leaves visibility unchanged.
                switch (position) {
                    case 0:
                        tvRegister.setVisibility(View.GONE);
                        tvRePwd.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvRegister.setVisibility(View.GONE);
                        tvRePwd.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.GONE);
                        break;
                    case 2:
                        tvRegister.setVisibility(View.VISIBLE);
                        tvRePwd.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("pagetrace", "onPageScrollStateChanged state:" + state);
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With several permissions RxPermissions emits one boolean, true only when all
                // three are granted, so a single refusal sends the user to the permission helper
                // instead of registration.
                RxPermissions.getInstance(GuideActivity.this.
                        getApplicationContext()).request(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).
                        subscribe(granted -> {
                            if (granted) {
                                jump(RegisterActivity.class, true);
                            } else {
                                CamearPermissionUtils.setReadAndWritePermison(GuideActivity.this);
                            }
                        });
            }
        });

        tvRePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same all-or-nothing permission gate as the register control, but a full grant
                // opens the password reset screen.
                RxPermissions.getInstance(GuideActivity.this.
                        getApplicationContext()).request(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).
                        subscribe(granted -> {
                            if (granted) {
                                jump(ForgetPwdActivity.class, true);
                            } else {
                                CamearPermissionUtils.setReadAndWritePermison(GuideActivity.this);
                            }
                        });
            }
        });
    }

    private void processLogic() {
        // Both arrays hold three entries so the background and foreground pages stay in step with
        // each other and with the 0-2 cases in onPageSelected.
        mBackgroundBanner.setData(new int[]{R.mipmap.beijing, R.mipmap.beijing, R.mipmap.beijing});
        mForegroundBanner.setData(ImageView.ScaleType.CENTER, new int[]{R.mipmap.zi, R.mipmap.zi2, R.mipmap.zi3}
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on first creation.
        mBackgroundBanner.setBackgroundResource(android.R.color.white);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
