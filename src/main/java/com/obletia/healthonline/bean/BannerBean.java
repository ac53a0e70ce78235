/*
 * Banner entry that Gson decodes from the banner list response. It carries the image, the target
 * url and the paper fields used when flag selects a paper.
 */
package com.obletia.healthonline.bean;

/**
 * 首页轮播图：flag 为 "1" 时打开试卷，"2" 时不响应，其余打开广告页
 */
public class BannerBean {

    private String id;
    private String title;
    private String imageUrl;
    private String url;
    /**
     * A string, so compare it against "1" and "2" as strings.
     */
    private String flag;
    private String paperId;
    private String isAnswer;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getFlag() {
        return flag;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

}
