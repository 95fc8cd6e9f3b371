/*
 * Holds the advert list in data, on top of the ResponseBean base. Each entry is a plain holder of
 * string fields with getters and setters and does no parsing or checks.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /My/advert_list and /my/my_advert: the advert (activity) list in data.
 */
public class AdvertisementBean extends ResponseBean {

    /**
     * Has no default value, so it stays null unless set.
     */
    private List<AdvertisementBeanData> data;

    public List<AdvertisementBeanData> getData() {
        return data;
    }

    public void setData(List<AdvertisementBeanData> data) {
        this.data = data;
    }

    /**
     * One advert: banner image, HTML description, link opened in a web view, end date, and
     * overdue_info ("0" expired, "1" running).
     */
    public static class AdvertisementBeanData {

        private String title;
        private String describe;
        private String link;
        private String image;
        /**
         * Kept as a string, not a boolean, so the expired and running values are compared as the
         * text "0" and "1".
         */
        private String overdue_info;
        /**
         * The end date stays a raw string and is not parsed here.
         */
        private String end_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOverdue_info() {
            return overdue_info;
        }

        public void setOverdue_info(String overdue_info) {
            this.overdue_info = overdue_info;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
