/*
 * Response type carrying two string values, add_commission and commission, through plain
 * accessors. Nothing here relates or converts them, so callers parse them if they need numbers.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class GetCommisstionMoneyBean extends ResponseBean {

    private String add_commission;
    private String commission;

    public String getAdd_commission() {
        return add_commission;
    }

    public void setAdd_commission(String add_commission) {
        this.add_commission = add_commission;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

}
