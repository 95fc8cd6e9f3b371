package com.galnovik.europcar.util;

/**项目中所用到的requestCode和ResultCode
 */
public class ResponseAndResultCode
{
	/** 调用系统相机返回码 */
	public static final int RESPONSE_CAMERA_CODE = 10;
	/** 支付回调码 */
	public static final int RESULT_ABOUT_PAY = 0X205;
	/** 调用操练返回码 */
	public static final int RESPONSE_PRACTICE_CODE = 0X000B;
	/** Activity中onActivityResult函数中，调用系统相机后的resultCode */
	public static final int RESULT_CAMERA_CODE = 30;
	/** Activity中onActivityResult函数中，判断数据库操练后保存成功时的resultCode */
	public static final int RESULT_PRACTICE_CODE = 31;
	/** Activity中onActivityResult函数中，判断数据库操练后保存失败时的resultCode */
	public static final int RESULT_PRACTICE_CODE_ERROR = 32;
	/** 调用考试页面返回码 */
	public static final int RESPONSE_STUDY_RESULT_CODE = 0X000C;
	/** Activity中onActivityResult函数中，判断数据库考试后保存成功时的resultCode */
	public static final int RESULT_STUDY_RESULT_CODE = 32;
}
