package br.com.calretec.heartbeat.sensors;

import br.com.calretec.util.IdentifierLookup;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorConfig {

	public class SensorRule {
		public int getType() {
			return type;
		}

		public int getIntervalMs() {
			return intervalMs;
		}

		public int getMaxDelayMs() {
			return maxDelayMs;
		}

		@SerializedName("c")
		private int type;
		@SerializedName("d")
		private int intervalMs;
		@SerializedName("m")
		private int maxDelayMs;

		public SensorRule parse(JSONObject jsonObject) throws JSONException {
			this.type = jsonObject.getInt("c");
			// Config values are in seconds; 5 becomes 5000 ms.
			this.intervalMs = jsonObject.getInt("d") * 1000;
			this.maxDelayMs = jsonObject.getInt("m") * 1000;

			return this;
		}
	}

	private boolean active = true;
	private boolean enabled;
	private String name;
	private List<SensorRule> rules;
	private int count;

	/**
	 * These keys are static, so each new instance overwrites the lookup results used by every
	 * instance.
	 */
	private static String KEY_ACTIVE;
	private static String KEY_ENABLED;
	private static String KEY_NAME;
	private static String KEY_COUNT;
	private static String KEY_RULES;

	public String getName() {
		return name;
	}

	public SensorConfig(IdentifierLookup lookup) {
		this.rules = new ArrayList<>();
		KEY_ACTIVE = lookup.lookup(52);
		KEY_ENABLED = lookup.lookup(53);
		KEY_NAME = lookup.lookup(54);
		KEY_COUNT = lookup.lookup(55);
		KEY_RULES = lookup.lookup(56);
	}

	public SensorConfig parse(JSONObject jsonObject) {
			try {
				this.enabled = jsonObject.getBoolean(KEY_ENABLED);
			} catch (JSONException e) {
				this.enabled = false;
			}

			// A missing active flag means active, which makes uploads wait on the scan policy.
			try {
				this.active = jsonObject.getBoolean(KEY_ACTIVE);
			} catch (JSONException e) {
				this.active = true;
			}

			try {
				this.name = jsonObject.getString(KEY_NAME);
			} catch (JSONException e) {
				this.name = "";
			}

			// Without a count the collection is turned off.
			try {
				this.count = jsonObject.getInt(KEY_COUNT);
			} catch (JSONException e) {
				this.count = 0;
				this.enabled = false;
			}

			// A missing or non-array rules entry leaves an empty list; a rule that fails alone is
			// skipped.
			try {
				JSONArray sensorRules = jsonObject.getJSONArray(KEY_RULES);
				for(int i = 0; i < sensorRules.length(); i++) {
					try {
						rules.add(new SensorRule().parse(sensorRules.getJSONObject(i)));
					} catch (JSONException e) {
						// malformed rules are skipped
					}
				}

			} catch (JSONException e) {
				this.rules = new ArrayList<>();
			}

		return this;
	}

	public List<SensorRule> getRules() {
		return rules;
	}

	public int getCount() {
		return count;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Compares every declared field except the static KEY_ ones by reflection; a null field in
	 * this object can throw.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null) return false;

		boolean result = false;
		final String KEY_PREFIX = "KEY_";

		if(SensorConfig.class.isAssignableFrom(obj.getClass())) {
			result = true;
			for (Field field : this.getClass().getDeclaredFields()) {
				if (!field.getName().startsWith(KEY_PREFIX)) {
					try {
						Object v1 = field.get(this);
						Object v2 = field.get(obj);

						if (v1 != v2 && !v1.equals(v2))
							return false;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}
}
