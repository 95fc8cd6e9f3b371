/*
 * Response bean wrapping one UsingCarDate payload of three strings. The payload implements
 * Parcelable: writeToParcel writes start_time, pay_money and distance in that order. The protected
 * Parcel constructor reads them back in the same order, and CREATOR calls that constructor when
 * the platform rebuilds an instance.
 */
package com.galnovik.europcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class UsingCarBean extends ResponseBean {
    private UsingCarDate data;

    public UsingCarDate getData() {
        return data;
    }

    public void setData(UsingCarDate data) {
        this.data = data;
    }

    public static class UsingCarDate implements Parcelable{
        private String start_time;
        private String pay_money;
        private String distance;

        /**
         * This protected constructor is the only one. Outside the package and subclasses,
         * instances come through CREATOR. Its read order must match writeToParcel exactly.
         */
        protected UsingCarDate(Parcel in) {
            start_time = in.readString();
            pay_money = in.readString();
            distance = in.readString();
        }

        public static final Creator<UsingCarDate> CREATOR = new Creator<UsingCarDate>() {
            @Override
            public UsingCarDate createFromParcel(Parcel in) {
                return new UsingCarDate(in);
            }

            @Override
            public UsingCarDate[] newArray(int size) {
                return new UsingCarDate[size];
            }
        };

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the constructor reads: start_time, pay_money, distance.
            dest.writeString(start_time);
            dest.writeString(pay_money);
            dest.writeString(distance);
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, and a null field prints as 'null'.
            return "UsingCarDate{" +
                    "start_time='" + start_time + '\'' +
                    ", pay_money='" + pay_money + '\'' +
                    ", distance='" + distance + '\'' +
                    '}';
        }
    }
}
