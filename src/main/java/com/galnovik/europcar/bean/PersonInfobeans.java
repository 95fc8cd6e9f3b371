/*
 * Carries the user-profile reply: the shared ResponseBean fields plus one nested profile object
 * whose fields are all strings, accessed through paired getters and setters.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /User/User: the user's profile.
 */
public class PersonInfobeans extends ResponseBean {

    /**
     * A single profile object, not a list; it stays null if the reply never sets it.
     */
    private PersonInfoData data;

    public PersonInfoData getData() {
        return data;
    }

    public void setData(PersonInfoData data) {
        this.data = data;
    }

    /**
     * Profile: avatar and licence image urls, card ("url1,url2", the ID card photos), ID number,
     * name, friend's phone, licence number and pay account.
     */
    public static class PersonInfoData {

        private String img;
        private String car_card;
        /**
         * Two urls packed into one string; splitting "a.jpg,b.jpg" on the comma gives two entries,
         * in that order.
         */
        private String card;
        /**
         * The ID number as text, separate from card, which holds the photo urls.
         */
        private String id_card;
        private String username;
        private String friend_phone;
        /**
         * The licence number as text, while car_card holds the licence image url.
         */
        private String driver_number;
        /**
         * Kept as a string, so leading zeros or letters in the account survive unchanged.
         */
        private String paynumber;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCar_card() {
            return car_card;
        }

        public void setCar_card(String car_card) {
            this.car_card = car_card;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFriend_phone() {
            return friend_phone;
        }

        public void setFriend_phone(String friend_phone) {
            this.friend_phone = friend_phone;
        }

        public String getDriver_number() {
            return driver_number;
        }

        public void setDriver_number(String driver_number) {
            this.driver_number = driver_number;
        }

        public String getPaynumber() {
            return paynumber;
        }

        public void setPaynumber(String paynumber) {
            this.paynumber = paynumber;
        }
    }
}
