/*
 * Response type that is itself Parcelable, holding eight string fields and a changerule list of
 * LooseMoneyBean. writeToParcel writes the strings and the list in a fixed order, and the Parcel
 * constructor reads them back in that order. CREATOR exposes that constructor to the framework.
 * Only the fields declared here are written, and nothing inherited from ResponseBean goes into the
 * parcel.
 */
package com.galnovik.europcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class MoneyBean extends ResponseBean implements Parcelable {

    private String cash_type;
    private String change;
    /**
     * The only non-string field, and the only one carried with writeList and readList instead of
     * string calls.
     */
    private List<LooseMoneyBean> changerule;
    private String distances;
    private String low;
    private String money;
    private String pay_moneys;
    private String servant;
    private String up;

    public String getCash_type() {
        return cash_type;
    }

    public void setCash_type(String cash_type) {
        this.cash_type = cash_type;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public List<LooseMoneyBean> getChangerule() {
        return changerule;
    }

    public void setChangerule(List<LooseMoneyBean> changerule) {
        this.changerule = changerule;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPay_moneys() {
        return pay_moneys;
    }

    public void setPay_moneys(String pay_moneys) {
        this.pay_moneys = pay_moneys;
    }

    public String getServant() {
        return servant;
    }

    public void setServant(String servant) {
        this.servant = servant;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cash_type);
        dest.writeString(this.change);
        // writeList writes the size and then each element through writeValue, so the elements must
        // be of a type Parcel can write. The list sits third in the layout.
        dest.writeList(this.changerule);
        dest.writeString(this.distances);
        dest.writeString(this.low);
        dest.writeString(this.money);
        dest.writeString(this.pay_moneys);
        dest.writeString(this.servant);
        dest.writeString(this.up);
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-arg one.
     */
    public MoneyBean() {
    }

    protected MoneyBean(Parcel in) {
        this.cash_type = in.readString();
        this.change = in.readString();
        // A fresh list is created first, because readList appends into the list it is given; this
        // also makes changerule non-null after unparcelling.
        this.changerule = new ArrayList<LooseMoneyBean>();
        // The class loader of LooseMoneyBean lets readList rebuild elements of that class. This
        // read must stay third to match writeList.
        in.readList(this.changerule, LooseMoneyBean.class.getClassLoader());
        this.distances = in.readString();
        this.low = in.readString();
        this.money = in.readString();
        this.pay_moneys = in.readString();
        this.servant = in.readString();
        this.up = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested size.
     */
    public static final Parcelable.Creator<MoneyBean> CREATOR = new Parcelable.Creator<MoneyBean>() {
        @Override
        public MoneyBean createFromParcel(Parcel source) {
            return new MoneyBean(source);
        }

        @Override
        public MoneyBean[] newArray(int size) {
            return new MoneyBean[size];
        }
    };
}
