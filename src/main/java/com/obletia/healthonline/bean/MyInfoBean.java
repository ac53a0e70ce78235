/*
 * User profile decoded from the info request, with every field kept as the string the server
 * sends. City, unit and role each arrive as an id paired with its display name.
 */
package com.obletia.healthonline.bean;

/**
 * 用户资料
 */
public class MyInfoBean {

    private String name;
    private String sex;
    /**
     * Kept as a raw string; no date parsing happens here.
     */
    private String birthday;
    private String telephone;
    private String idcardNo;
    private String headPhoto;
    private String cityId;
    private String cityName;
    private String unitId;
    private String unitName;
    private String roleId;
    private String roleName;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

}
