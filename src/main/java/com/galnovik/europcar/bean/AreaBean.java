package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /car/area: the selectable areas as a string array.
 */
public class AreaBean extends ResponseBean {

    /**
     * Stays null until set.
     */
    private String[] data;

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }
}
