/*
 * Response bean holding seven string values, each with a plain getter and setter and no parsing or
 * checks. The underscore names are kept as they are, so the accessors follow them, as in
 * getStar_money and setStop_time. Every value is a String, so any caller doing arithmetic must
 * parse it first and handle null or non-numeric text.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class SystemSetBean extends ResponseBean{
    private String star_money;
    private String cost;
    private String star_long;
    private String stop_time;
    private String money;
    private String one_money;
    private String last_money;

    public String getStar_money() {
        return star_money;
    }

    public void setStar_money(String star_money) {
        this.star_money = star_money;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getStar_long() {
        return star_long;
    }

    public void setStar_long(String star_long) {
        this.star_long = star_long;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOne_money() {
        return one_money;
    }

    public void setOne_money(String one_money) {
        this.one_money = one_money;
    }

    public String getLast_money() {
        return last_money;
    }

    public void setLast_money(String last_money) {
        this.last_money = last_money;
    }
}
