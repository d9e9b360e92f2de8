/*
 * Gathers a device location report. run checks configuration, parameters, location service and
 * permissions, and reports the first failure with an ErrorCode. For Wi-Fi it records SSID and
 * BSSID, and for GPS it starts a thread whose Looper waits for either a location fix or the
 * timeout. It then encrypts the payload and reports the result. The listener is cleared after the
 * first report, so the caller hears back once. payload, looper and timedOut are shared between
 * run, the locating thread and the provider and timer callbacks.
 */
package br.com.calretec.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.geo.EventLogger;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network2.ScanPolicy;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.Base64Helper;
import br.com.calretec.util.CryptFacade;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LocationTask extends CallbackTask {
    /**
     * Delay in milliseconds before onTimeout fires, never less than the config's method type.
     */
    private int timeoutMs;
    /**
     * A LocationMode value, or 0 when the parameter is not one.
     */
    private int dataOption;
    private final Context context;
    private final ConfigProvider settingsProvider;
    private final CryptFacade storage;
    private final Base64Helper encoder;
    private final EventLogger locationProvider;
    private final ScanPolicy deviceInfo;
    private final OFDException errorReporter;
    private final LocationPayload payload;
    private final HashMap<String, String> params;
    private ResultListener resultListener;
    private GeoLocationConfig config;

    /**
     * The locating thread's Looper; quitting it ends Looper.loop in runLocationLoop.
     */
    private Looper looper;
    private final ReentrantReadWriteLock.ReadLock lock = new ReentrantReadWriteLock().readLock();
    private boolean timedOut = false;

    /**
     * Also caches config, which parseParams and buildEncryptedPayload read, so this must run
     * first. Any exception while reading settings counts as missing configuration.
     */
    private GeoStatus checkGeoStatus() {
        try {
            config = settingsProvider.getSettings().getGeoLocationConfig();
        } catch (Exception e) {
            return GeoStatus.MISSING_CONFIGURATION;
        }

        if (config.isEnabled())
            return GeoStatus.GEO_LOCATION_ENABLED;

        return GeoStatus.GEO_LOCATION_DISABLED;
    }

    public interface ResultListener {
        void onSuccess(String payload);
        void onFailure(int code);
    }

    private void startLocating() {
        LocationTask task = this;
        // A separate thread lets run return while this thread blocks in its own Looper.
        Thread thread = new Thread(task::runLocationLoop);
        thread.start();
    }

    /**
     * The listener is cleared after the first report, so later reports are dropped. For example,
     * once buildEncryptedPayload reports UNKNOWN_ERROR, the reportSuccess("") that follows reaches
     * no one.
     */
    public synchronized void reportFailure(int code) {
        if (resultListener != null) {
            resultListener.onFailure(code);
            resultListener = null;
        }
    }

    public void setListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Location-update callback: copies the provider's current fix into the payload, then quits the
     * looper so runLocationLoop moves on to reportResult.
     */
    private void fillPayload(LocationInfo info) {
        if (lock.tryLock()) {
            info.setLatitude(locationProvider.getLatitude());
            info.setLongitude(locationProvider.getLongitude());
            info.setAccuracy(locationProvider.getAccuracy());
            info.setTimestamp(locationProvider.getTimestamp());
            payload.setLocationInfo(info);

            if (looper != null) {
                looper.quit();
            }

            lock.unlock();
        }
    }

    public synchronized void reportSuccess(String value) {
        if (resultListener != null) {
            resultListener.onSuccess(value);
            resultListener = null;
        }
    }

    /**
     * Returns false at once only when both keys are absent. If just one is absent, requireNonNull
     * throws and the error is reported as "205". Example: timeout "2000", dataOption "3" and
     * method type 5000 give timeoutMs 5000 and true. A dataOption of "7" becomes 0 and returns
     * false, and a non-numeric value fails with "205".
     */
    private boolean parseParams(HashMap<String, String> params) {
        try {
            if (!params.containsKey(ParamKey.TIMEOUT.getKey()) && !params.containsKey(ParamKey.DATA_OPTION.getKey()))
                return false;


            String timeoutStr = params.get(ParamKey.TIMEOUT.getKey());
            Objects.requireNonNull(timeoutStr);

            timeoutMs = Math.max(Integer.parseInt(timeoutStr), config.getMethodType());

            String dataStr = params.get(ParamKey.DATA_OPTION.getKey());
            Objects.requireNonNull(dataStr);

            dataOption = Integer.parseInt(dataStr);

            boolean found = false;
            for (LocationMode mode : LocationMode.values()) {
                if (dataOption == mode.getValue()) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                dataOption = 0;
            }

            return timeoutMs != 0 && dataOption != 0;
        } catch (Exception e) {
            errorReporter.report(e, "205");
        }

        return false;

    }


    public LocationTask(TaskSubmitter submitter, Context context, ConfigProvider settingsProvider, CryptFacade algoFactory, Base64Helper encoder, EventLogger locationProvider, ScanPolicy deviceInfo, OFDException errorReporter, LocationPayload payload, HashMap<String, String> params) {
        super(submitter);
        this.context = context;
        this.settingsProvider = settingsProvider;
        this.storage = algoFactory;
        this.encoder = encoder;
        this.locationProvider = locationProvider;
        this.deviceInfo = deviceInfo;
        this.errorReporter = errorReporter;
        this.payload = payload;
        this.params = params;
    }

    /**
     * timedOut tells this call whether the loop ended by timer or by fix; a timeout reports 105
     * even if partial data exists.
     */
    private void reportResult() {
        if (timedOut) {
            reportFailure(ErrorCode.REACHED_TIMEOUT.getCode());
        } else {
            reportSuccess(buildEncryptedPayload());
        }
    }

    /**
     * Encrypts the inner JSON using the configured package name, prefixes "1_|_<pkIndex>_|_" (for
     * example "1_|_2_|_" for index 2), then Base64-encodes the string's default-charset bytes and
     * stores them as location_data. On any exception it reports UNKNOWN_ERROR and returns an empty
     * string.
     */
    private String buildEncryptedPayload() {
        try {
            String json = payload.toJson();
            String encrypted = storage.encryptString(json, config.getPackageName());
            String combinedPk = "1_|_" + config.getPkIndex() + "_|_"  + encrypted ;
            String encodedCombinedPk = encoder.encode(combinedPk.getBytes());

            payload.setLocationData(encodedCombinedPk);

            return payload.toLocationJson();
        } catch (Exception e) {
            errorReporter.report(e, "206");
            reportFailure(ErrorCode.UNKNOWN_ERROR.getCode());
        }

        return "";
    }

    /**
     * Wi-Fi state permission is checked through the package manager; the GPS check below uses
     * checkSelfPermission.
     */
    private boolean hasWifiPermission() {
        return context.getPackageManager().checkPermission("android.permission.ACCESS_WIFI_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }


    private boolean hasGpsPermission() {
        return context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Timer callback posted on the locating looper: marks the timeout, stops provider updates and
     * quits the loop.
     */
    private void onTimeout() {
        if (lock.tryLock()) {
            timedOut = true;
            locationProvider.stopLocationUpdates();

            if (looper != null) {
                looper.quit();
            }

            lock.unlock();
        }
    }

    /**
     * Prepares a Looper for this thread if it has none, so that the update callback and the
     * timeout Handler have a queue. GPS permission is checked here for GPS-only mode, since run
     * checks it only on the Wi-Fi path. Looper.loop blocks until fillPayload or onTimeout quits
     * it. Exceptions are reported as "208" and then GPS_REQUEST_FAILURE.
     */
    private void runLocationLoop() {
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            looper = Looper.myLooper();

            if (dataOption == LocationMode.ALL.getValue() || dataOption == LocationMode.GPS.getValue()) {

                if (!hasGpsPermission()) {
                    reportFailure(ErrorCode.MISSING_GPS_PERMISSION.getCode());
                    return;
                }

                LocationInfo info = new LocationInfo();
                locationProvider.requestLocationUpdate(() ->fillPayload(info));
                // The timeout is posted after the update request on the same looper, so either
                // callback can end the loop.
                new Handler(looper).postDelayed(this::onTimeout, timeoutMs);
                Looper.loop();
            }

            reportResult();
        } catch (Exception e) {
            errorReporter.report(e, "208");
            reportFailure(ErrorCode.GPS_REQUEST_FAILURE.getCode());
        }
    }

    @Override
    public void run() {
        try {
            // The timestamp is set before any check, so it marks when the request began.
            payload.setTimestamp(System.currentTimeMillis());

            GeoStatus status = checkGeoStatus();

            if (status == GeoStatus.MISSING_CONFIGURATION) {
                reportFailure(ErrorCode.MISSING_CONFIGURATION.getCode());
                return;
            }

            if (status == GeoStatus.GEO_LOCATION_DISABLED) {
                reportFailure(ErrorCode.FEATURE_DISABLED.getCode());
                return;
            }

            // parseParams depends on the config loaded by checkGeoStatus above.
            if (!parseParams(params)) {
                reportFailure(ErrorCode.INVALID_PARAMS.getCode());
                return;
            }

            if (!locationProvider.isLocationServiceEnabled()) {
                reportFailure(ErrorCode.LOCATION_SERVICE_DISABLED.getCode());
                return;
            }

            payload.setDataOption(dataOption);

            // ALL and WIFI need both Wi-Fi state and fine location permission before SSID and
            // BSSID are read.
            if (this.dataOption == LocationMode.ALL.getValue() || this.dataOption == LocationMode.WIFI.getValue()) {

                if (!hasWifiPermission()) {
                    reportFailure(ErrorCode.MISSING_WIFI_PERMISSION.getCode());
                    return;
                }

                if (!hasGpsPermission()) {
                    reportFailure(ErrorCode.MISSING_GPS_PERMISSION.getCode());
                    return;
                }

                WifiNetwork wifiInfo = new WifiNetwork();
                wifiInfo.setSsid(deviceInfo.getSsid());
                wifiInfo.setBssid(deviceInfo.getBssid());
                payload.setWifiInfo(wifiInfo);
            }



            // GPS modes report later from the locating thread; Wi-Fi only reports on this thread
            // now.
            if (dataOption == LocationMode.ALL.getValue() || dataOption == LocationMode.GPS.getValue()) {
                startLocating();
            } else {
                reportResult();
            }



        } catch (Exception e){
            reportFailure(ErrorCode.UNKNOWN_ERROR.getCode());
            errorReporter.report(e, "204");
        }
    }
}
