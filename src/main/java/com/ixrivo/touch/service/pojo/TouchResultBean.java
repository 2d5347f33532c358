/*
 * Response body that Gson serializes; the servlet test shows resultCode "1" with resultObj holding
 * the matched rules, or an empty list.
 */
package com.ixrivo.touch.service.pojo;

import java.util.List;

/**
 * 接口返回结果，以JSON输出
 */
public class TouchResultBean {

	/** 见ResultCodeContants */
	private String resultCode;
	private List resultObj;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultObj(List resultObj) {
		this.resultObj = resultObj;
	}
}
