/*
 * Describes one folder entry by its id, display name and image, each a string with a plain getter
 * and setter and no checks on the values stored.
 */
package com.obletia.healthonline.bean;

public class SchoolBean {

    private String folderName;
    private String folderImg;
    private String id;

    public String getFolderName() {
        return folderName;
    }

    public String getFolderImg() {
        return folderImg;
    }

    public String getId() {
        return id;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderImg(String folderImg) {
        this.folderImg = folderImg;
    }

    public void setId(String id) {
        this.id = id;
    }
}
