package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /CarRend/CarComm/recoveryOn; only the common status and info are read.
 */
public class EndCarBean extends ResponseBean {
}
