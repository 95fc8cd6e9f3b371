/*
 * Holds one page of traffic tickets; each ticket joins its own penalty data (amount, score,
 * payment and handling state, image) with the trip it came from (order number and time, duration,
 * distance, addresses, plate), all as strings for the caller to show or parse.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /My/my_ticket: one page of traffic tickets.
 */
public class MyWeiZhangBean extends ResponseBean {

    /**
     * Ticket list of this page; null until set, so check it before calling size() or iterating.
     */
    private List<WeiZhangListData> data;

    public List<WeiZhangListData> getData() {
        return data;
    }

    public void setData(List<WeiZhangListData> data) {
        this.data = data;
    }

    /**
     * One ticket; punish_score, pay_status and punish_status are "0"/"1"/"2" strings.
     */
    public static class WeiZhangListData {

        /**
         * Ticket id as a string, distinct from order_number, which names the trip.
         */
        private String id;
        private String order_time;
        private String order_number;
        /**
         * Fine amount as text; parse it before any arithmetic.
         */
        private String pay_money;
        private String car_content;
        /**
         * Each of the three codes is a string, so "0", "1" and "2" must be matched with equals; a
         * switch on the string also works but throws NullPointerException when the value is null.
         */
        private String punish_score;
        /**
         * Payment and handling are two separate codes; this class keeps no rule tying one to the
         * other.
         */
        private String pay_status;
        private String punish_status;
        /**
         * sum_time and time are two separate values; the class derives neither from the other.
         */
        private String sum_time;
        private String time;
        /**
         * Trip distance as text, not a number, so no unit is fixed here.
         */
        private String distance;
        private String start_address;
        private String end_address;
        private String car_number;
        /**
         * Image reference as a string; nothing here loads or checks it.
         */
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getCar_content() {
            return car_content;
        }

        public void setCar_content(String car_content) {
            this.car_content = car_content;
        }

        public String getPunish_score() {
            return punish_score;
        }

        public void setPunish_score(String punish_score) {
            this.punish_score = punish_score;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getPunish_status() {
            return punish_status;
        }

        public void setPunish_status(String punish_status) {
            this.punish_status = punish_status;
        }

        public String getSum_time() {
            return sum_time;
        }

        public void setSum_time(String sum_time) {
            this.sum_time = sum_time;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getStart_address() {
            return start_address;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
