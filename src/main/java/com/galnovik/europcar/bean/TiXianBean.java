/*
 * Wraps the withdrawal or deposit-refund reply: the shared ResponseBean fields plus one result
 * object holding a single success flag.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /My/upmoney (withdrawal / deposit refund): data.success "1" = request accepted.
 */
public class TiXianBean extends ResponseBean {

    private TiXianData data;

    public TiXianData getData() {
        return data;
    }

    public void setData(TiXianData data) {
        this.data = data;
    }

    /**
     * Request result.
     */
    public static class TiXianData {

        /**
         * A string flag; "1".equals(success) reads a null value as not accepted instead of
         * throwing.
         */
        private String success;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }
}
