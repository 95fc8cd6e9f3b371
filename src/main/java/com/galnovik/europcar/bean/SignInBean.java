/*
 * Holds a sign-in response. SignInBean carries one SignInData payload and two int constants, 0 and
 * 1, whose meanings are given in their Chinese comments. SignInData implements Parcelable so the
 * payload can be passed in a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, and the platform uses CREATOR to rebuild instances.
 */
package com.galnovik.europcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class SignInBean extends ResponseBean{
    public static final int UN_SIGN_IN = 0;//未签到
    public static final int SIGN_IN = 1;//已签到

    /**
     * Payload; null until setData stores one.
     */
    private SignInData data;

    public SignInData getData() {
        return data;
    }

    public void setData(SignInData data) {
        this.data = data;
    }

    /**
     * Parcelable sign-in payload. All six of its fields go through the parcel.
     */
    public static class SignInData implements Parcelable{
        private String signstatus;
        private String signdatetime;
        private String signtimes;
        private int scrapnumber;
        private int status;
        private int makescrapnum;

        public String getSignstatus() {
            return signstatus;
        }

        public void setSignstatus(String signstatus) {
            this.signstatus = signstatus;
        }

        public String getSigndatetime() {
            return signdatetime;
        }

        public void setSigndatetime(String signdatetime) {
            this.signdatetime = signdatetime;
        }

        public String getSigntimes() {
            return signtimes;
        }

        public void setSigntimes(String signtimes) {
            this.signtimes = signtimes;
        }

        public int getScrapnumber() {
            return scrapnumber;
        }

        public void setScrapnumber(int scrapnumber) {
            this.scrapnumber = scrapnumber;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getMakescrapnum() {
            return makescrapnum;
        }

        public void setMakescrapnum(int makescrapnum) {
            this.makescrapnum = makescrapnum;
        }

        @Override
        public int describeContents() {
            // 0 means nothing special, such as a file descriptor, is written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.signstatus);
            dest.writeString(this.signdatetime);
            dest.writeString(this.signtimes);
            dest.writeInt(this.scrapnumber);
            dest.writeInt(this.status);
            dest.writeInt(this.makescrapnum);
        }

        /**
         * No-argument constructor for building an instance field by field through the setters.
         */
        public SignInData() {
        }

        /**
         * Reads in the same order writeToParcel writes: three strings, then scrapnumber, status
         * and makescrapnum.
         */
        protected SignInData(Parcel in) {
            this.signstatus = in.readString();
            this.signdatetime = in.readString();
            this.signtimes = in.readString();
            this.scrapnumber = in.readInt();
            this.status = in.readInt();
            this.makescrapnum = in.readInt();
        }

        /**
         * Required by Parcelable. createFromParcel hands the parcel to the Parcel constructor, and
         * newArray returns an array of the asked size with every slot null.
         */
        public static final Creator<SignInData> CREATOR = new Creator<SignInData>() {
            @Override
            public SignInData createFromParcel(Parcel source) {
                return new SignInData(source);
            }

            @Override
            public SignInData[] newArray(int size) {
                return new SignInData[size];
            }
        };

        @Override
        public String toString() {
            // The ints are quoted like the strings, so a status of 1 prints as status='1'. A null
            // string prints as 'null'.
            return "SignInData{" +
                    "signstatus='" + signstatus + '\'' +
                    ", signdatetime='" + signdatetime + '\'' +
                    ", signtimes='" + signtimes + '\'' +
                    ", scrapnumber='" + scrapnumber + '\'' +
                    ", status='" + status + '\'' +
                    ", makescrapnum='"+makescrapnum+'\''+
                    '}';
        }
    }

    /**
     * Static accessors that only return the constants 0 and 1.
     */
    public static int getUnSignIn() {
        return UN_SIGN_IN;
    }

    public static int getSignIn() {
        return SIGN_IN;
    }
}
