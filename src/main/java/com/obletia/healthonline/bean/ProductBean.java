/*
 * Holds a goods list with a total point value, where each GoodsListBean entry describes one item:
 * id, name, image, price, stock count, deletion and sold-out markers, and creator and updater
 * details. Prices, counts and the outer total are all ints, so arithmetic between them needs no
 * parsing.
 */
package com.obletia.healthonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is not Serializable while its nested GoodsListBean is, so single entries can be
 * serialized on their own but the container cannot.
 */
public class ProductBean {

    private int totalPoint;
    /**
     * The list is stored and returned by reference; a null list stays null.
     */
    private List<GoodsListBean> goodsList;

    public int getTotalPoint() {
        return totalPoint;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Static nested and Serializable with no declared serialVersionUID, so field changes alter the
     * identifier the runtime derives.
     */
    public static class GoodsListBean implements Serializable {

        private int count;
        /**
         * createBy and updateBy are ints while createUser and updateUser are strings; each is set
         * independently and nothing here keeps the pairs consistent.
         */
        private int createBy;
        private String createTime;
        private String createUser;
        private String id;
        private String imgUrl;
        /**
         * isDeleted and isSoldOut are int markers rather than booleans, and read as 0 when never
         * set.
         */
        private int isDeleted;
        private int isSoldOut;
        private String name;
        private int price;
        private int updateBy;
        private String updateTime;
        private String updateUser;

        public int getCount() {
            return count;
        }

        public int getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public int getIsSoldOut() {
            return isSoldOut;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCreateBy(int createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setIsSoldOut(int isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setUpdateBy(int updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }
    }
}
