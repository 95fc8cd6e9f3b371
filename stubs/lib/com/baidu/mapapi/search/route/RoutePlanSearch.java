// Stand-in for the Baidu map SDK's RoutePlanSearch. With no road data here, a walking route is the
// straight line between its two ends: one step, the great-circle distance, and the time to walk it
// at 5 km/h. The answer comes on the main looper, as the real search answers asynchronously.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    /** Walking speed in meters per second (5 km/h). */
    private static final double WALKING_SPEED = 5000.0 / 3600.0;

    private OnGetRoutePlanResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which asks its server for a road route, this builds one straight-line step
     * locally.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        int distance = (int) Math.round(DistanceUtil.getDistance(start, end));
        int duration = (int) Math.round(distance / WALKING_SPEED);
        WalkingRouteLine line = new WalkingRouteLine(
                Collections.singletonList(new WalkingRouteLine.WalkingStep(points)), distance, duration);
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(line));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }
}
