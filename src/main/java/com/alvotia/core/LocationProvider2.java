/*
 * Requests the current location from a fused location client. The constructor records the context
 * as the app context and keeps the client typed as Object, so currentLocation calls
 * getCurrentLocation(int, CancellationToken) through reflection, passing accuracy and token
 * straight through and returning the resulting Task.
 */
package com.alvotia.core;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public class LocationProvider2 {

  private static final String TAG = Logger.tagFor(LocationProvider2.class);

  private final Object client;

  public LocationProvider2(Context context) {
    ContextHolder.setAppContext(context);
    client = LocationServices.getFusedLocationProviderClient(context);
  }

  @Nullable
  public Task<Location> currentLocation(int accuracy, CancellationToken token) {
    try {
      // Looked up reflectively; any failure yields null
      Method m = client.getClass().getMethod("getCurrentLocation", int.class, CancellationToken.class);
      return (Task<Location>) m.invoke(client, accuracy, token);
    } catch (Throwable ignore) {
      return null;
    }
  }
}
