package com.galnovik.europcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

public class DrivingSchoolBean extends ResponseBean {

    /*待执行*/
    public static final int TODO = 1;
    /*执行中*/
    public static final int DOING = 2;
    /*已完成*/
    public static final int DONE = 3;
    /**
     * These are compile-time int constants, so Java inlines them into the classes that use them;
     * changing a value means rebuilding every such class.
     */
    public static final int AFTER = 4;

    /**
     * Null until assigned. Only the records, not this wrapper, implement Parcelable.
     */
    private List<DrivingSchoolData> data;

    public List<DrivingSchoolData> getData() {
        return data;
    }

    public void setData(List<DrivingSchoolData> data) {
        this.data = data;
    }

    /**
     * Prints the list through each record's own toString.
     */
    @Override
    public String toString() {
        return "DrivingSchoolBean{" +
                "data=" + data +
                '}';
    }

    public static class DrivingSchoolData implements Parcelable{

        private String address;
        private String area;
        private String field;
        private String co_header;
        private String id;
        private String cid;
        private String did;
        private String name;
        private String phone;
        private String cost;
        private String d_name;
        private String service;
        /**
         * One of the two int fields. It defaults to 0 when never set, while the string fields
         * default to null.
         */
        private int order_type;
        private String de_id;
        private String indent;
        private String data_time;
        private String username;
        private String tel;
        private String id_card;
        private String newaddress;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getCo_header() {
            return co_header;
        }

        public void setCo_header(String co_header) {
            this.co_header = co_header;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getD_name() {
            return d_name;
        }

        public void setD_name(String d_name) {
            this.d_name = d_name;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getDe_id() {
            return de_id;
        }

        public void setDe_id(String de_id) {
            this.de_id = de_id;
        }

        public String getIndent() {
            return indent;
        }

        public void setIndent(String indent) {
            this.indent = indent;
        }

        public String getData_time() {
            return data_time;
        }

        public void setData_time(String data_time) {
            this.data_time = data_time;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getNewaddress() {
            return newaddress;
        }

        public void setNewaddress(String newaddress) {
            this.newaddress = newaddress;
        }

        /**
         * stuatuse is declared below these accessors, yet it is still the last slot written to and
         * read from the parcel.
         */
        public int getStuatuse() {
            return stuatuse;
        }

        public void setStuatuse(int stuatuse) {
            this.stuatuse = stuatuse;
        }

        /**
         * Int field, 0 until set, written and read with writeInt and readInt.
         */
        private int stuatuse;

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This sequence is the parcel layout: nineteen writeString calls and two writeInt calls,
         * with order_type thirteenth and stuatuse last. The Parcel constructor must mirror it
         * exactly. Swapping a string slot and an int slot, for example, would make readInt consume
         * string data and garble every field after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
            dest.writeString(this.area);
            dest.writeString(this.field);
            dest.writeString(this.co_header);
            dest.writeString(this.id);
            dest.writeString(this.cid);
            dest.writeString(this.did);
            dest.writeString(this.name);
            dest.writeString(this.phone);
            dest.writeString(this.cost);
            dest.writeString(this.d_name);
            dest.writeString(this.service);
            // Int slot, thirteenth in the layout; it must be read back with readInt at the same
            // position.
            dest.writeInt(this.order_type);
            dest.writeString(this.de_id);
            dest.writeString(this.indent);
            dest.writeString(this.data_time);
            dest.writeString(this.username);
            dest.writeString(this.tel);
            dest.writeString(this.id_card);
            dest.writeString(this.newaddress);
            // Final slot, after newaddress.
            dest.writeInt(this.stuatuse);
        }

        /**
         * Declared explicitly because the Parcel constructor removes the implicit no-arg one. All
         * strings start null and both ints start at 0.
         */
        public DrivingSchoolData() {
        }

        /**
         * Mirrors writeToParcel. Any field added to the record needs a read here at the matching
         * position, or every field after it gets the wrong value.
         */
        protected DrivingSchoolData(Parcel in) {
            this.address = in.readString();
            this.area = in.readString();
            this.field = in.readString();
            this.co_header = in.readString();
            this.id = in.readString();
            this.cid = in.readString();
            this.did = in.readString();
            this.name = in.readString();
            this.phone = in.readString();
            this.cost = in.readString();
            this.d_name = in.readString();
            this.service = in.readString();
            // Pairs with writeInt(order_type) as the thirteenth slot.
            this.order_type = in.readInt();
            this.de_id = in.readString();
            this.indent = in.readString();
            this.data_time = in.readString();
            this.username = in.readString();
            this.tel = in.readString();
            this.id_card = in.readString();
            this.newaddress = in.readString();
            // Pairs with the final writeInt(stuatuse).
            this.stuatuse = in.readInt();
        }

        /**
         * createFromParcel rebuilds a record through the Parcel constructor, and newArray returns
         * an array of the given size filled with nulls.
         */
        public static final Parcelable.Creator<DrivingSchoolData> CREATOR = new Parcelable.Creator<DrivingSchoolData>() {
            @Override
            public DrivingSchoolData createFromParcel(Parcel source) {
                return new DrivingSchoolData(source);
            }

            @Override
            public DrivingSchoolData[] newArray(int size) {
                return new DrivingSchoolData[size];
            }
        };

        /**
         * Strings print quoted, and a null string prints as 'null'. order_type prints bare, while
         * stuatuse is wrapped in quotes like a string, so a stuatuse of 2 shows as stuatuse='2'.
         */
        @Override
        public String toString() {
            return "DrivingSchoolData{" +
                    "address='" + address + '\'' +
                    "area='" + area + '\'' +
                    ", field='" + field + '\'' +
                    ", co_header='" + co_header + '\'' +
                    ", id='" + id + '\'' +
                    ", cid='" + cid + '\'' +
                    ", did='" + did + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", cost='" + cost + '\'' +
                    ", d_name='" + d_name + '\'' +
                    ", service='" + service + '\'' +
                    ", order_type=" + order_type +
                    ", de_id='" + de_id + '\'' +
                    ", indent='" + indent + '\'' +
                    ", data_time='" + data_time + '\'' +
                    ", username='" + username + '\'' +
                    ", tel='" + tel + '\'' +
                    ", id_card='" + id_card + '\'' +
                    ", newaddress='" + newaddress + '\'' +
                    ", stuatuse='" + stuatuse + '\'' +
                    '}';
        }
    }
}
