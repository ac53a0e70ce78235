/*
 * Describes one plan by combining catalogue data (id, title, summary, detail, image, link,
 * background color, period) with a user's state in it (user id, progress, added and finished
 * flags, add and last-finish dates, today-finished flag, add count). All sixteen fields are
 * strings with getters, and every field except isTodayFinished also has a setter.
 */
package com.obletia.healthonline.bean;

public class PlanBean {

    private String period;
    /**
     * progress is text; no range is checked, so any value the caller supplies is kept.
     */
    private String progress;
    private String userId;
    private String img;
    /**
     * isFinished, isAdded and isTodayFinished are flags held as strings, so a reader must compare
     * them against the encoding the data uses rather than test them as booleans.
     */
    private String isFinished;
    private String isAdded;
    private String title;
    private String url;
    private String detail;
    private String planId;
    /**
     * lastFinishDate and addDate are kept as unparsed text, so comparing or ordering them requires
     * converting them first.
     */
    private String lastFinishDate;
    private String addDate;
    private String backColor;
    private String summary;
    /**
     * isTodayFinished has a getter but no setter, so nothing in this class assigns it.
     */
    private String isTodayFinished;
    private String addNum;

    public String getPeriod() {
        return period;
    }

    public String getProgress() {
        return progress;
    }

    public String getUserId() {
        return userId;
    }

    public String getImg() {
        return img;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public String getIsAdded() {
        return isAdded;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDetail() {
        return detail;
    }

    public String getPlanId() {
        return planId;
    }

    public String getLastFinishDate() {
        return lastFinishDate;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getSummary() {
        return summary;
    }

    public String getIsTodayFinished() {
        return isTodayFinished;
    }

    public String getAddNum() {
        return addNum;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsAdded(String isAdded) {
        this.isAdded = isAdded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setLastFinishDate(String lastFinishDate) {
        this.lastFinishDate = lastFinishDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAddNum(String addNum) {
        this.addNum = addNum;
    }
}
