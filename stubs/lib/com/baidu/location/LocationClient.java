// Stand-in for the Baidu location SDK's LocationClient. The device's position is the JVM system
// property "baidu.location" = "lat,lng" (optionally ",radius" in meters; default
// "30.505914,114.351677", radius 10), read anew for every fix. After start() (and on
// requestLocation()) a fix goes to every registered listener on the main looper; with a scan span
// of 1000 ms or more, fixes repeat at that interval until stop(). When the option asks for an
// address, it is written from the coordinates (e.g. "北纬30.505914°, 东经114.351677°").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    static final String PROPERTY = "baidu.location";
    static final String DEFAULT_LOCATION = "30.505914,114.351677";
    private static final float DEFAULT_RADIUS = 10f;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        registerListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; 0 when one will follow, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(report);
        handler.post(report);
        return 0;
    }

    private BDLocation currentLocation() {
        String[] parts = System.getProperty(PROPERTY, DEFAULT_LOCATION).split(",");
        double latitude = Double.parseDouble(parts[0].trim());
        double longitude = Double.parseDouble(parts[1].trim());
        float radius = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : DEFAULT_RADIUS;
        String text = null;
        if (option.isNeedAddress) {
            text = String.format(Locale.US, "%s%.6f°, %s%.6f°",
                    latitude >= 0 ? "北纬" : "南纬", Math.abs(latitude),
                    longitude >= 0 ? "东经" : "西经", Math.abs(longitude));
        }
        // Every fix is typed as GPS and carries the property's numbers unchanged, whatever
        // coordinate type or mode the option names; the Baidu SDK converts to the requested
        // coordinate type.
        return new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude, radius,
                new Address(text));
    }
}
