package com.galnovik.europcar.ui.register;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /User/user_deal: the agreement page shown in the web view.
 */
public class WebUrlBean extends ResponseBean {

    /**
     * A null or empty value means no page is loaded.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
