/*
 * Response wrapper carrying one BackCarData, which holds two strings, is_need and rid, exposed
 * through plain getters and setters.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class BackCarBean extends ResponseBean{

    private BackCarData data;

    public BackCarData getData() {
        return data;
    }

    public void setData(BackCarData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing BackCarBean; building one
     * with new needs an outer instance.
     */
    public class BackCarData {
        private String is_need;
        private String rid;

        public String getIs_need() {
            return is_need;
        }

        public void setIs_need(String is_need) {
            this.is_need = is_need;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }
    }
}
