/*
 * Serializable form of a TimestampedItem. It wraps the item's ScanConfig in a ScanConfigRecord and
 * keeps the item's two time bounds; toRecord rebuilds the item, and PayloadJson handles JSON.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class LocationRecord implements JsonSerializable
{
  public ScanConfigRecord location;
  public long startedAt;
  public long endedAt;

  public LocationRecord(@NonNull TimestampedItem locationLocation)
  {
    ScanConfig location = locationLocation.getSource();
    if (location != null)
    {
      this.location = new ScanConfigRecord(location);
    }

    // startedAt takes getUpper and endedAt takes getLower; toRecord passes startedAt and then
    // endedAt to the TimestampedItem constructor.
    this.startedAt = locationLocation.getUpper();
    this.endedAt = locationLocation.getLower();
  }

  public TimestampedItem toRecord() {
    ScanConfigRecord record = this.location;
    // A missing location stays null in both directions.
    ScanConfig location = record != null ? record.toRecord() : null;
    return new TimestampedItem(location, this.startedAt, this.endedAt);
  }

  public LocationRecord(@NonNull JSONObject jsonObject) throws SerializationException
  {
    this();
    this.fromJson(jsonObject);
  }

  @Override
  public void fromJson(JSONObject jsonObject) throws SerializationException
  {
    PayloadJson.fromJson(this, jsonObject);
  }

  public LocationRecord()
  {
  }

  @Override
  public JSONObject toJson() throws SerializationException
  {
    return PayloadJson.toJson(this);
  }
}
