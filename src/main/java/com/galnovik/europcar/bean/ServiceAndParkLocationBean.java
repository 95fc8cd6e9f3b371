package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of the service/park location request; only the common status and info are read.
 */
public class ServiceAndParkLocationBean extends ResponseBean {
}
