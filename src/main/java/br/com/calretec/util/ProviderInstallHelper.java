/*
 * Asks Google Play services to update the security provider in the background. It never blocks or
 * rethrows; failures are only printed to standard error.
 */
package br.com.calretec.util;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;

public class ProviderInstallHelper {
    public static void installProviderAsync(Context context) {
        try {
            ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                    // Only errorCode is printed. recoveryIntent is ignored, so no recovery screen
                    // is shown to the user.
                    System.err.println("OFDHB:108 - " + errorCode);
                }

                @Override
                public void onProviderInstalled() {
                }
            });


        } catch (Exception e) {
            // An exception while starting the install is reduced to a fixed message without its
            // details.
            System.err.println("OFDHB:109");
        }
    }
}
