/*
 * Response type carrying three string values, a_servant, k_servant and s_servant, through plain
 * accessors with no conversion; callers parse them if they need numbers.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class CheckCommisstionMoneyBean extends ResponseBean {

    private String a_servant;
    private String k_servant;
    private String s_servant;

    public String getA_servant() {
        return a_servant;
    }

    public void setA_servant(String a_servant) {
        this.a_servant = a_servant;
    }

    public String getK_servant() {
        return k_servant;
    }

    public void setK_servant(String k_servant) {
        this.k_servant = k_servant;
    }

    public String getS_servant() {
        return s_servant;
    }

    public void setS_servant(String s_servant) {
        this.s_servant = s_servant;
    }


}
