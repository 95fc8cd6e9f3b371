/*
 * Pull-to-refresh header whose visible height grows with the drag. The inflated container starts
 * at height 0, and this layout uses bottom gravity, so the bottom of the content appears first as
 * the user pulls. setState swaps the arrow, progress bar and hint text, rotating the arrow up on
 * entering ready and back down on leaving it. XListView calls setState on drag steps and on
 * release, and reads the content height to decide when a release refreshes.
 */
package com.galnovik.europcar.View.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.europcar.R;

/**
 * XListView 的下拉刷新头部。可见高度随下拉改变；状态：下拉刷新 / 松开刷新数据 / 正在加载。
 */
public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    /**
     * Duration in milliseconds of each arrow flip.
     */
    private final static int ROTATE_ANIM_DURATION = 180;

    private LinearLayout mContainer;
    private RelativeLayout mContent;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    /**
     * Last applied state. setState compares against it so repeated calls from drag steps do
     * nothing, and uses it to pick the transition animation.
     */
    private int mState = STATE_NORMAL;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    public XListViewHeader(Context context) {
        super(context);
        // 初始高度为0，下拉时再增加
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);

        mContent = (RelativeLayout) mContainer.findViewById(R.id.xlistview_header_content);
        mArrowImageView = (ImageView) mContainer.findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
        mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
        mTimeTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);

        // Both rotations pivot on the arrow's centre and keep their end angle (fillAfter), so the
        // arrow stays flipped after the animation ends.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    public void setState(int state) {
        if (state == mState) return;

        // Refreshing shows only the progress bar, and every other state shows only the arrow.
        if (state == STATE_REFRESHING) {
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // Leaving ready rotates the arrow back down; leaving refreshing clears any
                // leftover rotation so the arrow shows upright.
                if (mState == STATE_READY) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                }
                if (mState == STATE_REFRESHING) {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText("下拉刷新");
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mHintTextView.setText("松开刷新数据");
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText("正在加载...");
                break;
        }
        mState = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights, from pushing the drag back past zero, are clamped to 0.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the height stored in the layout params, which is the value setVisiableHeight
        // wrote, not a measured height.
        return mContainer.getLayoutParams().height;
    }

    /**
     * 头部内容的完整高度，下拉超过它松开即刷新
     */
    public int getContentHeight() {
        // Read from the content's layout params, so it reflects the height declared in the layout
        // rather than a measurement.
        return mContent.getLayoutParams().height;
    }

    public RelativeLayout getContent() {
        return mContent;
    }

    public void setRefreshTime(String time) {
        mTimeTextView.setText(time);
    }
}
