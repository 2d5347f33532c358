/*
 * Runs the command-line Main against seeded rows and compares its console output. It seeds an
 * event with a fixed code, which is why cached lookups must be cleared before each run. Priorities
 * "10" and "9" are both effective, but only one rule is printed.
 */
package com.ixrivo.touch.service;

import static org.junit.Assert.assertEquals;

import com.ixrivo.touch.service.memcached.IMemcachedManager;
import com.ixrivo.touch.service.utils.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	private static final String EVENT = "JS_OBSH_GPRS_QUERY";

	/** 优先级"10"排在"9"之前：按字符串排序会先取到总是匹配的"9" */
	@Test
	public void printsTheHighestPriorityMatchAndNoneWhenAFieldIsMissing() throws Exception {
		TouchTestData.jdbc().update("INSERT INTO T_TOUCH_EVENT VALUES (?, ?, 1)", EVENT, TouchTestData.SYS);
		TouchTestData.field(EVENT, "MZONE", "number");
		TouchTestData.field(EVENT, "GPRS", "number");
		TouchTestData.field(EVENT, "GPRS_BUSI_NUM", "string");
		TouchTestData.rule(EVENT, "10", "3", "%GPRS% >= 2 AND %GPRS_BUSI_NUM% = 'GNYDSJTC_5Y'", TouchTestData.ALWAYS, TouchTestData.NEVER);
		TouchTestData.rule(EVENT, "9", "0", null, TouchTestData.ALWAYS, TouchTestData.NEVER);
		// Rule 9 has mode 0 and would match, so a single printed rule shows that 10 outranks 9
		// numerically.
		assertEquals("匹配到规则的个数：1\n" + EVENT + "\n规则10\n内容10\n", runMain());

		// Adding a required field that Main does not supply must stop every rule from matching.
		TouchTestData.field(EVENT, "APP_VER", "string");
		assertEquals("匹配到规则的个数：0\n", runMain());
	}

	/** Main 的事件编码是固定的，先删掉上次留在 memcached 里的结果 */
	private String runMain() throws Exception {
		IMemcachedManager cache = (IMemcachedManager) AppContext.getInstance().getContext().getBean("cache");
		// Without these deletes, the second run would reuse the field list cached by the first
		// run, which lacks APP_VER.
		cache.delete("getAllMustVarByEventId_" + EVENT + "_" + TouchTestData.SYS);
		cache.delete("getAllRuleByEvent_" + EVENT + "_" + TouchTestData.SYS);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is captured as UTF-8 and decoded with the same charset, so the Chinese text
		// round-trips.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Line separators are normalized so the expected strings also hold on Windows.
		return buffer.toString("UTF-8").replace(System.lineSeparator(), "\n");
	}
}
