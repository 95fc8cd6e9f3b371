package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /my/loopPrizes: the winner lines shown in the marquee.
 */
public class WinningInfoBean extends ResponseBean {

    /**
     * Each entry is one ready-made marquee line; the list can be empty.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
