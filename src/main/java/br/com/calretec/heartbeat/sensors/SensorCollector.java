package br.com.calretec.heartbeat.sensors;

import android.content.Context;
import android.hardware.SensorManager;

import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.sensors.SensorEventForwarder;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.HeartbeatStoreFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SensorCollector {
	private static SensorCollector instance;
	private HashMap<Integer, Boolean> enabledSensors = new HashMap<>();
	private static SensorEventForwarder eventListener;
	private static SensorManager sensorManager;
	private static HashMap<Integer, List<SensorReading>> readings;
	private ConfigProvider dataSource;

	private static boolean enabled;

	/**
	 * Restarting first stops the current run, which drops old readings and sensor states.
	 */
	synchronized void start() {
		if(enabled) stop();
		enabled = true;
	}

	/**
	 * Clearing here discards all readings, so callers must copy them first, as the upload task
	 * does.
	 */
	synchronized void stop() {
		enabled = false;
		unregisterListener();
		readings.clear();
		enabledSensors.clear();
	}

	synchronized void unregisterListener() {
		if(eventListener != null) {
			try {
				sensorManager.unregisterListener(eventListener);
			} catch(Exception e) {
				new OFDException(dataSource).report(e, "035");
			}
		}
	}

	/**
	 * The listener is shared by every sensor; the first call fixes the throttle window, and later
	 * calls only forward the count.
	 */
	synchronized void startSensor(final int sensorType, int count, final int samplePeriod, final int maxDelayMicro) {
		try {

			if(eventListener == null) {
				eventListener = new SensorEventForwarder(SensorEventThrottle.getInstance(dataSource.getServiceConfig(), this, count));
			} else {
				eventListener.forwardAccuracy(count);
			}

			boolean result = sensorManager.registerListener(eventListener, sensorManager.getDefaultSensor(sensorType), samplePeriod, maxDelayMicro);
			// Records whether the platform accepted the registration, so failed sensors are
			// reported as false.
			enabledSensors.put(sensorType, result);
		} catch(Exception e){
			new OFDException(dataSource).report(e, "034");
		}
	}

	/**
	 * Readings arriving after stop() are dropped.
	 */
	synchronized public void addReading(SensorReading reading, int sensorType) {
		if(!enabled) return;

		if(!readings.containsKey(sensorType)) {
			readings.put(sensorType, new ArrayList<SensorReading>());
		}

		List<SensorReading> list = readings.get(sensorType);
		list.add(reading);
	}
	
	public static synchronized SensorCollector getInstance(Context context) {
		if (instance == null) {
			instance = new SensorCollector(context);
		}
		return instance;
	}

	private SensorCollector(Context context) {
		this.readings = new HashMap<>();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);;
		dataSource = HeartbeatStoreFactory.create(context);
	}

	/**
	 * Returns the live map, not a copy; callers must copy it before stop() clears it.
	 */
	synchronized public HashMap<Integer, List<SensorReading>> getReadings() {
		return readings;
	}

	synchronized public HashMap<Integer, Boolean> getEnabledSensors() {
		return enabledSensors;
	}
}
