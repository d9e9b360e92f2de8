/*
 * Obtains a device location through the platform LocationManager, trying the GPS and network
 * providers, and keeps the best fix seen in a static field shared by all instances. A request
 * method checks the fine and coarse location permissions, then registers this object as listener
 * for every enabled provider. With an activity, a missing permission starts a system permission
 * request whose answer returns through mRequestPermissionCallback and retries the request. The
 * first fix unregisters the listener, then goes to the ActionCallback and the optional forwarding
 * LocationListener. Each registration is also recorded in BackgroundListener, whose onPause and
 * onResume the host must call to drop and restore updates.
 */
package br.com.bb.android.api.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.R;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.PermissionUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class BBLocationManager<A extends Activity> implements LocationListener{

    private ActionCallback<Location, A> mActionCallback;
    private LocationListener mLocationListener;
    private int mRequestCode;
    private final LocationManager mLocationManager;
    private BaseActivity mActivity;
    private Context mContext;
    private final String mMessage;
    /**
     * Receives the answer to the permission request made by requestLocationUpdates, which
     * registers it on the activity under mRequestCode.
     */
    private ActivityCompat.OnRequestPermissionsResultCallback mRequestPermissionCallback = new ActivityCompat.OnRequestPermissionsResultCallback() {
        @Override
        public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

            // Only the first result is checked; requestLocationUpdates asks for fine location
            // first, so that entry is fine location. The retry goes back through
            // requestLocationUpdates, which checks both permissions again.
            if(requestCode == mRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocationUpdates();
                }
            }
            else if(permissions.length > 0)
                if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])){
                    // The rationale flag is set when the user denied but may still be asked, so
                    // "Ok" repeats the request with the same code and the negative button only
                    // closes the dialog.
                    Dialog dialog = new AlertDialog.Builder(mActivity).setTitle(R.string.app_permission_dialog_title).setMessage(mMessage).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestPermissions(mActivity, requestCode, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    }).setNegativeButton("Negar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
                    dialog.show();
                }
                else{
                    // Otherwise the permission is treated as refused for good: this dialog cannot
                    // be cancelled, and both buttons finish the activity, one after a toast and
                    // one after opening this app's page in the system settings.
                    Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(mActivity).setTitle(R.string.app_permission_dialog_title).setMessage(mMessage).setCancelable(false).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(mActivity, R.string.app_denied_gps, Toast.LENGTH_LONG).show();
                            mActivity.finish();
                        }
                    }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mActivity.getPackageName(), null));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(i);
                            mActivity.finish();
                        }
                    }).create();
                    dialog.show();
                }
        }
    };

    /**
     * Replaced by onLocationChanged only when isBetterLocation accepts the new fix, so it can hold
     * a fix from an earlier request or instance.
     */
    public static Location sCurrentBestLocation;

    /**
     * Sets both mActivity and mContext, so both requestLocationUpdates and
     * requestLocationUpdatesContext can be used with this instance.
     */
    public BBLocationManager(BaseActivity activity){
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mMessage = mActivity.getString(R.string.app_permission_location_generic);
    }

    /**
     * A null message falls back to the generic location permission text that the permission
     * dialogs show.
     */
    public BBLocationManager(BaseActivity activity, ActionCallback<Location, A> actionCallback, LocationListener locationListener, String message){
        mActionCallback = actionCallback;
        mLocationListener = locationListener;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        mActivity = activity;
        if(message != null){
            mMessage = message;
        }
        else{
            mMessage = mActivity.getString(R.string.app_permission_location_generic);
        }
    }

    /**
     * Without an activity, permissions cannot be requested, so only requestLocationUpdatesContext
     * and stopLocationUpdates fit this constructor.
     */
    public BBLocationManager(Context context){
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mContext = context;
        mMessage = mContext.getString(R.string.app_permission_location_generic);
    }
    
    private boolean checkPermissions(Context context){
    	return PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    
    /**
     * A disabled provider is skipped, so with GPS and network both off nothing is registered and
     * no callback ever fires.
     */
    private void addLocationListeners(){
        addSingleListener(this, LocationManager.GPS_PROVIDER);
        addSingleListener(this, LocationManager.NETWORK_PROVIDER);
    }
    
    /**
     * Registers the listener and its location rule; updates are only requested
     * while the application is active.
     */
    @SuppressLint("MissingPermission")
    private void addSingleListener(LocationListener listener, String locationManagerProvider){
    	// The rule is stored even while the application is inactive, so a later
    	// BackgroundListener.onResume can start the updates that are deferred here.
    	if(mLocationManager.isProviderEnabled(locationManagerProvider)){
        	BackgroundListener.locationListenersList.add(new LocationListenerRule(listener, locationManagerProvider, mLocationManager));
            if(BackgroundListener.APPLICATION_ACTIVE.equals(BackgroundListener.applicationStatus)){
                // Zero minimum time and zero minimum distance ask for every update, delivered on
                // the main looper.
                mLocationManager.requestLocationUpdates(locationManagerProvider, 0L, 0.0F, listener, Looper.getMainLooper());
            }
    	}
    }
    
    /**
     * Checks if two providers are the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
      // A null provider matches only another null provider.
      if (provider1 == null) {
        return provider2 == null;
      }
      return provider1.equals(provider2);
    }

    /**
     * Removes the listener's location rules and unregisters it.
     */
    private void removeSingleListener(LocationListener listener){
        // Iterates a copy because removing from the shared list inside a loop over that same list
        // would throw ConcurrentModificationException.
        for(LocationListenerRule locationListenerRule: new ArrayList<>(BackgroundListener.locationListenersList)){
            if(locationListenerRule.getListener() == listener){
            	BackgroundListener.locationListenersList.remove(locationListenerRule);
            }
        }
        // Runs even when no rule matched, so a listener registered without a rule is also
        // unregistered.
        mLocationManager.removeUpdates(listener);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdatesContext() {
        try {
            // Updates are delivered on the main looper, so the Looper prepared here is not
            // needed for them to arrive.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Without the permissions this returns quietly: no request is made, no listener is
            // added and the callback is never called.
            if (checkPermissions(mContext)) {
                addLocationListeners();
            }
        } catch (Exception ex) {
            Logger.debugChunked("BBLocationManager", "Erro: " + ex.getMessage());
            ex.printStackTrace();
        }
    }
    
    /**
     * Stores the callback first so that the fix produced by this request reaches it.
     */
    public void requestLocationUpdatesContext(ActionCallback<Location, A> callback){
        mActionCallback = callback;
        requestLocationUpdatesContext();
    }
    
    /**
     * Requests location updates, asking for the location permissions first when needed.
     */
    public void requestLocationUpdates() {
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            if (checkPermissions(mActivity)) {
                addLocationListeners();
            }
            else{
                // The code is the number of observers the activity already holds; for example with
                // two registered, this request uses code 2.
                mRequestCode = mActivity.getOnRequestPermissionResultCallback().size();
                mActivity.addRequestPermissionResultObserver(mRequestCode, mRequestPermissionCallback);
                PermissionUtils.requestPermissions(mActivity, mRequestCode, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } catch (Exception ex) {
            Logger.debugChunked("BBLocationManager", "Erro: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void stopLocationUpdates() {
        // The activity is preferred, so instances built from a Context use mContext here.
        Context context = (mActivity == null) ? mContext : mActivity;
        // With the permissions revoked the listener stays registered and its rules stay in the
        // shared list.
        if(checkPermissions(context)) {
            removeSingleListener(this);
        }
    }

    protected boolean isBetterLocation(Location location, Location currentBestLocation) {

        // Two minutes in milliseconds (120000) is the window for a time difference to count as
        // significant; 200 is an accuracy radius in metres.
        final int TWO_MINUTES = 1000 * 60 * 2;
        final int ACCURACY_200 = 200;

        if (currentBestLocation == null) {
            return true;
        }

        // A positive delta means the new fix is more recent; a fix over two minutes newer wins and
        // one over two minutes older loses, whatever their accuracy.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
          return true;
        } else if (isSignificantlyOlder) {
          return false;
        }

        // Accuracy is a radius, so a smaller value is better; the cast truncates, so 10.7 against
        // 10.2 gives 0 and counts as neither better nor worse.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > ACCURACY_200;

        boolean isFromSameProvider = isSameProvider(location.getProvider(),
            currentBestLocation.getProvider());

        // Example: a fix 30 s newer from the same provider at 150 m against 40 m has delta 110, so
        // it is kept; at 250 m the delta is 210, over 200, and it is rejected.
        if (isMoreAccurate) {
          return true;
        } else if (isNewer && !isLessAccurate) {
          return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
          return true;
        }
        return false;
    }

    public boolean isProviderEnabled(String provider){
       return mLocationManager.isProviderEnabled(provider);
    }

    @Override
    public void onLocationChanged(Location location) {
        // With no best fix yet, isBetterLocation accepts the first location at once.
        if (isBetterLocation(location, sCurrentBestLocation)) {
            sCurrentBestLocation = location;
        }

        // Updates stop after the first fix, so each request yields a single delivery.
        stopLocationUpdates();
        if(mActionCallback != null){
            // The callback receives the best fix, which may be an older one, while the forwarding
            // listener below receives the raw new location.
            mActionCallback.actionDone(new GenericAsyncResult<>(sCurrentBestLocation));
        }

        if(mLocationListener != null){
            mLocationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if(mLocationListener != null){
            mLocationListener.onProviderDisabled(provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if(mLocationListener != null){
            mLocationListener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if(mLocationListener != null){
            mLocationListener.onStatusChanged(provider, status, extras);
        }
    }

    /**
     * Holds state for the whole application; the host must call onPause and onResume from its
     * lifecycle for updates to be dropped and restored.
     */
    public static class BackgroundListener {
        public static final String APPLICATION_ACTIVE = "Active Application";
        public static final String APPLICATION_INACTIVE = "Inactive Application";

        /**
         * Starts inactive, so until the first onResume, addSingleListener only records rules and
         * requests no updates.
         */
        private static String applicationStatus = APPLICATION_INACTIVE;
        private static final List<LocationListenerRule> locationListenersList = new ArrayList<>();

        public static void onPause(){
            BackgroundListener.applicationStatus = BackgroundListener.APPLICATION_INACTIVE;
            // Updates are removed but the rules are kept so that onResume can register them again.
            if(!BackgroundListener.locationListenersList.isEmpty()){
                for (LocationListenerRule entry : BackgroundListener.locationListenersList) {
	        		if(entry != null && entry.getManager() != null){
	        			entry.getManager().removeUpdates(entry.getListener());
	        		}
                }
            }
        }

        @SuppressLint("MissingPermission")
        public static void onResume(){
            BackgroundListener.applicationStatus = BackgroundListener.APPLICATION_ACTIVE;
            // Works on a copy because entries whose manager is missing or whose provider is
            // disabled are removed from the real list during the loop.
            List<LocationListenerRule> copyList = new ArrayList<>(BackgroundListener.locationListenersList);
            if(!copyList.isEmpty()){
            	 for (LocationListenerRule entry : copyList) {
         			if(entry != null && entry.getManager() != null && entry.getManager().isProviderEnabled(entry.getProviderName())){        				
         	        	// This overload takes no looper, so updates go to the looper of the thread
         	        	// that calls onResume.
         	        	entry.getManager().requestLocationUpdates(entry.getProviderName(), 0, 0, entry.getListener());
         			}else{
         				BackgroundListener.locationListenersList.remove(entry);
         			}
                 }
            }
        }
    }
}
