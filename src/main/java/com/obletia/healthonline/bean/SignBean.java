/*
 * Sign-in state decoded from the sign info request: today's status, point figures and one entry
 * per weekday.
 */
package com.obletia.healthonline.bean;

import java.util.List;

/**
 * 签到信息：isSigned 为 "0" 表示今天已签到，data 为本周七天的签到状态
 */
public class SignBean {

    private String isSigned;
    /**
     * thisPoint, total and next are strings; parse them before any arithmetic.
     */
    private String thisPoint;
    private String total;
    private String next;
    private List<DataBean> data;

    public String getIsSigned() {
        return isSigned;
    }

    public String getThisPoint() {
        return thisPoint;
    }

    public String getTotal() {
        return total;
    }

    public String getNext() {
        return next;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * week 为 1（周一）到 7（周日），status 为 "0" 已签到、"1" 未签到
     */
    public static class DataBean {
        /**
         * Both values are strings, so compare them with string literals such as "1" or "0".
         */
        private String week;
        private String status;

        public String getWeek() {
            return week;
        }

        public String getStatus() {
            return status;
        }
    }
}
