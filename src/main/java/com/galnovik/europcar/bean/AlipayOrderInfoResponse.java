package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /Pay/Index, /Pay/details and /My/money for type 1 (Alipay): url is the order-info
 * string handed to the Alipay SDK.
 */
public class AlipayOrderInfoResponse extends ResponseBean {

    /**
     * Passed on unchanged; nothing here parses or checks it.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
