package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /My/my_income: commission income, sign-ins, group size, points, referral code and
 * withdrawn / pending amounts.
 */
public class MyFenXiaoBean extends ResponseBean {

    /**
     * Every field is text as received, amounts too; parse before adding or comparing.
     */
    private String income;
    private String signtimes;
    /**
     * num is the group size and number the referral code; the two names are easy to swap.
     */
    private String num;
    private String integral;
    private String number;
    /**
     * pull is the amount withdrawn, pull_now the amount pending.
     */
    private String pull;
    private String pull_now;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getSigntimes() {
        return signtimes;
    }

    public void setSigntimes(String signtimes) {
        this.signtimes = signtimes;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getPull_now() {
        return pull_now;
    }

    public void setPull_now(String pull_now) {
        this.pull_now = pull_now;
    }
}
