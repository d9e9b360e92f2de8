/*
 * Holds the login sensor settings parsed from JSON: an enabled flag, a count, a threshold, and a
 * window and an interval converted to milliseconds. The JSON key names are looked up by number in
 * the constructor and kept in static fields, so parseJson works only after some instance has been
 * built.
 */
package br.com.calretec.sensordata;

import br.com.calretec.util.IdentifierLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorConfig {

  private static String  keyThreshold;
  private static String  keyIntervalSeconds;
  private static String  keyEnabled;
  private static String  keyWindowSeconds;
  private static String  keyCount;

  private boolean enabled;
  private int count;
  private double threshold;
  private int windowMillis;
  private int intervalMillis;

  public int getWindowMillis() {
    return windowMillis;
  }

  public SensorConfig parseJson(final JSONObject jsonObject) {
    try {
      this.enabled = jsonObject.getBoolean(keyEnabled);
      this.count = jsonObject.getInt(keyCount);
      this.threshold = jsonObject.getDouble(keyThreshold);
      // Seconds become milliseconds by multiplying by 1000, so 5 gives 5000. Values above about
      // 2147483 seconds overflow int.
      this.windowMillis = (jsonObject.getInt(keyWindowSeconds)) * 1000;
      this.intervalMillis = (jsonObject.getInt(keyIntervalSeconds)) * 1000;
    } catch (JSONException ex) {
      // Any missing or mistyped key resets every field, so a partly valid object ends up disabled
      // with all values zero.
      this.enabled = false;
      this.count = 0;
      this.threshold = 0;
      this.windowMillis = 0;
      this.intervalMillis = 0;
    }
    return this;
  }

  public SensorConfig(final IdentifierLookup lookup) {
    keyEnabled = lookup.lookup(180);
    keyCount = lookup.lookup(181);
    keyThreshold = lookup.lookup(182);
    keyWindowSeconds = lookup.lookup(183);
    keyIntervalSeconds = lookup.lookup(184);
  }

  public int getIntervalMillis() {
    return intervalMillis;
  }

  public int getCount() {
    return count;
  }

  public double getThreshold() {
    return threshold;
  }

  public boolean isEnabled() {
    return enabled;
  }

}
