/*
 * Groups a user's point summary with a per-task breakdown: today's and total points as strings,
 * plus a list of PointsBean entries, one per task. Each entry holds integer points, limit, order,
 * type and sign count with a done flag, so per-task numbers need no parsing while the two summary
 * totals do.
 */
package com.obletia.healthonline.bean;

import java.util.List;

public class MyScoreBean {

    private String todayPoint;
    private String totalPoint;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made through either are shared; a null list stays null.
     */
    private List<PointsBean> taskList;

    public String getTodayPoint() {
        return todayPoint;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public List<PointsBean> getTaskList() {
        return taskList;
    }

    public void setTodayPoint(String todayPoint) {
        this.todayPoint = todayPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setTaskList(List<PointsBean> taskList) {
        this.taskList = taskList;
    }

    /**
     * Static nested, so entries can be created without an outer MyScoreBean instance.
     */
    public static class PointsBean {

        private int signCount;
        private int point;
        private String account;
        private String name;
        private int nowOrder;
        private int type;
        /**
         * No relation between point and limitPoint is enforced here, so point may hold any value
         * relative to the limit.
         */
        private int limitPoint;
        /**
         * done reads as false until set.
         */
        private boolean done;

        public int getSignCount() {
            return signCount;
        }

        public int getPoint() {
            return point;
        }

        public String getAccount() {
            return account;
        }

        public String getName() {
            return name;
        }

        public int getNowOrder() {
            return nowOrder;
        }

        public int getType() {
            return type;
        }

        public int getLimitPoint() {
            return limitPoint;
        }

        public boolean isDone() {
            return done;
        }

        public void setSignCount(int signCount) {
            this.signCount = signCount;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNowOrder(int nowOrder) {
            this.nowOrder = nowOrder;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setLimitPoint(int limitPoint) {
            this.limitPoint = limitPoint;
        }

        public void setDone(boolean done) {
            this.done = done;
        }
    }
}
