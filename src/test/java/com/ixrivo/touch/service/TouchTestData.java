/*
 * Seeds rules, fields and a target list into the in-memory database behind the Spring context, and
 * calls the eventTouchAction bean directly. jdbc() runs the one-time setup that every other helper
 * relies on. event() appends a per-run suffix to event codes so rows and memcached entries from
 * earlier runs do not collide.
 */
package com.ixrivo.touch.service;

import com.ixrivo.touch.service.engine.action.ITouchAction;
import com.ixrivo.touch.service.utils.AppContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * 测试数据：随附的配置，库换成内存HSQLDB并装入schema.sql；memcached比一次测试活得久，
 * 所以事件编码带本次运行的后缀。
 */
public class TouchTestData {

	public static final String SYS = "JS_OBSH";
	/** 在名单T_TARGET中的用户 */
	public static final String IN_LIST = "13800000000";
	public static final String NOT_IN_LIST = "13900000000";
	public static final String ALWAYS = "20000101000000";
	public static final String NEVER = "20991231235959";

	/**
	 * Current millis in base 36, uppercased; for example, 1000 ms gives "RS".
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36).toUpperCase();

	private static JdbcTemplate jdbc;

	/**
	 * Synchronized with a null check so setup runs once per JVM; a second run would fail on CREATE
	 * TABLE T_TARGET.
	 */
	public static synchronized JdbcTemplate jdbc() {
		if (jdbc == null) {
			// Set before the dataSource bean is fetched so it points at the in-memory HSQLDB.
			System.setProperty("jdbc.url", "jdbc:hsqldb:mem:touchtest");
			DataSource dataSource = AppContext.getInstance().getContext().getBean("dataSource", DataSource.class);
			new ResourceDatabasePopulator(new ClassPathResource("schema.sql")).execute(dataSource);
			jdbc = new JdbcTemplate(dataSource);
			jdbc.execute("CREATE TABLE T_TARGET (F_TARGET_VALUE VARCHAR(32))");
			// Only IN_LIST is inserted, so NOT_IN_LIST is never in the target list.
			jdbc.update("INSERT INTO T_TARGET VALUES (?)", IN_LIST);
		}
		return jdbc;
	}

	/**
	 * 生效的事件，带必填字段（名称、类型成对）；返回带后缀的事件编码
	 */
	public static String event(String name, String... fields) {
		// For example, event("WINDOW") returns "WINDOW_" plus RUN.
		String code = name + "_" + RUN;
		jdbc().update("INSERT INTO T_TOUCH_EVENT VALUES (?, ?, 1)", code, SYS);
		// Fields come as name/type pairs; an odd count throws on fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			field(code, fields[i], fields[i + 1]);
		}
		return code;
	}

	public static void field(String event, String name, String type) {
		jdbc().update("INSERT INTO T_TOUCH_EVENT_VALUE VALUES (?, ?, ?, '', '1')", event, name, type);
	}

	/**
	 * 规则编码为 事件_优先级，目标名单T_TARGET
	 */
	public static void rule(String event, String priority, String mode, String expression, String effect, String expire) {
		// The rule code is event plus "_" plus priority, and the content is "内容" plus priority.
		// The fixed title, show mode, and "2", "3", "5" values are what the servlet test expects
		// back as popScope, popStyle and closeAfterSec.
		jdbc().update("INSERT INTO T_TOUCH_RULES (F_RULE_CODE, F_EVENT_CODE, F_RULE_NAME, F_PRIORITY, F_TARGET_TABLE,"
				+ " F_RULE_EXPRESSION, F_PROCESS_MODE, F_SHOW_MODE_CODE, F_SHOW_TITLE, F_SHOW_VALID_SCOPE, F_SHOW_TYPE,"
				+ " F_AUTO_CLOSE_TIME, F_SHOW_CONTENT, F_STATE, F_EFFECT_TIME, F_EXPIRE_TIME)"
				+ " VALUES (?, ?, ?, ?, 'T_TARGET', ?, ?, 'M1', '标题', '2', '3', '5', ?, 1, ?, ?)",
				event + "_" + priority, event, "规则" + priority, priority, expression, mode, "内容" + priority, effect, expire);
	}

	/**
	 * Key/value pairs; a repeated key keeps its last value.
	 */
	public static Map args(String... keyValues) {
		Map args = new HashMap();
		for (int i = 0; i < keyValues.length; i += 2) {
			args.put(keyValues[i], keyValues[i + 1]);
		}
		return args;
	}

	/** 程序用的 eventTouchAction */
	public static List handle(String event, String userNum, Map args) {
		// Ensures the database and jdbc.url are set up before the context is used.
		jdbc();
		ITouchAction action = (ITouchAction) AppContext.getInstance().getContext().getBean("eventTouchAction");
		// Brand, city and business number are fixed; only the user, event and arguments vary.
		return action.handle(userNum, "SZX", "NJDQ", "GNYDSJTC_5Y", SYS, event, args);
	}
}
