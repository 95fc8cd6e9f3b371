/*
 * Holds the ranking reply: one data object carries eight lists, four rankings and four matching
 * entries for the current user. Each ranking item has an avatar, a name, a metric string and an
 * int place; the user's entries hold the same four values with every key prefixed "my", so ranking
 * items and own entries are different classes read through different getters. The metric differs
 * per ranking: money paid, use time, distance or sign-ins.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /Car/useRanking: the four rankings and the user's own place in each.
 */
public class PaiHangBean extends ResponseBean {

    /**
     * The whole reply body; null until set, so every list getter must be reached through a null
     * check on it.
     */
    private PaiHangDate data;

    public PaiHangDate getData() {
        return data;
    }

    public void setData(PaiHangDate data) {
        this.data = data;
    }

    /**
     * The rankings by money, use time, distance and sign-ins, each a list, and the user's own
     * entry of each (a one-item list). The item classes carry the names of their JSON keys.
     */
    public static class PaiHangDate {

        /**
         * Each field shares its name with its item class; Java keeps type names and variable names
         * apart, so List<money> money is legal and getMoney() returns the list, not an item.
         */
        private List<money> money;
        private List<times> times;
        /**
         * Distance ranking; its metric is a string like the other three.
         */
        private List<totaldistance> totaldistance;
        /**
         * Sign-in ranking; its items hold the count under singtimes.
         */
        private List<singintimes> singintimes;
        /**
         * The user's own entries; each is a list, so read an entry with get(0) only after checking
         * the list is not empty, as get(0) on an empty list throws IndexOutOfBoundsException.
         */
        private List<mymoney> mymoney;
        private List<mytimes> mytimes;
        private List<mysingintimes> mysingintimes;
        private List<mytotaldistance> mytotaldistance;

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * object.
         */
        public List<money> getMoney() {
            return money;
        }

        public void setMoney(List<money> money) {
            this.money = money;
        }

        public List<times> getTimes() {
            return times;
        }

        public void setTimes(List<times> times) {
            this.times = times;
        }

        public List<totaldistance> getTotaldistance() {
            return totaldistance;
        }

        public void setTotaldistance(List<totaldistance> totaldistance) {
            this.totaldistance = totaldistance;
        }

        public List<singintimes> getSingintimes() {
            return singintimes;
        }

        public void setSingintimes(List<singintimes> singintimes) {
            this.singintimes = singintimes;
        }

        /**
         * Returns the one-item own money list, not the item inside it.
         */
        public List<mymoney> getMymoney() {
            return mymoney;
        }

        public void setMymoney(List<mymoney> mymoney) {
            this.mymoney = mymoney;
        }

        public List<mytimes> getMytimes() {
            return mytimes;
        }

        public void setMytimes(List<mytimes> mytimes) {
            this.mytimes = mytimes;
        }

        public List<mysingintimes> getMysingintimes() {
            return mysingintimes;
        }

        public void setMysingintimes(List<mysingintimes> mysingintimes) {
            this.mysingintimes = mysingintimes;
        }

        /**
         * Returns the own distance list; like the other own lists it may be null or empty, and
         * needs both checks before get(0).
         */
        public List<mytotaldistance> getMytotaldistance() {
            return mytotaldistance;
        }

        public void setMytotaldistance(List<mytotaldistance> mytotaldistance) {
            this.mytotaldistance = mytotaldistance;
        }

        /**
         * Ranking by money paid.
         */
        public static class money {

            private String headimg;
            private String username;
            /**
             * pay_money is this list's metric, as text; the place is the separate int paiming.
             */
            private String pay_money;
            /**
             * An int, unlike the other fields, so it starts at 0 rather than null when never set.
             */
            private int paiming;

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

            public String getPay_money() {
                return pay_money;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public int getPaiming() {
                return paiming;
            }

            public void setPaiming(int paiming) {
                this.paiming = paiming;
            }
        }

        /**
         * Ranking by use time.
         */
        public static class times {

            /**
             * headimg is the avatar reference as text; this class does not load it.
             */
            private String headimg;
            private String username;
            /**
             * Use time as a string; the ranking order is the list order and is not worked out from
             * this value here.
             */
            private String sum_time;
            /**
             * Place as an int, starting at 0 when never set.
             */
            private int paiming;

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

            public String getSum_time() {
                return sum_time;
            }

            public void setSum_time(String sum_time) {
                this.sum_time = sum_time;
            }

            public int getPaiming() {
                return paiming;
            }

            public void setPaiming(int paiming) {
                this.paiming = paiming;
            }
        }

        /**
         * Ranking by distance.
         */
        public static class totaldistance {

            private String headimg;
            private String username;
            /**
             * distance is the metric here; the user's own entry names it mydistance.
             */
            private String distance;
            private int paiming;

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

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public int getPaiming() {
                return paiming;
            }

            public void setPaiming(int paiming) {
                this.paiming = paiming;
            }
        }

        /**
         * Ranking by sign-ins.
         */
        public static class singintimes {

            private String headimg;
            private String username;
            /**
             * Named singtimes, while the class is singintimes; the spellings differ and each must
             * be used as it stands.
             */
            private String singtimes;
            private int paiming;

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

            public String getSingtimes() {
                return singtimes;
            }

            public void setSingtimes(String singtimes) {
                this.singtimes = singtimes;
            }

            public int getPaiming() {
                return paiming;
            }

            public void setPaiming(int paiming) {
                this.paiming = paiming;
            }
        }

        /**
         * The user's own place by money paid.
         */
        public static class mymoney {

            /**
             * Every field of the own entries carries the my prefix, so a view written for money
             * items cannot read a mymoney item through the same getters.
             */
            private String myheadimg;
            private String myusername;
            /**
             * The user's money paid as text, the own value matching pay_money in the ranking.
             */
            private String mypay_money;
            /**
             * The user's place as an int; 0 when never set.
             */
            private int mypaiming;

            public String getMyheadimg() {
                return myheadimg;
            }

            public void setMyheadimg(String myheadimg) {
                this.myheadimg = myheadimg;
            }

            public String getMyusername() {
                return myusername;
            }

            public void setMyusername(String myusername) {
                this.myusername = myusername;
            }

            public String getMypay_money() {
                return mypay_money;
            }

            public void setMypay_money(String mypay_money) {
                this.mypay_money = mypay_money;
            }

            public int getMypaiming() {
                return mypaiming;
            }

            public void setMypaiming(int mypaiming) {
                this.mypaiming = mypaiming;
            }
        }

        /**
         * The user's own place by use time.
         */
        public static class mytimes {

            /**
             * The own entries carry the user's avatar and name again under my-prefixed keys, so
             * they can be shown without looking the user up in the ranking list.
             */
            private String myheadimg;
            private String myusername;
            /**
             * Own use time, paired with sum_time in the ranking list.
             */
            private String mysum_time;
            /**
             * Place as an int; nothing in this class ties it to the size of the times list, so it
             * can be larger than that list.
             */
            private int mypaiming;

            public String getMyheadimg() {
                return myheadimg;
            }

            public void setMyheadimg(String myheadimg) {
                this.myheadimg = myheadimg;
            }

            public String getMyusername() {
                return myusername;
            }

            public void setMyusername(String myusername) {
                this.myusername = myusername;
            }

            public String getMysum_time() {
                return mysum_time;
            }

            public void setMysum_time(String mysum_time) {
                this.mysum_time = mysum_time;
            }

            public int getMypaiming() {
                return mypaiming;
            }

            public void setMypaiming(int mypaiming) {
                this.mypaiming = mypaiming;
            }
        }

        /**
         * The user's own place by distance.
         */
        public static class mytotaldistance {

            private String myheadimg;
            private String myusername;
            /**
             * Own distance, paired with distance in the ranking list.
             */
            private String mydistance;
            private int mypaiming;

            public String getMyheadimg() {
                return myheadimg;
            }

            public void setMyheadimg(String myheadimg) {
                this.myheadimg = myheadimg;
            }

            public String getMyusername() {
                return myusername;
            }

            public void setMyusername(String myusername) {
                this.myusername = myusername;
            }

            public String getMydistance() {
                return mydistance;
            }

            public void setMydistance(String mydistance) {
                this.mydistance = mydistance;
            }

            public int getMypaiming() {
                return mypaiming;
            }

            public void setMypaiming(int mypaiming) {
                this.mypaiming = mypaiming;
            }
        }

        /**
         * The user's own place by sign-ins.
         */
        public static class mysingintimes {

            /**
             * Own sign-in entry; it mirrors singintimes field for field, each with the my prefix.
             */
            private String myheadimg;
            private String myusername;
            /**
             * Named mysingtimes, like singtimes, without the "in" of its class name mysingintimes.
             */
            private String mysingtimes;
            /**
             * Place as an int, set apart from the three string fields; it is never null.
             */
            private int mypaiming;

            public String getMyheadimg() {
                return myheadimg;
            }

            public void setMyheadimg(String myheadimg) {
                this.myheadimg = myheadimg;
            }

            public String getMyusername() {
                return myusername;
            }

            public void setMyusername(String myusername) {
                this.myusername = myusername;
            }

            public String getMysingtimes() {
                return mysingtimes;
            }

            public void setMysingtimes(String mysingtimes) {
                this.mysingtimes = mysingtimes;
            }

            public int getMypaiming() {
                return mypaiming;
            }

            public void setMypaiming(int mypaiming) {
                // Setting the place here changes only this own entry; the ranking items keep their
                // own paiming.
                this.mypaiming = mypaiming;
            }
        }
    }
}
