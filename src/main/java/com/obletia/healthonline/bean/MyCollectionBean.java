/*
 * Describes one collected article as shown in a list: its category, title, image, publish time,
 * view and comment counts, and the article's id.
 */
package com.obletia.healthonline.bean;

public class MyCollectionBean {

    private String classify;
    /**
     * commentCount and countView are counts kept as strings, so sorting or arithmetic needs
     * parsing first; a null or non-numeric value is stored as is.
     */
    private String commentCount;
    private String countView;
    private String imageUrl;
    private String publishTime;
    private String title;
    /**
     * articleId identifies the article itself; this class has no separate field for an id of the
     * collection entry.
     */
    private String articleId;

    public String getClassify() {
        return classify;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCountView() {
        return countView;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getTitle() {
        return title;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setCountView(String countView) {
        this.countView = countView;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
