package com.ixrivo.touch.service.engine.action;

import java.util.List;
import java.util.Map;

/**
 * 接口类
 */
public interface ITouchAction {
	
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
	public List handle(String userNum, String userBrand, String userCity, String busiNum, String sysId, String eventNum, Map argMap);
}
