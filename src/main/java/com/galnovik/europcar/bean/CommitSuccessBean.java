package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /Stop/recommend_stop: success "1" = the site recommendation was accepted.
 */
public class CommitSuccessBean extends ResponseBean {

    /**
     * Test with "1".equals(success), which gives false on null; == on strings tests identity, not
     * text.
     */
    private String success;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
