/*
 * Checks rule matching through TouchTestData: the process modes, the effect window, argument
 * checking and quoting, and caching. Each test creates its own suffixed event, so its rules and
 * cache entries stay apart from the others. Rule expressions test MZONE against 100, so 120
 * satisfies them and 50 does not, and IN_LIST is the only user in the target list.
 */
package com.ixrivo.touch.service.engine.logic;

import static com.ixrivo.touch.service.TouchTestData.ALWAYS;
import static com.ixrivo.touch.service.TouchTestData.IN_LIST;
import static com.ixrivo.touch.service.TouchTestData.NEVER;
import static com.ixrivo.touch.service.TouchTestData.NOT_IN_LIST;
import static com.ixrivo.touch.service.TouchTestData.args;
import static com.ixrivo.touch.service.TouchTestData.event;
import static com.ixrivo.touch.service.TouchTestData.handle;
import static com.ixrivo.touch.service.TouchTestData.jdbc;
import static com.ixrivo.touch.service.TouchTestData.rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrivo.touch.service.pojo.EventRuleInfoBean;

import java.util.List;

import org.junit.Test;

public class RuleMatchServiceTest {

	@Test
	public void processModesCombineTargetListAndExpression() {
		// 每种模式依次：名单内且表达式成立、只在名单内、只有表达式成立、都不是
		boolean[][] expected = {
				{ true, true, true, true }, // 0 总是
				{ true, true, false, false }, // 1 目标名单
				{ true, false, true, false }, // 2 表达式
				{ true, false, false, false }, // 3 两者
				{ true, true, true, false } }; // 4 任一
		// A fresh event per mode keeps earlier rules and cached rule lists out of each check.
		for (int mode = 0; mode < expected.length; mode++) {
			String event = event("MODE" + mode, "MZONE", "number");
			rule(event, "1", String.valueOf(mode), "%MZONE% > 100", ALWAYS, NEVER);
			String at = "mode " + mode;
			assertEquals(at, expected[mode][0], !handle(event, IN_LIST, args("MZONE", "120")).isEmpty());
			assertEquals(at, expected[mode][1], !handle(event, IN_LIST, args("MZONE", "50")).isEmpty());
			assertEquals(at, expected[mode][2], !handle(event, NOT_IN_LIST, args("MZONE", "120")).isEmpty());
			assertEquals(at, expected[mode][3], !handle(event, NOT_IN_LIST, args("MZONE", "50")).isEmpty());
		}
	}

	@Test
	public void onlyRulesInsideTheirEffectWindowMatch() {
		// Rule 3 expired in 2001 and rule 2 takes effect only in 2099, so rule 1 is the only rule
		// in effect.
		String event = event("WINDOW");
		rule(event, "3", "0", null, ALWAYS, "20010101000000");
		rule(event, "2", "0", null, NEVER, NEVER);
		rule(event, "1", "0", null, ALWAYS, NEVER);
		List rules = handle(event, NOT_IN_LIST, args());
		assertEquals(1, rules.size());
		assertEquals(event + "_1", ((EventRuleInfoBean) rules.get(0)).getRuleCode());
	}

	@Test
	public void fieldValuesAreCheckedAndQuoted() {
		String event = event("ARGS", "MZONE", "number", "NAME", "string");
		// The expression doubles the quote, so the substituted string value must be quoted the
		// same way to match O'Brien.
		rule(event, "1", "2", "%MZONE% > 100 AND %NAME% = 'O''Brien'", ALWAYS, NEVER);
		assertEquals(1, handle(event, NOT_IN_LIST, args("MZONE", "120", "NAME", "O'Brien")).size());
		// "12O" ends in a letter O, so the number check fails and nothing matches.
		assertTrue(handle(event, NOT_IN_LIST, args("MZONE", "12O", "NAME", "O'Brien")).isEmpty());
		// 未配置为字段的参数按字符串带入
		String other = event("UNDECLARED");
		rule(other, "1", "2", "%CHANNEL% = 'APP'", ALWAYS, NEVER);
		assertEquals(1, handle(other, NOT_IN_LIST, args("CHANNEL", "APP")).size());
	}

	@Test
	public void secondCallIsServedFromTheCache() {
		String event = event("CACHE", "MZONE", "number");
		rule(event, "1", "0", null, ALWAYS, NEVER);
		assertEquals(1, handle(event, NOT_IN_LIST, args("MZONE", "1")).size());
		// Both the rules and the fields are removed from the database, yet the next call still
		// matches because both lists come from the cache.
		jdbc().update("DELETE FROM T_TOUCH_RULES WHERE F_EVENT_CODE = ?", event);
		jdbc().update("DELETE FROM T_TOUCH_EVENT_VALUE WHERE F_EVENT_CODE = ?", event);
		assertEquals(1, handle(event, NOT_IN_LIST, args("MZONE", "1")).size());
		// 字段也来自缓存：MZONE 仍是必填
		assertTrue(handle(event, NOT_IN_LIST, args()).isEmpty());
	}
}
