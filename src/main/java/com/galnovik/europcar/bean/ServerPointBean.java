/*
 * Wraps one service-point record in the shared ResponseBean reply; the record is read through
 * getters and replaced as a whole through setData.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /car/serveinfo: one service point.
 */
public class ServerPointBean extends ResponseBean {

    private ServerPointData data;

    public ServerPointData getData() {
        return data;
    }

    public void setData(ServerPointData data) {
        this.data = data;
    }

    /**
     * Service point: image urls, business hours, manager, phone and idle car count.
     */
    public static class ServerPointData {

        /**
         * Image urls in reply order; the list is null if never set.
         */
        private List<String> fileImg;
        /**
         * Business hours as free text, not parsed into times.
         */
        private String busine;
        private String servename;
        private String servetel;
        /**
         * The idle car count as an int, so it reads 0 both when no car is idle and when the value
         * is missing.
         */
        private int car_num;

        public List<String> getFileImg() {
            return fileImg;
        }

        public void setFileImg(List<String> fileImg) {
            this.fileImg = fileImg;
        }

        public String getBusine() {
            return busine;
        }

        public void setBusine(String busine) {
            this.busine = busine;
        }

        public String getServename() {
            return servename;
        }

        public void setServename(String servename) {
            this.servename = servename;
        }

        public String getServetel() {
            return servetel;
        }

        public void setServetel(String servetel) {
            this.servetel = servetel;
        }

        public int getCar_num() {
            return car_num;
        }

        public void setCar_num(int car_num) {
            this.car_num = car_num;
        }
    }
}
