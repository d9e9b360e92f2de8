/*
 * Parses a JSON record in MotionSampler's format back into fields, using the keys "st", "mc" and
 * "ic". Parsing stops at the first failing key, so fields read before it keep their new values and
 * later ones keep their old values.
 */
package br.com.calretec.sensordata;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import br.com.calretec.cache.RecordHandler;

public class ReadingRecord implements RecordHandler {

  @SerializedName("st")
  private long startTime;
  @SerializedName("ac")
  private int moveCount;
  @SerializedName("i")
  private int tiltAngle;

  @Override
  public void handle(String data) {
    try {
      final JSONObject read = new JSONObject(data);
      startTime = read.getLong("st");
      moveCount = read.getInt("mc");
      tiltAngle = read.getInt("ic");
    } catch (JSONException ex) {
      //intentional: invalid record is ignored
    }
  }
}
