/*
 * Encodes a list of event records as the bytes of one JSON object and returns them as a
 * BytePayload. Each event's payload text becomes one element of an array under one key. Attributes
 * gathered through setMetadata are converted by mapToJsonObject and written as an object under a
 * second key. The attributes persist for the encoder's lifetime. convertValue recurses through
 * nested lists, sets and maps so they come out as JSON arrays and objects.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBatchEncoder implements PayloadSender {
   private static final String logTag = Logger.tagFor(EventBatchEncoder.class);
   private final int version;
   /**
    * Created empty in the constructor and only ever added to, so every later upload carries all
    * keys set so far, and a repeated key keeps its latest value.
    */
   private final Map<String, Serializable> attributes;

   @NonNull
   private List<byte[]> serializeEvents(List<EventRecord> events) {
      ArrayList eventsBytes = new ArrayList();
      // A null list gives an empty result, so upload then writes an empty array.
      if(events != null) {
         Iterator<EventRecord> iterator = events.iterator();

         while(iterator.hasNext()) {
            EventRecord event = iterator.next();

            try {
               // Any throwable while reading or converting one event, such as a null event or
               // payload, drops just that event, so the array can hold fewer elements than the
               // input. Text is encoded with the platform default charset.
               eventsBytes.add(event.getPayload().toString().getBytes());
            } catch (Throwable e) {
            }
         }
      }

      return eventsBytes;
   }

   @Override
   public BytePayload upload(List<EventRecord> events) throws IOException {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      // The JSON is assembled as raw text rather than through JSONObject. For example, events
      // {"a":1} and {"b":2} with no attributes give {"<nameKey>":[{"a":1}, {"b":2}]}.
      byteStream.write(("{\"" + SingletonLock.nameKey + "\":[").getBytes());
      List eventsBytes = this.serializeEvents(events);
      int j = eventsBytes.size();

      for(int i = 0; i < j; ++i) {
         byteStream.write((byte[])eventsBytes.get(i));
         // The separator is written between elements only. For j = 3 it follows i = 0 and i = 1
         // but not i = 2, and for j = 0 the loop is skipped, leaving [].
         if(i != j - 1) {
            byteStream.write(", ".getBytes());
         }
      }

      byteStream.write("]".getBytes());
      // The second key is omitted entirely while no attributes have been set.
      if(this.attributes != null && !this.attributes.isEmpty()) {
         byteStream.write((", \"" + SingletonLock.valueKey + "\": ").getBytes());
         byteStream.write(this.mapToJsonObject(this.attributes).toString().getBytes());
      }

      byteStream.write("}".getBytes());
      // The constant 1 and the constructor's version are passed through unchanged.
      return new BytePayload(byteStream.toByteArray(), 1, this.version);
   }

   private Object convertValue(Serializable value) {
      // Lists, maps and sets are converted recursively, and anything else, including null, is
      // returned as is. List is tested first, so an object that is both a List and a Set becomes
      // an array in list order.
      return value instanceof List?this.listToJsonArray((List)value):(value instanceof Map?this.mapToJsonObject((Map)value):(value instanceof Set?this.setToJsonArray((Set)value):value));
   }

   @VisibleForTesting
   public JSONObject mapToJsonObject(Map<String, Serializable> value) {
      JSONObject json = new JSONObject();
      Iterator<Map.Entry<String, Serializable>> iterator = value.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, Serializable> entry = iterator.next();

         try {
            // putOpt adds nothing when the key or converted value is null, and an entry that
            // raises JSONException is dropped, so such entries vanish silently.
            json.putOpt(entry.getKey(), this.convertValue(entry.getValue()));
         } catch (JSONException e) {
         }
      }

      return json;
   }

   private <T extends Serializable> JSONArray setToJsonArray(Set<T> value) {
      JSONArray jsonArray = new JSONArray();
      Iterator<T> iterator = value.iterator();

      while(iterator.hasNext()) {
         Serializable o = iterator.next();
         Object element = this.convertValue(o);
         // Null elements are skipped, so the array can be shorter than the set; element order
         // follows the set's iterator.
         if(element != null) {
            jsonArray.put(element);
         }
      }

      return jsonArray;
   }

   @Override
   public void setMetadata(Map<String, Serializable> metadata) {
      // Entries are merged into the existing map rather than replacing it; a null argument makes
      // HashMap.putAll throw NullPointerException.
      this.attributes.putAll(metadata);
   }

   public EventBatchEncoder(int version) {
      this.version = version;
      this.attributes = new HashMap();
   }

   private JSONArray listToJsonArray(List<Serializable> value) {
      JSONArray jsonArray = new JSONArray();
      Iterator<Serializable> iterator = value.iterator();

      while(iterator.hasNext()) {
         Serializable o = iterator.next();
         Object element = this.convertValue(o);
         // Same rule as for sets: nulls are dropped and the remaining elements keep list order.
         if(element != null) {
            jsonArray.put(element);
         }
      }

      return jsonArray;
   }
}
