// Stand-in for the Baidu map SDK's MapView: a FrameLayout with no map tiles. It places every
// marker (its icon, with its title as text when it has one) and the info window as child views at
// their coordinates (Web Mercator around the map's centre and zoom), draws lines (each also a child
// text view naming its number of points, its first and last point) and the user's location, and
// passes a tap on a marker's view to BaiduMap.OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    /** the child view of each marker and each line */
    private final Map<Overlay, View> overlayViews = new HashMap<>();
    private final ImageView myLocationView;
    private final LinearLayout zoomControls;
    private View infoWindowView;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new BaiduMap(this);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        myLocationView = new ImageView(context);
        myLocationView.setVisibility(GONE);
        addView(myLocationView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        Button zoomIn = new Button(context);
        zoomIn.setText("+");
        zoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.target, map.zoom + 1));
            }
        });
        Button zoomOut = new Button(context);
        zoomOut.setText("-");
        zoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.target, map.zoom - 1));
            }
        });
        zoomControls.addView(zoomIn);
        zoomControls.addView(zoomOut);
        addView(zoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Empty in this stub, unlike the SDK's MapView, which needs this call from the activity's
     * onResume to manage the map's lifecycle.
     */
    public void onResume() {
    }

    /**
     * Also empty here, where the SDK's MapView pauses the map.
     */
    public void onPause() {
    }

    /**
     * Only calls the map's clear() here, whereas the SDK's MapView destroys the map and frees its
     * resources.
     */
    public void onDestroy() {
        map.clear();
    }

    // ---- called by BaiduMap ----

    void overlayAdded(final Overlay overlay) {
        if (overlay instanceof Marker) {
            final Marker marker = (Marker) overlay;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            if (marker.icon != null) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, marker.icon.resourceId, 0, 0);
            }
            view.setText(marker.title);
            view.setRotation(-marker.rotate);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.markerTapped(marker);
                }
            });
            overlayViews.put(overlay, view);
            addView(view, indexForZ(marker.zIndex), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (overlay instanceof Polyline) {
            Polyline line = (Polyline) overlay;
            TextView view = new TextView(getContext());
            view.setText(describe(line));
            overlayViews.put(overlay, view);
            addView(view, indexForZ(line.zIndex), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            invalidate();
        } else {
            invalidate();
        }
    }

    /** "line: 6 points, from 30.511500,114.362000 to 30.505300,114.398000" */
    private static String describe(Polyline line) {
        int n = line.points.size();
        if (n == 0) {
            return "line: 0 points";
        }
        LatLng first = line.points.get(0);
        LatLng last = line.points.get(n - 1);
        return String.format(java.util.Locale.ROOT, "line: %d points, from %.6f,%.6f to %.6f,%.6f",
                n, first.latitude, first.longitude, last.latitude, last.longitude);
    }

    void overlayRemoved(Overlay overlay) {
        View view = overlayViews.remove(overlay);
        if (view != null) {
            removeView(view);
        }
        invalidate();
    }

    void infoWindowShown(InfoWindow window) {
        infoWindowView = window.view;
        if (infoWindowView.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindowView.getParent()).removeView(infoWindowView);
        }
        addView(infoWindowView, indexOfChild(zoomControls), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void infoWindowHidden(InfoWindow window) {
        removeView(window.view);
        infoWindowView = null;
    }

    void myLocationChanged() {
        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null) {
            // Only customMarker and enableDirection are read. locationMode is ignored, so
            // FOLLOWING and COMPASS never move or turn the map to follow the location as they do
            // in the SDK.
            MyLocationConfiguration config = map.myLocationConfiguration;
            if (config != null && config.customMarker != null) {
                myLocationView.setImageResource(config.customMarker.resourceId);
            } else {
                ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                dot.getPaint().setColor(Color.rgb(0x1E, 0x90, 0xFF));
                int size = (int) (14 * getResources().getDisplayMetrics().density);
                dot.setIntrinsicWidth(size);
                dot.setIntrinsicHeight(size);
                myLocationView.setImageDrawable(dot);
            }
            myLocationView.setRotation(config != null && config.enableDirection ? data.direction : 0);
            myLocationView.setVisibility(VISIBLE);
        } else {
            myLocationView.setVisibility(GONE);
        }
        requestLayout();
        invalidate();
    }

    void statusChanged() {
        requestLayout();
        invalidate();
    }

    /** Markers are kept in zIndex order above the location point and below the info window. */
    private int indexForZ(int zIndex) {
        int index = indexOfChild(myLocationView) + 1;
        int end = infoWindowView != null ? indexOfChild(infoWindowView) : indexOfChild(zoomControls);
        while (index < end) {
            View child = getChildAt(index);
            Overlay owner = ownerOf(child);
            if (owner != null && owner.zIndex > zIndex) {
                break;
            }
            index++;
        }
        return index;
    }

    private Overlay ownerOf(View child) {
        for (Map.Entry<Overlay, View> entry : overlayViews.entrySet()) {
            if (entry.getValue() == child) {
                return entry.getKey();
            }
        }
        return null;
    }

    // ---- projection ----

    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
    }

    /** Screen position of a coordinate in this view's pixels. */
    PointF toScreen(LatLng point) {
        double worldSize = 256.0 * Math.pow(2.0, map.zoom);
        float x = (float) ((worldX(point.longitude) - worldX(map.target.longitude)) * worldSize + getWidth() / 2.0);
        float y = (float) ((worldY(point.latitude) - worldY(map.target.latitude)) * worldSize + getHeight() / 2.0);
        return new PointF(x, y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Overlay, View> entry : overlayViews.entrySet()) {
            if (!(entry.getKey() instanceof Marker) || ((Marker) entry.getKey()).position == null) {
                continue;
            }
            Marker marker = (Marker) entry.getKey();
            View view = entry.getValue();
            PointF p = toScreen(marker.position);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int x = Math.round(p.x - marker.anchorX * w);
            int y = Math.round(p.y - marker.anchorY * h);
            view.layout(x, y, x + w, y + h);
        }
        MyLocationData data = map.myLocationData;
        if (data != null && myLocationView.getVisibility() != GONE) {
            PointF p = toScreen(new LatLng(data.latitude, data.longitude));
            int w = myLocationView.getMeasuredWidth();
            int h = myLocationView.getMeasuredHeight();
            int x = Math.round(p.x - w / 2f);
            int y = Math.round(p.y - h / 2f);
            myLocationView.layout(x, y, x + w, y + h);
        }
        InfoWindow window = map.infoWindow;
        if (window != null && infoWindowView != null && window.position != null) {
            PointF p = toScreen(window.position);
            int w = infoWindowView.getMeasuredWidth();
            int h = infoWindowView.getMeasuredHeight();
            int x = Math.round(p.x - w / 2f);
            int y = Math.round(p.y + window.yOffset - h);
            infoWindowView.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are painted beneath every child view whatever their zIndex, unlike the SDK, which
        // layers lines and markers together by zIndex.
        for (Overlay overlay : map.overlays) {
            if (!(overlay instanceof Polyline)) {
                continue;
            }
            Polyline line = (Polyline) overlay;
            if (line.points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < line.points.size(); i++) {
                PointF p = toScreen(line.points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            linePaint.setColor(line.color);
            linePaint.setStrokeWidth(line.width);
            canvas.drawPath(path, linePaint);
        }
    }
}
