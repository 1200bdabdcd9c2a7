/*
 * Static helpers for the current time and for formatting or parsing dates with SimpleDateFormat.
 * Each call creates a new formatter, which uses the default locale and time zone. Failures return
 * 0 or a fixed error text instead of throwing.
 */
package com.zaltevik.student.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	public static String FormatYYMMDDLine = "yyyy-MM-dd";
	public static String FormatYYMMDDHHMMLine = "yyyy-MM-dd HH:mm";
	public static String FormatYYMMDDHHMMSSLine = "yyyy-MM-dd HH:mm:ss";
	public static String FormatYYMMDDHHMMSSUnLine = "yyyyMMddHHmmss";

	//获取当前时间毫秒数
	public static long getMillisToLong() {
		return System.currentTimeMillis();
	}

	public static String getMillisToString() {
		return getMillisToLong() + "";
	}

	//获取指定格式的当前时间
	public static String getDateByCurrentTimeToString(String formatTime) {
		Date date = new Date(getMillisToLong());
		SimpleDateFormat format = new SimpleDateFormat(formatTime);
		return format.format(date);
	}

	//传入指定格式的时间，返回毫秒数
	public static long getDateByTimeToLong(String time, String format) {
		// Returns 0 if the pattern or the text fails to parse, so a result of 0 cannot be told
		// apart from the epoch.
		long timeMillis = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date d = sdf.parse(time);
			timeMillis = d.getTime();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return timeMillis;
	}

	/**
	 * 通过10位秒级时间戳获取指定格式的时间
	 */
	public static String getTimeByMillisToString(String times, String format) {
		// Accepts only a 10-digit seconds string: "1500000000" is multiplied by 1000 to get
		// milliseconds and formatted, while 13-digit millisecond strings and signed values get the
		// error text.
		String errorInfo = "时间错误";
		if (TextUtils.isEmpty(times)) {
			return errorInfo;
		} else if (!TextUtils.isDigitsOnly(times)) {
			return errorInfo;
		} else if (times.length() != 10) {
			return errorInfo;
		} else {
			long time = Long.parseLong(times) * 1000;
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date date = new Date(time);
			return sdf.format(date);
		}
	}

	//获取当前年国际化
	public static int getCurrentYear() {
		return Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
	}

	//获取当前月国际化
	public static int getCurrentMonth() {
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
		return Calendar.getInstance(Locale.getDefault()).get(Calendar.MONTH) + 1;
	}

	//获取当前日国际化
	public static int getCurrentDate() {
		return Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_MONTH);
	}
}
