package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Brand list of the service-branch menu: each brand with its id and its car types.
 */
public class CarTypeBean extends ResponseBean {

    /**
     * Null until set; check before iterating.
     */
    private List<CarTypeData> data;

    public List<CarTypeData> getData() {
        return data;
    }

    public void setData(List<CarTypeData> data) {
        this.data = data;
    }

    /**
     * One brand: its id (kept as the button tag), its name and its type names.
     */
    public static class CarTypeData {

        /**
         * An int, unlike the string ids of the other beans, so an unset id reads as 0.
         */
        private int id;
        private String brand;
        /**
         * The array itself is returned and stored, not a copy, so changing it changes this brand's
         * types.
         */
        private String[] type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String[] getType() {
            return type;
        }

        public void setType(String[] type) {
            this.type = type;
        }
    }
}
