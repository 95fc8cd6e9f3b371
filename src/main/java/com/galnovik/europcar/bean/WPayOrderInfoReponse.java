/*
 * Wraps a WeChat pay reply: the shared ResponseBean fields plus one config object holding the
 * order fields.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /Pay/Index, /Pay/details and /My/money for type 2 (WeChat pay).
 */
public class WPayOrderInfoReponse extends ResponseBean {

    private WPayOrderInfoBean config;

    public WPayOrderInfoBean getConfig() {
        return config;
    }

    public void setConfig(WPayOrderInfoBean config) {
        this.config = config;
    }

    @Override
    public String toString() {
        // Calls config's own toString, so the output lists every order field; a null config prints
        // config=null.
        return "WPayOrderInfoReponse{" +
                "config=" + config +
                '}';
    }
}
