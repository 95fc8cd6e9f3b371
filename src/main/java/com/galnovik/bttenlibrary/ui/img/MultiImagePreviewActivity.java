/*
 * Shows the image paths or URLs passed in default_list as swipeable full-screen pages, with a
 * title giving the current position. Delete is offered only when a caller is waiting for a result.
 * Each deletion removes the current page from the list and rebuilds the pages, and back returns
 * the remaining list; deleting the last image leaves at once. Layouts and views are found by name
 * at runtime through res, so the host app must supply resources with those names.
 */
package com.galnovik.bttenlibrary.ui.img;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Description: 图片预览，左右滑动查看 default_list 里的图片（本地路径或网址）。
 * 以 startActivityForResult 打开时可删除图片，返回 RESULT_OK，select_result 为剩下的图片。
 * 布局和控件按名字在应用包里查找。
 */
public class MultiImagePreviewActivity extends ActivitySupport {

    private ArrayList<String> images;
    private boolean canDelete;

    private TextView btn_back, tv_title, btn_delete;
    private ViewPager pager;
    private PreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // res yields 0 when the app package has no layout with this name.
        setContentView(res("activity_multi_image_preview", "layout"));
        images = getIntent().getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST);
        // A missing extra becomes an empty list, so the count and title still work with zero
        // images.
        if (images == null) {
            images = new ArrayList<>();
        }
        // 只有等待结果的调用方才能删除
        canDelete = getCallingActivity() != null;
        // The base initView is not called automatically; the call here starts binding, listeners
        // and the first title.
        initView();
    }

    @Override
    protected void initView() {
        btn_back = (TextView) findViewById(res("btn_back", "id"));
        tv_title = (TextView) findViewById(res("tv_title", "id"));
        btn_delete = (TextView) findViewById(res("btn_delete", "id"));
        pager = (ViewPager) findViewById(res("pager", "id"));
        // Hidden when nobody waits for a result, since the remaining list would have nowhere to
        // go.
        btn_delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        adapter = new PreviewAdapter();
        pager.setAdapter(adapter);
        // Views are bound before the base call, which then registers listeners and sets the first
        // title through initData.
        super.initView();
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        // Keeps the title in step with the page the user swipes to.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
    }

    @Override
    protected void initData() {
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_back) {
            onBackPressed();
        } else if (v == btn_delete) {
            // Ignores a click that arrives when no pages are left.
            if (images.isEmpty()) {
                return;
            }
            // Removes the image at the current page index; for example, with A, B and C while B is
            // showing, the list becomes A and C.
            images.remove(pager.getCurrentItem());
            // Deleting the last image ends the preview, and onBackPressed returns the now empty
            // list.
            if (images.isEmpty()) {
                onBackPressed();
                return;
            }
            // Together with getItemPosition returning POSITION_NONE, this makes the pager discard
            // and rebuild every page, so no page keeps showing the deleted image.
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result on every back press, even with no deletions, so the caller always
        // receives the current list when deleting is enabled.
        if (canDelete) {
            Intent data = new Intent();
            data.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, images);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    private void updateTitle() {
        // Shows the 1-based position over the total, e.g. 2/5 on the second of five images; with
        // no images it shows 0/0.
        tv_title.setText("预览 " + (images.isEmpty() ? 0 : pager.getCurrentItem() + 1) + "/" + images.size());
    }

    /**
     * 按名字取应用包里的资源id
     */
    private int res(String name, String type) {
        // getIdentifier returns 0 for an unknown name.
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * Creates one ImageView per page on demand; the pager calls destroyItem for pages it no longer
     * keeps.
     */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(MultiImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide accepts a file path or a URL string and loads it asynchronously, tied to this
            // activity's lifecycle.
            Glide.with(MultiImagePreviewActivity.this).load(images.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后重建所有页
            return POSITION_NONE;
        }
    }
}
