package com.ixrivo.touch.service.biz;

import java.util.Map;

/**
 * 接口类
 */
public interface IBizService {
	/**
	 * 调用业务服务接口
	 * @param brand 效验码
	 * @param touchCode 入参
	 * @param examine 业务服务
	 * @return
	 */
	public Map call(String brand,String touchCode,String examine);
	
}
