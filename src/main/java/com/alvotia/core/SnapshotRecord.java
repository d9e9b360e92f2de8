/*
 * Mutable, field-by-field mirror of a GeofenceEvent that can also be read from and written to JSON
 * through RequestJson. One constructor copies an event's fields. toEvent rebuilds an event through
 * GeofenceEvent.Builder2. The event class is kept as its canonical name and resolved again with
 * Class.forName on the way back.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONObject;

public class SnapshotRecord implements JsonSerializable {
   private static final String logTag = Logger.tagFor(SnapshotRecord.class);
   public int kind;
   public long endTime;
   public long startTime;
   public String label;
   public String className;
   /**
    * Holds the map taken from the event's details; toEvent wraps it in a new BundleMap, and null
    * stays null.
    */
   public Map<String, Object> attributes;
   public int priority;
   public String detail;


   public SnapshotRecord(@NonNull GeofenceEvent event) {
      this.kind = event.getType();
      this.label = event.getName();
      // The class is stored by name so the record holds only strings and numbers; null when the
      // event has no class.
      this.className = event.getEventClass() != null?event.getEventClass().getCanonicalName():null;
      this.detail = event.getDescription();
      this.startTime = event.getStartTime();
      this.endTime = event.getEndTime();
      this.attributes = event.getDetails() != null?event.getDetails().getMap():null;
      this.priority = event.getPriority();
   }

   public GeofenceEvent toEvent() {
      BundleMap details = this.attributes != null?new BundleMap(this.attributes):null;
      Class eventClass = null;
      // A missing or unknown class leaves the event class unset
      if(this.className != null) {
         try {
            // Class.forName also initializes the class when it is found.
            eventClass = Class.forName(this.className);
         } catch (ClassNotFoundException e) {
         }
      }

      return (new GeofenceEvent.Builder2())
         .setType(this.kind)
         .setEndTime(this.endTime)
         .setStartTime(this.startTime)
         .setName(this.label)
         .setDescription(this.detail)
         .setEventClass(eventClass)
         .setDetails(details)
         .setPriority(this.priority)
         .build();
   }

   /**
    * All fields are filled by fromJson; a SerializationException from it escapes the constructor.
    */
   public SnapshotRecord(@NonNull JSONObject jsonObject) throws SerializationException {
      this.fromJson(jsonObject);
   }

   @Override
   public void fromJson(JSONObject jsonObject) throws SerializationException {
      RequestJson.fromJson(this, jsonObject);
   }

   /**
    * Leaves every field at its Java default: zero for numbers and null for references.
    */
   public SnapshotRecord() {}

   @Override
   public JSONObject toJson() throws SerializationException {
      return RequestJson.toJson(this);
   }
}
