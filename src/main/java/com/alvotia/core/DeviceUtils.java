package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;

public final class DeviceUtils {

    private static final String EMPTY = "";
    public static final String ID_KEY = EventKeys.ID_KEY;

    public static final String model = Build.MODEL;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String device = Build.DEVICE;
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    private static final String logTag = Logger.tagFor(DeviceUtils.class);

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return model;
    }

    public static String getLocale() {
        return java.util.Locale.getDefault().toString();
    }

    /**
     * Returns the advertising ID in encrypted form.
     *
     * @param context The context used to read the advertising ID.
     * @return The encrypted advertising ID, null if it could not be read
     */
    @Nullable
    public static String getSafeContextValue(@NonNull Context context) {
        String adid = null;
        try {
            adid = GooglePlayServices.getAdvertisingId(context);
            return StringCrypto.encrypt(adid);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Retrieves the current SIM country
     *
     * @param telephonyManager The telephony manager
     * @return The current SIM country, null if an error occurred
     */
    @Nullable
    public static List<String> simCountries(TelephonyManager telephonyManager) {
        try {
            return splitCsv(telephonyManager.getSimCountryIso());
        } catch (Exception e) {
            return null;
        }
    }

    @VisibleForTesting
    public static String randomId() {
        return EMPTY + UUID.randomUUID().toString();
    }

    /**
     * Retrieves the stored install ID, creating and saving a random one if none exists.
     *
     * @param context The context from which the install ID will be retrieved
     * @return The install ID
     */
    @SuppressLint("CommitPrefEdits")
    public static String getOrCreateInstallId(Context context) {
        DatabaseFactory factory = DatabaseFactory.getInstance(context);
        String installId = factory.open(EMPTY)
                .getString(EventKeys.INSTALL_ID_KEY);

        if (installId == null) {
            installId = randomId();
            factory.open(EMPTY)
                    .putString(EventKeys.INSTALL_ID_KEY, installId)
                    .save();
        }
        return installId;
    }

    /**
     * Retrieves the current Network country
     *
     * @param telephonyManager The telephony manager
     * @return The current Network country, null if an error occurred
     */
    @Nullable
    public static List<String> networkCountries(TelephonyManager telephonyManager) {
        try {
            return splitCsv(telephonyManager.getNetworkCountryIso());
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean hasInstallId(Context context) {
        return DatabaseFactory.getInstance(context).open(EMPTY)
                .getString(EventKeys.INSTALL_ID_KEY) != null;
    }

    /**
     * Retrieves the current Network Operator
     *
     * @param telephonyManager The telephony manager
     * @return The current network operator, null if an error occurred
     */
    public static List<String> networkOperators(TelephonyManager telephonyManager) {
        try {
            return splitCsv(telephonyManager.getNetworkOperatorName());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Retrieves the current Sim Operator
     *
     * @param telephonyManager The telephony manager
     * @return The current Sim operator, null if an error occurred
     */
    @Nullable
    public static List<String> simOperators(TelephonyManager telephonyManager) {
        try {
            return splitCsv(telephonyManager.getSimOperatorName());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds 61600 to the stored set of integers, first adding 0 when the set is
     * empty and an install ID already exists.
     */
    public static void updateSchedule() {
        if (loadStoredIntegers(ContextHolder.getAppContext()).isEmpty() && hasInstallId(ContextHolder.getAppContext())) {
            addStoredInteger(ContextHolder.getAppContext(), 0);
        }

        addStoredInteger(ContextHolder.getAppContext(), 61600);
    }

    /**
     * Convert comma-separated values to a list of strings
     *
     * @param csvString The comma-separated values
     * @return The list of parsed string values
     */
    @VisibleForTesting
    public static List<String> splitCsv(String csvString) {
        if (Preconditions.isNullOrEmpty(csvString)) {
            return null;
        }

        List<String> values = new ArrayList<>();
        for (String value : csvString.split(",")) {
            if (!value.isEmpty() && !value.equals("null")) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Loads the stored set of integers. If it cannot be read, the stored entry is removed.
     *
     * @return Set of integers.
     */
    public static SortedSet<Integer> loadStoredIntegers(Context context) {
        DatabaseFactory factory = DatabaseFactory.getInstance(context);
        String stringInts = factory.open(EMPTY).getString(EventKeys.STORED_INTEGERS_KEY);
        try {
            JSONArray jsonInts = new JSONArray(stringInts);
            SortedSet<Integer> set = new TreeSet<>();
            for (int i = 0, len = jsonInts.length(); i < len; ++i) {
                set.add(jsonInts.getInt(i));
            }
            return set;
        } catch (Throwable t) {
            factory.open(EMPTY)
                    .remove(EventKeys.STORED_INTEGERS_KEY)
                    .save();
            return new TreeSet<>();
        }
    }

    /**
     * Adds an integer to the stored set.
     *
     * @param newInteger The integer to add to the stored set.
     */
    private static void addStoredInteger(Context context, int newInteger) {
        DatabaseFactory factory = DatabaseFactory.getInstance(context);
        Set<Integer> storedValues = loadStoredIntegers(context);
        storedValues.add(newInteger);
        JSONArray jsonInts = new JSONArray(storedValues);
        factory.open(EMPTY)
                .putString(EventKeys.STORED_INTEGERS_KEY, jsonInts.toString())
                .save();
    }

    private DeviceUtils() {
    }

    /**
     * Checks whether limit ad tracking is disabled.
     *
     * @return True if limit ad tracking is not enabled, False otherwise
     */
    public static boolean isTrackingAllowed(@NonNull Context context) {
        return !GooglePlayServices.isLimitAdTrackingEnabled(context);
    }

}
