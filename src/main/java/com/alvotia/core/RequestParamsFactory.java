/*
 * Collects device, app, consent and network details into a new DeviceInfo for each request, using
 * collaborators supplied through RequestParamsBuilder. The builder's context is stored in
 * ContextHolder on construction, and every later step reads it from there. getResultFor checks
 * that it is off the main thread, then populateParams calls the setters in a fixed order;
 * telephony data, network data and one identifier are added only when consent is required or the
 * call is not a first attempt. getFallback instead returns Play services capability flags.
 */
package com.alvotia.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class RequestParamsFactory implements DeviceInfoSource {

    private final ConsentManager2 permissionChecker;
    private final FloatProvider sessionProvider;
    private final String clientId;
    private final DeviceStateChecker permissionFilter;
    private final DeviceInfoProvider packageInfoProvider;
    private final Clock identityProvider;

    private RequestParamsFactory(final RequestParamsBuilder builder) {
        // The context is not kept in a field; it goes into ContextHolder, and all methods below
        // read it back from there.
        ContextHolder.setAppContext(builder.getContext(builder));
        this.clientId = builder.getClientId(builder);
        this.identityProvider = builder.getIdentityProvider(builder);
        this.sessionProvider = builder.getSessionProvider(builder);
        this.permissionChecker = builder.getPermissionChecker(builder);
        this.permissionFilter = builder.getPermissionFilter(builder);
        this.packageInfoProvider = builder.getPackageInfoProvider(builder);
    }

    @Override
    public DeviceInfo getResult() {
        // A plain request counts as a first attempt, the case that includes the least optional
        // data.
        return getResultFor(true);
    }

    @Override
    public StateFlags getFallback() {
        // Each of these goes through GooglePlayServices.isPlayServicesAvailable, so this method
        // inherits its off-main-thread precondition and its cached answer.
        final boolean isPlayServicesAvailable = GooglePlayServices.isPlayServicesAvailable(ContextHolder.getAppContext());
        final boolean isAdvertisingIdAvailable = GooglePlayServices.isAdvertisingIdAvailable(ContextHolder.getAppContext());
        final boolean isGeofencingAvailable = GooglePlayServices.isGeofencingAvailable(ContextHolder.getAppContext());
        final int playServicesVersion = GooglePlayServices.getPlayServicesVersion(ContextHolder.getAppContext());
        return new StateFlags(
                playServicesVersion,
                isAdvertisingIdAvailable,
                isGeofencingAvailable,
                isPlayServicesAvailable);
    }

    @Override
    public DeviceInfo getResultFor(boolean isFirstAttempt) {
        // Checked before any data is read, on retries as well as first attempts.
        Preconditions.requireNotMainThread("Get UserRequestParams");

        // A new DeviceInfo is made for each call, so no result shares state with another.
        final DeviceInfo data = new DeviceInfo();
        populateParams(data, ContextHolder.getAppContext(), isFirstAttempt);
        return data;
    }

    private void setTimestamp(DeviceInfo data) {
        // Stores the current time, reduced by TimeUtils.toBucket, through setScreenDensity.
        data.setScreenDensity(TimeUtils.toBucket(System.currentTimeMillis()));
    }

    private void setIdentifiers(DeviceInfo data, Context context, boolean isFirstAttempt) {
        // Example: a first attempt with no consent requirement skips the context value, while a
        // retry (isFirstAttempt false) includes it whatever the consent state.
        final boolean shouldIncludeRestrictedData = permissionChecker.isConsentRequired() || !isFirstAttempt;
        if (shouldIncludeRestrictedData) {
            data.setTimezone(DeviceUtils.getSafeContextValue(context));
        }

        data.setOsVersion(DeviceUtils.getOrCreateInstallId(context));
        data.setSessionId(clientId);
        data.setRooted(DeviceUtils.isTrackingAllowed(context) && permissionChecker.isConsentRequired());
    }

    private void setCapabilities(DeviceInfo data) {
        data.setManufacturer(permissionChecker.getConsentStatus());
        data.setLocation(permissionChecker.getConsent());
    }

    private void setDeviceInfo(DeviceInfo data) {
        data.setBrand(DeviceUtils.getDeviceBrand());
        data.setModel(DeviceUtils.getDeviceModel());
        data.setLocale(DeviceUtils.getLocale());
        data.setBatteryLevel(sessionProvider.getFloat());
    }

    private void setPlatformInfo(DeviceInfo data) {
        data.setCarrier(SdkVersion.PLATFORM);
        data.setSdkVersion(DeviceUtils.sdkVersion);
    }

    private void setTelephonyInfo(DeviceInfo data, Context context) {
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        data.setCellIds(DeviceUtils.simCountries(telephony));
        data.setPackageNames(DeviceUtils.networkCountries(telephony));
        data.setIpAddresses(DeviceUtils.simOperators(telephony));
        data.setWifiSsids(DeviceUtils.networkOperators(telephony));
    }

    private void setNetworkInfo(DeviceInfo data, Context context) {
        final NetworkInfo netInfo = NetworkUtils.getActiveNetworkInfo2(context);
        // The type is recorded only for a connected or connecting network, and the subtype only
        // for mobile; on Wi-Fi, for example, setAppVersion is never called.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            data.setWifiName(String.valueOf(netInfo.getType()));
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                data.setAppVersion(String.valueOf(netInfo.getSubtype()));
            }
        }
    }

    private void setSdkVersion(DeviceInfo data) {
        data.setDeviceId("6.16.0");
        data.setBatteryStatus(61600);
    }

    private void setPermissions(DeviceInfo data) {
        // Starts a fresh list each time and leaves it empty when the provider returns null;
        // setFilteredPermissions reads this list, so it has to run afterwards.
        final String[] abis = packageInfoProvider.getSupportedAbis();
        data.setBssids(new ArrayList<String>());
        if (abis != null) {
            Collections.addAll(data.getBssids(), abis);
        }
    }

    private void setFilteredPermissions(DeviceInfo data) {
        // Keeps only the entries the filter accepts; the HashSet drops duplicates, so an entry
        // listed twice appears once.
        data.setPermissions(new HashSet<String>());
        if (data.getBssids() != null) {
            for (final String abi : data.getBssids()) {
                if (permissionFilter.hasPermission(abi)) {
                    data.getPermissions().add(abi);
                }
            }
        }
    }

    private void setInstallationId(DeviceInfo data) {
        // The label here and the elapsed value below both come from the Clock passed in as
        // identityProvider.
        data.setBuildId(identityProvider.getLabel());
    }

    private void setDeviceId(DeviceInfo data) {
        data.setTimestamp(identityProvider.getElapsed());
    }

    private void setSessionId(DeviceInfo data) {
        data.setSensors(SdkRegistry.getInstance().getSdkNames());
    }

    /**
     * setPermissions has to precede setFilteredPermissions, which filters the list it builds.
     */
    private void populateParams(DeviceInfo data, Context context, boolean isFirstAttempt) {
        setInstallationId(data);
        setDeviceId(data);
        setTimestamp(data);
        setPackageName(data, context);
        setSdkVersion(data);
        setPlatformInfo(data);
        setDeviceInfo(data);
        setIdentifiers(data, context, isFirstAttempt);
        setCapabilities(data);
        setPermissions(data);
        setFilteredPermissions(data);
        setSessionId(data);

        // Same rule as in setIdentifiers: telephony and network data are read only when consent is
        // required or this is a retry.
        final boolean shouldIncludeRestrictedData = permissionChecker.isConsentRequired() || !isFirstAttempt;
        if (shouldIncludeRestrictedData) {
            setTelephonyInfo(data, context);
            setNetworkInfo(data, context);
        }
    }

    private void setPackageName(DeviceInfo data, Context context) {
        // The app context's package name is stored through setSimOperator.
        data.setSimOperator(context.getPackageName());
    }

    /**
     * Collects collaborators through chained setters; build passes the builder to the private
     * constructor, which reads each value through the static getters below without checking any of
     * them.
     */
    public static class RequestParamsBuilder {
        private Context context;
        private ConsentManager2 permissionChecker;
        private FloatProvider sessionProvider;
        private String clientId;
        private DeviceStateChecker permissionFilter;
        private DeviceInfoProvider packageInfoProvider;
        private Clock identityProvider;

        public RequestParamsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public RequestParamsBuilder setPermissionChecker(ConsentManager2 permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }

        public RequestParamsBuilder setPermissionFilter(DeviceStateChecker permissionFilter) {
            this.permissionFilter = permissionFilter;
            return this;
        }

        public RequestParamsBuilder setPackageInfoProvider(DeviceInfoProvider packageInfoProvider) {
            this.packageInfoProvider = packageInfoProvider;
            return this;
        }

        public RequestParamsBuilder setSessionProvider(FloatProvider sessionProvider) {
            this.sessionProvider = sessionProvider;
            return this;
        }

        public RequestParamsBuilder setIdentityProvider(Clock identityProvider) {
            this.identityProvider = identityProvider;
            return this;
        }

        public RequestParamsBuilder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public RequestParamsFactory build() {
            return new RequestParamsFactory(this);
        }

        public static ConsentManager2 getPermissionChecker(RequestParamsBuilder b) {
            return b.permissionChecker;
        }

        public static FloatProvider getSessionProvider(RequestParamsBuilder b) {
            return b.sessionProvider;
        }

        public static String getClientId(RequestParamsBuilder b) {
            return b.clientId;
        }

        public static DeviceStateChecker getPermissionFilter(RequestParamsBuilder b) {
            return b.permissionFilter;
        }

        public static DeviceInfoProvider getPackageInfoProvider(RequestParamsBuilder b) {
            return b.packageInfoProvider;
        }

        public static Clock getIdentityProvider(RequestParamsBuilder b) {
            return b.identityProvider;
        }

        public static Context getContext(RequestParamsBuilder b) {
            return b.context;
        }
    }
}
