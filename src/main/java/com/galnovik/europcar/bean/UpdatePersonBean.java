/*
 * Adds no fields or methods; it is ResponseBean under its own type name.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class UpdatePersonBean extends ResponseBean{
}
