/*
 * Listens to the orientation sensor and reports the azimuth to one OnOrientationListener when it
 * differs from the previous reading by more than one degree. start looks up the sensor and
 * registers this object; stop unregisters it. Events arrive through onSensorChanged, which keeps
 * the latest reading in lastX.
 */
package com.galnovik.europcar.util.baiduMapTools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：手机朝向变化超过1度时回调新的方向角（0-360度），用来转动定位图标
 */
public class MyOrientationListener implements SensorEventListener {

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private float lastX;
    private OnOrientationListener onOrientationListener;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    // 开始监听
    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // On a device without this sensor nothing is registered, and no callback ever comes.
        if (sensorManager != null) {
            // 获得方向传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    // 停止监听
    public void stop() {
        if (sensorManager != null) {
            // Before start, sensorManager is null and stop does nothing.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // 围绕Z轴的方向角
            float x = event.values[SensorManager.DATA_X];
            // The reading is compared with the one just before it, not with the last reported
            // angle: 10.0 then 11.5 reports, 10.0 then 10.8 does not.
            if (Math.abs(x - lastX) > 1.0) {
                if (onOrientationListener != null) {
                    onOrientationListener.onOrientationChanged(x);
                }
            }
            // Stored on every event, whether it was reported or not.
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the reports.
     */
    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
