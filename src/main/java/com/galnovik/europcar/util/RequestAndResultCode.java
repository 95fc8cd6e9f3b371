package com.galnovik.europcar.util;

/**项目中所用到的requestCode和ResultCode
 */
public class RequestAndResultCode
{
	/** 关于支付的code */
	public static final int RESULT_ABOUT_PAY = 0X205;
}
