package sytebex;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.MotionEvent;

import lifecycle.ScreenObserver;

import java.util.ArrayList;

/**
 * Keeps the latest reading of each motion sensor and attaches it to every intercepted touch,
 * storing the built strokes for later upload.
 */
public class SyteBexEventListener implements SensorEventListener, ScreenObserver {

    private ArrayList<TouchStroke> truncatedEvents;

    final TouchEventProcessor touchEventProcessor = new TouchEventProcessor();

    float accelerometerX = 0;
    float accelerometerY = 0;
    float accelerometerZ = 0;

    float gravityX = 0;
    float gravityY = 0;
    float gravityZ = 0;

    float linearAccelerationX = 0;
    float linearAccelerationY = 0;
    float linearAccelerationZ = 0;

    float gyroscopeX = 0;
    float gyroscopeY = 0;
    float gyroscopeZ = 0;

    float rotationX = 0;
    float rotationY = 0;
    float rotationZ = 0;
    float rotationW = 0;
    float rotationAccuracy = 0;

    float magneticX = 0;
    float magneticY = 0;
    float magneticZ = 0;

    private ArrayList<TouchStroke> pendingEvents = new ArrayList<>();
    private ArrayList<TouchStroke> capturedEvents = new ArrayList<>();

    /**
     * Upper bound on strokes kept; larger batches are cut to this many entries.
     */
    public int maxStrokes = 700;

    public ArrayList<TouchStroke> getCapturedEvents() {
        return capturedEvents;
    }

    public void clearCapturedEvents(){
        capturedEvents = new ArrayList<>();
        pendingEvents = new ArrayList<>();
    }

    @Override
    public void onInterceptTouchEvent(MotionEvent motionEvent) {
        logging.Logger.debugChunked(this.getClass().toString(), "Sytebex: SyteBexEventListener.class onInterceptTouchEvent");

        int pointer;
        int pointerCount = motionEvent.getPointerCount();
        ArrayList<TouchStroke> batch = new ArrayList<>();
        // Each pass rebuilds from the same pendingEvents and motionEvent, so only the result of
        // the last pass is kept in batch.
        for (pointer = 0; pointer < pointerCount; pointer++) {
            logging.Logger.debugChunked(this.getClass().toString(), "Sytebex: Montando evento cru.");

            batch = touchEventProcessor.buildStrokes(pendingEvents, motionEvent, accelerometerX, accelerometerY, accelerometerZ, gravityX, gravityY, gravityZ, linearAccelerationX, linearAccelerationY, linearAccelerationZ, gyroscopeX, gyroscopeY, gyroscopeZ, rotationX, rotationY, rotationZ, rotationW, rotationAccuracy, magneticX, magneticY, magneticZ);
        }
        // The check uses the size from the previous call; below the limit the whole new batch
        // replaces capturedEvents, even if it is larger than maxStrokes.
        if(capturedEvents.size() < maxStrokes){
            int batchSize = batch.size();
            capturedEvents = new ArrayList<>();
            for (TouchStroke evento : batch) {
                capturedEvents.add(evento);
            }
            logging.Logger.debugChunked(this.getClass().toString(), "Sytebex tamanho array eventos capturados agora: "+batchSize);
            logging.Logger.debugChunked(this.getClass().toString(), "Sytebex tamanho array eventos capturados geral: "+capturedEvents.size());
        } else {
            logging.Logger.debugChunked(this.getClass().toString(), "Sytebex - os eventos n\u00e3o foram registrados, tamanho m\u00e1ximo do array de eventos capturados geral atingido: "+capturedEvents.size());
            // Once the previous batch reached the limit, the new batch is cut to its first
            // maxStrokes entries; subList throws IndexOutOfBoundsException if the batch is shorter
            // than maxStrokes.
            truncatedEvents = new ArrayList<>(batch.subList(0, maxStrokes));
            capturedEvents = truncatedEvents;
            logging.Logger.debugChunked(this.getClass().toString(), "Sytebex tamanho listaDeStrokesConcatenadosMAX :"+capturedEvents.size());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Only overwrites the latest values; readings are not queued, so a touch sees whatever arrived
     * last.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = sensorEvent.values;
            accelerometerX = values[0];
            accelerometerY = values[1];
            accelerometerZ = values[2];
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
            float[] values = sensorEvent.values;
            gravityX = values[0];
            gravityY = values[1];
            gravityZ = values[2];
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            float[] values = sensorEvent.values;
            linearAccelerationX = values[0];
            linearAccelerationY = values[1];
            linearAccelerationZ = values[2];
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            float[] values = sensorEvent.values;
            gyroscopeX = values[0];
            gyroscopeY = values[1];
            gyroscopeZ = values[2];
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float[] values = sensorEvent.values;
            rotationX = values[0];
            rotationY = values[1];
            rotationZ = values[2];
            rotationW = values[3];
            // Index 4 is the estimated heading accuracy, which the platform provides only on some
            // devices; a shorter values array makes this throw ArrayIndexOutOfBoundsException.
            rotationAccuracy = values[4];
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            float[] values = sensorEvent.values;
            magneticX = values[0];
            magneticY = values[1];
            magneticZ = values[2];
        }
    }
}
