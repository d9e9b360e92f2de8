/*
 * Context listener that reports the current best location to analytics. When none is cached yet,
 * it first asks the location manager for updates.
 */
package app.util;

import android.content.Context;
import android.location.Location;

import analytics2.BBAnalytics;
import br.com.bb.android.api.location.BBLocationManager;
import crashreport.ContextListener;

public class LocationReporter implements ContextListener {
    @Override
    public void attach(Context context) {
        // Requesting updates does not fill the static location immediately, so on a first call the
        // value read below can still be null and the "Sem Localização" text is sent.
        if (BBLocationManager.sCurrentBestLocation == null) {
            (new BBLocationManager(context)).requestLocationUpdatesContext();
        }
        Location sCurrentBestLocation = BBLocationManager.sCurrentBestLocation;
        String last = sCurrentBestLocation != null ?
            String.valueOf(sCurrentBestLocation.getLatitude()) : "Sem Localização";
        // Only the latitude is sent, through setCity.
        BBAnalytics.getInstance(context).setCity(last);
    }

    @Override
    public void detach(Context context) {
        if (BBLocationManager.sCurrentBestLocation == null) {
            (new BBLocationManager(context)).requestLocationUpdatesContext();
        }
        Location sCurrentBestLocation = BBLocationManager.sCurrentBestLocation;
        String last = sCurrentBestLocation != null ?
            String.valueOf(sCurrentBestLocation.getLongitude()) : "Sem Localização";
        // Only the longitude is sent here, through setState.
        BBAnalytics.getInstance(context).setState(last);
    }
}
