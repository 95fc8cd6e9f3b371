/*
 * Holds the state of the car in use as flat strings at the top level: whether a trip runs, the
 * lock state, ids, description and position, with no nested data object.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /Car/myuse: the car the user is using. now "1" = a trip is running; islock "0" locked,
 * "1" unlocked; is_oil "1" = fuel car; code is sent back to lock and unlock.
 */
public class MyUseCarBean extends ResponseBean {

    private String now;
    /**
     * Lock state as text; compare it with "0" and "1" using equals, since a null value matches
     * neither.
     */
    private String islock;
    private String cid;
    private String code;
    private String type;
    private String color;
    /**
     * Spelled is_oil here, while MyOrderBean uses is_iol for its car; each key is kept as its
     * reply names it.
     */
    private String is_oil;
    /**
     * Position as strings, longtitude declared before latitude; parse each with
     * Double.parseDouble, which throws on null, before building a map point.
     */
    private String longtitude;
    private String latitude;
    private String car_mark;

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIs_oil() {
        return is_oil;
    }

    public void setIs_oil(String is_oil) {
        this.is_oil = is_oil;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCar_mark() {
        return car_mark;
    }

    public void setCar_mark(String car_mark) {
        this.car_mark = car_mark;
    }
}
