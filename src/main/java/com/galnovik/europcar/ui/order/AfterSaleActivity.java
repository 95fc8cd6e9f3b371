/*
 * Lets the user file a refund request for an order passed in the "intent_after_sale" extra. The
 * screen shows the order cost and takes a typed reason plus photos picked through
 * MultiImageSelectorActivity once storage and camera permissions are granted. photoPath is shared
 * state: onActivityResult refills it and the grid adapter renders it. On commit, the reason, login
 * token, device IMEI, user id and the order's ids are posted with the photos as a multipart
 * request through HttpAsyncTask. Status 1 closes the screen and status 0 shows the server's
 * message in a dialog.
 */
package com.galnovik.europcar.ui.order;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpAsyncTask;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.parse.JsonParse;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.CountEditText;
import com.galnovik.europcar.View.dialog.BaseHintDialog;
import com.galnovik.europcar.adapter.CommonAdapter;
import com.galnovik.europcar.adapter.ViewHolder;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.test.CamearPermissionUtils;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.DialogUtils;
import com.galnovik.europcar.util.SpaceItemDecoration;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.DensityUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AfterSaleActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    /**
     * Request code handed to the image selector; onActivityResult does not compare against it.
     */
    private static final int REQUEST_CODE_FOR_FENXIAO_PHOTO = 1;
    private CountEditText cet_cause;
    private TextView tv_money;
    private RecyclerView rv_photo;
    /**
     * Backing list of the grid adapter; it is changed in place rather than reassigned, so the
     * adapter keeps seeing the same list object.
     */
    private List<String> photoPath = new ArrayList<>();
    private ImageView iv_add;
    private CommonAdapter<String> adapter;
    /**
     * Order passed in by the caller; initView reads its cost and uploadPic reads its de_id and
     * did, so the extra must be present.
     */
    private DrivingSchoolBean.DrivingSchoolData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);
        data = getIntent().getParcelableExtra("intent_after_sale");
        initView();
    }

    @Override
    protected void initView() {
        setTitle("退款申请");
        cet_cause = (CountEditText) findViewById(R.id.cet_cause);
        tv_money = (TextView) findViewById(R.id.tv_money);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        tv_money.setText(data.getCost());
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        Button btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        //设置宽度
        int distance = DensityUtil.dip2px(getApplicationContext(), 10);
        // Three columns with four gaps (left edge, two between, right edge) share the screen
        // width. Example: a 1080 px wide screen with distance at 30 px gives (1080 - 120) / 3 =
        // 320 px per cell.
        final int final_width = (width - (distance * 4)) / 3;
        rv_photo.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CommonAdapter<String>(this, R.layout.imageadapter, photoPath) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                ImageView iv = holder.getView(R.id.iv);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) iv.getLayoutParams();
                // Each cell's height is set to the computed column width, so the thumbnails take a
                // square-sized slot.
                params.height = final_width;
                iv.setLayoutParams(params);
                Glide.with(AfterSaleActivity.this.getApplicationContext()).load(s).into(iv);
            }
        };
        rv_photo.setAdapter(adapter);
        // The decoration uses the same spacing that was subtracted above, which keeps the cell
        // width arithmetic in step with the drawn gaps.
        rv_photo.addItemDecoration(new SpaceItemDecoration(distance));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:

                RxPermissions rxPermissions = RxPermissions.getInstance(this);
                // Both permissions are requested together; the selector opens only when the
                // callback reports them granted, otherwise CamearPermissionUtils.setPermission is
                // called with this activity.
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // Allows at most 4 pictures in one selection.
                                jumpToSelector(REQUEST_CODE_FOR_FENXIAO_PHOTO, 4);
                            } else {
                                CamearPermissionUtils.setPermission(this);
                            }
                        });
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        finish();
    }

    private void commit() {
        String text = cet_cause.getText();
        // The reason is checked before the photos, so only the first missing input is reported;
        // the request is sent only when both are present.
        if (TextUtils.isEmpty(text)) {
            ShowToast.showToast(this, "请输入退款原因");
        } else if (photoPath.isEmpty()) {
            ShowToast.showToast(this, "请上传照片");
        } else {
            uploadPic(text);
        }


    }

    private void jumpToSelector(int requestCode, int count) {
        // Counts above 5 open nothing at all.
        if (count > 5) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_camera", true);
        //设置多选或者单选的个数 0 单选
        bundle.putInt("max_select_count", count);
        // Mode 0 is single choice and applies only when count is 1; with the count of 4 passed
        // from onClick the mode is 1, multiple choice.
        bundle.putInt("select_count_mode", count == 1 ? 0 : 1);
        //可以动态的控制是否多选?或只能选择n张
        bundle.putBoolean("at_most_select", true);
        jump(com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity.class, bundle, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Any RESULT_OK replaces the earlier selection rather than adding to it, so the grid
            // shows just the latest pick; the request code is not checked.
            photoPath.clear();
            photoPath.addAll(data.getStringArrayListExtra("select_result"));
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {

    }

    @Override
    public void onUiError(String command, String error) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    private void uploadPic(String text) {

        // Shown before the request and dismissed in both onSucess and onFailure.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(AfterSaleActivity.this,
                "正在上传中...", true);
        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        // The two arrays are parallel: each key sits at the same index as its value, so a new
        // field has to be added to both at the same position.
        setMapParams(params, new String[]{"token", "imei", "uid", "deid", "did", "cause"},
                new String[]{
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(this).getIMEI(),
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        data.getDe_id(),
                        data.getDid(),
                        text});
        LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();
        for (int i = 0; i < photoPath.size(); i++) {
            File readFile = new File(photoPath.get(i));
            // Files are keyed picname0, picname1 and so on in selection order; LinkedHashMap keeps
            // that insertion order when iterated.
            fileParams.put("picname" + i, readFile);
        }
        String url = ServerHost.HOST + "/car/api.php/StudyCar/refund";
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(new HttpAsyncTask.HttpReqCallBackHandler() {

            @Override
            public void onBegin() {

            }

            @Override
            public void onSucess(Object returnObj) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String jsonStr = returnObj.toString();
                ResponseBean response = JsonParse.JSONObjectToObject(jsonStr, ResponseBean.class);
                // Status 1 closes the screen with no message; status 0 shows the server's info
                // text in a dialog; any other status only dismisses the loading dialog.
                if (response.getStatus() == 1) {
                    finish();
                } else if (response.getStatus() == 0) {
                    BaseHintDialog dialog = new BaseHintDialog.Builder(AfterSaleActivity.this)
                            .setTitle("提示")
                            .setMessage(response.getInfo())
                            .setCanceledOnTouchOutside(true)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(getApplicationContext(), msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onProgressUpdate(Integer progress) {

            }
        });
        Log.i("请求参数", String.valueOf(fileParams));
        httpAsyncTask.execute(url, params, fileParams);
    }
}
