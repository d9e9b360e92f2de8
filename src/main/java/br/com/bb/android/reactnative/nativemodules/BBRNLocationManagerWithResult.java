/*
 * Runs location permission and location-service checks for JavaScript through one stored callback.
 * The two entry methods register this module as activity-result and permission-result observer on
 * the current BaseActivity and store the JS callback in callbackLocation. They then answer at
 * once, open a system settings screen, or show the permission prompt. onActivityResult and
 * onRequestPermissionsResult later answer through the stored callback, using isLocationService to
 * choose between checking the GPS provider and checking permissions. Outcomes of these flows are
 * also sent to AnalyticsTracker.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.PermissionUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import observer.ActivityResultObserver;

import java.util.HashMap;

import analytics2.AnalyticsTracker;

public class BBRNLocationManagerWithResult extends ReactContextBaseJavaModule implements ActivityResultObserver, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for the settings screens launched with startActivityForResult and for the
     * observer registration that routes their result back here.
     */
    static final public int REQUEST_FOR_onActivityResult = 9945;
    /**
     * Permission prompt code; onRequestPermissionsResult acts only on this value.
     */
    static final public int REQUEST_FOR_onRequestPermissionsResult = 9946;
    static final public int REQUEST_FOR_onRequestLocationResult = 9947;
    /**
     * Holds the callback from the latest openAppSettingsIfNeeded or
     * checkAndRequestLocationPermission call. A later call replaces it, so a deferred answer goes
     * to whoever called last.
     */
    private Callback callbackLocation = null;
    /**
     * Set to true only when openAppSettingsIfNeeded opens the location source settings.
     * checkAndRequestLocationPermission resets it to false.
     */
    private boolean isLocationService = false;

    public BBRNLocationManagerWithResult(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BBRNLocationManagerWithResult";
    }

    /**
     * Checks only the GPS provider; any exception from the check counts as disabled.
     */
    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) this.getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            //nothing
        }
        return gps_enabled;
    }

    /**
     * Sends the same GEO_PERMISSION_YES or GEO_PERMISSION_NO name both as an action event and as a
     * Firebase event.
     */
    private void sendAnalytics(boolean result) {
        if (result) {
            AnalyticsTracker.trackActionEvent("GEO_PERMISSION_YES", "internal", "GEO_PERMISSION_YES", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("GEO_PERMISSION_YES", null, getReactApplicationContext());
        } else {
            AnalyticsTracker.trackActionEvent("GEO_PERMISSION_NO", "internal", "GEO_PERMISSION_NO", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("GEO_PERMISSION_NO", null, getReactApplicationContext());
        }
    }


    /**
     * Same pairing as sendAnalytics, but with the LOCATION_SERVICE_YES or LOCATION_SERVICE_NO
     * names.
     */
    private void sendLocationAnalytics(boolean result) {
        if (result) {
            AnalyticsTracker.trackActionEvent("LOCATION_SERVICE_YES", "internal", "LOCATION_SERVICE_YES", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("LOCATION_SERVICE_YES", null, getReactApplicationContext());
        } else {
            AnalyticsTracker.trackActionEvent("LOCATION_SERVICE_NO", "internal", "LOCATION_SERVICE_NO", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("LOCATION_SERVICE_NO", null, getReactApplicationContext());
        }
    }

    /**
     * Answers true at once in two cases: when asked about the location service and GPS is on, and
     * when asked about permission and it is already granted. Otherwise it opens the matching
     * settings screen and answers in onActivityResult. With no current activity, nothing happens
     * and the callback is not invoked.
     */
    @ReactMethod
    public void openAppSettingsIfNeeded(final boolean isLocationService, Callback callback) {
        try {
            if (getCurrentActivity() != null) {
                // If the current activity is not a BaseActivity, the cast throws and the catch
                // answers false.
                BaseActivity mContext = (BaseActivity) getReactApplicationContext().getCurrentActivity();

                // Observers are registered before anything is launched so the settings result is
                // routed back to this module.
                mContext.addActivityResultObserver(REQUEST_FOR_onActivityResult, this);
                mContext.addRequestPermissionResultObserver(REQUEST_FOR_onRequestPermissionsResult, this);

                this.callbackLocation = callback;

                // E.g. isLocationService false with permission granted skips to the else branch
                // and answers true; isLocationService true with GPS off opens location settings.
                if (isLocationService || !PermissionUtils.checkPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (isLocationService && isLocationEnabled()) {
                        sendLocationAnalytics(true);
                        callbackLocation.invoke(true);
                    } else {
                        // Stored only on the settings branch, because onActivityResult reads it to
                        // decide what to re-check.
                        this.isLocationService = isLocationService;
                        //ja pediu, mas nunca libou, levando para conf do app
                        Intent intent;
                        if (isLocationService) {
                            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        } else {
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package:" URI makes the details screen open for this app.
                            Uri uri = Uri.parse("package:" + getReactApplicationContext().getCurrentActivity().getPackageName());
                            intent.setData(uri);
                        }
                        getReactApplicationContext().getCurrentActivity().startActivityForResult(intent, REQUEST_FOR_onActivityResult);
                    }
                } else {
                    sendAnalytics(true);
                    callbackLocation.invoke(true);
                }

            }
        } catch (Exception exception) {

            // Logs only the exception's class name, or an empty string for classes without a
            // canonical name such as anonymous ones.
            HashMap<String, String> log = new HashMap<String, String>();
            log.put("exception", exception.getClass().getCanonicalName() != null ? exception.getClass().getCanonicalName() : "");
            AnalyticsTracker.trackActionEvent("ERROR_WHEN_CHECK_LOCATION_PERMISSION", "internal", "ERROR_WHEN_CHECK_LOCATION_PERMISSION", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("ERROR_WHEN_CHECK_LOCATION_PERMISSION", log, getReactApplicationContext());
            callback.invoke(false);
        }
    }

    /**
     * If permission is granted, it answers true. If the rationale flag is set for both
     * permissions, it opens the app details settings and answers in onActivityResult. Otherwise it
     * shows the system permission dialog and answers in onRequestPermissionsResult.
     */
    @ReactMethod
    public void checkAndRequestLocationPermission(Callback callback) {

        try {
            if (getCurrentActivity() != null) {
                BaseActivity mContext = (BaseActivity) getReactApplicationContext().getCurrentActivity();

                mContext.addActivityResultObserver(REQUEST_FOR_onActivityResult, this);
                mContext.addRequestPermissionResultObserver(REQUEST_FOR_onRequestPermissionsResult, this);

                // Reset so that a returning settings screen is judged by permissions, not by the
                // GPS provider.
                isLocationService = false;

                this.callbackLocation = callback;

                if (PermissionUtils.checkPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Log.i("BBRNLocationManagerWithResult", "checkAndRequestLocationPermission = SIM");
                    sendAnalytics(true);
                    callbackLocation.invoke(true);
                } else {

                    // shouldShowRequestPermissionRationale is true after an earlier denial where
                    // the user did not choose to stop being asked. Both permissions must report it
                    // to take the settings route.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        Log.i("BBRNLocationManagerWithResult", "checkAndRequestLocationPermission = NUNCA, ABRINDO CONFIG DO APP");
                        //ja pediu, mas nunca libou, levando para conf do app
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getReactApplicationContext().getCurrentActivity().getPackageName());
                        intent.setData(uri);
                        getReactApplicationContext().getCurrentActivity().startActivityForResult(intent, REQUEST_FOR_onActivityResult);
                    } else {
                        Log.i("BBRNLocationManagerWithResult", "checkAndRequestLocationPermission = NAO, PEDINDO PERMISSAO");
                        // The user's choice arrives in onRequestPermissionsResult with the 9946
                        // code.
                        ActivityCompat.requestPermissions(getReactApplicationContext().getCurrentActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_FOR_onRequestPermissionsResult);
                    }
                }
            }
        } catch (Exception exception) {
            HashMap<String, String> log = new HashMap<String, String>();
            log.put("exception", exception.getClass().getCanonicalName() != null ? exception.getClass().getCanonicalName() : "");
            AnalyticsTracker.trackActionEvent("ERROR_WHEN_CHECK_LOCATION_PERMISSION", "internal", "ERROR_WHEN_CHECK_LOCATION_PERMISSION", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("ERROR_WHEN_CHECK_LOCATION_PERMISSION", log, getReactApplicationContext());
            callback.invoke(false);
        }

    }

    /**
     * Only reads the current state: it prompts nothing and sends no analytics.
     */
    @ReactMethod
    public void checkPermission(Callback callback) {
        if (PermissionUtils.checkPermissions(getReactApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            callback.invoke(true);
        } else {
            callback.invoke(false);
        }
    }

    @ReactMethod
    public void isLocationRelatedInfoAreAvailable(Callback callback) {
        // True only when the GPS provider is on and the location permissions are granted.
        callback.invoke(isLocationEnabled() && PermissionUtils.checkPermissions(getReactApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    @Override
    public void onActivityResult(Context context, int callercode, int requestcode, Intent data) {
        Log.i("BBRNLocationManagerWithResult", "RESPOSTA onActivityResult");
        if (!isLocationService) {
            if (PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Log.i("BBRNLocationManagerWithResult", "RESPOSTA onActivityResult = SIM");
                sendAnalytics(true);
                callbackLocation.invoke(true);
            } else {
                Log.i("BBRNLocationManagerWithResult", "RESPOSTA onActivityResult = NAO");
                sendAnalytics(false);
                callbackLocation.invoke(false);
            }
        } else {
            boolean isLocationEnabled = isLocationEnabled();
            sendLocationAnalytics(isLocationEnabled);
            callbackLocation.invoke(isLocationEnabled);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("BBRNLocationManagerWithResult", "RESPOSTA onRequestPermissionsResult");
        if (requestCode == REQUEST_FOR_onRequestPermissionsResult) {
            if (grantResults.length > 0) {
                if (callbackLocation != null) {
                    boolean isPermited = false;
                    // One granted entry is enough, e.g. coarse granted and fine denied yields
                    // true.
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            isPermited = true;
                            break;
                        }
                    }

                    if (isPermited) {
                        sendAnalytics(true);
                        Log.i("BBRNLocationManagerWithResult", "RESPOSTA onRequestPermissionsResult BBRNLocationManagerWithResult = SIM");
                    } else {
                        sendAnalytics(false);
                        Log.i("BBRNLocationManagerWithResult", "RESPOSTA onRequestPermissionsResult BBRNLocationManagerWithResult = NAO");
                    }
                    callbackLocation.invoke(isPermited);
                } else {
                    // With no stored callback there is nobody to answer, so the result is dropped.
                    return;
                }
            } else {
                // An empty grantResults, which Android delivers when the request is interrupted,
                // is answered as a denial.
                if (callbackLocation != null) {
                    sendAnalytics(false);
                    Log.i("BBRNLocationManagerWithResult", "RESPOSTA onRequestPermissionsResult BBRNLocationManagerWithResult = NAO");
                    callbackLocation.invoke(false);
                }
            }
        }
    }
}
