/*
 * Assembles the heartbeat sensor tasks from a Context and a SensorCollector. Both methods use the
 * shared TaskExecutor as submitter and call HeartbeatStoreFactory.create on every call. The upload
 * task also gets a DeviceInfoCollector whose OFDException is built on that same store.
 */
package br.com.calretec.sensors;

import android.content.Context;

import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.sensors.SensorCollector;
import br.com.calretec.heartbeat.sensors.SensorStartTask;
import br.com.calretec.heartbeat.sensors.SensorUploadTask;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network2.DeviceInfoCollector;
import br.com.calretec.storage.HeartbeatStore;
import br.com.calretec.storage.HeartbeatStoreFactory;

public class SensorFactory {

    public static SensorUploadTask createSensorController(final Context context, final SensorCollector sensorCollector) {
        final TaskSubmitter submitter = TaskExecutor.getInstance();
        HeartbeatStore store = HeartbeatStoreFactory.create(context);
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context, new OFDException(store));
        return new SensorUploadTask(submitter, store, deviceInfoCollector, sensorCollector);
    }

    public static SensorStartTask createSensor(final Context context, final SensorCollector sensorCollector) {
        final TaskSubmitter submitter = TaskExecutor.getInstance();
        HeartbeatStore store = HeartbeatStoreFactory.create(context);
        return new SensorStartTask(submitter, store, sensorCollector);
    }
}
