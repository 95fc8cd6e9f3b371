/*
 * Holds the reply body as a list of prize entries, each with three plain strings that
 * PrizeActivity shows as they are.
 */
package com.galnovik.europcar.ui.main;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /my/prizeList: the prizes the user has won.
 */
public class PrizeBean extends ResponseBean {

    /**
     * PrizeActivity treats this being null the same as an empty list and shows its empty-state
     * text.
     */
    private List<PrizeData> data;

    public List<PrizeData> getData() {
        return data;
    }

    public void setData(List<PrizeData> data) {
        this.data = data;
    }

    /**
     * One prize: its name, text and time.
     */
    public static class PrizeData {

        private String name;
        private String content;
        /**
         * Kept as a string and shown unparsed, so any date format from the server appears
         * unchanged.
         */
        private String time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
