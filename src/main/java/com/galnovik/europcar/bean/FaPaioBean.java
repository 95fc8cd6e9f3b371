/*
 * Response type with three string amounts, a_money, s_money and v_money, and a money_list of
 * Money_List entries, each pairing a money string with a time string. All amounts stay strings, so
 * summing list entries or comparing them with the totals needs parsing first.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

public class FaPaioBean extends ResponseBean{

    private String a_money;
    private List<Money_List> money_list;
    private String s_money;
    private String v_money;

    public String getA_money() {
        return a_money;
    }

    public void setA_money(String a_money) {
        this.a_money = a_money;
    }

    public List<Money_List> getMoney_list() {
        return money_list;
    }

    public void setMoney_list(List<Money_List> money_list) {
        this.money_list = money_list;
    }

    public String getS_money() {
        return s_money;
    }

    public void setS_money(String s_money) {
        this.s_money = s_money;
    }

    public String getV_money() {
        return v_money;
    }

    public void setV_money(String v_money) {
        this.v_money = v_money;
    }

    /**
     * Non-static inner class, so each money and time entry is bound to an enclosing FaPaioBean
     * instance.
     */
    public class Money_List{
        private String money;
        private String time;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
