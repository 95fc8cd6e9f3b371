// Stand-in for the Baidu location SDK's BDLocation: one location fix as the stand-in
// LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    /** A fix from the positioning device. */
    public static final int TypeGpsLocation = 61;
    /** The location server failed. */
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, float radius, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in meters. */
    public float getRadius() {
        return radius;
    }

    public Address getAddress() {
        return address;
    }

    /** The stand-in has no map data, so no district is known. */
    public String getDistrict() {
        return null;
    }
}
