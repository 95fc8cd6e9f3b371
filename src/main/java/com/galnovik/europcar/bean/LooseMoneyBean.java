package com.galnovik.europcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One top-up rule of the wallet (MoneyBean.changerule): an amount and its rule text.
 * Parcelable, as it travels inside the Parcelable MoneyBean.
 */
public class LooseMoneyBean implements Parcelable {

    /**
     * The amount is text; parse it before arithmetic.
     */
    private String money;
    private String rule;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * 0: none of the written fields is a file descriptor.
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
        // writeString takes null and readString gives it back, so unset fields come through as
        // null.
        dest.writeString(this.money);
        dest.writeString(this.rule);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-arg one.
     */
    public LooseMoneyBean() {
    }

    /**
     * Reading in another order than writeToParcel would put money in rule and rule in money.
     */
    protected LooseMoneyBean(Parcel in) {
        this.money = in.readString();
        this.rule = in.readString();
    }

    /**
     * The platform finds CREATOR by name; it must stay public, static and final.
     */
    public static final Parcelable.Creator<LooseMoneyBean> CREATOR = new Parcelable.Creator<LooseMoneyBean>() {
        @Override
        public LooseMoneyBean createFromParcel(Parcel source) {
            return new LooseMoneyBean(source);
        }

        @Override
        public LooseMoneyBean[] newArray(int size) {
            return new LooseMoneyBean[size];
        }
    };
}
