/*
 * Response bean with three int fields, whose 0/1 meanings are given in their Chinese comments, and
 * one boolean. The accessors only store and return values. Nothing limits the ints to 0 and 1, so
 * other values pass through unchanged.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class UserPowerBean extends ResponseBean {

    private int state;//0,没有电子驾照， 1，1有电子驾照
    private int user_state;//0 身份证 1驾照号
    private int car;//记录0 无车牌 1有车牌等级
    /**
     * Because this is a boolean, its getter uses the is prefix: isUsecar rather than getUsecar.
     */
    private boolean usecar;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUser_state() {
        return user_state;
    }

    public void setUser_state(int user_state) {
        this.user_state = user_state;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public boolean isUsecar() {
        return usecar;
    }

    public void setUsecar(boolean usecar) {
        this.usecar = usecar;
    }
}
