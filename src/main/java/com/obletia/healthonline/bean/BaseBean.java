/*
 * Gson fills this envelope for every ApiService response; HttpObserver reads code, msg and data
 * from it.
 */
package com.obletia.healthonline.bean;

/**
 * 接口返回的统一外层结构：code 为 200 时成功，data 为业务数据，否则 msg 为错误信息
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
