/*
 * Shows the car photos passed in through the intent in a four-column grid and uploads them, with
 * the device IMEI, the car-use id and the user id, as one multipart request to the car-use image
 * endpoint. The list of paths is read before the views are built, handed to PhotoAdapter, and
 * later changed in place, with the adapter notified after each change. Photo picker and preview
 * results replace that list. The id of the last clicked view is kept so a permission grant can
 * repeat that click. A successful upload shows a toast and closes the screen.
 */
package com.galnovik.europcar.ui.usecar;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpAsyncTask;
import com.galnovik.bttenlibrary.util.parse.JsonParse;
import com.galnovik.europcar.R;
import com.galnovik.europcar.adapter.PhotoAdapter;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.util.BitmapUtils;
import com.galnovik.europcar.util.MyStringCallBack;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.HttpUtils;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.gc.materialdesign.views.ButtonIcon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

public class UploadFiveCarPicActivity extends ActivitySupport implements HttpManager.OnUiChangeListener {

    private ButtonIcon image_back;
    private RecyclerView rvPic;
    private Button btnUpload;

    private PhotoAdapter photoAdapter;
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Holds the id of the last view passed to onClick, or -1 before any click, so
     * onRequestPermissionsResult can replay it.
     */
    private int currentClickId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and initView so that the adapter is built from the paths sent
        // by the caller rather than from the empty list set on the field.
        selectedPhotos = getIntent().getExtras().getStringArrayList("intent_key_pic_urls");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_five_car_pic);
        initView();
        Log.i("zlyecho", "UploadFiveCarPicActivity - onCreate");
        // Refreshes the grid only when at least one path arrived.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        image_back = (ButtonIcon) findViewById(R.id.img_tool_left);
        rvPic = (RecyclerView) findViewById(R.id.rv_pic);
        btnUpload = (Button) findViewById(R.id.btn_upload);

        photoAdapter = new PhotoAdapter(UploadFiveCarPicActivity.this, selectedPhotos);
        // Four columns laid out top to bottom; a fifth photo starts a second row.
        rvPic.setLayoutManager(new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL));
        rvPic.setAdapter(photoAdapter);

        super.initView();
    }

    @Override
    protected void initListener() {
        image_back.setOnClickListener(view -> onClick(view.getId()));
        rvPic.setOnClickListener(view -> onClick(view.getId()));
        btnUpload.setOnClickListener(view -> onClick(view.getId()));
    }

    /**
     * Back finishes the screen and upload starts uploadPic; any other id, such as the grid's own
     * click, does nothing here but is still recorded below.
     */
    public void onClick(@IdRes int viewId) {
        switch (viewId) {
            case R.id.img_tool_left:
                finish();
                break;
            case R.id.btn_upload:
                uploadPic();
                break;
        }
        // Set after the switch for every id, so a replay from the permission callback records the
        // same id again.
        currentClickId = viewId;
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
    public void onUiError(String command, String error) {
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> objets) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 233: photo picker, 666: photo preview
            if (requestCode == 233 || requestCode == 666) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // The list is cleared even when no paths came back, so an OK result without the
                // extra empties the grid.
                selectedPhotos.clear();
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, which suits a request for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (currentClickId != -1) {
                onClick(currentClickId);
            }
        } else {
            Toast.makeText(UploadFiveCarPicActivity.this, "No read storage permission! Cannot perform the action.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Returning false means no rationale is ever shown before a permission request.
        return false;
    }


    private void showSelectPicDialog() {
        // Allows at most four photos in a four-column picker; the chosen paths come back through
        // onActivityResult.
        PhotoPicker.builder()
                .setPhotoCount(4)
                .setGridColumnCount(4)
                .start(this);
    }

    private void uploadImage(ArrayList<String> pathList) {
        // The car-use id is read from the "userlogin" preferences under "caruse" and is an empty
        // string when nothing was stored.
        SharedPreferences sp = getSharedPreferences("userlogin", MODE_PRIVATE);
        String cid = sp.getString("caruse", "");
        HttpUtils.getInstance().postFileRequest(this, pathList, cid, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is decoded only for the log line; the raw response is what the base
                // callback receives.
                String result = ascii2native(response);
                Log.i("zlyecho", "上传图片返回的数据：" + result);
                super.onResponse(response, id);
            }
        });
    }

    // unicode转汉字
    private static String ascii2native(String asciicode) {
        String[] asciis = asciicode.split("\\\\u");
        String nativeValue = asciis[0];
        try {
            for (int i = 1; i < asciis.length; i++) {
                String code = asciis[i];
                nativeValue += (char) Integer.parseInt(code.substring(0, 4), 16);
                if (code.length() > 4) {
                    nativeValue += code.substring(4, code.length());
                }
            }
        } catch (NumberFormatException e) {
            return asciicode;
        }
        return nativeValue;
    }

    /**
     * 使用后台异步方法上传图片
     */
    private void uploadPic() {
        SharedPreferences sp = getSharedPreferences("userlogin", MODE_PRIVATE);
        // Uses the same preferences key and empty default as uploadImage.
        String cid = sp.getString("caruse", "");

        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"imei", "cid", "uid"},
                new String[]{TelephonyUtils.getInstance(UploadFiveCarPicActivity.this).getIMEI(), cid, EuropCarApplication.getInstance().getLoginInfo().getUid()});

        // A LinkedHashMap keeps the file parts in the order of selectedPhotos.
        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        Log.i("zlyecho", "上传图片个数：" + selectedPhotos.size());
        for (int i = 0; i < selectedPhotos.size(); i++) {
            // The path returned by BitmapUtils.compressImageUpload is what gets uploaded, not the
            // original photo; parts are named picname0, picname1 and so on by list position.
            String newPath = BitmapUtils.compressImageUpload(selectedPhotos.get(i));
            fileMap.put("picname" + i, new File(newPath));
        }
        Log.i("zlyecho", "上传图片键值对个数：" + fileMap.size());

        String url = ServerHost.HOST + "/car/api.php/car/SubmitUse_img";
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(new HttpAsyncTask.HttpReqCallBackHandler() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onSucess(Object returnObj) {
                // The reply is parsed into a ResponseBean only to log its info field; the toast
                // and finish follow whatever that field holds.
                String json = returnObj.toString();
                ResponseBean responseBean = JsonParse.JSONObjectToObject(json, ResponseBean.class);
                Log.i("zlyecho", "提交用车照片接口返回info:" + responseBean.getInfo());
                Toast.makeText(UploadFiveCarPicActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onProgressUpdate(Integer percent) {

            }
        });
        // Runs the request in the background with the URL, the text fields and the ordered file
        // parts.
        httpAsyncTask.execute(url, map, fileMap);
    }


}
