package com.zaltevik.student.utils;

import java.text.DecimalFormat;

public class StringUtils {
	public static String fenToYuan(Object originPrice) {
		if (originPrice == null) {
			return "0.00";
		}
		try {
			// Parsing goes through float, so 12345 becomes "123.45" and 5 becomes "0.05"; input
			// that does not parse falls through to "0.00".
			float unit = Float.parseFloat(originPrice.toString());
			unit = unit / 100;
			DecimalFormat decimalFormat = new DecimalFormat("##0.00");
			return decimalFormat.format(unit);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/**
	 * 字符串转换unicode
	 */
	public static String string2Unicode(String string) {
		StringBuffer unicode = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			// 取出每一个字符
			char c = string.charAt(i);
			// 转换为unicode
			unicode.append("\\u" + Integer.toHexString(c));
		}
		return unicode.toString();
	}


	/**
	 * unicode 转字符串
	 */
	public static String unicode2String(String unicode) {
		StringBuffer string = new StringBuffer();
		try {
			String[] hex = unicode.split("\\\\u");
			if (hex.length == 1) {
				return unicode;
			}
			for (int i = 1; i < hex.length; i++) {
				// 转换出每一个代码点
				int data = Integer.parseInt(hex[i], 16);
				// 追加成string
				string.append((char) data);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return string.toString();
	}

	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		return toInt(obj.toString(), 0);
	}

	/**
	 * Any failure, including null input, non-digit text or overflow, returns errValue.
	 */
	public static int toInt(String obj, int errValue) {
		try {
			return Integer.parseInt(obj);
		}
		catch (Exception e) {
		}
		return errValue;

	}
}
