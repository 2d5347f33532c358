/*
 * Formats the current time in the JVM's default time zone as a 14-digit string.
 */
package com.ixrivo.touch.service.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {

	/**
	 * 当前时间，14位字符 yyyyMMddHHmmss
	 */
	public static String getTodayChar14() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
