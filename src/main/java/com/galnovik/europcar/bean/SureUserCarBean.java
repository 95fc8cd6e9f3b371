/*
 * Response bean carrying a single string field, arrive, with a plain getter and setter.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class SureUserCarBean extends ResponseBean {
    private String arrive;

    public String getArrive() {
        return arrive;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }
}
