package com.ixrivo.touch.service.dao.iface;

import java.util.List;

/**
 * 用户行为DAO类
 */
public interface ITouchEventDao {
	
	/**
	 * 获取事件的关注的营销字段信息，前提条件事件的配置信息的状态是生效的
	 * 	关联到表：T_TOUCH_EVENT, T_TOUCH_EVENT_VALUE
	 * @param eventId 事件ID
	 * @param sysId 业务系统ID
	 * @return List of Bean
	 */
	public List getAllMustVarByEventId(String eventId, String sysId);
	
	/**
	 * 获取事件对应的营销策略，前提条件规则未过期，事件状态是生效的
	 * 关联到表：T_TOUCH_RULES T_TOUCH_EVENT
	 * @param eventId 事件ID
	 * @param sysId 业务系统ID
	 * @return List of Bean
	 */
	public List getAllRuleByEvent(String eventId, String sysId);
	
	/**
	 * 获取SQL执行结果
	 * @param sql
	 * @return
	 */
	public int queryRetBySql(String sql);
}
