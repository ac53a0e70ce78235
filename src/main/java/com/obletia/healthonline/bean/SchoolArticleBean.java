/*
 * Article entry decoded from the article list and search responses; it holds display fields only
 * and has no setters.
 */
package com.obletia.healthonline.bean;

/**
 * 学校文章、资讯
 */
public class SchoolArticleBean {

    private String id;
    private String title;
    private String imageUrl;
    private String publishTime;
    /**
     * A string as sent by the server; parse it before doing arithmetic.
     */
    private String countView;
    private String contentBreviary;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCountView() {
        return countView;
    }

    public String getContentBreviary() {
        return contentBreviary;
    }

}
