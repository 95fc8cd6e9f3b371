/*
 * Shows a six-page image guide in a ViewPager with a row of dot indicators. onCreate finds the
 * views, installs a page listener and then sets the adapter. createAdapter inflates one page per
 * drawable in imageRess and adds a matching dot to ll_dots, so each page index equals its dot's
 * child index. The page listener moves the highlighted dot, and on the last page it shows a button
 * that fades the content out over three seconds and dismisses the dialog after the same delay.
 */
package com.galnovik.europcar.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyDialog extends Dialog {
    ImageView imageView;
    int mPointWidth;
    private LinearLayout relativeLayout;
    private ViewPager mViewPager;
    private RelativeLayout llContent;
    private List<ImageView> mImageList;
    /**
     * Index of the dot that is currently highlighted, so onPageSelected can dim it when another
     * page is chosen.
     */
    private int oldPosition = 0;
    private int positionNow = 0;
    private TextView img_know;
    List<View> adapterViews = new ArrayList<>();
    View view;
    int value;
    /**
     * Six drawables, one per page; the loop in createAdapter and the last-page check in
     * onPageSelected both rely on there being exactly six.
     */
    int[] imageRess = new int[]{R.drawable.mainpage1, R.drawable.mainpage2, R.drawable.mainpage3,
            R.drawable.mainpage4, R.drawable.mainpage5, R.drawable.mainpage6};
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    public MyDialog(@NonNull Context context) {
        super(context, R.style.selfDefDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window animations are set before the content, so showing and hiding use
        // popupAnimationDialog.
        getWindow().setWindowAnimations(R.style.popupAnimationDialog);
        setContentView(R.layout.dialog_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        llContent = (RelativeLayout) findViewById(R.id.ll_content);
        img_know = (TextView) findViewById(R.id.img_know);
        relativeLayout = (LinearLayout) findViewById(R.id.ll_dots);
        // createAdapter fills mImageList when the adapter is set just below, before any page
        // callback arrives.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(final int position) {
                positionNow = position;
                if (mImageList.size() > 1) {//多于1页时才切换小点
                    //设置新高亮图片的ImageView
                    ((ImageView) relativeLayout.getChildAt(position)).setImageResource(R.drawable.chosing);
                    //得到旧的高亮图片的ImageView，设置为暗淡的
                    ((ImageView) relativeLayout.getChildAt(oldPosition)).setImageResource(R.drawable.unchose);
                    oldPosition = position;
                }
                // Index 5 is the sixth and last page, and only there is the close button visible.
                if (position == 5) {
                    img_know.setVisibility(View.VISIBLE);
                    // Each visit to page 5 replaces the listener, so listeners do not pile up.
                    img_know.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fade and the sleep both last 3000 ms, so the dialog closes when
                            // the fade ends; setFillAfter keeps the content invisible until then.
                            setHideAnimation(llContent, 1000 * 3);
                            // The wait runs on its own thread, so the UI thread stays free to run
                            // the fade.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();

                                    try {
                                        Thread.sleep(3000);
                                        MyDialog.this.dismiss();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    });
                } else {
                    img_know.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(createAdapter());

    }

    private PagerAdapter createAdapter() {
        // 自定义ViewPager适配器
        mImageList = new ArrayList<>();
        // 遍历图片集合创建ImageView添加
        for (int i = 0; i < 6; i++) {
            // Each page is inflated from adapter_view_layout, and its image view gets that page's
            // drawable as its background.
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_view_layout, null);
            imageView = (ImageView) view.findViewById(R.id.tv_adapter_title);
            imageView.setBackgroundResource(imageRess[i]);
            // The view id is set to the drawable resource id.
            imageView.setId(imageRess[i]);
            value = imageView.getId();
            mImageList.add(imageView);
            // 添加多个点，并设置点之间左距
            ImageView img = new ImageView(getContext());
            //第一个点为高亮，其它为暗淡
            if (i == 0) {
                img.setImageResource(R.drawable.chosing);
            } else {
                img.setImageResource(R.drawable.unchose);
            }
            img.setId(i);//id为i，以此来设置对应关系
            // Each dot is 30 by 30 pixels with 5-pixel margins on both sides, so it takes 40
            // pixels of row width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            params.setMargins(5, 0, 5, 0);//设置点的间距
            img.setLayoutParams(params);
            relativeLayout.addView(img);

            adapterViews.add(view);

        }

        // NoticeAdapter receives the six page views in order.
        return new NoticeAdapter(adapterViews);
    }

    /**
     * 隐藏动画 透明度1------0
     *
     * @param duration 效果运行的时间 单位毫秒
     */
    private void setHideAnimation(View view, int duration) {
        // A null view or a negative duration leaves everything unchanged.
        if (null == view || duration < 0) {
            return;
        }
        // A running fade is cancelled first, so only the newest animation drives the view.
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        // 保持动画完成时的状态
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
    }
}
