/*
 * Keeps one process-wide registry that attaches named listeners to the SensorManager and delivers
 * their events on a dedicated HandlerThread. Registering restarts the thread if it has stopped,
 * and unregistering the last name quits it. The first getInstance call fixes the Context and
 * reporter, and later calls ignore their arguments.
 */
package br.com.calretec.sensordata;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.ConfigProvider;

import java.util.HashMap;

public class SensorListenerRegistry {

  private static SensorListenerRegistry instance;

  private SensorManager sensorManager;
  private ConfigProvider reporter;
  private HashMap<String, SensorEventListener> listeners;
  private HandlerThread workerThread;
  private Handler workerHandler;

  public static synchronized SensorListenerRegistry getInstance(final Context context, final ConfigProvider reporter) {
    if (instance == null) {
      instance = new SensorListenerRegistry(context, reporter);
    }
    return instance;
  }

  private void startWorker() {
    workerThread = new HandlerThread("sensorThread");
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
  }

  public void unregisterListener(final String key) {
    // SensorManager.unregisterListener without a sensor detaches the listener from every sensor
    // type it was attached to. Failures are reported with code "099".
    if (listeners.containsKey(key)) {
      if (listeners.get(key) != null) {
        try {
          sensorManager.unregisterListener(listeners.get(key));
          listeners.remove(key);
          if (workerThread.isAlive() && listeners.isEmpty()) {
            // quitSafely lets events already queued finish before the looper stops, and a later
            // registerListener then starts a new thread.
            workerThread.quitSafely();
          }
        } catch (Exception e) {
          new OFDException(reporter).report(e, "099");
        }
      }
    }
  }

  private boolean registerWithManager(final SensorEventListener sel, final int type, final int delay, final int latency) {
    return sensorManager.registerListener(sel, sensorManager.getDefaultSensor(type), delay, latency, workerHandler);
  }

  public boolean registerListener(final String name, final SensorEventListener sel, final int type, final int delay, final int latency) {
    if (!workerThread.isAlive()) {
      startWorker();
    }

    // An existing name wins: the passed listener is dropped and the stored one is attached to the
    // new sensor type, so several types share one listener under one name.
    if (listeners.containsKey(name)) {
      return registerWithManager(listeners.get(name), type, delay, latency);
    } else {
      listeners.put(name, sel);
      return registerWithManager(sel, type, delay, latency);
    }
  }

  private SensorListenerRegistry(final Context context, final ConfigProvider reporter) {
    this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    this.reporter = reporter;
    listeners = new HashMap<>();
    startWorker();
  }
}
