/*
 * Wraps the result of submitting a ticket appeal in a nested data object that holds one success
 * flag string.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /My/submit_shenhe (ticket appeal): data.success "1" = accepted.
 */
public class CommitBean extends ResponseBean {

    private CommitData data;

    public CommitData getData() {
        return data;
    }

    public void setData(CommitData data) {
        this.data = data;
    }

    /**
     * Submit result.
     */
    public static class CommitData {

        /**
         * A string flag tested by text; a null data object or a null flag is not "1".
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
