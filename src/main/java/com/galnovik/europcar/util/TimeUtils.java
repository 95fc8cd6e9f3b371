/*
 * Time helpers: a one-second click throttle whose last time is kept in the application object,
 * conversion between epoch timestamps and formatted strings, and a readable difference between two
 * millisecond timestamps.
 */
package com.galnovik.europcar.util;

import com.galnovik.europcar.application.EuropCarApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理时间的工具类
 */
public class TimeUtils
{
	/**
	 * 判断是否可以点击
	 * 
	 * @return
	 */
	public static boolean ableClick()
	{
		boolean ableClick;
		long time = System.currentTimeMillis();
		long currentCome = EuropCarApplication.getInstance().getCurrentLastTime();
		long timeD = time - currentCome;
		// Only an accepted click updates the stored time, so every tap within 1000 ms of the last
		// accepted one is rejected.
		if (timeD > 1000)
		{
			EuropCarApplication.getInstance().setCurrentLastTime(time);
			ableClick = true;
		}
		else
		{
			ableClick = false;
		}
		return ableClick;

	}

	/**
	 * 返回转化后的日期格式字符串，格式：年-月-日 时:分:秒
	 */
	public static String getStrTime(String cc_time)
	{
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The input is epoch seconds, multiplied by 1000 for Date; a non-numeric string throws
		// NumberFormatException.
		long lcc_time = Long.valueOf(cc_time);
		String strDate = sdf.format(new Date(lcc_time*1000));
		return strDate;
	}

	/***
	 * 将日期转化成时间戳
	 * @param timeStr 日期
	 * @param format 日期格式
	 * @return
	 */
	public static long getTimeStamp(String timeStr,String format){
		SimpleDateFormat sf = new SimpleDateFormat(format);
		// Stays 0 when the text does not match the format, after the stack trace is printed.
		long ts = 0;
		try
		{
			ts=sf.parse(timeStr).getTime();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return ts;
	}

	/***
	 * 计算两个日期的时差
	 * @param time1 时间戳
	 * @param time2 时间戳
	 * @return
	 */
	public static String getDistanceTime(long time1, long time2) {
		long day = 0;
		long hour = 0;
		long min = 0;
		long sec = 0;
		long diff ;
		// Argument order does not matter, since only the absolute difference is used; e.g.
		// 90,000,000 ms gives 1 day, 1 hour and 0 minutes, returned as "1天1小时".
		if(time1<time2) {
			diff = time2 - time1;
		} else {
			diff = time1 - time2;
		}
		day = diff / (24 * 60 * 60 * 1000);
		hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
		min = ((diff - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);
		sec = diff/1000-day*24*60*60-hour*60*60-min*60;
		// Seconds are dropped from the output and any difference under one minute shows as "1分钟".
		if (day!=0&&hour!=0&&min!=0) {
			return day+"天"+hour+"小时"+min+"分钟";
		}else if (day!=0&&hour!=0) {
			return day+"天"+hour+"小时";
		}else if (day!=0&&min!=0) {
			return day+"天"+min+"分钟";
		}else if (day!=0) {
			return day+"天";
		}else if (hour!=0&&min!=0) {
			return hour+"小时"+min+"分钟";
		}else if (hour!=0) {
			return hour+"小时";
		}else if (min!=0) {
			return min+"分钟";
		}else {
			return "1分钟";
		}
	}
}
