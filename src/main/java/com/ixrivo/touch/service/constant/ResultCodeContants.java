package com.ixrivo.touch.service.constant;

/**
 * 业务接口返回结果常量
 */
public interface ResultCodeContants {
	/** 失败 */
	public static final String FAILED = "0";
	/** 成功 */
	public static final String SUCCESS = "1";
}
