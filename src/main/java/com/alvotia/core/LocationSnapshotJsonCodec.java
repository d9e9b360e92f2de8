/*
 * Copies a LocationSnapshot's two integer fields into a new JSONObject and reads them back into an
 * existing snapshot. Both directions use the same two static keys, and any JSONException is
 * rethrown as SerializationException carrying the original message.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationSnapshotJsonCodec {
   /**
    * Both keys are computed once, when the class is loaded.
    */
   private static final String keyFirst = StringCrypto.decryptDefault(new byte[]{});
   private static final String keySecond = StringCrypto.decryptDefault(new byte[]{});


   public static JSONObject toJson(LocationSnapshot details) throws SerializationException {
      try {
         JSONObject json1 = new JSONObject();
         json1.put(keyFirst, details.first);
         json1.put(keySecond, details.second);
         return json1;
      } catch (JSONException e) {
         throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
      }
   }

   public static void fromJson(LocationSnapshot details, JSONObject jsonObject) throws SerializationException {
      try {
         // isNull is true for an absent key as well as for JSON null, so a missing field leaves
         // the snapshot's current value in place. getInt also accepts numeric strings and throws
         // on anything else.
         if(!jsonObject.isNull(keyFirst)) {
            details.first = jsonObject.getInt(keyFirst);
         }

         if(!jsonObject.isNull(keySecond)) {
            details.second = jsonObject.getInt(keySecond);
         }

      } catch (JSONException e) {
         throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
      }
   }
}
