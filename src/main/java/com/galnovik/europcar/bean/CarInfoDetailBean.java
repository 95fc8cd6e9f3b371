/*
 * Response listing cars in data. Each CarInfoDetailData holds one car's identity, its position as
 * numeric strings, its status codes and its contact fields, and implements Parcelable by hand.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and the
 * platform uses CREATOR to rebuild an instance from a Parcel.
 */
package com.galnovik.europcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /Car/Index: every car shown on the map.
 */
public class CarInfoDetailBean extends ResponseBean {

    /**
     * Has no default value, so it stays null unless set.
     */
    private List<CarInfoDetailData> data;

    public List<CarInfoDetailData> getData() {
        return data;
    }

    public void setData(List<CarInfoDetailData> data) {
        this.data = data;
    }

    /**
     * One car. Parcelable, as it rides in a marker's extra info Bundle. latitude, longtitude and
     * angle are numeric strings; status 0 is free, 1 in use; userstatus 2 marks the user's own car.
     */
    public static class CarInfoDetailData implements Parcelable {

        private String id;
        /**
         * Position and heading are strings, so a reader must parse them into numbers; a null or
         * non-numeric value fails at that parse, not here.
         */
        private String latitude;
        private String longtitude;
        private String angle;
        /**
         * Primitive ints default to 0 when never set, which for status is the free value.
         */
        private int status;
        private int userstatus;
        private String code;
        private String type;
        private String color;
        private String brand;
        private String number;
        private String tell;
        private String time;
        private String use_type;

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

        public String getAngle() {
            return angle;
        }

        public void setAngle(String angle) {
            this.angle = angle;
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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTell() {
            return tell;
        }

        public void setTell(String tell) {
            this.tell = tell;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUse_type() {
            return use_type;
        }

        public void setUse_type(String use_type) {
            this.use_type = use_type;
        }

        @Override
        public int describeContents() {
            // Writes no file descriptors, so no special content flags are reported.
            return 0;
        }

        /**
         * Fields are written in declaration order; the Parcel constructor reads them back in the
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString returns it, so null fields survive the round
            // trip.
            dest.writeString(this.id);
            dest.writeString(this.latitude);
            dest.writeString(this.longtitude);
            dest.writeString(this.angle);
            // The two ints sit between angle and code. Moving either write without moving the
            // matching read shifts every later field.
            dest.writeInt(this.status);
            dest.writeInt(this.userstatus);
            dest.writeString(this.code);
            dest.writeString(this.type);
            dest.writeString(this.color);
            dest.writeString(this.brand);
            dest.writeString(this.number);
            dest.writeString(this.tell);
            dest.writeString(this.time);
            dest.writeString(this.use_type);
        }

        /**
         * Leaves every String null and both ints 0.
         */
        public CarInfoDetailData() {
        }

        /**
         * Reads back in writeToParcel order: four strings, two ints, then eight strings.
         */
        protected CarInfoDetailData(Parcel in) {
            this.id = in.readString();
            this.latitude = in.readString();
            this.longtitude = in.readString();
            this.angle = in.readString();
            this.status = in.readInt();
            this.userstatus = in.readInt();
            this.code = in.readString();
            this.type = in.readString();
            this.color = in.readString();
            this.brand = in.readString();
            this.number = in.readString();
            this.tell = in.readString();
            this.time = in.readString();
            this.use_type = in.readString();
        }

        /**
         * Must be public, static and named CREATOR, as Parcelable requires, so the platform can
         * find it when unparcelling.
         */
        public static final Parcelable.Creator<CarInfoDetailData> CREATOR = new Parcelable.Creator<CarInfoDetailData>() {
            @Override
            public CarInfoDetailData createFromParcel(Parcel source) {
                return new CarInfoDetailData(source);
            }

            @Override
            public CarInfoDetailData[] newArray(int size) {
                // Returns an array of nulls of the requested size for the caller to fill.
                return new CarInfoDetailData[size];
            }
        };
    }
}
