/*
 * Looks up the eventTouchAction bean in the application context, runs it once with fixed user,
 * event and argument values, then prints how many rules matched and each rule's event code, name
 * and display content.
 */
package com.ixrivo.touch.service;

import com.ixrivo.touch.service.engine.action.ITouchAction;
import com.ixrivo.touch.service.pojo.EventRuleInfoBean;
import com.ixrivo.touch.service.utils.AppContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main {
	
	public static void main(String[] args) {
		
		ITouchAction eventTouchAction = (ITouchAction) AppContext.getInstance().getContext().getBean("eventTouchAction");
		Map argMap = new HashMap();
		argMap.put("MZONE", "120");
		argMap.put("GPRS", "2");
		argMap.put("GPRS_BUSI_NUM", "GNYDSJTC_5Y");
		
		List dataLst = eventTouchAction.handle("13800000000", "SZX", "NJDQ", "GNYDSJTC_5Y", "JS_OBSH", "JS_OBSH_GPRS_QUERY", argMap);
		
		System.out.println("匹配到规则的个数：" + dataLst.size());
		// Each element is cast to EventRuleInfoBean, so any other element type fails with a
		// ClassCastException.
		for (Object rule : dataLst) {
			System.out.println(((EventRuleInfoBean)rule).getEventCode());
			System.out.println(((EventRuleInfoBean)rule).getRuleName());
			System.out.println(((EventRuleInfoBean)rule).getShowContent());
		}
	}
}
