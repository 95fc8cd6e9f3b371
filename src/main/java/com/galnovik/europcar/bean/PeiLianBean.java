/*
 * Holds the coach-list reply: the shared ResponseBean fields plus a list of coach entries, each a
 * set of string fields read and written only through paired getters and setters.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /Car/coach_list: the coaches (driving partners).
 */
public class PeiLianBean extends ResponseBean {

    /**
     * Coach entries in reply order; the field stays null if it is never set, so check it before
     * iterating.
     */
    private List<PeiLianBeanData> data;

    public List<PeiLianBeanData> getData() {
        return data;
    }

    public void setData(List<PeiLianBeanData> data) {
        this.data = data;
    }

    /**
     * One coach: name, service area, status code and its text ("空闲" = free); the photo
     * address is pic followed by img.
     */
    public static class PeiLianBeanData {

        private String name;
        private String area;
        /**
         * Kept as a string rather than an int, so compare codes with equals; status_zh carries the
         * display text for the same state.
         */
        private String status;
        private String status_zh;
        /**
         * Only the leading part of the photo address, so it is not usable alone; the full address
         * needs img joined after it.
         */
        private String pic;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_zh() {
            return status_zh;
        }

        public void setStatus_zh(String status_zh) {
            this.status_zh = status_zh;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
