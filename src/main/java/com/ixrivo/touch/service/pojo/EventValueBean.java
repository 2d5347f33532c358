/*
 * Holds one field an event depends on: the field name, its value type and where its value comes
 * from, tied to an event code.
 */
package com.ixrivo.touch.service.pojo;

/**
 * 事件关注的字段信息
 */
public class EventValueBean {

	private String eventCode;
	private String valueName;
	// string、date 或数值
	private String valueType;
	// 1 全域变量，其他为业务接口
	private String valueFrom;
	private String bz;

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	/**
	 * Number fields reject non-numeric input during matching, as the rule tests show with "12O".
	 */
	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public String getValueFrom() {
		return valueFrom;
	}

	public void setValueFrom(String valueFrom) {
		this.valueFrom = valueFrom;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}
}
