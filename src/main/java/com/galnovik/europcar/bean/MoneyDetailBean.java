/*
 * Holds the wallet history reply: two total strings sit at the top level beside a list of records,
 * and every value is kept as text for the caller to parse or show.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /My/money_deail: totals (distances, pay_moneys) and one page of wallet records.
 */
public class MoneyDetailBean extends ResponseBean {

    /**
     * Total distance and total paid, as strings; they sit outside data, so they are read from the
     * bean itself and not from any record.
     */
    private String distances;
    private String pay_moneys;
    private List<DataEntity> data;

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public String getPay_moneys() {
        return pay_moneys;
    }

    public void setPay_moneys(String pay_moneys) {
        this.pay_moneys = pay_moneys;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One wallet record. type and state are integer strings (type 1 = money in).
     */
    public static class DataEntity {

        private String title;
        private String time;
        /**
         * An integer string; Integer.parseInt throws NumberFormatException for null or non-numeric
         * text, so a missing value needs a check before parsing.
         */
        private String type;
        private String money;
        /**
         * Also an integer string, parsed the same way as type.
         */
        private String state;
        /**
         * Record code as sent in the reply, kept as a string.
         */
        private String code;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
