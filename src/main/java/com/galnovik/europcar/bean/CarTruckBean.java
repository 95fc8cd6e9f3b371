package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /Car/Truck: a list kept by the map screen; no caller reads its items.
 */
public class CarTruckBean extends ResponseBean {

    /**
     * DataBean declares no fields, so each item keeps nothing but its place in the list. Null
     * until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item of the list; no caller reads a field of it.
     */
    public static class DataBean {
    }
}
