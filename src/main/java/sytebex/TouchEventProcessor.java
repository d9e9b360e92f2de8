package sytebex;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Turns touch events into strokes. Each pointer of an event gives one stroke whose values are:
 * event time (ms), action, pointer id, x, y, pressure, size, touch major, touch minor, then the
 * sensor readings in the order they are passed (accelerometer x/y/z, gravity x/y/z, linear
 * acceleration x/y/z, gyroscope x/y/z, rotation x/y/z/w and accuracy, magnetic field x/y/z).
 */
public class TouchEventProcessor {

    /**
     * Adds the event's strokes to pending and returns a copy of everything pending.
     */
    public ArrayList<TouchStroke> buildStrokes(ArrayList<TouchStroke> pending, MotionEvent event,
                                               float accelerometerX, float accelerometerY, float accelerometerZ,
                                               float gravityX, float gravityY, float gravityZ,
                                               float linearAccelerationX, float linearAccelerationY,
                                               float linearAccelerationZ,
                                               float gyroscopeX, float gyroscopeY, float gyroscopeZ,
                                               float rotationX, float rotationY, float rotationZ, float rotationW,
                                               float rotationAccuracy,
                                               float magneticX, float magneticY, float magneticZ) {
        for (int p = 0; p < event.getPointerCount(); p++) {
            pending.add(new TouchStroke(new float[] {
                    event.getEventTime(), event.getActionMasked(), event.getPointerId(p),
                    event.getX(p), event.getY(p), event.getPressure(p), event.getSize(p),
                    event.getTouchMajor(p), event.getTouchMinor(p),
                    accelerometerX, accelerometerY, accelerometerZ,
                    gravityX, gravityY, gravityZ,
                    linearAccelerationX, linearAccelerationY, linearAccelerationZ,
                    gyroscopeX, gyroscopeY, gyroscopeZ,
                    rotationX, rotationY, rotationZ, rotationW, rotationAccuracy,
                    magneticX, magneticY, magneticZ}));
        }
        return new ArrayList<>(pending);
    }
}
