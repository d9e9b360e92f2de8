package br.com.calretec.heartbeat.sensors;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Field names are serialized as "t" and "data" through Gson.
 */
public class SensorReading {
	@SerializedName("t")
	long timestamp;
	@SerializedName("data")
	HashMap<String, Float> values;
	
	public SensorReading() {
		timestamp = 0;
		values = new HashMap<String, Float>();
	}
}
