package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /System/help: the help pages.
 */
public class HelpCenterBean extends ResponseBean {

    /**
     * Null until set; one item per help page, in reply order.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One help page: its title and the url opened in a web view.
     */
    public static class DataEntity {

        /**
         * Shown as the page's label; may be null.
         */
        private String title;
        /**
         * Passed to the web view as is; null until set, so check before loading.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
