/*
 * Repair-report form: the user enters the car's location and the fault cause, and attaches photos
 * picked through MultiImageSelectorActivity after the runtime permission check. The selected paths
 * live in images_list, which onActivityResult replaces, the commit check reads and the upload
 * iterates. Submission is a multipart upload sent directly with HttpAsyncTask, not through
 * HttpManager, so the OnUiChangeListener callbacks here stay empty. A loading dialog covers the
 * upload, and a status of 1 closes the screen.
 */
package com.galnovik.europcar.ui.main;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpAsyncTask;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.parse.JsonParse;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.LiChenqiGridLayoutManage;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.test.CamearPermissionUtils;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.DialogUtils;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 车辆报修
 */
public class CarRepairActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    /**
     * Passed to the photo selector, but onActivityResult switches only on resultCode and never
     * checks the request code.
     */
    public static final int REQUEST_CODE_FOR_FENXIAO_PHOTO = 1;
    EditText address;
    EditText why;
    RecyclerView recycler;
    ImageView iv_add;
    TextView tv_commit;
    /**
     * Read from the "cid" intent extra and sent unchanged as the "cid" upload parameter.
     */
    String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carrepairactivity);
        initView();
    }

    @Override
    protected void initView() {

        setTitle("车辆报修");
        cid = getIntent().getStringExtra("cid");
        address = (EditText) findViewById(R.id.address);
        why = (EditText) findViewById(R.id.why);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_commit = (TextView) findViewById(R.id.tv_commit);

        recycler.setHasFixedSize(true);

        // Three columns. SpaceItemDecoration(10) adds 10 pixels on every side of each cell, so
        // neighbouring photos end up 20 pixels apart and edge photos 10 pixels from the list edge.
        LiChenqiGridLayoutManage gridLayoutManager2 = new LiChenqiGridLayoutManage(getApplicationContext(), 3);
        recycler.setLayoutManager(gridLayoutManager2);
        recycler.addItemDecoration(new SpaceItemDecoration(10));
        super.initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                // All three permissions are requested together. The subscriber gets one boolean
                // that is true only when every permission is granted, and otherwise the permission
                // helper is shown.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // 9 - 0 gives a maximum of 9 photos, the top of the range
                                // jumpToSelector accepts.
                                jumpToSelector(REQUEST_CODE_FOR_FENXIAO_PHOTO, 9 - 0);
                            } else {
                                CamearPermissionUtils.setPermission(this);
                            }
                        });
                break;
            case R.id.tv_commit:
                // Both inputs are trimmed, so text made only of spaces counts as empty.
                String detail_address = address.getText().toString().trim();
                String detail_why = why.getText().toString().trim();
                if (TextUtils.isEmpty(detail_address)) {
                    ToastUtil.showShort(getApplicationContext(), "请输入车辆所在位置");
                    return;
                }
                if (TextUtils.isEmpty(detail_why)) {
                    ToastUtil.showShort(getApplicationContext(), "请输入故障原因");
                    return;
                }

                // images_list starts as an empty list, so committing before picking any photo
                // stops here.
                if (images_list.size() < 1) {
                    ToastUtil.showShort(getApplicationContext(), "请至少上传一张图片");
                    return;
                }

                getData(detail_address, detail_why);
                break;
        }
    }

    private void getData(String detail_address, String detail_why) {
        // Shown before the request starts, and dismissed in both the success and the failure
        // callbacks.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "正在提交中...", true);
        loadingDialog.show();

        HashMap map = new HashMap();
        // The key array and the value array are written in parallel: each key sits at the same
        // index as its value, so both must keep the same length and order. "ostype" takes the
        // login info's type, and "version" takes the stored "VERSION_CODE" preference.
        setMapParams(
                map,
                new String[]{
                        "token", "imei", "cid", "uid", "address", "cause", "ostype", "version"
                },
                new String[]{
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        TelephonyUtils.getInstance(this).getIMEI(),
                        cid,
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        detail_address,
                        detail_why,
                        EuropCarApplication.getInstance().getLoginInfo().getType(),
                        SharePreferenceUtils.getValueByString("VERSION_CODE"),

                }
        );


        // The LinkedHashMap keeps the files in selection order under keys numbered from zero. For
        // example, three photos become picname0, picname1 and picname2.
        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < images_list.size(); i++) {
            File file = new File(images_list.get(i));
            fileMap.put("picname" + i, file);
        }

        String url = ServerHost.HOST + "/car/api.php/Car/repairs";
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(new HttpAsyncTask.HttpReqCallBackHandler() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onProgressUpdate(Integer value) {

            }

            @Override
            public void onSucess(Object returnObj) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Log.i("上传结果", new Gson().toJson(returnObj));
                String json = returnObj.toString();
                // The raw response text is parsed into a ResponseBean. Only status 1 shows the
                // success toast and closes the screen. Any other status leaves the form open with
                // the dialog dismissed, and its info is only logged.
                ResponseBean response = (ResponseBean) JsonParse.JSONObjectToObject(json, ResponseBean.class);
                Log.i("提交用车照片接口返回", response.getInfo());
                if (response.getStatus() == 1) {
                    Toast.makeText(CarRepairActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure shows the error text and dismisses the dialog, keeping the form for
                // another try.
                ToastUtil.showShort(getApplicationContext(), errorMsg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // the parameter map carries the login token, so only the file list is logged
        Log.i("请求参数", "      " + fileMap);
        // The task receives the URL, the text parameters and the file map, in that order.
        httpAsyncTask.execute(url,
                map,fileMap);
    }


    private void jumpToSelector(int code, int maxNum) {
        // A maxNum outside 1 to 9 does nothing. Exactly 1 selects mode 0, and any larger value
        // selects mode 1; the camera option is always offered.
        if (maxNum >= 1 && maxNum <= 9) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_camera", true);
            bundle.putInt("max_select_count", maxNum);
            bundle.putInt("select_count_mode", maxNum == 1 ? 0 : 1);
            jump(MultiImageSelectorActivity.class, bundle, code);
        }
    }

    /**
     * Replaced, not appended, on each successful selection. For example, picking two photos and
     * then three leaves only the three.
     */
    private ArrayList<String> images_list = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // On RESULT_OK, data must carry the "select_result" list, because it is
                // dereferenced without a null check.
                int size = data.getStringArrayListExtra("select_result").size();

                images_list = data.getStringArrayListExtra("select_result");


                // A new adapter is built over the new list each time, which redraws the grid with
                // only the latest selection.
                ImageAdapter adapter = new ImageAdapter(images_list);
                recycler.setAdapter(adapter);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initListener() {

        iv_add.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    @Override
    public void onUiError(String command, String error) {

    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private List<String> images_list;

        public ImageAdapter(List<String> images_list) {
            this.images_list = images_list;
        }


        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.imageadapter, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {

            Glide.with(getApplicationContext())
                    .load(images_list.get(position))
                    .into(holder.iv);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return null == images_list ? 0 : images_list.size();
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }


    /**
     * 设置RecyclerView的item间距类
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four sides get the same offset, so the gaps are equal vertically and
            // horizontally.
            outRect.right = space;
            outRect.left = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
}
