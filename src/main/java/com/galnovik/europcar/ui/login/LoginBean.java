/*
 * Plain data holder for the login response and the cached login state. It has public string fields
 * plus read-only getters.
 */
package com.galnovik.europcar.ui.login;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * 登录接口 /Index/Login 的返回（字段名与JSON键相同），也是 EuropCarApplication 缓存的登录信息。
 * user_state 为"2"表示已认证；car_state 为1表示有车在用，cid 为在用车辆的id。
 */
public class LoginBean extends ResponseBean {
    public String uid;
    public String token;
    public String img;
    public String sign_in_num;
    public String p_code;
    public String type;
    public String phone;
    public String userpwd;
    public String number;
    public String name;
    public String user_state;
    /**
     * car_state is boxed, so a missing key stays null instead of 0. cid is a primitive and reads 0
     * when absent.
     */
    private Integer car_state;
    private int cid;

    /**
     * Explicit no-argument constructor, usable by reflection-based JSON mapping.
     */
    public LoginBean() {
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getUser_state() {
        return user_state;
    }

    /**
     * 接口没有返回时为null
     */
    public Integer getCar_state() {
        return car_state;
    }

    public int getCid() {
        return cid;
    }
}
