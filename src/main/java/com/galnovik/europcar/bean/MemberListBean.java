/*
 * Holds a list of MemberListBeanData entries, each with headimg, username, commissions, pay_moneys
 * and an id stored in myid. This class extends ReserveCarBean.ReserveCarData rather than
 * ResponseBean, so it inherits that type's members.
 */
package com.galnovik.europcar.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberListBean extends ReserveCarBean.ReserveCarData {

    /**
     * Null until assigned; getData returns the list as it is.
     */
    private List<MemberListBeanData> data;

    public List<MemberListBeanData> getData() {
        return data;
    }

    public void setData(List<MemberListBeanData> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each entry is bound to an enclosing MemberListBean instance.
     */
    public class MemberListBeanData {

        private String headimg;
        private String username;
        private String commissions;
        private String pay_moneys;
        /**
         * The key "id" is mapped onto myid through SerializedName. The Java field can be renamed
         * freely, but the annotation value must keep matching the key.
         */
        @SerializedName("id")
        private String myid;

        public String getMyid() {
            return myid;
        }

        public void setMyid(String myid) {
            this.myid = myid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCommissions() {
            return commissions;
        }

        public void setCommissions(String commissions) {
            this.commissions = commissions;
        }

        public String getPay_moneys() {
            return pay_moneys;
        }

        public void setPay_moneys(String pay_moneys) {
            this.pay_moneys = pay_moneys;
        }

        /**
         * Quotes each field, prints a null one as 'null', and lists username last rather than in
         * declaration order.
         */
        @Override
        public String toString() {
            return "MemberListBeanData{" +
                    "headimg='" + headimg + '\'' +
                    ", myid='" + myid + '\'' +
                    ", commissions='" + commissions + '\'' +
                    ", pay_moneys='" + pay_moneys + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }
    }
}
