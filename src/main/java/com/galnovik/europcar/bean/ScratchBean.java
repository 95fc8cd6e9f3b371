package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /my/makeScrap: the scratch-card result text is info; scrapnumber is the scratches
 * left.
 */
public class ScratchBean extends ResponseBean {

    /**
     * Primitive int, so a reply without scrapnumber reads as 0 scratches left.
     */
    private int scrapnumber;

    public int getScrapnumber() {
        return scrapnumber;
    }

    public void setScrapnumber(int scrapnumber) {
        this.scrapnumber = scrapnumber;
    }
}
