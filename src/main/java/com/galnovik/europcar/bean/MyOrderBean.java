/*
 * Holds one page of trip orders: Gson fills the data list from the reply, and each order can then
 * be written to a Parcel and rebuilt from it, so a single order can move between screens. Every
 * order value, amounts and times included, is kept as a string. The Parcel write and the Parcel
 * constructor share one fixed field order that both must keep.
 */
package com.galnovik.europcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of /My/orders: one page (10) of trip orders.
 */
public class MyOrderBean extends ResponseBean {

    /**
     * Order list of this page; Gson fills it, so it stays null when the reply has no data key.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One trip order. Parcelable, as a paid order is handed to the detail screen in a Bundle.
     * status "0" is unpaid; paycoupon is a numeric string.
     */
    public static class DataEntity implements Parcelable {

        private String id;
        private String code;
        private String time;
        /**
         * Status code as text; test it as "0".equals(status) so a null status does not throw.
         */
        private String status;
        private String start_address;
        private String end_address;
        private String sum_time;
        /**
         * The JSON key is "long", a Java keyword, so the field is named longX, as in CarEndBean.
         */
        @SerializedName("long")
        private String longX;
        private String money;
        private String car_number;
        /**
         * starting, cost and stop_cost, like money, are strings; add them only after parsing,
         * since joining "3" and "5" as strings gives "35", not 8.
         */
        private String starting;
        private String cost;
        private String stop_cost;
        private String start_time;
        private String end_time;
        /**
         * Numeric string; parse it before comparing with zero, since "0.00" and "0" differ as text
         * though both are zero.
         */
        private String paycoupon;
        /**
         * coupon is a separate key beside paycoupon; this class keeps no link between the two.
         */
        private String coupon;
        /**
         * The order's car, for the track screen: is_iol "1" a fuel car, color a code 1-6, three_h the
         * price of three hours, km the price of a kilometre.
         */
        private String is_iol;
        private String color;
        private String three_h;
        private String km;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStart_address() {
            return start_address;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public String getSum_time() {
            return sum_time;
        }

        public void setSum_time(String sum_time) {
            this.sum_time = sum_time;
        }

        public String getLongX() {
            return longX;
        }

        public void setLongX(String longX) {
            this.longX = longX;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getStarting() {
            return starting;
        }

        public void setStarting(String starting) {
            this.starting = starting;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getStop_cost() {
            return stop_cost;
        }

        public void setStop_cost(String stop_cost) {
            this.stop_cost = stop_cost;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPaycoupon() {
            return paycoupon;
        }

        public void setPaycoupon(String paycoupon) {
            this.paycoupon = paycoupon;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        /**
         * is_iol, color, three_h and km have getters only: Gson sets fields by reflection and the
         * Parcel constructor assigns them directly, so no setters are needed to fill them.
         */
        public String getIs_iol() {
            return is_iol;
        }

        public String getColor() {
            return color;
        }

        public String getThree_h() {
            return three_h;
        }

        public String getKm() {
            return km;
        }

        /**
         * Returns 0 as only strings are written, with no file descriptors inside.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in declaration order; the Parcel constructor reads them back in the
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These 21 writes are the Parcel layout: the Parcel constructor reads the same 21 in
            // the same order, and dropping one write would shift every later read, so that id
            // would receive code.
            dest.writeString(this.id);
            dest.writeString(this.code);
            dest.writeString(this.time);
            dest.writeString(this.status);
            dest.writeString(this.start_address);
            dest.writeString(this.end_address);
            dest.writeString(this.sum_time);
            // longX goes in eighth, the place the constructor reads it, whatever its JSON name.
            dest.writeString(this.longX);
            dest.writeString(this.money);
            dest.writeString(this.car_number);
            dest.writeString(this.starting);
            dest.writeString(this.cost);
            dest.writeString(this.stop_cost);
            dest.writeString(this.start_time);
            dest.writeString(this.end_time);
            dest.writeString(this.paycoupon);
            dest.writeString(this.coupon);
            // The four car fields go last; a new field may be appended after km as long as the
            // constructor reads it after km too.
            dest.writeString(this.is_iol);
            dest.writeString(this.color);
            dest.writeString(this.three_h);
            dest.writeString(this.km);
        }

        /**
         * No-argument constructor that Gson uses to build each order before it sets the fields.
         */
        public DataEntity() {
        }

        /**
         * Rebuilds an order by reading strings in write order; readString gives back null where
         * null was written, so null fields survive the round trip.
         */
        protected DataEntity(Parcel in) {
            this.id = in.readString();
            this.code = in.readString();
            this.time = in.readString();
            this.status = in.readString();
            this.start_address = in.readString();
            this.end_address = in.readString();
            this.sum_time = in.readString();
            this.longX = in.readString();
            this.money = in.readString();
            this.car_number = in.readString();
            this.starting = in.readString();
            this.cost = in.readString();
            this.stop_cost = in.readString();
            this.start_time = in.readString();
            this.end_time = in.readString();
            this.paycoupon = in.readString();
            this.coupon = in.readString();
            // The last four reads mirror the last four writes; if the counts differ, later fields
            // come back null or hold another field's value.
            this.is_iol = in.readString();
            this.color = in.readString();
            this.three_h = in.readString();
            this.km = in.readString();
        }

        /**
         * The Android framework looks up this field by the name CREATOR to rebuild orders from a
         * Parcel, as when a Bundle holding an order is read.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                // Sized array for reading arrays of orders; its slots start null.
                return new DataEntity[size];
            }
        };
    }
}
