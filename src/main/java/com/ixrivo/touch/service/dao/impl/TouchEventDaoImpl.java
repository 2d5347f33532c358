/*
 * Reads touch-event configuration from the database: the value fields an event needs, and the
 * currently valid rules for an event, each row copied into a bean. Both list methods first try the
 * cache under a key built from the method name, event ID and system ID. Only on a miss do they run
 * the SQL through the JdbcTemplate and hand the raw row maps, not the beans, to the cache. Errors
 * are logged and become a null list or a zero count instead of being thrown; without an injected
 * cache, the resulting NullPointerException is caught, so both list methods return null.
 */
package com.ixrivo.touch.service.dao.impl;

import com.ixrivo.touch.service.dao.BaseDAO;
import com.ixrivo.touch.service.dao.iface.ITouchEventDao;
import com.ixrivo.touch.service.pojo.EventRuleInfoBean;
import com.ixrivo.touch.service.pojo.EventValueBean;
import com.ixrivo.touch.service.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 用户行为DAO
 */
public class TouchEventDaoImpl extends BaseDAO implements ITouchEventDao {
	
	private static final Logger log = Logger.getLogger("touchLog");
	
	/**
	 * 获取事件关注的字段信息，优先从缓存读取，出错时返回null
	 * @param eventId 事件ID
	 * @param sysId 业务系统ID
	 * @return List of Bean
	 */
	public List getAllMustVarByEventId(String eventId, String sysId) {
		List dataLst = new ArrayList();
		// Example: eventId "E1" and sysId "S1" give the key "getAllMustVarByEventId_E1_S1"; a null
		// ID appears as the text "null".
		String key = "getAllMustVarByEventId_" + eventId + "_" + sysId;
		try {
			List retLst = null;
			Object obj = this.getCache().get(key);
			// A missing entry, or a cached value that is not a List, counts as a miss and triggers
			// a fresh query.
			if (obj != null && obj instanceof List) {
				retLst = (List) obj;
			} else {
				StringBuffer sb = new StringBuffer();
				// The event must match and have state 1, so field rows with no active event are
				// dropped; value names come back upper-cased whatever their stored case.
				sb.append(" SELECT A.F_EVENT_CODE, UPPER(A.F_VALUE_NAME) F_VALUE_NAME, A.F_VALUE_TYPE, A.F_BZ, A.F_GET_FROM ")
					.append(" FROM T_TOUCH_EVENT_VALUE A LEFT JOIN T_TOUCH_EVENT B ON A.F_EVENT_CODE = B.F_EVENT_CODE ")
					.append(" WHERE B.F_STATE = 1 AND A.F_EVENT_CODE = ? AND B.F_BIZ_SYS_CODE = ? ");	
				retLst = this.getJdbcTemplate().queryForList(sb.toString(), new Object[]{eventId, sysId});
				this.getCache().add(key, retLst);
			}
			
			if (retLst != null && retLst.size() > 0) {
				for (int i = 0; i < retLst.size(); i ++) {
					Map tmpMap = (Map)retLst.get(i);
					EventValueBean tmp = new EventValueBean();
					// A null column becomes an empty string, so the bean fields are never null.
					tmp.setEventCode("" + (tmpMap.get("F_EVENT_CODE") == null ? "" : tmpMap.get("F_EVENT_CODE").toString()));
					tmp.setValueName("" + (tmpMap.get("F_VALUE_NAME") == null ? "" : tmpMap.get("F_VALUE_NAME").toString()));
					tmp.setValueType("" + (tmpMap.get("F_VALUE_TYPE") == null ? "" : tmpMap.get("F_VALUE_TYPE").toString()));
					tmp.setValueFrom("" + (tmpMap.get("F_GET_FROM") == null ? "" : tmpMap.get("F_GET_FROM").toString()));
					tmp.setBz("" + (tmpMap.get("F_BZ") == null ? "" : tmpMap.get("F_BZ").toString()));
					dataLst.add(tmp);
				}
			}
		} catch (Exception e) {
			// Any failure in the cache, the query or a cast drops the partly built list, so
			// callers must treat null as an error and an empty list as an event with no fields.
			dataLst = null;
			log.info(e, e);
		}
		return dataLst;
	}

	/**
	 * 获取事件对应的营销策略信息，优先从缓存读取，出错时返回null
	 * @param eventId 事件ID
	 * @param sysId 业务系统ID
	 * @return List of Bean
	 */
	public List getAllRuleByEvent(String eventId, String sysId) {
		List dataLst = new ArrayList();
		String key = "getAllRuleByEvent_" + eventId + "_" + sysId;
		try {
			List retLst = null;
			Object obj = this.getCache().get(key);
			if (obj != null && obj instanceof List) {
				retLst = (List) obj;
			} else {
				StringBuffer sb = new StringBuffer();
				// Keeps only rules and events with state 1 whose effect time has passed and whose
				// expire time is still ahead of the 14-character current timestamp, highest
				// numeric priority first.
				sb.append(" SELECT A.F_RULE_CODE, A.F_EVENT_CODE, A.F_RULE_NAME, A.F_PRIORITY, A.F_TARGET_TABLE, A.F_RULE_EXPRESSION, A.F_PROCESS_MODE, ")
				.append(" A.F_SHOW_MODE_CODE, A.F_SHOW_TITLE, A.F_SHOW_VALID_SCOPE, A.F_SHOW_TYPE, A.F_AUTO_CLOSE_TIME, A.F_SHOW_CONTENT, A.F_STATE, A.F_EFFECT_TIME, A.F_EXPIRE_TIME, A.F_CREATED_TIME, A.F_CREATED_WHO, ")
				.append(" A.F_MODIFY_TIME, A.F_MODIFY_WHO, A.F_BZ, A.F_AUDIT_TIME, A.F_AUDIT_WHO, A.F_AREA_CODE FROM T_TOUCH_RULES A ").append(" LEFT JOIN T_TOUCH_EVENT B ON A.F_EVENT_CODE = B.F_EVENT_CODE ")
				.append(" WHERE A.F_STATE = 1 AND B.F_STATE = 1 AND ").append(" A.F_EVENT_CODE = ? AND B.F_BIZ_SYS_CODE = ? AND A.F_EFFECT_TIME <= ? AND A.F_EXPIRE_TIME > ? ")
				.append(" ORDER BY TO_NUMBER(A.F_PRIORITY) DESC ");
				retLst = this.getJdbcTemplate().queryForList(sb.toString(), new Object[]{eventId, sysId, DateTimeUtil.getTodayChar14(), DateTimeUtil.getTodayChar14()});
				// The time window is applied only when the query runs; a cached list is returned
				// as is, without checking effect or expire times again.
				this.getCache().add(key, retLst);
			}
			
			// Rows are copied in query order, so the beans stay sorted by descending priority.
			if (retLst != null && retLst.size() > 0) {
				for (int i = 0; i < retLst.size(); i ++) {
					Map tmpMap = (Map)retLst.get(i);
					EventRuleInfoBean tmp = new EventRuleInfoBean();
					tmp.setEventCode("" + (tmpMap.get("F_EVENT_CODE") == null ? "" : tmpMap.get("F_EVENT_CODE").toString()));
					tmp.setRuleCode("" + (tmpMap.get("F_RULE_CODE") == null ? "" : tmpMap.get("F_RULE_CODE").toString()));
					tmp.setRuleName("" + (tmpMap.get("F_RULE_NAME") == null ? "" : tmpMap.get("F_RULE_NAME").toString()));
					tmp.setPriority("" + (tmpMap.get("F_PRIORITY") == null ? "" : tmpMap.get("F_PRIORITY").toString()));
					tmp.setTargetTable("" + (tmpMap.get("F_TARGET_TABLE") == null ? "" : tmpMap.get("F_TARGET_TABLE").toString()));
					tmp.setRuleExpression("" + (tmpMap.get("F_RULE_EXPRESSION") == null ? "" : tmpMap.get("F_RULE_EXPRESSION").toString()));
					tmp.setProcessMode("" + (tmpMap.get("F_PROCESS_MODE") == null ? "" : tmpMap.get("F_PROCESS_MODE").toString()));
					tmp.setShowModeCode("" + (tmpMap.get("F_SHOW_MODE_CODE") == null ? "" : tmpMap.get("F_SHOW_MODE_CODE").toString()));
					tmp.setRuleTitle("" + (tmpMap.get("F_SHOW_TITLE") == null ? "" : tmpMap.get("F_SHOW_TITLE").toString()));
					tmp.setShowValidScope("" + (tmpMap.get("F_SHOW_VALID_SCOPE") == null ? "" : tmpMap.get("F_SHOW_VALID_SCOPE").toString()));
					tmp.setShowType("" + (tmpMap.get("F_SHOW_TYPE") == null ? "" : tmpMap.get("F_SHOW_TYPE").toString()));
					tmp.setAutoCloseTime("" + (tmpMap.get("F_AUTO_CLOSE_TIME") == null ? "" : tmpMap.get("F_AUTO_CLOSE_TIME").toString()));
					tmp.setShowContent("" + (tmpMap.get("F_SHOW_CONTENT") == null ? "" : tmpMap.get("F_SHOW_CONTENT").toString()));
					tmp.setEffectTime("" + (tmpMap.get("F_EFFECT_TIME") == null ? "" : tmpMap.get("F_EFFECT_TIME").toString()));
					tmp.setExpireTime("" + (tmpMap.get("F_EXPIRE_TIME") == null ? "" : tmpMap.get("F_EXPIRE_TIME").toString()));
					dataLst.add(tmp);
				}
			}
		} catch (Exception e) {
			dataLst = null;
			log.info(e, e);
		}
		return dataLst;
	}

	/**
	 * 获取SQL执行结果，出错时返回0
	 * @param sql
	 * @return
	 */
	public int queryRetBySql(String sql) {
		// The SQL runs as given, without parameters.
		int result = 0;
		try {
			// Spring's queryForInt expects exactly one row with one column; any other shape throws
			// here and the method returns 0, as it does for any other error, so 0 can mean either
			// a real count or a failure.
			result = this.getJdbcTemplate().queryForInt(sql);
		} catch (Exception e) {
			result = 0;
			log.info(e, e);
		}
		return result;
	}
}
