/*
 * Matches an event against its configured rules by building SQL from stored rule text and request
 * values, then counting the rows the event DAO returns. checkArg rewrites the caller's argument
 * map in place so every value becomes a SQL literal, and it fills required event variables from
 * the request or from a reflective call. matchRule walks the event's rules in the order the DAO
 * gives them and stops at the first one that passes. It uses destUserMatch for target-table
 * membership and expressionMatch for rule expressions, which reads the literals that checkArg left
 * in the same map.
 */
package com.ixrivo.touch.service.engine.logic;

import com.ixrivo.touch.service.dao.iface.ITouchEventDao;
import com.ixrivo.touch.service.pojo.EventRuleInfoBean;
import com.ixrivo.touch.service.pojo.EventValueBean;
import com.ixrivo.touch.service.utils.ReflectionUtil;
import com.ixrivo.touch.service.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RuleMatchService implements IMatchService {

    private static final Logger log = Logger.getLogger("touchLog");

    /**
     * Injected through setEventDao; checkArg, matchRule and both matchers query it, so it must be
     * set before any of them is called.
     */
    private ITouchEventDao eventDao;

    /**
     * Returns false on the first required variable that is missing, not numeric or unobtainable,
     * or when the DAO returns null. argMap may already be partly rewritten at that point, because
     * changes are made in place.
     */
    @Override
    public boolean checkArg(String userNum, String userBrand, String userCity, String eventCode,
            String systemId, Map argMap) {

        String tmpValue = null;

        // 未配置为事件字段的参数按字符串带入表达式
        Map rawMap = new HashMap(argMap);
        // The copy keeps the raw values for the type-specific conversion below, since every entry
        // in argMap is overwritten here with its quoted form.
        Iterator iter = rawMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            argMap.put(key, toStringLiteral((String) rawMap.get(key)));
        }

        // An empty list means the event has no required variables, and the method returns true.
        List dataLst = eventDao.getAllMustVarByEventId(eventCode, systemId);
        // 查询字段出错时DAO返回null
        if (dataLst == null) {
            return false;
        }
        if (dataLst != null && dataLst.size() > 0) {
            for (int i = 0; i < dataLst.size(); i++) {

                EventValueBean eventValue = (EventValueBean) dataLst.get(i);
                // 来自全域变量
                if ("1".equals(eventValue.getValueFrom())) {
                    // 参数必须传过来
                    if (!argMap.containsKey(eventValue.getValueName())) {
                        log.info("事件" + eventCode + "缺少参数" + eventValue.getValueName());
                        return false;
                    }

                    // Read from the raw copy, not argMap, because argMap already holds the quoted
                    // form.
                    tmpValue = (String) rawMap.get(eventValue.getValueName());

                    // String and date variables stay quoted; any other type must parse as a number
                    // and is inserted unquoted, e.g. "12.50" stays 12.50 while "abc" fails the
                    // check.
                    if (("string".equals(eventValue.getValueType()) || "date".equals(eventValue
                            .getValueType()))) {
                        argMap.put(eventValue.getValueName(), toStringLiteral(tmpValue));
                    } else {
                        tmpValue = StringUtil.convertNull(tmpValue, "0");
                        tmpValue = toNumericLiteral(tmpValue);
                        if (tmpValue == null) {
                            log.info("事件" + eventCode + "参数" + eventValue.getValueName() + "不是数值");
                            return false;
                        }
                        argMap.put(eventValue.getValueName(), tmpValue);
                    }
                    // 来自业务接口
                } else {
                    Object retObj = ReflectionUtil.invoke("", "", new String[] { userNum, userBrand,
                            userCity });

                    // A null result fails the check; otherwise the result is cast to a Map keyed
                    // by variable name, and the value found is quoted as a string whatever its
                    // declared type.
                    if (retObj == null) {
                        log.info("获取参数" + eventValue.getValueName() + "时，调用业务接口失败.");
                        return false;
                    }

                    String retValue = (String) ((Map) retObj).get(eventValue.getValueName());

                    argMap.put(eventValue.getValueName(), toStringLiteral(retValue));

                }
            }

        }

        return true;

    }

    /**
     * Returns at most one rule: the first, in DAO order, whose process mode passes. Mode 0 matches
     * unconditionally, 1 needs the user number in the rule's target table, 2 needs the expression
     * query to count a row, 3 needs both and 4 either. Because && and || short-circuit, mode 3
     * skips the expression query when membership fails, and mode 4 skips it when membership
     * succeeds. Rules with any other mode are passed over, and no rules or no match gives an empty
     * list.
     */
    @Override
    public List matchRule(String userNum, String userBrand, String userCity, String busiNum,
            String systemId, String eventCode, Map argMap) {

        List retLst = new ArrayList();

        List dataLst = eventDao.getAllRuleByEvent(eventCode, systemId);

        if (dataLst != null && dataLst.size() > 0) {
            for (int i = 0; i < dataLst.size(); i++) {

                EventRuleInfoBean tmp = (EventRuleInfoBean) dataLst.get(i);

                String processMode = tmp.getProcessMode();

                if ("0".equals(processMode)) {
                    retLst.add(tmp);
                    return retLst;

                } else if ("1".equals(processMode)) {
                    if (destUserMatch(userNum, tmp.getTargetTable())) {
                        retLst.add(tmp);
                        return retLst;
                    }

                } else if ("2".equals(processMode)) {
                    if (expressionMatch(userBrand, userCity, busiNum, argMap, tmp
                            .getRuleExpression())) {
                        retLst.add(tmp);
                        return retLst;
                    }
                } else if ("3".equals(processMode)) {
                    if (destUserMatch(userNum, tmp.getTargetTable())
                            && expressionMatch(userBrand, userCity, busiNum, argMap, tmp
                                    .getRuleExpression())) {
                        retLst.add(tmp);
                        return retLst;
                    }
                } else if ("4".equals(processMode)) {

                    if (destUserMatch(userNum, tmp.getTargetTable())
                            || expressionMatch(userBrand, userCity, busiNum, argMap, tmp
                                    .getRuleExpression())) {
                        retLst.add(tmp);
                        return retLst;
                    }

                }
                
                
            }

        }

        return retLst;

    }

    /**
     * Counts rows in the given table whose F_TARGET_VALUE equals the user number, with single
     * quotes in the number doubled; String.valueOf writes a null number as the text null. One or
     * more rows counts as a match.
     */
    private boolean destUserMatch(String userNum, String tableName) {

        String sql = " SELECT COUNT(*) FROM " + tableName + " WHERE F_TARGET_VALUE = '"
                + String.valueOf(userNum).replace("'", "''") + "'";

        int result = eventDao.queryRetBySql(sql);
        if (result >= 1) {
            return true;
        }

        return false;

    }

    /**
     * Fills the rule's placeholders, then runs the text as the WHERE clause of a count over
     * t_touch_stat; a count of at least one is a match. Brand, city and business number are quoted
     * here, but map values go in as they stand, so they must already be literals, as checkArg
     * leaves them. A key amount fills %AMOUNT%, and placeholders with no value stay in the text.
     */
    private boolean expressionMatch(String userBrand, String userCity, String busiNum,
            Map paramMap, String ruleExpression) {

        ruleExpression = ruleExpression.replace("%USER_BRAND%", toStringLiteral(userBrand));
        ruleExpression = ruleExpression.replace("%USER_CITY%", toStringLiteral(userCity));
        ruleExpression = ruleExpression.replace("%BUSI_NUM%", toStringLiteral(busiNum));

        Iterator iter = paramMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            ruleExpression = ruleExpression.replace("%" + key.toUpperCase() + "%",
                    (String) paramMap.get(key));
        }

        // Runs after substitution, so the lowercasing and word removal also reach the inserted
        // literals, e.g. 'Gold' becomes 'gold'.
        ruleExpression = replaceAllIllegalWord(ruleExpression);

        ruleExpression = "select count(*) from ( select 1 from t_touch_stat where " + ruleExpression
                + " )";

        int result = eventDao.queryRetBySql(ruleExpression);

        if (result >= 1) {
            return true;
        }

        return false;
    }
    
    /**
     * Null or blank input becomes 0. toPlainString avoids exponent form, e.g. 1E+3 gives 1000. A
     * negative is wrapped, so -5 gives (-5) and a template such as x - %A% does not become x - -5,
     * where -- starts an SQL comment. Unparsable text returns null, which checkArg treats as a
     * failed check.
     */
    private static String toNumericLiteral(String value) {
        String trimmed = value == null ? "" : value.trim();
        if (trimmed.length() == 0) {
            trimmed = "0";
        }
        try {
            BigDecimal number = new BigDecimal(trimmed);
            String literal = number.toPlainString();
            return number.signum() < 0 ? "(" + literal + ")" : literal;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Doubles each single quote and wraps the result in quotes, e.g. O'Neil gives 'O''Neil'.
     */
    private static String toStringLiteral(String value) {
        return "'" + StringUtil.convertNull(value).replace("'", "''") + "'";
    }

    /**
     * Lowercases the whole expression, then deletes each listed word wherever it occurs, including
     * inside longer words, e.g. fromdate becomes date.
     */
    private String replaceAllIllegalWord(String expression){
        expression = expression.toLowerCase();
        
        expression = expression.replaceAll("select","");
        expression = expression.replaceAll("drop","");
        expression = expression.replaceAll("update","");
        expression = expression.replaceAll("create","");
        expression = expression.replaceAll("alter","");
        expression = expression.replaceAll("delete","");
        expression = expression.replaceAll("from","");
        expression = expression.replaceAll("truncate","");
        expression = expression.replaceAll("exec","");
        
        
        return expression;
    }

    /**
     * @return the eventDao
     */
    public ITouchEventDao getEventDao() {
        return eventDao;
    }

    /**
     * @param eventDao
     *        the eventDao to set
     */
    public void setEventDao(ITouchEventDao eventDao) {
        this.eventDao = eventDao;
    }

}
