/*
 * Lets a user request review of a penalty record: onCreate reads the record's details from intent
 * extras and initView shows them. Tapping the add icon asks for storage and camera permissions and
 * opens a single-image picker. The picked image is uploaded at once in onActivityResult, and the
 * server path it returns is kept in punish_deal_img. The commit button is refused until that path
 * exists, then sends it with the record id through HttpManager, whose reply comes back in
 * onUichangeAfter. A successful review request closes the screen.
 */
package com.galnovik.europcar.ui.main;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpAsyncTask;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.CommitBean;
import com.galnovik.europcar.test.CamearPermissionUtils;
import com.galnovik.europcar.toobar.AppNavigationActivity;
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

//提交审核
public class CommitAuditActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    RecyclerView recyclerview;
    ImageView iv_add;
    TextView tv_commit, total_fadan, car_koufen, tv_chuanggongdeng;
    /**
     * Values copied from intent extras in onCreate; a missing extra stays null and is shown as the
     * text null with its unit attached. id is never displayed, only sent with the commit.
     */
    String money, score, image, content, start_location, end_location, total_time, park_time, total_distances, id;
    /**
     * Local paths from the image picker; replaced as a whole by each successful selection, and
     * only the first entry is uploaded.
     */
    private ArrayList<String> images_list = new ArrayList<>();
    int widthPixels;
    public static final int REQUEST_CODE_FOR_FENXIAO_PHOTO = 1;
    /**
     * Server-side path of the uploaded image; null until an upload succeeds and reset to null when
     * a new selection starts an upload, so commit cannot send the path of an earlier image.
     */
    String punish_deal_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commitauditactivity);
        setTitle("销分审核");
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        score = intent.getStringExtra("score");
        image = intent.getStringExtra("image");
        content = intent.getStringExtra("content");
        start_location = intent.getStringExtra("start_location");
        end_location = intent.getStringExtra("end_location");
        total_time = intent.getStringExtra("total_time");
        park_time = intent.getStringExtra("park_time");
        total_distances = intent.getStringExtra("total_distance");
        id = intent.getStringExtra("id");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void actionToolLeft() {
        // Closes this screen before handing the toolbar back action to the superclass.
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        total_fadan = (TextView) findViewById(R.id.total_fadan);
        car_koufen = (TextView) findViewById(R.id.car_koufen);
        tv_chuanggongdeng = (TextView) findViewById(R.id.tv_chuanggongdeng);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        TextView start = (TextView) findViewById(R.id.start_location);
        TextView end = (TextView) findViewById(R.id.end_location);
        TextView total = (TextView) findViewById(R.id.total_time);
        TextView wait_time = (TextView) findViewById(R.id.wait_time);
        TextView total_dis = (TextView) findViewById(R.id.total_distances);
        recyclerview.setHasFixedSize(true);
        // Three-column grid; SpaceItemDecoration below relies on this column count when it drops
        // the right gap of the last column.
        recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerview.addItemDecoration(new SpaceItemDecoration(10));
        iv_add.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        // Units are added here: the amount gets a currency prefix, the score a points suffix, both
        // times minutes and the distance km.
        total_fadan.setText("￥" + money);
        car_koufen.setText(score + "分");
        // Glide loads the record's image from the intent's image extra into the header image view.
        Glide.with(getApplicationContext())
                .load(image)
                .into(iv);
        tv_chuanggongdeng.setText(content);
        start.setText(start_location);
        end.setText(end_location);
        total.setText(total_time + "分钟");
        wait_time.setText(park_time + "分钟");
        total_dis.setText(total_distances + "km");
        super.initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                // All three permissions are requested together; granted is true only when every
                // one of them is granted, otherwise the permission helper handles the refusal.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // Asks for exactly one image, which matches the single upload made
                                // in onActivityResult.
                                jumpToSelector(REQUEST_CODE_FOR_FENXIAO_PHOTO, 1);
                            } else {
                                CamearPermissionUtils.setPermission(CommitAuditActivity.this);
                            }
                        });
                break;
            case R.id.tv_commit:
                // Both checks are needed: a selection can exist while its upload is still running
                // or has failed, and in that case punish_deal_img is still null.
                if (images_list.size() == 0 || punish_deal_img == null) {
                    ToastUtil.showShort(getApplicationContext(), "请至少上传一张图片");
                    return;
                }
                Log.i("上传图片路劲", images_list.get(0));
                // Sends the server path, not the local file, together with the record id.
                requestCommit(punish_deal_img, id);
                break;
        }
    }


    /**
     * The command path given here is the string onUichangeAfter compares against to recognise the
     * reply.
     */
    private void requestCommit(String imgPath, String tid) {
        HttpManager.getHttpMangerInstance(this, this).actionCommit("/My/submit_shenhe", imgPath, tid);
    }

    private void jumpToSelector(int requestCode, int count) {
        // Counts outside 1 to 9 are ignored and no picker opens. For count 1, max_select_count is
        // 1 and select_count_mode is 0; for count 3 it would be mode 1 with up to three images.
        if (count >= 1 && count <= 9) {
            // 最多选择几张照片
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_camera", true);
            bundle.putInt("max_select_count", count);
            bundle.putInt("select_count_mode", count == 1 ? 0 : 1);
            jump(MultiImageSelectorActivity.class, bundle, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any picker return with RESULT_OK starts an upload; a
        // cancel leaves the earlier selection and its uploaded path as they were.
        if (resultCode == RESULT_OK) {
            data.getStringArrayListExtra("select_result").size();
            images_list = data.getStringArrayListExtra("select_result");
            // Clears the previous upload so the commit check waits for this new image's path.
            punish_deal_img = null;
            ImageAdapter adapter = new ImageAdapter(images_list);
            recyclerview.setAdapter(adapter);

            HashMap<String, String> map = new HashMap<String, String>();
            // Key and value arrays are given in matching order: token and uid come from the stored
            // login, imei from the device.
            setMapParams(map, new String[]{"token", "imei", "uid"}, new String[]{EuropCarApplication.getInstance().getLoginInfo().getToken(), TelephonyUtils.getInstance(this).getIMEI(), EuropCarApplication.getInstance().getLoginInfo().getUid()});
            LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();

            // Only the first selected path is uploaded, keyed by its file name.
            File file = new File(images_list.get(0));
            fileMap.put(file.getName(), file);

            String url = ServerHost.HOST + "/car/api.php/My/submit_points_img";
            // Upload callbacks: success parses the reply and stores the image path, failure shows
            // the error text.
            HttpAsyncTask httpAsyncTask = new HttpAsyncTask(new HttpAsyncTask.HttpReqCallBackHandler() {
                @Override
                public void onSucess(Object returnObj) {
                    String resultJson = returnObj.toString();
                    Log.i("上传结果", resultJson);
                    Gson gson = new Gson();
                    XiaoFenPicBean xiaoFenPicBean = gson.fromJson(resultJson, XiaoFenPicBean.class);
                    // When the reply has no data object, the server's info message is shown and
                    // punish_deal_img stays null, which keeps commit blocked.
                    if (xiaoFenPicBean.getData() != null) {
                        punish_deal_img = xiaoFenPicBean.getData().getPunish_deal_img();
                    } else {
                        ToastUtil.showShort(getApplicationContext(), xiaoFenPicBean.getInfo());
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.showShort(getApplicationContext(), error);
                }

                @Override
                public void onBegin() {

                }

                @Override
                public void onProgressUpdate(Integer object) {

                }
            });
            Log.i("请求参数", map.keySet() + "      " + fileMap);
            // Runs the upload with the URL, the form fields and the files as its three arguments.
            httpAsyncTask.execute(url, map, fileMap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Only the review reply is handled; the screen closes only when status is 1 and
        // data.success is the string 1, and any other outcome leaves the screen open with no
        // message.
        if (command.equals("/My/submit_shenhe")) {
            CommitBean commitBean = (CommitBean) res;
            if (commitBean.getStatus() == 1) {
                if (commitBean.getData().getSuccess().equals("1")) {
                    ToastUtil.showShort(getApplicationContext(), "审核申请成功");
                    finish();
                }
            }

        }
    }

    @Override
    public void onUiError(String command, String errMsg) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> reslut) {

    }


    /**
     * Shows the selected images in the grid; it keeps the list passed in at creation, so each new
     * selection builds a new adapter.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private List<String> images_list;

        public ImageAdapter(List<String> imageList) {
            images_list = imageList;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.imageadapter, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            Glide.with(getApplicationContext())
                    .load(images_list.get(position))
                    .into(holder.iv);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items.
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

    //RecyclerView item的间距设置
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
            outRect.bottom = space;

            if (parent.getChildLayoutPosition(view) % 3 == 2) {
                outRect.right = 0;
            }
        }
    }

    /**
     * Gson target for the upload reply; data is null when the server returns no image path.
     */
    public class XiaoFenPicBean extends ResponseBean {
        private XiaoFenPicData data;

        public XiaoFenPicData getData() {
            return data;
        }

        public void setData(XiaoFenPicData data) {
            this.data = data;
        }
    }

    public class XiaoFenPicData {
        private String punish_deal_img;

        public String getPunish_deal_img() {
            return punish_deal_img;
        }

        public void setPunish_deal_img(String punish_deal_img) {
            this.punish_deal_img = punish_deal_img;
        }
    }
}
