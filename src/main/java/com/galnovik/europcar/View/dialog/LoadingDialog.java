/*
 * Shows a loading indicator on a transparent window without a title. The constructor only stores
 * the settings, and onCreate inflates the layout and then lets initData choose the display by
 * type: for GIF the GifView plays the given resource, and for IMG it is hidden. Touching outside
 * the dialog cancels it.
 */
package com.galnovik.europcar.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galnovik.europcar.R;
import com.galnovik.europcar.View.GifView;

public class LoadingDialog extends Dialog {
    private String mLoadingTip;
    private int mResid;
    private String showType;
    private int style;

    public static final String Type_IMG = "IMG";
    public static final String Type_GIF = "GIF";
    private AnimationDrawable mAnimation;
    private GifView load_gifv;
    private Context mContext;

    /**
     * resId is the movie resource for the GIF type; type must not be null, since initData calls
     * equals on it.
     */
    public LoadingDialog(Context context, String content, int resId, String type, int style) {
        super(context);
        this.mContext = context;
        this.mLoadingTip = content;
        this.mResid = resId;
        this.showType = type;
        this.style = style;
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.loading_dialog);
        initView();
        initData();
    }

    private void initView() {
        load_gifv = (GifView) findViewById(R.id.load_gifv);
    }

    private void initData() {
        // A type that matches neither constant leaves the GifView as the layout declares it.
        if (showType.equals(Type_GIF)) {
            load_gifv.setMovieResource(mResid);
            load_gifv.setVisibility(View.VISIBLE);
        } else if (showType.equals(Type_IMG)) {
            load_gifv.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
    }
}
