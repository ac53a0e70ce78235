/*
 * Carries the result of a login: token, check message, user id, point balance and registration
 * type, all as strings with matching getters and setters.
 */
package com.obletia.healthonline.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing its fields changes the identifier
 * the runtime derives for it.
 */
public class LoginBean implements Serializable{

    private String token;
    private String checkMsg;
    private String id;
    private String point;
    private String registerType;

    public String getToken() {
        return token;
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    public String getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }
}
