/*
 * Registers login sensor listeners when the stored log configuration enables them. run reads
 * SensorConfig, then registers a new LoginSensorListener under the single name "login" for each of
 * three sensor types. Any exception is reported through OFDException with code "100" instead of
 * propagating.
 */
package br.com.calretec.sensordata;

import android.hardware.Sensor;

import br.com.calretec.cache.EventCache;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.task.CallbackTask;

public class LoginSensorTask extends CallbackTask {

  private EventCache uploader;
  private ConfigProvider reporter;
  private int[] sensorTypes = {
    Sensor.TYPE_ACCELEROMETER,
    Sensor.TYPE_MAGNETIC_FIELD,
    Sensor.TYPE_LINEAR_ACCELERATION};
  private SensorListenerRegistry registry;

  public LoginSensorTask(final TaskSubmitter submitter, final ConfigProvider reporter, final SensorListenerRegistry registry, final EventCache uploader) {
    super(submitter);
    this.reporter = reporter;
    this.registry = registry;
    this.uploader = uploader;
  }

  @Override
  public void run() {
    try {
      final SensorConfig config = reporter.getServiceConfig().getLogConfig();

      if (config.isEnabled()) {
        for (int type : this.sensorTypes) {
          // windowMillis is passed as the registry's delay argument and intervalMillis as its
          // latency. The registry keeps the first listener stored under "login", so the second and
          // third types are attached to that same listener object.
          this.registry.registerListener(
            "login",
            new LoginSensorListener(
              reporter.getServiceConfig(),
              this.registry, this.uploader),
            type,
            config.getWindowMillis(),
            config.getIntervalMillis()
          );

        }
      }
    } catch (Exception ex) {
      new OFDException(reporter).report(ex, "100");
    }
  }
}
