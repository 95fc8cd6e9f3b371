/*
 * Holds one page of coupons, used for the all, unused and used lists alike; each coupon keeps its
 * amount, kind, rule text, validity times and least-spend threshold as strings.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /My/coupon, /My/unusedCoupon and /My/usedCoupon: one page of coupons.
 */
public class MyCouPonBean extends ResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One coupon. satrtime and end_time are unix seconds as strings; an empty time means no
     * validity window; fullmoney is the least order total it applies to.
     */
    public static class DataBean {

        private String id;
        private String money;
        private String cou_type;
        private String rule;
        /**
         * Spelled satrtime, as are its getter and setter. Being unix seconds, it needs times 1000
         * for java.util.Date, which takes milliseconds: 1500000000 becomes 1500000000000. An empty
         * string must be caught first, as Long.parseLong throws NumberFormatException on it.
         */
        private String satrtime;
        private String end_time;
        /**
         * A separate time value beside the validity window; this class does not relate the two.
         */
        private String time;
        /**
         * The threshold as text; compare it with an order total only after parsing both, since as
         * strings "100" sorts before "20".
         */
        private String fullmoney;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCou_type() {
            return cou_type;
        }

        public void setCou_type(String cou_type) {
            this.cou_type = cou_type;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getSatrtime() {
            return satrtime;
        }

        public void setSatrtime(String satrtime) {
            this.satrtime = satrtime;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getFullmoney() {
            return fullmoney;
        }

        public void setFullmoney(String fullmoney) {
            this.fullmoney = fullmoney;
        }
    }
}
