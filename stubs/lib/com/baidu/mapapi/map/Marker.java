// Stand-in for the Baidu map SDK's Marker: a point overlay with an icon, a title and extra data.
// The map view shows it as a tappable child view.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float rotate;
    String title;
    float anchorX;
    float anchorY;
    /**
     * The flag is kept, but this stub never lets a marker be dragged, unlike the real map.
     */
    boolean draggable;
    private Bundle extraInfo;

    public String getTitle() {
        return title;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
