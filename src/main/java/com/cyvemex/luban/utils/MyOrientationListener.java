/*
 * Passes the deprecated orientation sensor's azimuth to one callback. init looks up the service
 * and the sensor, start registers this object at the UI rate, and stop unregisters it. Each event
 * stores the first value before passing it on. start and stop dereference mSensorManager, so
 * calling either before init throws NullPointerException.
 */
package com.cyvemex.luban.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass heading in degrees from the orientation sensor. init() once, then start()/stop() with
 * the screen. The listener hears each new heading.
 */
public class MyOrientationListener implements SensorEventListener {
    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Last azimuth in degrees, kept so it can be read between events.
     */
    private float mCurDirection;
    private OnOrientationListener mOnOrientationListener;

    public interface OnOrientationListener {
        void onOrientationChanged(float direction);
    }

    public MyOrientationListener(Context context) {
        mContext = context;
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOnOrientationListener = listener;
    }

    /**
     * 0 until the first sensor event.
     */
    public float getCurDirection() {
        return mCurDirection;
    }

    @SuppressWarnings("deprecation")
    public void init() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void start() {
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        // Unregistering without naming a sensor removes this listener from every sensor it was
        // registered on, so stop may be called more than once.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of an orientation event is the azimuth, 0 to 360 degrees from magnetic north.
        // It is stored first, so getCurDirection already returns the new value inside the
        // callback.
        mCurDirection = event.values[0];
        if (mOnOrientationListener != null) {
            mOnOrientationListener.onOrientationChanged(mCurDirection);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
