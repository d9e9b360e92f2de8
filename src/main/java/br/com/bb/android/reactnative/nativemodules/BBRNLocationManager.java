/*
 * Resolves a JavaScript promise with the device position as {coords: {latitude, longitude}}.
 * getLocation needs a current activity and the PermissionUtils check on fine and coarse location.
 * Without them it starts a permission request and rejects at once, so JavaScript must call again
 * after the user answers. With permission it uses the shared cached
 * BBLocationManager.sCurrentBestLocation when set, and otherwise asks a new BBLocationManager for
 * updates and settles the promise in the callback.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.PermissionUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class BBRNLocationManager extends ReactContextBaseJavaModule {

  /**
   * Request code handed to PermissionUtils.requestPermissions along with both location
   * permissions.
   */
  private static final int REQUEST_CODE = 1234;

  public BBRNLocationManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "BBRNLocationManager";
  }

  private boolean checkPermissions(Context context) {
    return PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  private void requestMissingPermission(Activity activity) {
    PermissionUtils.requestPermissions(activity, REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
  }


  /**
   * Only latitude and longitude are copied, nested under "coords".
   */
  private void resolve(final Promise promise, Location location) {
    WritableMap coords = Arguments.createMap();
    coords.putDouble("latitude", location.getLatitude());
    coords.putDouble("longitude", location.getLongitude());

    WritableMap eventBody = Arguments.createMap();
    eventBody.putMap("coords", coords);
    promise.resolve(eventBody);
  }

  @ReactMethod
  public void getLocation(final Promise promise) {
    Activity activity = getCurrentActivity();
    if (null != activity) {
      if (!checkPermissions(activity)) {
        requestMissingPermission(activity);
        // Rejection follows the request immediately; the user's later answer does not settle this
        // promise.
        promise.reject("Permission not granted", "Permission not granted. Requesting permission");
      } else {
        // Static field read without a copy, so any value already stored there is returned without
        // a new lookup.
        Location location = BBLocationManager.sCurrentBestLocation;
        if (null != location) {
          resolve(promise, location);
        } else {
          BBLocationManager<Activity> locationManager = new BBLocationManager<>(getReactApplicationContext());

          ActionCallback<Location, Activity> callback = new ActionCallback<Location, Activity>() {
            @Override
            public void updateContextActivity(Activity activity) {
            }

            @Override
            public void actionDone(AsyncResult<Location> result) {
              // A null result and a result carrying an error both end in the same rejection.
              if (null != result && !result.containsError()) {
                BBRNLocationManager.this.resolve(promise, result.getResult());
              } else {
                promise.reject("Location error", "It was not possible to find any location");
              }
            }
          };
          locationManager.requestLocationUpdatesContext(callback);
        }
      }
    } else {
      // Uses the same error code as the missing-permission case, so JavaScript can tell the two
      // apart only by the message.
      promise.reject("Permission not granted", "Null activity. Impossible to get location");
    }
  }
}
