/*
 * Maps a ScanState to localized UI strings: a label for its check, a yes or no word for whether it
 * is enabled, and troubleshooting advice when it is not. Both switches key on the numeric code and
 * list the same codes, and any code outside them gives an empty string.
 */
package com.alvotia.core;

import android.content.Context;

import com.alvotia.R;

public class StatusText {
    /**
     * Codes map to labels as follows: 1 internet, 2 location, 3 wifi, 4 permissions, 5 privacy
     * consent, 6 account id and 7 device data sent. Any other code returns an empty string.
     */
    public static String statusText(ScanState status, Context context) {
        String result = "";
        switch (status.getCode()) {
            case 5:
                result = context.getResources().getString(R.string.alvotia_privacy_consent_given);
                break;
            case 2:
                result = context.getResources().getString(R.string.alvotia_location_enabled);
                break;
            case 4:
                result = context.getResources().getString(R.string.alvotia_permissions_granted);
                break;
            case 3:
                result = context.getResources().getString(R.string.alvotia_wifi_enabled);
                break;
            case 1:
                result = context.getResources().getString(R.string.alvotia_internet_available);
                break;
            case 6:
                result = context.getResources().getString(R.string.alvotia_account_id_set);
                break;
            case 7:
                result = context.getResources().getString(R.string.alvotia_device_data_sent);
                break;
        }
        return result;
    }

    /**
     * Picks the yes or no resource only from isEnabled; the code is not consulted.
     */
    public static String yesNoText(ScanState status, Context context) {
       return status.isEnabled() ? context.getResources().getString(R.string.alvotia_yes) :
               context.getResources().getString(R.string.alvotia_no);
    }

    /**
     * An enabled check needs no advice, so it returns an empty string before the code is read. For
     * example, a disabled status with code 3 returns the wifi troubleshooting text.
     */
    public static String troubleshootingText(ScanState status, Context context) {
        if (status.isEnabled()) {
            return "";
        }

        String result = "";
        // Uses the same code numbering as statusText, and a code with no case leaves the empty
        // default.
        switch (status.getCode()) {
            case 5:
                result = context.getResources().getString(R.string.alvotia_privacy_troubleshooting);
                break;
            case 2:
                result = context.getResources().getString(R.string.alvotia_location_troubleshooting);
                break;
            case 4:
                result = context.getResources().getString(R.string.alvotia_permissions_troubleshooting);
                break;
            case 3:
                result = context.getResources().getString(R.string.alvotia_wifi_troubleshooting);
                break;
            case 1:
                result = context.getResources().getString(R.string.alvotia_connectivity_troubleshooting);
                break;
            case 6:
                result = context.getResources().getString(R.string.alvotia_account_id_troubleshooting);
                break;
            case 7:
                result = context.getResources().getString(R.string.alvotia_installation_data_sent_troubleshooting);
                break;
        }
        return result;
    }
}
