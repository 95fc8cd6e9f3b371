/*
 * Holds a list of cars returned by the car queries; each item is a flat record of strings, so the
 * position values must be parsed into numbers before they can be used as map coordinates.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /Car/car (nearest car first) and /Car/getType_info (cars matching a filter).
 */
public class MessageCarsBean extends ResponseBean {

    private List<MessageCarsData> data;

    public List<MessageCarsData> getData() {
        return data;
    }

    public void setData(List<MessageCarsData> data) {
        this.data = data;
    }

    /**
     * One car: id, position (numeric strings), plate number, type and colour.
     */
    public static class MessageCarsData {

        private String id;
        /**
         * Latitude and longtitude are strings; Double.parseDouble throws NumberFormatException on
         * non-numeric text and NullPointerException on null, so both need a check before parsing.
         */
        private String latitude;
        /**
         * Spelled longtitude, and the getter and setter follow that spelling, as in MyUseCarBean.
         */
        private String longtitude;
        /**
         * Plate number as text, under the key name car_number.
         */
        private String car_number;
        private String type;
        private String color;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongtitude() {
            return longtitude;
        }

        public void setLongtitude(String longtitude) {
            this.longtitude = longtitude;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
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
    }
}
