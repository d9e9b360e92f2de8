/*
 * Decides, for each sensor event, whether to record it or end the login session. The constructor
 * stamps the sampler's start time and sets the expiry to that time plus the configured count, read
 * as milliseconds. Before expiry every event goes to the sampler, which is then handed to the
 * EventCache. The first event after expiry unregisters "login".
 */
package br.com.calretec.sensordata;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import java.sql.Timestamp;

import br.com.calretec.cache.EventCache;
import br.com.calretec.storage.ServiceConfig;

public class SensorAnalyzer {

  private SensorConfig config;
  private SensorListenerRegistry registry;
  private EventCache sender;
  private long expiresAt;
  private MotionSampler sampler;

  public void onSensorEvent(SensorEvent event) {

    if (isActive()) {

      if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
        for (int i = 0; i < event.values.length; i++) {
          // A move counts only when all three axes exceed the threshold in magnitude. With a
          // threshold of 2.0, the values (2.5, -3.0, 2.1) count, but (2.5, 1.0, 2.1) do not.
          if (isOutOfRange(event.values[0]) && isOutOfRange(event.values[1]) && isOutOfRange(event.values[2])) {
            sampler.countMove();
            break;
          }
        }
      }

      sampler.recordEvent(event);
      sender.setExtraSource(sampler);

    } else {

      registry.unregisterListener("login");

    }
  }

  private boolean isActive() {
    return new Timestamp(System.currentTimeMillis()).before(new Timestamp(expiresAt));
  }

  private boolean isOutOfRange(final float value) {
    return value < -config.getThreshold() || value > config.getThreshold();
  }

  public SensorAnalyzer(final ServiceConfig config, final SensorListenerRegistry registry, final MotionSampler sampler, final EventCache sender) {
    this.config = config.getLogConfig();
    this.registry = registry;
    this.sampler = sampler;
    this.sender = sender;
    this.sampler.setStartTime(System.currentTimeMillis());
    expiresAt = this.sampler.getStartTime() + this.config.getCount();
  }

}
