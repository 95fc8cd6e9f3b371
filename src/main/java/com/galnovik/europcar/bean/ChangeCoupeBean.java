/*
 * Holds the reply of a coupon redeem request: a nested data object wraps one result whose status
 * code tells success from refusal, while its title and info strings are kept for the dialog that
 * reports the outcome.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /My/changeCoupon (redeem code): data.status 0 redeemed, 1 to 3 refused; title and
 * info fill the result dialog.
 */
public class ChangeCoupeBean extends ResponseBean {

    private ChangeCoupeData data;

    public ChangeCoupeData getData() {
        return data;
    }

    public void setData(ChangeCoupeData data) {
        this.data = data;
    }

    /**
     * Redeem result.
     */
    public static class ChangeCoupeData {

        /**
         * A primitive int, so it is 0 until set, and 0 is also the redeemed value; a reply that
         * never sets it reads the same as a redeemed code.
         */
        private int status;
        private String title;
        private String info;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
