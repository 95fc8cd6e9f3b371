/*
 * Response bean carrying a single string field, apply, with a plain getter and setter.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class YueCheShenQingBean extends ResponseBean{
    private String apply;

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }
}
