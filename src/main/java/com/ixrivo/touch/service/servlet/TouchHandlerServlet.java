/*
 * Serves a touch request over GET or POST. It pulls six fixed parameters and passes them, together
 * with all remaining parameters, to the eventTouchAction bean, then writes the matched rules back
 * as JSON. Each rule the action returns is copied into a TouchInfo that carries only its display
 * fields. Any exception is logged and turns the response into a failure code, and a response is
 * written in both cases.
 */
package com.ixrivo.touch.service.servlet;

import com.ixrivo.touch.service.constant.ResultCodeContants;
import com.ixrivo.touch.service.engine.action.ITouchAction;
import com.ixrivo.touch.service.pojo.EventRuleInfoBean;
import com.ixrivo.touch.service.pojo.TouchResultBean;
import com.ixrivo.touch.service.utils.AppContext;
import com.ixrivo.touch.service.utils.JsonResponseUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class TouchHandlerServlet extends HttpServlet {
    private static final Logger log = Logger.getLogger("touchLog");
    private static final long serialVersionUID = -4701289593965873294L;

    /**
     * Per-rule display data sent to the client; the defaults only last until the copy loop in
     * doGet sets every field from the rule bean, null values included.
     */
    public class TouchInfo {
        private String eventCode = "";
        private String ruleCode = "";
        private String title = "";
        private String content = "";
        private String showModelCode = "";

        // 弹出模式 "1":一次性，"2":循环
        private String popScope = "1";
        //弹出样式  1 弹出式，2嵌入式，3提示性，4遮罩式
        private String popStyle = "1";
        // 秒为单位,0代表一直展示
        private String closeAfterSec = "0";

        /**
         * @return the closeAfterSec
         */
        public String getCloseAfterSec() {
            return closeAfterSec;
        }

        /**
         * @param closeAfterSec
         *        the closeAfterSec to set
         */
        public void setCloseAfterSec(String closeAfterSec) {
            this.closeAfterSec = closeAfterSec;
        }

        /**
         * @return the popScope
         */
        public String getPopScope() {
            return popScope;
        }

        /**
         * @param popScope
         *        the popScope to set
         */
        public void setPopScope(String popScope) {
            this.popScope = popScope;
        }

        /**
         * @return the popStyle
         */
        public String getPopStyle() {
            return popStyle;
        }

        /**
         * @param popStyle
         *        the popStyle to set
         */
        public void setPopStyle(String popStyle) {
            this.popStyle = popStyle;
        }

        /**
         * @return the showModelCode
         */
        public String getShowModelCode() {
            return showModelCode;
        }

        /**
         * @param showModelCode
         *        the showModelCode to set
         */
        public void setShowModelCode(String showModelCode) {
            this.showModelCode = showModelCode;
        }

        /**
         * @return the content
         */
        public String getContent() {
            return content;
        }

        /**
         * @param content
         *        the content to set
         */
        public void setContent(String content) {
            this.content = content;
        }

        /**
         * @return the title
         */
        public String getTitle() {
            return title;
        }

        /**
         * @param title
         *        the title to set
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * @return the eventCode
         */
        public String getEventCode() {
            return eventCode;
        }

        /**
         * @param eventCode
         *        the eventCode to set
         */
        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        /**
         * @return the ruleCode
         */
        public String getRuleCode() {
            return ruleCode;
        }

        /**
         * @param ruleCode
         *        the ruleCode to set
         */
        public void setRuleCode(String ruleCode) {
            this.ruleCode = ruleCode;
        }

    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Written to the response at the end, whether matching succeeded or threw.
        TouchResultBean result = new TouchResultBean();
        try {
            /**
             * 用户号码:userNum 用户品牌:userBrand 用户号码归属地:userCity 系统标识:systemId 事件编码:eventId
             * 业务参数，事件规则表达式中未定参数，根据eventId映射表得到待取参数列表与数据来源， 将参数名和入参名相同的参数取出做入参
             */

            Set<String> addParamKeySet = new HashSet<String>();
            // Copied into a separate set so the fixed names can be removed without touching the
            // request's own parameter map; what remains becomes the extra parameters.
            addParamKeySet.addAll(request.getParameterMap().keySet());

            String userNum = request.getParameter("userNum");
            // Trimmed, and a missing value or the text null in any case becomes empty, e.g. " NULL
            // " gives "". The five fixed parameters below follow the same rule.
            userNum = userNum == null || userNum.trim().toLowerCase().equals("null") ?
                    "" :
                    userNum.trim();
            addParamKeySet.remove("userNum");

            String userCity = request.getParameter("userCity");
            userCity = userCity == null || userCity.trim().toLowerCase().equals("null") ?
                    ""
                    : userCity.trim();
            addParamKeySet.remove("userCity");

            String userBrand = request.getParameter("userBrand");
            userBrand = userBrand == null || userBrand.trim().toLowerCase().equals("null") ? ""
                    : userBrand.trim();
            addParamKeySet.remove("userBrand");
            
            String systemId = request.getParameter("systemId");
            systemId = systemId == null || systemId.trim().toLowerCase().equals("null") ? "" : systemId
                    .trim();
            addParamKeySet.remove("systemId");

            String eventId = request.getParameter("eventId");
            eventId = eventId == null || eventId.trim().toLowerCase().equals("null") ? "" : eventId
                    .trim();
            addParamKeySet.remove("eventId");

            String bizNum = request.getParameter("bizNum");
            bizNum = bizNum == null || bizNum.trim().toLowerCase().equals("null") ? "" : bizNum
                    .trim();
            addParamKeySet.remove("bizNum");

            // Every parameter other than the six fixed ones is passed on under its request name.
            // getParameter gives only the first value of a repeated parameter, and these values
            // are not trimmed or null-normalized like the fixed ones.
            Map addParam = new HashMap();

            for (String key : addParamKeySet) {
                addParam.put(key, request.getParameter(key));
            }

            // Looked up from the application context on every request.
            ITouchAction action = (ITouchAction) AppContext.getInstance().getContext().getBean(
                    "eventTouchAction");

            // handle(),返回匹配到的规则结果集
            List dataLst = action.handle(userNum, userBrand, userCity, bizNum, systemId, eventId, addParam);

            List<TouchInfo> retObj = new ArrayList<TouchInfo>();
            
            // A null or empty result still yields an empty list with the success code.
            if(dataLst!=null && dataLst.size()>0){
                Iterator it = dataLst.iterator();
                while(it.hasNext()){
                    TouchInfo touchInfo = new TouchInfo();
                    
                    EventRuleInfoBean info = (EventRuleInfoBean)it.next();
                    
                    touchInfo.setContent(info.getShowContent());
                    touchInfo.setShowModelCode(info.getShowModeCode());
                    touchInfo.setTitle(info.getRuleTitle());
                    // These three setters replace the TouchInfo defaults even when the bean field
                    // is null.
                    touchInfo.setPopScope(info.getShowValidScope());
                    touchInfo.setPopStyle(info.getShowType());
                    touchInfo.setCloseAfterSec(info.getAutoCloseTime());
                    touchInfo.setEventCode(info.getEventCode());
                    touchInfo.setRuleCode(info.getRuleCode());
                    
                    retObj.add(touchInfo);
                    
                }
            }
            
            result.setResultObj(retObj);

            result.setResultCode(ResultCodeContants.SUCCESS);
        } catch (Exception e) {
            // The result object is left unset, so only the failed code reaches the client.
            result.setResultCode(ResultCodeContants.FAILED);
            log.error(e, e);
        }

        // Called outside the try, so an exception thrown while writing is not caught here and
        // propagates to the container.
        new JsonResponseUtil().write(response, result);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // POST is handled exactly like GET, so parameters may come from the query string or a form
        // body.
        this.doGet(request, response);
    }

}
