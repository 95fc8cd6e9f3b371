// Stand-in for the Baidu map SDK's ReverseGeoCodeResult. With no map data here, the address is
// written from the coordinates themselves, and city and district are empty.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;
    private final AddressComponent addressDetail;
    private final LatLng location;

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    @Override
    public String toString() {
        return "ReverseGeoCodeResult: " + address + " (" + location + ")";
    }

    public static class AddressComponent {
        public String city = "";
        public String district = "";
    }
}
