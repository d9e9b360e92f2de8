/*
 * Receives sensor events and hands each one to a SensorAnalyzer, which the constructor builds with
 * a new MotionSampler. Accuracy changes are ignored.
 */
package br.com.calretec.sensordata;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import br.com.calretec.cache.EventCache;
import br.com.calretec.storage.ServiceConfig;

public class LoginSensorListener implements SensorEventListener {

  /**
   * Static, so every instance forwards to the analyzer made by the most recently constructed
   * listener.
   */
  private static SensorAnalyzer processor;

  public LoginSensorListener(final ServiceConfig config, final SensorListenerRegistry registry, final EventCache sender) {
    this.processor = new SensorAnalyzer(config, registry, new MotionSampler(), sender);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    processor.onSensorEvent(event);
  }
}
