package com.ixrivo.touch.service.engine.logic;

import java.util.List;
import java.util.Map;

/**
 * Validates event arguments and rewrites them as SQL literals, then picks the first rule of an
 * event that matches the user.
 */
public interface IMatchService {

    /**
     * 参数校验
     * 
     * @param userNum
     * @param userBrand
     * @param userCity
     * @param eventCode
     * @param systemId
     * @param paramMap
     * @return
     */
    boolean checkArg(String userNum, String userBrand, String userCity, String eventCode, String systemId,
            Map paramMap);

    /**
     * 规则匹配
     * 
     * @param userNum
     * @param userBrand
     * @param userCity
     * @param businessNum
     * @param eventCode
     * @param systemId
     * @param paramMap
     * @return
     */
    public List matchRule(String userNum, String userBrand, String userCity, String businessNum,
            String systemId, String eventCode, Map paramMap);

}
