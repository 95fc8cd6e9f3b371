/*
 * Formats a date with a pattern supplied on each call; each call builds a new SimpleDateFormat,
 * which uses the default locale and time zone.
 */
package com.galnovik.bttenlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: 日期格式化
 */
public class DateUtils {

    /**
     * 按格式把日期转成字符串，如 "MM-dd HH:mm"
     */
    public static String DateToStr(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
}
