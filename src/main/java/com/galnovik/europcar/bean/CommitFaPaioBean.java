package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /Car/invoice: invoice "1" = the invoice request was accepted.
 */
public class CommitFaPaioBean extends ResponseBean {

    /**
     * Test with "1".equals(invoice), so a null invoice gives false instead of an exception.
     */
    private String invoice;

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }
}
