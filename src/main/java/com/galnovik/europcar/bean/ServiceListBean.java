/*
 * Models one page of the car-delivery request list: the shared ResponseBean fields plus a list of
 * request entries. Every entry field, including money, time and flags, is a string, so any
 * arithmetic or comparison needs a parse first.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /Car/send_list: one page of car-delivery requests.
 */
public class ServiceListBean extends ResponseBean {

    /**
     * Entries of the current page only; the field stays null if the reply sets none.
     */
    private List<ServiceListData> data;

    public List<ServiceListData> getData() {
        return data;
    }

    public void setData(List<ServiceListData> data) {
        this.data = data;
    }

    /**
     * One delivery request; is_show and status are integer strings.
     */
    public static class ServiceListData {

        /**
         * The id as text, so compare it with equals, not ==.
         */
        private String id;
        /**
         * Money as a string, e.g. "12.50", which must be parsed before adding; joining "12.50" and
         * "3" as strings gives "12.503", not 15.50.
         */
        private String pay_money;
        /**
         * A second money amount, stored the same way as pay_money.
         */
        private String get_money;
        private String name;
        private String tel;
        /**
         * The time as text from the reply, not a Date, so no time-zone conversion happens here.
         */
        private String use_time;
        private String area;
        private String address;
        /**
         * The car the requester asks for, as free text.
         */
        private String hope_car;
        /**
         * An integer in string form, e.g. "1"; test it with "1".equals(is_show), not ==.
         */
        private String is_show;
        /**
         * A status code in string form; Integer.parseInt("2") gives 2, but a null value throws
         * NumberFormatException, so check for null first.
         */
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getGet_money() {
            return get_money;
        }

        public void setGet_money(String get_money) {
            this.get_money = get_money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHope_car() {
            return hope_car;
        }

        public void setHope_car(String hope_car) {
            this.hope_car = hope_car;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
