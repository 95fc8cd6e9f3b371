/*
 * Checks a list of form fields in order and toasts the matching error message for the first empty
 * one, returning false. It returns true only when both lists are non-null, have equal length, and
 * no field is null or empty.
 */
package com.galnovik.europcar.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

/**
 * 校验工具类
 */
public class VerificationTools
{

	/**
	 * 校验提示信息与校验的list长度一致
	 * 
	 * @param verificationInfos
	 *            需要判空的列表
	 * @param errorMessage
	 *            为空时提示的信息的列表
	 * @param activity
	 * @return
	 */
	public static boolean verification(List<String> verificationInfos, List<String> errorMessage, Activity activity)
	{
		boolean result = false;
		if (verificationInfos != null && errorMessage != null)
		{
			if (verificationInfos.size() == errorMessage.size())
			{
				result = true;
				for (int i = 0; i < verificationInfos.size(); i++)
				{
					if (TextUtils.isEmpty(verificationInfos.get(i)))
					{
						result = false;
						Toast.makeText(activity, errorMessage.get(i), Toast.LENGTH_SHORT).show();
						break;
					}
				}

			}
		}

		return result;
	}

}
