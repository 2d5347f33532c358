/*
 * Drives TouchHandlerServlet with mock requests and compares the JSON body. It uses a mode-2 rule,
 * so only the expression decides a match for the unlisted user. GET and POST give the same kind of
 * answer.
 */
package com.ixrivo.touch.service.servlet;

import static com.ixrivo.touch.service.TouchTestData.ALWAYS;
import static com.ixrivo.touch.service.TouchTestData.NEVER;
import static com.ixrivo.touch.service.TouchTestData.event;
import static com.ixrivo.touch.service.TouchTestData.rule;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TouchHandlerServletTest {

	@Test
	public void answersTheMatchedRuleAsJson() throws Exception {
		String event = event("HTTP", "MZONE", "number");
		rule(event, "1", "2", "%MZONE% > 100", ALWAYS, NEVER);
		// Gson writes the fields in this order, and the rule's show values come from
		// TouchTestData.rule.
		assertEquals("{\"resultCode\":\"1\",\"resultObj\":[{\"eventCode\":\"" + event + "\",\"ruleCode\":\"" + event
				+ "_1\",\"title\":\"标题\",\"content\":\"内容1\",\"showModelCode\":\"M1\",\"popScope\":\"2\","
				+ "\"popStyle\":\"3\",\"closeAfterSec\":\"5\"}]}", call("GET", event, "MZONE", "120"));
		// A POST goes through the same handling; 50 fails the expression, so resultCode stays "1"
		// with an empty list.
		assertEquals("{\"resultCode\":\"1\",\"resultObj\":[]}", call("POST", event, "MZONE", "50"));
		// Missing the required MZONE gives an empty list rather than an error code.
		assertEquals("{\"resultCode\":\"1\",\"resultObj\":[]}", call("POST", event, "OTHER", "120"));
	}

	private String call(String method, String event, String field, String value) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(method, "/touch");
		request.setParameter("userNum", "13900000000");
		request.setParameter("userBrand", "SZX");
		request.setParameter("userCity", "NJDQ");
		request.setParameter("systemId", "JS_OBSH");
		request.setParameter("eventId", event);
		request.setParameter("bizNum", "GNYDSJTC_5Y");
		request.setParameter(field, value);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// HttpServlet.service dispatches to the handler for the request method.
		new TouchHandlerServlet().service(request, response);
		assertEquals("application/json;charset=UTF-8", response.getContentType());
		return response.getContentAsString();
	}
}
