/*
 * Lets the user pick exactly four car photos and uploads them, together with login details, in one
 * multipart request. Tapping the add tile asks for storage and camera permissions, then opens
 * MultiImageSelectorActivity, whose result replaces images_list and is previewed in a three-column
 * grid. The commit tap checks the photo count, and then requestSendUserCar builds the form fields
 * and a file map and runs an HttpAsyncTask. A success with status 1 returns result code 27 to the
 * caller and closes the screen. final_width is computed once in initView and sizes the add tile
 * and every grid cell.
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
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SendUserCarPhotosActivity extends AppNavigationActivity {


    /**
     * 选择照片的Request Code
     */
    public final static int REQUEST_CODE_FOR_FENXIAO_PHOTO = 0x01;

    /**
     * Both ids are read from the launching Intent; only cid is sent with the upload.
     */
    String cid;
    String rid;
    /**
     * Side length in pixels of one grid cell, shared by the add tile and each preview.
     */
    int final_width;

    TextView tv_text, tv_commit;
    ImageView iv_add;
    RecyclerView recycler;
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendusercarphotosactivity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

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
        // Three columns leave four gaps of distance, one at each edge and two between cells; a
        // 1080 px screen with distance 30 px gives (1080 - 120) / 3 = 320 px per cell.
        final_width = (width - distance * 4) / 3;

        cid = getIntent().getStringExtra("cid");
        rid = getIntent().getStringExtra("rid");

        setTitle("上传用车照片");

        tv_text = (TextView) findViewById(R.id.tv_text);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recycler.addItemDecoration(new SpaceItemDecoration(distance));
        tv_text.setText("请上传您要用车的图片(只能上传4张)");

        // The cast needs iv_add's parent in the layout to be a RelativeLayout.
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
                // RxPermissions emits true only when all three permissions are granted; any denial
                // goes to the else branch, which hands off to CamearPermissionUtils.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,//写权限
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                jumpToSelector(REQUEST_CODE_FOR_FENXIAO_PHOTO, 4);
                            } else {//拒绝
                                CamearPermissionUtils.setPermission(SendUserCarPhotosActivity.this);


                            }
                        });
                break;
            case R.id.tv_commit:
                // Exactly four photos are required, matching the selector limit of four; this
                // return also skips super.onClick for the tap.
                if (images_list.size() != 4) {
                    ToastUtil.showShort(getApplicationContext(), "请上传4张关于车的图片");
                    return;
                }

                requestSendUserCar();

                break;
        }
        super.onClick(v);
    }


    private void requestSendUserCar() {
        dialog = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The names and values are written in matching order, so the name at each index belongs to
        // the value at the same index; cid, for example, is third in both arrays.
        setMapParams(map, new String[]{"token", "imei", "cid", "uid", "ostype", "version"}, new String[]{

                EuropCarApplication.getInstance().getLoginInfo().getToken(),
                TelephonyUtils.getInstance(this).getIMEI(),
                cid,
                EuropCarApplication.getInstance().getLoginInfo().getUid(),
                EuropCarApplication.getInstance().getLoginInfo().getType(),
                SharePreferenceUtils.getValueByString("VERSION_CODE"),
        });

        // LinkedHashMap keeps insertion order, so the files are keyed picname0 to picname3 in the
        // order the selector returned them.
        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < images_list.size(); i++) {
            File file = new File(images_list.get(i));
            fileMap.put("picname" + i, file);
        }

        url = ServerHost.HOST + "/car/api.php/car/SubmitUse_img";

        // Both callbacks dismiss the loading dialog; on failure the error text is shown as a toast
        // and the screen stays open for a retry.
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(new HttpAsyncTask.HttpReqCallBackHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSucess(Object returnObj) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.i("上传结果", new Gson().toJson(returnObj));
                String json = returnObj.toString();
                ResponseBean response = (ResponseBean) JsonParse.JSONObjectToObject(json, ResponseBean.class);
                Log.i("提交用车照片接口返回", response.getInfo());
                // Only status 1 counts as success: the launching Intent is returned with type set
                // to sample_user under result code 27, and the screen closes. Any other status
                // closes only the dialog and leaves the screen as it is.
                if (response.getStatus() == 1) {
                    Intent intent = getIntent();
                    intent.putExtra("type", "sample_user");
                    setResult(27, intent);
                    Toast.makeText(SendUserCarPhotosActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showShort(getApplicationContext(), error);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onProgressUpdate(Integer progress) {
            }

            @Override
            public void onBegin() {
            }
        });
        // only the parameter names are logged, the values contain the login token
        Log.i("请求参数", map.keySet() + "      " + fileMap);
        httpAsyncTask.execute(url, map, fileMap);

    }

    String url;

    /**
     * Counts outside 1 to 9 do nothing. A count of 1 selects single mode (0) and any larger count
     * selects multi mode (1), so the call with 4 opens a multi-select with a camera entry, capped
     * at four.
     */
    private void jumpToSelector(int requestCode, int count) {
        if (count >= 1 && count <= 9) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_camera", true);
            bundle.putInt("max_select_count", count);
            // 选择模式：0 单选，1 多选
            bundle.putInt("select_count_mode", count == 1 ? 0 : 1);
            jump(MultiImageSelectorActivity.class, bundle, requestCode);
        }
    }

    private ArrayList<String> images_list = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked here. Each RESULT_OK replaces images_list and the adapter
        // outright, so picking again discards the earlier selection instead of adding to it.
        switch (resultCode) {
            case RESULT_OK:
                data.getStringArrayListExtra("select_result").size();

                images_list = data.getStringArrayListExtra("select_result");
                ImageAdapter imageAdapter = new ImageAdapter(images_list);
                recycler.setAdapter(imageAdapter);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps its own reference to the list given at construction; the activity builds a new adapter
     * for each selection rather than notifying this one.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private List<String> images_list;

        public ImageAdapter(List<String> images_list) {
            this.images_list = images_list;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.imageadapter, parent, false);
            ImageViewHolder viewHolder = new ImageViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Only the height is set to final_width; the grid span sets the width, which makes
            // each cell roughly square.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.iv.getLayoutParams();
            params.height = final_width;
            holder.iv.setLayoutParams(params);

            Glide.with(getApplicationContext()).load(images_list.get(position)).into(holder.iv);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows no items.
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
