/*
 * Models the track reply: the shared ResponseBean fields, a travel flag and an ordered list of
 * track points, each a latitude and longitude pair kept as strings.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /Car/car_travel: travel "1" = the track can be drawn; data is the track.
 */
public class TravelLineBean extends ResponseBean {

    /**
     * A string flag, so "1".equals(travel) is the check; any other value, or null, fails it.
     */
    private String travel;
    /**
     * Points in reply order; joining them in that order traces the path.
     */
    private List<TravelLineBeanData> data;

    public String getTravel() {
        return travel;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public List<TravelLineBeanData> getData() {
        return data;
    }

    public void setData(List<TravelLineBeanData> data) {
        this.data = data;
    }

    /**
     * One track point (numeric strings).
     */
    public static class TravelLineBeanData {

        private String latitude;
        private String longtitude;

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
    }
}
