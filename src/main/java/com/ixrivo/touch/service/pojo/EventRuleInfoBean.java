package com.ixrivo.touch.service.pojo;

/**
 * One rule of an event, as read for matching and display. Every field is a string, including
 * priority, times and modes.
 */
public class EventRuleInfoBean {

	private String eventCode;
	private String ruleCode;
	private String ruleName;
	private String priority;
	/**
	 * Table that is searched for a row whose F_TARGET_VALUE equals the user number. Its name goes
	 * into the SQL exactly as configured.
	 */
	private String targetTable;
	/**
	 * SQL condition over t_touch_stat with %NAME% placeholders. It is lowercased and stripped of
	 * the listed keywords before it runs.
	 */
	private String ruleExpression;
	/**
	 * Decides how matchRule tests the rule: 0 always matches, 1 checks the target table, 2 the
	 * expression, 3 both, and 4 either. Any other value never matches.
	 */
	private String processMode;
	private String ruleTitle;

	/**
	 * showModeCode, showContent, ruleTitle, showValidScope, showType and autoCloseTime are copied
	 * into the servlet's TouchInfo. A null here replaces that field's default there.
	 */
	private String showModeCode;
	private String showContent;

	/**
	 * Effect and expire times are carried along, but matchRule does not check them.
	 */
	private String effectTime;
	private String expireTime;

	// 1 一次性、2循环
	private String showValidScope;
	// 1 弹出式，2嵌入式，3提示性，4遮罩式
	private String showType;
	// 自动关闭时长
    private String autoCloseTime;

	public String getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	/**
	 * @return the eventCode
	 */
	public String getEventCode() {
		return eventCode;
	}

	/**
	 * @param eventCode
	 *            the eventCode to set
	 */
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	/**
	 * @return the expireTime
	 */
	public String getExpireTime() {
		return expireTime;
	}

	/**
	 * @param expireTime
	 *            the expireTime to set
	 */
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * @return the processMode
	 */
	public String getProcessMode() {
		return processMode;
	}

	/**
	 * @param processMode
	 *            the processMode to set
	 */
	public void setProcessMode(String processMode) {
		this.processMode = processMode;
	}

	/**
	 * @return the ruleCode
	 */
	public String getRuleCode() {
		return ruleCode;
	}

	/**
	 * @param ruleCode
	 *            the ruleCode to set
	 */
	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	/**
	 * @return the ruleExpression
	 */
	public String getRuleExpression() {
		return ruleExpression;
	}

	/**
	 * @param ruleExpression
	 *            the ruleExpression to set
	 */
	public void setRuleExpression(String ruleExpression) {
		this.ruleExpression = ruleExpression;
	}

	/**
	 * @return the ruleName
	 */
	public String getRuleName() {
		return ruleName;
	}

	/**
	 * @param ruleName
	 *            the ruleName to set
	 */
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	/**
	 * @return the showContent
	 */
	public String getShowContent() {
		return showContent;
	}

	/**
	 * @param showContent
	 *            the showContent to set
	 */
	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}

	/**
	 * @return the showModeCode
	 */
	public String getShowModeCode() {
		return showModeCode;
	}

	/**
	 * @param showModeCode
	 *            the showModeCode to set
	 */
	public void setShowModeCode(String showModeCode) {
		this.showModeCode = showModeCode;
	}

	/**
	 * @return the targetTable
	 */
	public String getTargetTable() {
		return targetTable;
	}

	/**
	 * @param targetTable
	 *            the targetTable to set
	 */
	public void setTargetTable(String targetTable) {
		this.targetTable = targetTable;
	}

	/**
	 * @return the ruleTitle
	 */
	public String getRuleTitle() {
		return ruleTitle;
	}

	/**
	 * @param ruleTitle
	 *            the ruleTitle to set
	 */
	public void setRuleTitle(String ruleTitle) {
		this.ruleTitle = ruleTitle;
	}

	/**
	 * @return the showValidScope
	 */
	public String getShowValidScope() {
		return showValidScope;
	}

	/**
	 * @param showValidScope
	 *            the showValidScope to set
	 */
	public void setShowValidScope(String showValidScope) {
		this.showValidScope = showValidScope;
	}

	/**
	 * @return the showType
	 */
	public String getShowType() {
		return showType;
	}

	/**
	 * @param showType
	 *            the showType to set
	 */
	public void setShowType(String showType) {
		this.showType = showType;
	}

    /**
     * @return the autoCloseTime
     */
    public String getAutoCloseTime()
    {
        return autoCloseTime;
    }

    /**
     * @param autoCloseTime the autoCloseTime to set
     */
    public void setAutoCloseTime(String autoCloseTime)
    {
        this.autoCloseTime = autoCloseTime;
    }

}
