/*
 * Plain holder for the status, info and islogin values found at the top of a server reply. Unset
 * ints stay 0, which the status convention treats as not successful.
 */
package com.galnovik.bttenlibrary.base.bean;

/**
 * Description: 接口返回的公共部分，字段名与JSON键相同（由Gson填充）。
 * status 为1表示成功，其他值时info为错误信息；islogin 为1表示账号已在其它设备登录。
 */
public class ResponseBean {

    private int status;
    private String info;
    private int islogin;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIslogin() {
        return islogin;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }
}
