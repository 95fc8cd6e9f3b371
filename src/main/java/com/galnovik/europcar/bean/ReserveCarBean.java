/*
 * Models the reply for a car picked on the map: the shared ResponseBean fields plus one car
 * object. Most of the car's fields come from the reply, but address is set afterwards through
 * setAddress, once the app has resolved the car's position.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /car/reserve: the car picked on the map.
 */
public class ReserveCarBean extends ResponseBean {

    private ReserveCarData data;

    public ReserveCarData getData() {
        return data;
    }

    public void setData(ReserveCarData data) {
        this.data = data;
    }

    /**
     * The picked car: brand, type, colour, plate, status (0 free) and userstatus (2 = own car),
     * and the rules page (url, title). address is filled in by the app from the car's position.
     * MemberListBean extends it.
     */
    public static class ReserveCarData {

        private String brand;
        private String type;
        private String color;
        private String car_number;
        /**
         * 0 means free and any other code means not free; as an int it also reads 0 when unset,
         * which counts as free.
         */
        private int status;
        /**
         * 2 marks the user's own car; like status, it reads 0 when unset.
         */
        private int userstatus;
        /**
         * url and title belong together: the address and the heading of this car's rules page.
         */
        private String url;
        private String title;
        /**
         * Not taken from the reply content, so it stays null until the app sets it.
         */
        private String address;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserstatus() {
            return userstatus;
        }

        public void setUserstatus(int userstatus) {
            this.userstatus = userstatus;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
