/*
 * Passes sensor events to a SensorEventThrottle and keeps anything it throws away from the sensor
 * callback. Both paths catch every Exception and Error, so failures in the delegate are dropped
 * silently. Platform accuracy changes are ignored, and resetDelay is reached only through an
 * explicit forwardAccuracy call.
 */
package br.com.calretec.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import br.com.calretec.heartbeat.sensors.SensorEventThrottle;

public class SensorEventForwarder implements SensorEventListener {

    private SensorEventThrottle delegate;

    public SensorEventForwarder(final SensorEventThrottle delegate) {
        this.delegate = delegate;
    }

    public void forwardAccuracy(final int accuracy) {
        try {
            delegate.resetDelay(accuracy);
        } catch (Exception | Error ex) {
            //intentional: exceptions or errors not throw back
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        //nothing to do on this entry
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        try {
            delegate.onEvent(event);
        } catch (Exception | Error ex) {
            //intentional: exceptions or errors not throw back
        }
    }
}
