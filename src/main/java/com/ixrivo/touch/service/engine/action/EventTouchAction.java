package com.ixrivo.touch.service.engine.action;

import com.ixrivo.touch.service.engine.logic.IMatchService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 传入用户的以及事件匹配规则，返回匹配结果
 */
public class EventTouchAction implements ITouchAction {

	private static final Logger log = Logger.getLogger("touchLog");
	
	private IMatchService matchService;
	
	/**
	 * 传入用户的以及事件匹配规则，返回匹配结果
	 * @param userNum 用户号码
	 * @param userBrand 用户品牌
	 * @param userCity 用户归属地市
	 * @param busiNum 用户业务编码信息号码
	 * @param sysId 用户业务办理所属的前台业务系统编码
	 * @param eventNum 事件编号，见事件管理模块配置
	 * @param argMap 用户业务办理时关心的信息，好加入默认的营销策略，请上层应用传入
	 */
	public List handle(String userNum, String userBrand, String userCity,
			String busiNum, String sysId, String eventNum, Map argMap) {
		// When the argument check fails, an empty list is returned, never null, so callers can
		// iterate without a null check.
		if (!this.matchService.checkArg(userNum, userBrand, userCity, eventNum, sysId, argMap)) {
			log.info("事件" + eventNum + "匹配触发规则时缺少必要的参数.");
			return new ArrayList();
		}
		
		// The match result is passed through unchanged and may be null if the match service
		// returns null.
		return this.matchService.matchRule(userNum, userBrand, userCity,
				busiNum, sysId, eventNum, argMap);
	}

	public IMatchService getMatchService() {
		return matchService;
	}

	public void setMatchService(IMatchService matchService) {
		this.matchService = matchService;
	}
}
