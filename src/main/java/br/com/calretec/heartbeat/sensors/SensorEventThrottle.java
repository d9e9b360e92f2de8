package br.com.calretec.heartbeat.sensors;

import android.hardware.SensorEvent;

import br.com.calretec.storage.ServiceConfig;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

public class SensorEventThrottle {

	private SensorCollector collector;
	private static SensorEventThrottle instance;
	private Timestamp deadline;
	private List<SensorConfig.SensorRule> rules;
	private HashMap<Integer, Long> lastEventTimes = new HashMap<>();
	
	/**
	 * The deadline is now plus countSeconds; for example 30 gives 30 000 ms from creation.
	 */
	protected SensorEventThrottle(ServiceConfig config, SensorCollector collector, int countSeconds) {
		this.collector = collector;
		deadline = new Timestamp(System.currentTimeMillis() + countSeconds * 1000);
		rules = config.getSensorConfig().getRules();
	}

	public synchronized void resetDelay(int countSeconds) {
		deadline = new Timestamp(System.currentTimeMillis() + countSeconds * 1000);
	}

	/**
	 * Only the first call's arguments take effect; later config or count values are ignored.
	 */
	public static SensorEventThrottle getInstance(ServiceConfig config, SensorCollector collector, int countSeconds) {
		if (instance == null)
			instance = new SensorEventThrottle(config, collector, countSeconds);

		return instance;
	}

	private boolean isActive() {
		return new Timestamp(System.currentTimeMillis()).before(deadline);
	}

	/**
	 * After the deadline, every event unregisters the listener instead of recording.
	 */
	public void onEvent(SensorEvent event) {
		if(!isActive()) {
			collector.unregisterListener();
			return;
		}

		if(shouldDispatch(event)) {
			lastEventTimes.put(event.sensor.getType(), System.currentTimeMillis());

			SensorReading reading = new SensorReading();
			reading.timestamp = event.timestamp;

			if(event.values != null) {
				for(int i=0; i<event.values.length; i++) {
					reading.values.put(String.valueOf(i), event.values[i]);
				}
			}

			collector.addReading(reading, event.sensor.getType());
		}
	}

	/**
	 * With no rules nothing is ever dispatched; a sensor type without a rule gets delay 0.
	 */
	private boolean shouldDispatch(SensorEvent event) {
		boolean result = false;

		if(rules != null) {
			Timestamp now = new Timestamp(System.currentTimeMillis());
			int delay = 0;

			for(SensorConfig.SensorRule rule : rules) {
				if (rule.getType() == event.sensor.getType())
					delay = rule.getIntervalMs();
			}

			long lastEvent = lastEventTimes.get(event.sensor.getType()) == null ? 0 : lastEventTimes.get(event.sensor.getType());
			// intervalMs is added directly to the millisecond time of the last event.
			result = now.after(new Timestamp(lastEvent + delay));
		}

		return result;
	}
}
