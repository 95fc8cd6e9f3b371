package com.galnovik.europcar.share;

import android.graphics.Bitmap;
import android.view.View;

/**自定义一键分享中出现的自定义logo项目*/
public class CustomerLogo {
	/**自定义项目的图标*/
	public Bitmap logo;
	/**自定义项目的文字*/
	public String label;
	/**自定义项目的点击事件*/
	public View.OnClickListener listener;
}
