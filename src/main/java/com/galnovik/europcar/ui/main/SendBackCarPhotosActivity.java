/*
 * Collects exactly four return-car photos and uploads them with the trip's cid and rid. Tapping
 * the add tile first asks for storage and camera permissions, then opens the multi-image selector
 * for up to four images; its result replaces images_list, and a new ImageAdapter shows the paths
 * in a three-column grid sized by final_width. Commit checks for four paths, then posts the
 * session and device fields plus the four files in one multipart request, and a status of 1
 * returns a result and finishes the screen.
 */
package com.galnovik.europcar.ui.main;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpAsyncTask;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.parse.JsonParse;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.test.CamearPermissionUtils;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.SpaceItemDecoration;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.DensityUtil;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上传还车照片：还车前拍摄车辆前、后、左、右四张照片上传，成功后以27返回，由用车页面结束行程
 */
public class SendBackCarPhotosActivity extends AppNavigationActivity {

    /**
     * 选择照片的Request Code
     */
    public final static int REQUEST_CODE_FOR_BACK_PHOTO = 0x02;

    /**
     * cid and rid are read once from the launching intent and sent unchanged as request
     * parameters.
     */
    String cid;
    String rid;
    /**
     * Side of one square tile in pixels, computed once in initView and used for the add button and
     * every image tile.
     */
    int final_width;

    TextView tv_text, tv_commit;
    ImageView iv_add;
    RecyclerView recycler;
    LoadingDialog dialog;

    /**
     * Replaced, not appended to, on each selector result, so picking again discards the earlier
     * choice.
     */
    private ArrayList<String> images_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_back_car_photos);
        initView();
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int distance = DensityUtil.dip2px(getApplicationContext(), 10);
        // Three tiles across after subtracting four gaps of distance, using integer division; e.g.
        // a 1080 px wide screen at density 3 gives distance 30 and (1080 - 120) / 3 = 320.
        final_width = (width - distance * 4) / 3;

        cid = getIntent().getStringExtra("cid");
        rid = getIntent().getStringExtra("rid");

        setTitle("上传还车照片");

        tv_text = (TextView) findViewById(R.id.tv_text);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recycler.addItemDecoration(new SpaceItemDecoration(distance));
        tv_text.setText("请上传还车时车辆前、后、左、右的照片(只能上传4张)");

        // The add button's parent is a RelativeLayout, so its params are cast to that type; it
        // becomes a final_width square.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_add.getLayoutParams();
        layoutParams.width = final_width;
        layoutParams.height = final_width;
        iv_add.setLayoutParams(layoutParams);
        super.initView();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The callback gets true only when all three permissions are granted; refusing any
                // one of them goes to the permission helper instead of the selector.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                jumpToSelector(REQUEST_CODE_FOR_BACK_PHOTO, 4);
                            } else {//拒绝
                                CamearPermissionUtils.setPermission(SendBackCarPhotosActivity.this);
                            }
                        });
                break;
            case R.id.tv_commit:
                // Exactly four photos are required, neither fewer nor more; images_list can be
                // null if the selector result carried no list.
                if (images_list == null || images_list.size() != 4) {
                    ToastUtil.showShort(getApplicationContext(), "请上传4张还车时车辆的照片");
                    return;
                }
                requestSendBackCar();
                break;
        }
        super.onClick(v);
    }

    /**
     * 上传还车照片
     */
    private void requestSendBackCar() {
        // A new loading dialog for each request; both callbacks dismiss it.
        dialog = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // Keys and values are parallel arrays, so each value must stay at the same index as its
        // key.
        setMapParams(map, new String[]{"token", "imei", "cid", "rid", "uid", "ostype", "version"}, new String[]{
                EuropCarApplication.getInstance().getLoginInfo().getToken(),
                TelephonyUtils.getInstance(this).getIMEI(),
                cid,
                rid,
                EuropCarApplication.getInstance().getLoginInfo().getUid(),
                EuropCarApplication.getInstance().getLoginInfo().getType(),
                SharePreferenceUtils.getValueByString("VERSION_CODE"),
        });

        // LinkedHashMap keeps selection order, so the files go out as picname0 to picname3 in the
        // order the selector returned them.
        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < images_list.size(); i++) {
            fileMap.put("picname" + i, new File(images_list.get(i)));
        }

        String url = ServerHost.HOST + "/car/api.php/car/SubmitBack_img";

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(new HttpAsyncTask.HttpReqCallBackHandler() {
            @Override
            public void onSucess(Object returnObj) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The reply is parsed as a plain ResponseBean; only status and info are read.
                ResponseBean response = (ResponseBean) JsonParse.JSONObjectToObject(returnObj.toString(), ResponseBean.class);
                Log.i("提交还车照片接口返回", response.getInfo());
                if (response.getStatus() == 1) {
                    ToastUtil.showShort(getApplicationContext(), "提交成功");
                    // The launching intent is handed back as the result data, so the caller
                    // receives its own extras such as cid and rid.
                    setResult(27, getIntent());
                    finish();
                } else {
                    // Any status other than 1 shows the server's info text and keeps the photos
                    // for another try.
                    ToastUtil.showShort(getApplicationContext(), response.getInfo());
                }
            }

            @Override
            public void onFailure(String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Network failures only report the error; the selection is kept.
                ToastUtil.showShort(getApplicationContext(), error);
            }

            @Override
            public void onProgressUpdate(Integer progress) {
            }

            @Override
            public void onBegin() {
            }
        });
        // Logs only the parameter names and the file map, not the values in map.
        Log.i("请求参数", map.keySet() + "      " + fileMap);
        httpAsyncTask.execute(url, map, fileMap);
    }

    private void jumpToSelector(int requestCode, int count) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_camera", true);
        bundle.putInt("max_select_count", count);
        // 选择模式：0 单选，1 多选
        bundle.putInt("select_count_mode", count == 1 ? 0 : 1);
        // With count 4, as called here, the selector opens in multi-select mode with a camera
        // entry and a cap of four.
        jump(MultiImageSelectorActivity.class, bundle, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled selections and other request codes leave the current photos as they are; super
        // runs in every case.
        if (requestCode == REQUEST_CODE_FOR_BACK_PHOTO && resultCode == RESULT_OK && data != null) {
            images_list = data.getStringArrayListExtra("select_result");
            recycler.setAdapter(new ImageAdapter(images_list));
        }
        super.onActivityResult(requestCode, resultCode, data);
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
            // Only the height is set to final_width; the grid's column share sets the width.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.iv.getLayoutParams();
            params.height = final_width;
            holder.iv.setLayoutParams(params);
            // Glide loads each local file path straight from the selector result.
            Glide.with(getApplicationContext()).load(images_list.get(position)).into(holder.iv);
        }

        @Override
        public int getItemCount() {
            // A null list from the selector result shows no tiles.
            return images_list == null ? 0 : images_list.size();
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
