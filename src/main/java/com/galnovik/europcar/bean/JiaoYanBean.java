/*
 * Response type carrying three string values, add_id, rent_img and use_car, with plain getters and
 * setters and no logic or conversion between them.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class JiaoYanBean extends ResponseBean{

    private String add_id;
    private String rent_img;
    private String use_car;

    public String getAdd_id() {
        return add_id;
    }

    public void setAdd_id(String add_id) {
        this.add_id = add_id;
    }

    public String getRent_img() {
        return rent_img;
    }

    public void setRent_img(String rent_img) {
        this.rent_img = rent_img;
    }

    public String getUse_car() {
        return use_car;
    }

    public void setUse_car(String use_car) {
        this.use_car = use_car;
    }

}
