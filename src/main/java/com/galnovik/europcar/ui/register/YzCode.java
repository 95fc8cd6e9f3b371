package com.galnovik.europcar.ui.register;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /Index/GetCode: the SMS code (checked on the phone against what the user types)
 * and reid, sent back with /Index/validate.
 */
public class YzCode extends ResponseBean {

    /**
     * Compared as an exact string against the trimmed user input in RegisterActivity.
     */
    private String code;
    private String reid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReid() {
        return reid;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }
}
