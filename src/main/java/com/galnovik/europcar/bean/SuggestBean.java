/*
 * Holds a response whose data is a list of DataBean entries. Each entry pairs a user content and
 * user time with a reply content and an admin time, plus an int status. The class only stores
 * values. getData returns the stored list itself, so changes made through it show in the bean.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

public class SuggestBean extends ResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Inner, non-static class. Creating one directly needs an enclosing SuggestBean instance, as
     * in bean.new DataBean().
     */
    public class DataBean {
        private int status;
        private String usertime;
        private String admintime;
        private String usercontent;
        private String revertcontent;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUsertime() {
            return usertime;
        }

        public void setUsertime(String usertime) {
            this.usertime = usertime;
        }

        public String getAdmintime() {
            return admintime;
        }

        public void setAdmintime(String admintime) {
            this.admintime = admintime;
        }

        public String getUsercontent() {
            return usercontent;
        }

        public void setUsercontent(String usercontent) {
            this.usercontent = usercontent;
        }

        public String getRevertcontent() {
            return revertcontent;
        }

        public void setRevertcontent(String revertcontent) {
            this.revertcontent = revertcontent;
        }
    }
}
