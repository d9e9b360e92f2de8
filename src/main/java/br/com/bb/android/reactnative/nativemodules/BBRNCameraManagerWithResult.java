/*
 * Lets JS check the camera permission and send the user to this app's system settings page, then
 * learn whether the permission is granted once they return. openAppSettings registers this module
 * as a result observer on the current BaseActivity and keeps the JS callback in callbackCamera. It
 * then launches the settings screen. When the activity reports back, either observer method checks
 * CAMERA again and invokes the stored callback with the boolean. checkIsCameraAllowed answers
 * right away, without leaving the app.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bb.android.api.BaseActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import observer.ActivityResultObserver;

import java.util.HashMap;
import java.util.Map;

import analytics2.AnalyticsTracker;

public class BBRNCameraManagerWithResult extends ReactContextBaseJavaModule implements ActivityResultObserver, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request codes under which this module registers with BaseActivity; the settings screen is
     * launched with REQUEST_FOR_onActivityResult.
     */
    public static final int REQUEST_FOR_onActivityResult = 9945;
    public static final int REQUEST_FOR_onRequestPermissionsResult = 9946;
    public static final int REQUEST_FOR_onRequestLocationResult = 9947;
    /**
     * Holds the callback from the latest openAppSettings call, replacing any earlier one. It is
     * null until the first call, and both observer methods invoke it.
     */
    private Callback callbackCamera = null;

    public BBRNCameraManagerWithResult(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * With no current activity, the method returns without invoking the callback. If the activity
     * is not a BaseActivity, the cast throws; the catch then records analytics and answers false.
     */
    @ReactMethod
    public void openAppSettings(Callback callback) {
        try {
            if (getCurrentActivity() != null) {
                BaseActivity activity = (BaseActivity) this.getReactApplicationContext().getCurrentActivity();
                // Observers are registered before the launch so the settings result is routed back
                // to this module.
                activity.addActivityResultObserver(REQUEST_FOR_onActivityResult, this);
                activity.addRequestPermissionResultObserver(REQUEST_FOR_onRequestPermissionsResult, this);
                callbackCamera = callback;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); // Abrir as configurações do aplicativo
                Uri uri = Uri.parse("package:" + this.getReactApplicationContext().getCurrentActivity().getPackageName()); // URI do pacote do seu aplicativo
                intent.setData(uri);
                // Returning from settings arrives in onActivityResult under
                // REQUEST_FOR_onActivityResult.
                this.getReactApplicationContext().getCurrentActivity().startActivityForResult(intent, REQUEST_FOR_onActivityResult);
            }
        } catch (Exception err) {
            Map<String, String> param = new HashMap<>();
            // getCanonicalName can return null, for example for anonymous classes, so an empty
            // string is stored in its place.
            param.put("exception", err.getClass().getCanonicalName() != null ? err.getClass().getCanonicalName() : "");
            AnalyticsTracker.trackActionEvent("ERROR_WHEN_CHECK_LOCATION_PERMISSION", "internal", "ERROR_WHEN_CHECK_LOCATION_PERMISSION", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("ERROR_WHEN_CHECK_LOCATION_PERMISSION", param, this.getReactApplicationContext());
            callback.invoke(false);
        }
    }

    private boolean isCameraEnabled() {
        return ContextCompat.checkSelfPermission(this.getReactApplicationContext().getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void sendAnalytics(boolean isAllowed) {
        if (isAllowed) {
            AnalyticsTracker.trackActionEvent("GEO_PERMISSION_YES", "internal", "GEO_PERMISSION_YES", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("GEO_PERMISSION_YES", null, getReactApplicationContext());
        } else {
            AnalyticsTracker.trackActionEvent("GEO_PERMISSION_NO", "internal", "GEO_PERMISSION_NO", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("GEO_PERMISSION_NO", null, getReactApplicationContext());
        }

    }

    private void sendLocationAnalytics(boolean isLocationEnabled) {
        if (isLocationEnabled) {
            AnalyticsTracker.trackActionEvent("LOCATION_SERVICE_YES", "internal", "LOCATION_SERVICE_YES", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("LOCATION_SERVICE_YES", null, getReactApplicationContext());
        } else {
            AnalyticsTracker.trackActionEvent("LOCATION_SERVICE_NO", "internal", "LOCATION_SERVICE_NO", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("LOCATION_SERVICE_NO", null, getReactApplicationContext());
        }

    }

    /**
     * Answers at once with the current CAMERA grant state and shows no dialog.
     */
    @ReactMethod
    public void checkIsCameraAllowed(Callback callback) {
        callback.invoke(isCameraEnabled());
    }

    @Override
    public String getName() {
        return "BBRNCameraManagerWithResult";
    }


    /**
     * The request code, result code and data are ignored. The settings screen returns no grant
     * information, so the permission is read again in case the user changed it there.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.i("BBRNLocationManagerWithResult", "RESPOSTA onActivityResult");

        if (isCameraEnabled()) {
            callbackCamera.invoke(true);
        } else {
            Log.i("BBRNLocationManagerWithResult", "RESPOSTA onActivityResult = NAO");
            callbackCamera.invoke(false);
        }
    }

    /**
     * grantResults is ignored as well; the answer comes from re-reading the CAMERA permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("BBRNLocationManagerWithResult", "RESPOSTA onRequestPermissionsResult");

        if (isCameraEnabled()) {
            callbackCamera.invoke(true);

        } else {
            Log.i("BBRNLocationManagerWithResult", "RESPOSTA onRequestPermissionsResult BBRNLocationManagerWithResult = NAO");
            callbackCamera.invoke(false);

        }
    }
}
