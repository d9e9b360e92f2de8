/*
 * Supplies tracking data to the tracking library: Adjust event tokens and screen titles from
 * Firebase Remote Config, plus app, OS and device details, advertising and device ids, a session
 * id and the current location. The constructor loads both remote maps and requests location
 * updates so that later getters have data to read.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.utils.AndroidUtil;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.notifications.PushIdStore;
import logging.Logger;
import tracking.TrackingInfoProvider;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfigProvider implements TrackingInfoProvider {
    private static final String TAG = "c";

    private Map<String, String> routeTitles;
    private Map<String, String> adjustEvents;

    /**
     * Loads both maps right away. A map whose parse fails stays null and is retried on the next
     * lookup.
     */
    public RemoteConfigProvider(Context context) {
        getRouteTitles();
        getAdjustEvents();
        (new BBLocationManager(context)).requestLocationUpdatesContext();
    }

    /**
     * The remote value is parsed with Gson as a JSON object. If parsing throws or yields null, the
     * field stays null, the error is logged and the next call retries.
     */
    private Map<String, String> getAdjustEvents(){
        if(adjustEvents == null){
            final String adjustEvents = FirebaseRemoteConfig.getInstance().getString("adjustEvents");

            try {
                this.adjustEvents = (Map) new Gson().fromJson(adjustEvents, new TypeToken<HashMap<String, Object>>(){}.getType());
            } catch (Exception e){
                Logger.error(TAG, e.getMessage());
            }
        }
        return this.adjustEvents;
    }

    /**
     * Same lazy load-and-retry as getAdjustEvents, for the "routeTitles" key.
     */
    private Map<String, String> getRouteTitles(){
        if(routeTitles == null){
            final String routeTitles = FirebaseRemoteConfig.getInstance().getString("routeTitles");

            try {
                this.routeTitles = (Map) new Gson().fromJson(routeTitles, new TypeToken<HashMap<String, Object>>(){}.getType());
            } catch (Exception e){
                Logger.error(TAG, e.getMessage());
            }
        }
        return this.routeTitles;
    }

    @Override
    public String getAdjustEvent(String eventName){
        // A missing or empty map returns null, and so does a lookup for an unknown event name.
        if(getAdjustEvents() == null || getAdjustEvents().size() == 0){
            return null;
        }

        return getAdjustEvents().get(eventName);
    }

    @Override
    public String getAppVersion(Context context) {
        try {
            // Returns the versionName of the installed package; "" when the package cannot be
            // found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getAdid() {
        return Adjust.getAdid();
    }

    @Override
    public String getDeviceModel() {
        return AndroidUtil.getDeviceModel();
    }

    @Override
    public String getAdvertisingId(Context context) {
        String aaid;
        try {
            // Google Play services does not allow this call on the main thread. Like any other
            // failure, that error is caught here and the method returns "".
            aaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            aaid = "";
        }

        return aaid;
    }

    @Override
    public String getDeviceNickname(Context context) {
        return DeviceNicknameManager.getNickName(context);
    }

    @Override
    public String getLocationText(Context context) {
        // Reads the static location filled by the location manager; the constructor's update
        // request may not have produced one yet.
        Location lastKnowLocation = BBLocationManager.sCurrentBestLocation;
        if(lastKnowLocation == null){
            return "Sem localização";
        } else {
            // String.format uses the default locale, so a latitude of -23.5 shows as -23.500000,
            // or with a comma in locales that use one.
            return String.format("%f / %f", lastKnowLocation.getLatitude(), BBLocationManager.sCurrentBestLocation.getLongitude());
        }
    }

    @Override
    public String getDeviceHash(Context context) {
        String deviceId;
        try {
            // Hashes the device id with SHA-256; "" when the algorithm is not available.
            deviceId = AndroidUtil.getSHA256(AndroidUtil.getDeviceId(context));
        } catch (NoSuchAlgorithmException e) {
            deviceId = "";
        }

        return deviceId;
    }

    @Override
    public String getSessionId(Context context) {
        return new PushIdStore(context).getAnalyticsPushId();
    }

    @Override
    public String getRouteTitle(String className){
        // Null for a missing or empty map or an unknown class name.
        if(getRouteTitles() == null || getRouteTitles().size() == 0){
            return null;
        }

        return getRouteTitles().get(className);
    }
}
