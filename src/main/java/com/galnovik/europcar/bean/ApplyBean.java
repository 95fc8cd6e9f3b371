/*
 * Wraps one ApplyData payload in a ResponseBean and lets that payload pass between Android
 * components as a Parcelable. ApplyData holds eight string fields with plain accessors.
 * writeToParcel writes them in a fixed order, and the Parcel constructor reads them back in that
 * same order. CREATOR connects that constructor to the framework.
 */
package com.galnovik.europcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class ApplyBean extends ResponseBean {

    /**
     * Stays null unless assigned, and getData returns it as it is, so callers must handle a null
     * payload.
     */
    private ApplyData data;

    public ApplyData getData() {
        return data;
    }

    public void setData(ApplyData data) {
        this.data = data;
    }

    public static class ApplyData implements Parcelable{

        private String c_id;
        private String deta_time;
        private String dr_id;
        private String indent;
        private String info;
        private String order_type;
        private String pay_type;
        private String u_id;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getDeta_time() {
            return deta_time;
        }

        public void setDeta_time(String deta_time) {
            this.deta_time = deta_time;
        }

        public String getDr_id() {
            return dr_id;
        }

        public void setDr_id(String dr_id) {
            this.dr_id = dr_id;
        }

        public String getIndent() {
            return indent;
        }

        public void setIndent(String indent) {
            this.indent = indent;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }


        /**
         * Quotes every value, and a null field prints as 'null' inside the quotes, for example
         * c_id='null'.
         */
        @Override
        public String toString() {
            return "ApplyData{" +
                    "c_id='" + c_id + '\'' +
                    ", deta_time='" + deta_time + '\'' +
                    ", dr_id='" + dr_id + '\'' +
                    ", indent='" + indent + '\'' +
                    ", info='" + info + '\'' +
                    ", order_type='" + order_type + '\'' +
                    ", pay_type='" + pay_type + '\'' +
                    ", u_id='" + u_id + '\'' +
                    '}';
        }

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This write order is the parcel layout. The Parcel constructor reads the same eight
         * strings in exactly this order, so adding, removing or reordering a field here needs the
         * same change there; otherwise values shift into the wrong fields. A null string is
         * written and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.c_id);
            dest.writeString(this.deta_time);
            dest.writeString(this.dr_id);
            dest.writeString(this.indent);
            dest.writeString(this.info);
            dest.writeString(this.order_type);
            dest.writeString(this.pay_type);
            dest.writeString(this.u_id);
        }

        /**
         * Declared explicitly because declaring the Parcel constructor removes the implicit no-arg
         * one; every field starts null.
         */
        public ApplyData() {
        }

        /**
         * Mirrors writeToParcel slot for slot; reading one string too few or too many would put
         * every later value in the wrong field.
         */
        protected ApplyData(Parcel in) {
            this.c_id = in.readString();
            this.deta_time = in.readString();
            this.dr_id = in.readString();
            this.indent = in.readString();
            this.info = in.readString();
            this.order_type = in.readString();
            this.pay_type = in.readString();
            this.u_id = in.readString();
        }

        /**
         * Framework entry point for unparcelling: createFromParcel delegates to the Parcel
         * constructor, and newArray returns a typed array of the requested size whose slots are
         * null.
         */
        public static final Parcelable.Creator<ApplyData> CREATOR = new Parcelable.Creator<ApplyData>() {
            @Override
            public ApplyData createFromParcel(Parcel source) {
                return new ApplyData(source);
            }

            @Override
            public ApplyData[] newArray(int size) {
                return new ApplyData[size];
            }
        };
    }

}
