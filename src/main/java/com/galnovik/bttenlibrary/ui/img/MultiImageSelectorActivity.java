/*
 * Lets the user pick images from the device gallery in a grid, optionally with a camera cell
 * first. onCreate reads the options and any preselected paths into resultList, and initView binds
 * the views and adapter. initData then loads gallery paths, newest first. In single mode a tap
 * returns that image at once; in multi mode taps toggle selection up to maxCount, and the commit
 * button returns the list. The preview screen can remove selections and hands back the shorter
 * list, and a camera photo goes to a temporary file whose path is added and returned immediately.
 */
package com.galnovik.bttenlibrary.ui.img;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.bttenlibrary.util.FileUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: 从手机图片里选图（可拍照）。
 * 传入：show_camera 是否显示拍照，max_select_count 最多张数，select_count_mode 0单选 1多选，
 * default_list 已选的图片；返回：RESULT_OK，select_result 为所选图片的路径列表。
 * 布局和控件按名字在应用包里查找。
 */
public class MultiImageSelectorActivity extends ActivitySupport {

    /**
     * Intent extra keys shared with callers and with the preview screen.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Request codes that onActivityResult uses to tell camera results from preview results.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PREVIEW = 101;

    private boolean showCamera;
    private int maxCount;
    private int mode;

    /**
     * images holds every gallery path shown in the grid; resultList holds the selected paths in
     * the order they were selected.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Set just before the camera is launched and read when its result returns.
     */
    private File mTmpFile;

    private TextView btn_back, btn_commit, btn_preview;
    private GridView grid;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res("activity_multi_image_selector", "layout"));
        Intent intent = getIntent();
        // Defaults when extras are missing: camera shown, at most 9 images, multi mode.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaultList != null) {
            // Preselected paths count toward maxCount and show as checked wherever they appear in
            // the grid.
            resultList.addAll(defaultList);
        }
        initView();
    }

    @Override
    protected void initView() {
        btn_back = (TextView) findViewById(res("btn_back", "id"));
        btn_commit = (TextView) findViewById(res("btn_commit", "id"));
        btn_preview = (TextView) findViewById(res("btn_preview", "id"));
        grid = (GridView) findViewById(res("grid", "id"));
        // Single mode returns on the first tap, so the commit and preview buttons have no use
        // there.
        if (mode == MODE_SINGLE) {
            btn_commit.setVisibility(View.GONE);
            btn_preview.setVisibility(View.GONE);
        }
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        super.initView();
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell present, position 0 is the camera and gallery images are
                // shifted by one, matching ImageAdapter.getItem.
                if (showCamera && position == 0) {
                    showCameraAction();
                    return;
                }
                selectImage((String) adapter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
        // 手机里的图片，最新的在前
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the gallery list empty; the grid then shows only the camera cell,
        // if enabled.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on disk are skipped, so the grid does not try
                // to load them.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        // Runs after loading so the labels show the count of any preselected paths from the start.
        updateCommit();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == btn_commit) {
            // Commit needs at least one selection; otherwise a toast is shown and the screen stays
            // open.
            if (resultList.isEmpty()) {
                Toast.makeText(this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            sendResult();
        } else if (v == btn_preview) {
            if (resultList.isEmpty()) {
                return;
            }
            // Started for a result, so the preview enables deleting and sends back the remaining
            // selection.
            Intent intent = new Intent(this, MultiImagePreviewActivity.class);
            intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, resultList);
            startActivityForResult(intent, REQUEST_PREVIEW);
        }
    }

    private void selectImage(String path) {
        // Single mode replaces any preselection with the tapped image and returns at once.
        if (mode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(path);
            sendResult();
            return;
        }
        // A selected image can always be deselected, but a new one is refused once the size
        // reaches maxCount; for example, with 9 of 9 selected, tapping a new image shows a toast
        // and tapping a checked one frees a slot.
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            resultList.add(path);
        }
        // Redraws the check marks and the counters after each change.
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        // For example, 3 selected with maxCount 9 gives 完成(3/9) and 预览(3).
        btn_commit.setText("完成(" + resultList.size() + "/" + maxCount + ")");
        btn_preview.setText("预览(" + resultList.size() + ")");
    }

    private void sendResult() {
        Intent data = new Intent();
        // The list keeps selection order, with preselected paths first.
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 打开相机拍照，照片存到临时文件
     */
    private void showCameraAction() {
        // In multi mode a full selection blocks the camera, since the photo would be added past
        // the limit; single mode always allows it because the photo replaces the selection.
        if (mode == MODE_MULTI && resultList.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without any app that handles image capture, starting the intent would throw
        // ActivityNotFoundException, so the user gets a toast instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        mTmpFile = FileUtils.createTmpFile(this);
        // FileProvider gives the camera a content URI for the file. The authority must match a
        // provider the app declares under this name, and the grant flags let the camera app write
        // to it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mTmpFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // A successful capture is added, replacing the selection in single mode, and returned
            // at once; the limit was already checked before the camera opened.
            if (resultCode == RESULT_OK && mTmpFile != null) {
                if (mode == MODE_SINGLE) {
                    resultList.clear();
                }
                resultList.add(mTmpFile.getAbsolutePath());
                sendResult();
            } else if (mTmpFile != null && mTmpFile.exists()) {
                mTmpFile.delete();
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            // 预览里删掉的图片不再选中
            resultList = data.getStringArrayListExtra(EXTRA_RESULT);
            // resultList now holds the preview's list, so the check marks and counters are redrawn
            // to match.
            adapter.notifyDataSetChanged();
            updateCommit();
        }
    }

    /**
     * 按名字取应用包里的资源id
     */
    private int res(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * Grid adapter over images with an optional leading camera cell; it reads showCamera, mode and
     * resultList from the activity on every call.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // For example, 20 gallery images with the camera shown give 21 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (showCamera) {
                // null marks the camera cell; getView and the click handler both rely on that.
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; the child views are looked up again on each call because
            // no holder is kept.
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiImageSelectorActivity.this)
                        .inflate(res("item_multi_image", "layout"), parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(res("image", "id"));
            TextView tv_camera = (TextView) convertView.findViewById(res("tv_camera", "id"));
            TextView tv_check = (TextView) convertView.findViewById(res("tv_check", "id"));
            String path = (String) getItem(position);
            // 图片的说明为文件名（无障碍读屏）
            image.setContentDescription(path == null ? null : new File(path).getName());
            if (path == null) {
                // Clears any image left in a recycled cell before it shows the camera label.
                image.setImageDrawable(null);
                tv_camera.setVisibility(View.VISIBLE);
                tv_check.setVisibility(View.GONE);
            } else {
                tv_camera.setVisibility(View.GONE);
                Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(image);
                // Check marks appear only in multi mode; single mode never shows a selection in
                // the grid.
                tv_check.setVisibility(mode == MODE_MULTI && resultList.contains(path) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }
}
