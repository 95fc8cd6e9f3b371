/*
 * Models the location-list reply: the shared ResponseBean fields plus a list of points. Each point
 * has getters for id, title, address and coordinates but no setters, so code can read a point but
 * cannot change it after creation.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of the service/park location request (ServiceAndParkLocationActivity): data[] of points.
 */
public class ServiceAndParkLocationBean extends ResponseBean {

    private List<ServiceAndParkLocationData> data;

    public List<ServiceAndParkLocationData> getData() {
        return data;
    }

    public void setData(List<ServiceAndParkLocationData> data) {
        this.data = data;
    }

    /**
     * One service point (type 1) or parking place (type 2); coordinates as strings.
     */
    public static class ServiceAndParkLocationData {
        private String id;
        private String title;
        private String address;
        /**
         * Coordinates are strings and need parsing before any numeric use; for example,
         * Double.parseDouble("31.2") gives 31.2.
         */
        private String latitude;
        private String longtitude;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongtitude() {
            return longtitude;
        }
    }
}
