/*
 * Null-to-default helpers; a non-null string, even an empty one, is returned unchanged.
 */
package com.ixrivo.touch.service.utils;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null 转为空串
	 */
	public static String convertNull(String str) {
		return convertNull(str, "");
	}

	/**
	 * null 转为默认值
	 */
	public static String convertNull(String str, String defaultValue) {
		return str == null ? defaultValue : str;
	}
}
