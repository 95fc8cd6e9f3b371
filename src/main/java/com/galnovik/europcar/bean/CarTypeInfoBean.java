/*
 * Response type whose result is a Car: a brand list plus a list of CarInfo lists. Each CarInfo
 * pairs a brand string with a cid. CarInfo.toString returns only the brand, so any code that
 * renders a CarInfo as text shows that brand.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

public class CarTypeInfoBean extends ResponseBean {

    private Car result;

    public Car getResult() {
        return result;
    }

    public void setResult(Car result) {
        this.result = result;
    }

    public static class Car {

        private List<CarInfo> brand;
        /**
         * Nested lists: each inner list is its own group of CarInfo entries, separate from the
         * flat brand list.
         */
        private List<List<CarInfo>> type;

        public List<CarInfo> getBrand() {
            return brand;
        }

        public void setBrand(List<CarInfo> brand) {
            this.brand = brand;
        }

        public List<List<CarInfo>> getType() {
            return type;
        }

        public void setType(List<List<CarInfo>> type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Car{" +
                    "brand=" + brand +
                    ", type=" + type +
                    '}';
        }

        public static class CarInfo {

            private String brand;
            private String cid;

            /**
             * Returns brand alone; a CarInfo with brand "X" and cid "7" prints as X. A null brand
             * makes this return null itself, not the string "null".
             */
            @Override
            public String toString() {
                return brand;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }
        }
    }
}
