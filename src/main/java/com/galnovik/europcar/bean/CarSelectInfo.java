package com.galnovik.europcar.bean;

/**
 * The car filter picked in the right-hand menu, sent to /Car/getType_info. A value of -1 (or an
 * empty string) is left out of the request, so the two flags start at -1 (not chosen).
 */
public class CarSelectInfo {

    /**
     * The string filters start null, not empty.
     */
    private String brand;
    private String type;
    private String color;
    private String seat;
    private String region;
    /**
     * Setting a flag back to -1 drops it from the request again.
     */
    private int isOil = -1;
    private int bright = -1;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getIsOil() {
        return isOil;
    }

    public void setIsOil(int isOil) {
        this.isOil = isOil;
    }

    public int getBright() {
        return bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }
}
