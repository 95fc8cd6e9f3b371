/*
 * Sends a WeChat payment request built from an order bean. The constructor creates the API object
 * with the order's app id and checks that WeChat is installed and supports the API, showing a
 * toast if not. pay then sends the request on a new thread, and only if that check passed.
 */
package com.galnovik.europcar.util;

import android.content.Context;

import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.europcar.bean.WPayOrderInfoBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 * 
 * 
 */
public class WXEPayUtil {
	private WPayOrderInfoBean mWPayOrderInfoBean;
	private boolean isCanPay = false;
	/**
	 * Static, so each new instance replaces the API object shared with any other code reading
	 * WXEPayUtil.api.
	 */
	public  static IWXAPI api;

	public WXEPayUtil(Context activity, WPayOrderInfoBean mWPayOrderInfoBean) {
		super();
		this.mWPayOrderInfoBean = mWPayOrderInfoBean;
		if (null != mWPayOrderInfoBean) {
			api = WXAPIFactory.createWXAPI(activity, mWPayOrderInfoBean.getAppid());
			if (isWXAppInstalledAndSupported(activity,api)) {
				isCanPay = true;
			}
		}
	}

	/**
	 * Copies the order fields into PayReq unchanged: mch_id becomes partnerId and the package
	 * string becomes packageValue.
	 */
	private void sendPayReq() {
		PayReq req = new PayReq();
		req.appId = mWPayOrderInfoBean.getAppid();
		req.partnerId = mWPayOrderInfoBean.getMch_id();
		req.prepayId = mWPayOrderInfoBean.getPrepay_id();
		req.nonceStr = mWPayOrderInfoBean.getNonce_str();
		req.timeStamp = mWPayOrderInfoBean.getTimestamp();
		req.packageValue = mWPayOrderInfoBean.getWxpackage();
		req.sign = mWPayOrderInfoBean.getSign();
		api.sendReq(req);
	}

	public synchronized void pay() {
		if (isCanPay) {
			new Thread() {
				@Override
				public void run() {
					sendPayReq();
				}
			}.start();
		}
	}
	private static boolean isWXAppInstalledAndSupported(Context context,IWXAPI api) {

		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			ShowToast.showToast(context, "您还没有安装微信，不能进行微信支付", true);
		}
		return sIsWXAppInstalledAndSupported;
	}
	/**
	 * A null order only shows a toast; otherwise an instance is built and paid in one step.
	 */
	public static void payByWPay( Context activity, WPayOrderInfoBean payOrderInfo){
		if (payOrderInfo!=null) {
			WXEPayUtil util = new WXEPayUtil(activity, payOrderInfo);
			util.pay();
		} else {
			ShowToast.showToast(activity, "未获取到支付信息");
		}
	}
}
