package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /My/user_recomm: the page shown in the web view.
 */
public class CommisstionRecommendBean extends ResponseBean {

    /**
     * Null until set; check before handing it to the web view.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
