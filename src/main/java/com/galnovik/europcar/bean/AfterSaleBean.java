/*
 * Response type whose payload is a static AfterSaleData field, shared by every instance, and whose
 * AfterSaleData class declares no members.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class AfterSaleBean extends ResponseBean{

    public static AfterSaleData data;

    public static class AfterSaleData{

    }

}
