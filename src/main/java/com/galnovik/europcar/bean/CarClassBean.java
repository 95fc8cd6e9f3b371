/*
 * Response holding brands in result. Each CarClassData has a list of models, and each CarTypeBean
 * has its colour strings. All three levels are plain getters and setters with no checks.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /car/getBrand: brands, each with its models, each model with its colours.
 */
public class CarClassBean extends ResponseBean {

    private List<CarClassData> result;

    public List<CarClassData> getResult() {
        return result;
    }

    public void setResult(List<CarClassData> result) {
        this.result = result;
    }

    /**
     * A brand and its models (JSON key "_child").
     */
    public static class CarClassData {

        private String brand;
        /**
         * The accessors keep the underscore: get_child and set_child.
         */
        private List<CarTypeBean> _child;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public List<CarTypeBean> get_child() {
            return _child;
        }

        public void set_child(List<CarTypeBean> _child) {
            this._child = _child;
        }
    }

    /**
     * A model and its colours.
     */
    public static class CarTypeBean {

        private String brand;
        /**
         * Colour names as plain strings; the list stays null unless set.
         */
        private List<String> color;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public List<String> getColor() {
            return color;
        }

        public void setColor(List<String> color) {
            this.color = color;
        }
    }
}
