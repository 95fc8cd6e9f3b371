/*
 * Holds the commission history: the reply's data array becomes a list of records, each keeping its
 * time, amount and direction code as plain strings.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /My/commission: the commission records.
 */
public class CommisstionDetailBean extends ResponseBean {

    private List<CommisstionListData> data;

    public List<CommisstionListData> getData() {
        return data;
    }

    public void setData(List<CommisstionListData> data) {
        this.data = data;
    }

    /**
     * One record: time, amount (change) and type ("1" income, else outgo).
     */
    public static class CommisstionListData {

        private String time;
        private String change;
        /**
         * Kept as a string, so compare it with "1" using equals rather than ==; left unset it
         * stays null, which is not "1".
         */
        private String type;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
