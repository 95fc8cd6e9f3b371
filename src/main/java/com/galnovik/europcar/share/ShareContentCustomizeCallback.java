package com.galnovik.europcar.share;

import cn.sharesdk.framework.Platform;

/**
 * 快速分享回调
 */
public interface ShareContentCustomizeCallback {
	/**
	 * 快速分享分享内容项回调
	 * @param platform : 分享的平台
	 * @param paramsToShare ： 分享的参数
     */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
