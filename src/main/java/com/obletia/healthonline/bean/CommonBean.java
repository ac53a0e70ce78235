/*
 * Holds one mixed record of string values covering a captcha, version and update details, content
 * and links, audit fields, quiz and point statistics, and a receiver's postal address. Every field
 * is a String, so numeric values such as points, answer counts and scores arrive as text and must
 * be parsed by whoever reads them. The only constructor fills the three statistics fields; other
 * fields start as null and are filled through setters, except a few that can only be read.
 */
package com.obletia.healthonline.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the runtime derives one from the
 * class structure; adding, removing or retyping fields changes it and stops older serialized
 * instances from being read back.
 */
public class CommonBean implements Serializable {

    private String captcha;
    private String nowVersion;
    private String updateTime;
    private String downloadUrl;
    private String content;
    private String url;
    private String type;
    private String headPhoto;
    private String id;
    private String createBy;
    private String updateBy;
    private String createTime;
    /**
     * Point value as text; nothing here parses or range-checks it, so an empty or non-numeric
     * string is stored as is.
     */
    private String point;

    public String getIsFinish() {
        return isFinish;
    }

    /**
     * isFinish, contestAnswerId, dayAnswerId and isTodayFinished, like nowVersion and url, have a
     * getter but no setter and are not touched by the constructor, so nothing in this class writes
     * them and they read as null unless filled by other means.
     */
    private String isFinish;
    private String contestAnswerId;
    private String dayAnswerId;
    private String isTodayFinished;
    private String userId;

    public String getDayAnswerId() {
        return dayAnswerId;
    }

    public String getContestAnswerId() {
        return contestAnswerId;
    }

    public String getIsTodayFinished() {
        return isTodayFinished;
    }

    public String getPoint() {
        return point;
    }

    public String getUserId() {
        return userId;
    }


    public String getCaptcha() {
        return captcha;
    }

    public String getNowVersion() {
        return nowVersion;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getId() {
        return id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public String getMaxScore() {
        return maxScore;
    }

    /**
     * These three statistics fields are the only ones the constructor sets; being declared after
     * the getters that return them has no effect, since field order in a class body does not
     * matter for access.
     */
    private String totalPoint;
    private String answerCount;
    private String maxScore;

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPoint(String point) {
        this.point = point;
    }


    /**
     * Receiver address split into name, phone, a region hierarchy from province down to town, and
     * a free-text detail line; each part has its own getter and setter, so a partly filled address
     * is possible and nothing here checks completeness.
     */
    private String receiverName;
    private String receiverPhone;
    private String receiverProvice;
    private String receiverBigCity;
    private String receiverCity;
    private String receiverTown;
    private String receiverDetailAddress;

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverProvice() {
        return receiverProvice;
    }

    public String getReceiverBigCity() {
        return receiverBigCity;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public String getReceiverTown() {
        return receiverTown;
    }

    public String getReceiverDetailAddress() {
        return receiverDetailAddress;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverProvice(String receiverProvice) {
        this.receiverProvice = receiverProvice;
    }

    public void setReceiverBigCity(String receiverBigCity) {
        this.receiverBigCity = receiverBigCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public void setReceiverTown(String receiverTown) {
        this.receiverTown = receiverTown;
    }

    public void setReceiverDetailAddress(String receiverDetailAddress) {
        this.receiverDetailAddress = receiverDetailAddress;
    }

    /**
     * The only constructor; because one is declared, Java supplies no no-argument constructor, so
     * every instance starts with these three statistics values and all other fields null.
     */
    public CommonBean(String totalPoint, String answerCount, String maxScore) {
        this.totalPoint = totalPoint;
        this.answerCount = answerCount;
        this.maxScore = maxScore;
    }
}
