/*
 * Describes one exchange record: the goods name and image, its cost, order status, creation time
 * and logistics text.
 */
package com.obletia.healthonline.bean;

public class ExchangeRecordsBean {

    private String logisticsInformation;
    private String createTime;
    /**
     * cost and orderStatus are ints, unlike the text fields, so when never set they read as 0
     * rather than null.
     */
    private int cost;
    private String goodsName;
    /**
     * orderStatus holds a numeric code whose meanings are not defined in this class, so readers
     * must map the integers themselves.
     */
    private int orderStatus;
    private String imgUrl;

    public String getLogisticsInformation() {
        return logisticsInformation;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCost() {
        return cost;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setLogisticsInformation(String logisticsInformation) {
        this.logisticsInformation = logisticsInformation;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
