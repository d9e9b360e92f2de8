/*
 * Accumulates one session's summary, made of a start time, a count of detected moves and a tilt
 * angle in degrees, and serializes it as a small JSON cache item. SensorAnalyzer sets the start
 * time, calls countMove on strong linear acceleration and passes every event to recordEvent.
 * recordEvent keeps the first accelerometer event and the first magnetic field event, and computes
 * the angle once when both exist.
 */
package br.com.calretec.sensordata;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

import br.com.calretec.cache.CacheItem;

public class MotionSampler implements CacheItem {

  private long startTime;
  private int moveCount;
  private int tiltAngle;
  private SensorEvent accelEvent;
  private SensorEvent gyroEvent;

  public MotionSampler() {
    this.gyroEvent = null;
    this.accelEvent = null;
    this.moveCount = 0;
    // -1000 marks the angle as not yet computed. It is sent unchanged if the two needed events
    // never arrive.
    this.tiltAngle = -1000;
  }

  @Override
  public String getBody() {
    final JSONObject read = new JSONObject();
    try {
      read.putOpt("st", this.startTime);
    } catch (JSONException e) {
      //intentional, no need of handling
    }
    try {
      read.putOpt("mc", this.moveCount);
    } catch (JSONException e) {
      //intentional, no need of handling
    }
    try {
      read.putOpt("ic", this.tiltAngle);
    } catch (JSONException e) {
      //intentional, no need of handling
    }
    return read.toString();
  }

  public void setStartTime(final long startTime) {
    this.startTime = startTime;
  }

  public void recordEvent(final SensorEvent event) {
    if (this.accelEvent == null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      this.accelEvent = event;
    }
    if (this.gyroEvent == null && event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
      this.gyroEvent = event;
    }
    if (this.accelEvent != null && this.gyroEvent != null && this.tiltAngle == -1000) {
      final float[] rm = new float[9];
      SensorManager.getRotationMatrix(rm, new float[9], this.accelEvent.values, this.gyroEvent.values);
      // rm[8] is the last element of the 3x3 rotation matrix, and its arc cosine is the angle
      // between the device z axis and the world vertical. A device lying flat face up gives about
      // 0 degrees, and an upright one about 90.
      this.tiltAngle = (int)Math.round(Math.toDegrees(Math.acos(rm[8])));
    }
  }

  @Override
  public String getHeader() {
    return "bse";
  }

  public long getStartTime(){
    return this.startTime;
  }
  public void countMove(){
    this.moveCount++;
  }

  @Override
  public String getFileName() {
    return "GOSXEJTMCUGJHDY";
  }
}
