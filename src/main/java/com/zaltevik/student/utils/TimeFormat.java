/*
 * Pattern constants for hour-minute, date, date-time and date-time-with-seconds strings.
 */
package com.zaltevik.student.utils;

public class TimeFormat {
	public static final String HHMM = "HH:mm";
	public static final String YYMMDDLine = "yyyy-MM-dd";
	public static final String YYMMDDHHMMLine = "yyyy-MM-dd HH:mm";
	public static final String YYMMDDHHMMSSLine = "yyyy-MM-dd HH:mm:ss";
}
