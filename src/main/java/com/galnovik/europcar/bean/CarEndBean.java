/*
 * Flat response type holding twelve string fields with getters and setters and no logic between
 * them. Every value stays a string, including those named for costs and times. Any arithmetic or
 * date handling therefore has to parse the value where it is used.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class CarEndBean extends ResponseBean {

    private String id;
    private String code;
    private String start_address;
    private String end_address;
    /**
     * The key "long" is a Java keyword and cannot name a field, so SerializedName maps that key
     * onto longX. Renaming longX is harmless, but changing the annotation value breaks the
     * mapping.
     */
    @SerializedName("long")
    private String longX;
    private String time_cost;
    private String cost;
    private String sum_time;
    private String sum_cost;
    private String starting;
    private String end_time;
    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the value that was mapped from the key "long".
     */
    public String getLongX() {
        return longX;
    }

    /**
     * Sets the value that is serialized under the key "long" through the annotation.
     */
    public void setLongX(String longX) {
        this.longX = longX;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getStarting() {
        return starting;
    }

    public void setStarting(String starting) {
        this.starting = starting;
    }

    public String getSum_cost() {
        return sum_cost;
    }

    public void setSum_cost(String sum_cost) {
        this.sum_cost = sum_cost;
    }

    public String getSum_time() {
        return sum_time;
    }

    public void setSum_time(String sum_time) {
        this.sum_time = sum_time;
    }

    public String getTime_cost() {
        return time_cost;
    }

    public void setTime_cost(String time_cost) {
        this.time_cost = time_cost;
    }


}
