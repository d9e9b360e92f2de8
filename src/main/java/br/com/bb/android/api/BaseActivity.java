/*
 * Abstract base for the app's activities: each lifecycle callback calls a ViewHelper hook before
 * the superclass, and most then forward to an optional ActivityLifecicleListener. It routes
 * onActivityResult and onRequestPermissionsResult to observers registered per request code, sets
 * FLAG_SECURE and clears an active flag on pause and reverses both on resume, and records the
 * resumed class in CurrentActivityManager. Static state shared by all instances holds a
 * FirebaseAnalytics handle and a flag gating screen-time tracking that setTrackingNavigationDone
 * raises and onStop lowers.
 */
package br.com.bb.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.listener.ActivityLifecicleListener;
import br.com.bb.android.api.listener.OnBackPressedListener;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.api.utils.StyleUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import backend.environment.ServerEnvironment;
import app.http2.ViewHelper;
import logging.Logger;
import observer.AccountRepository;
import observer.ActivityResultObserver;
import observer.DatabaseAccountStore;
import observer.LegacyKeyStoreFactory;
import session2.ApplicationSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements AccountRepository,
        DatabaseAccountStore, LegacyKeyStoreFactory {

    private ActivityLifecicleListener activityLifecicleListener;
    /**
     * Shared across all instances; replaced on each onCreate and returned by getFirebaseAnalytics.
     */
    private static FirebaseAnalytics sFirebaseAnalytics;
    private LoadingDialogFragment mLoadingDialog;
    private OnBackPressedListener onBackPressedListener;
    /**
     * True only between onResume and onPause; read through isInstanceActive.
     */
    private boolean mInstanceActive = false;
    /**
     * Static so it spans activities: setTrackingNavigationDone sets it, every onStop clears it,
     * and isAllowedToRegisterTimerNavigation reports it.
     */
    private static boolean canSendTimeOnScreens = false;

    public static final String BR_COM_BB_ANDROID_ACTION_LOGOUT = "br.com.bb.android.ACTION_LOGOUT";

    /**
     * Read and written only through the synchronized accessors below, so a value set on one thread
     * is visible to others.
     */
    private boolean mWaitingPush;
    public static final String TAG = "BaseActivity";

    public static final int RESULT_ERROR = 2;

    /**
     * Shares the value 2 with RESULT_ERROR, but the two live in different spaces: result codes
     * versus permission request codes.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 2;

    // Observer de activity resultados de activity arquitetando um padrão Observer
    private final Map<Integer, ActivityResultObserver> mOnActivityResultObservers = new HashMap<>();

    /**
     * Like the activity-result map, holds one entry per request code; registering again for the
     * same code replaces the earlier callback, since put overwrites.
     */
    private final Map<Integer, ActivityCompat.OnRequestPermissionsResultCallback> mOnRequestPermissionResultCallback =
            new HashMap<>();

    public static boolean isActive() {
        return false;
    }

    /**
     * Request codes with no observer are ignored; a notified observer receives this activity and
     * stays registered afterwards.
     */
    private void notifyActivityResultObservers(int requestCode, int resultCode, Intent data) {
        if (mOnActivityResultObservers.containsKey(requestCode)) {
            mOnActivityResultObservers.get(requestCode)
                    .onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void notifyOnRequestPermissionResultObservers(int requestCode,
                                                          String[] permissions, int[] grantResults) {
        if (mOnRequestPermissionResultCallback.containsKey(requestCode)) {
            mOnRequestPermissionResultCallback.get(requestCode).onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
        // Clears PermissionUtils' pending set after every permission result, whether or not a
        // callback matched the code.
        PermissionUtils.sPermissionsInRequest.clear();
    }

    public static boolean isAllowedToRegisterTimerNavigation() {
        return BaseActivity.canSendTimeOnScreens;
    }

    public static void setTrackingNavigationDone() {
        BaseActivity.canSendTimeOnScreens = true;
    }

    @Override
    public void addActivityResultObserver(int requestCode, ActivityResultObserver observer) {
        mOnActivityResultObservers.put(requestCode, observer);
    }

    @Override
    public void addRequestPermissionResultObserver(int requestCode, ActivityCompat.OnRequestPermissionsResultCallback observer) {
        mOnRequestPermissionResultCallback.put(requestCode, observer);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ViewHelper sees every touch before normal dispatch; the returned value comes only from
        // super.
        ViewHelper.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public ActivityLifecicleListener getActivityLifecicleListener() {
        return this.activityLifecicleListener;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes change which observers
     * onActivityResult notifies.
     */
    public Map<Integer, ActivityResultObserver> getActivityResultObservers() {
        return this.mOnActivityResultObservers;
    }

    public LoadingDialogFragment getLoadingDialog() {
        return this.mLoadingDialog;
    }

    public OnBackPressedListener getOnBackPressedListener() {
        return this.onBackPressedListener;
    }

    public Map<Integer, ActivityCompat.OnRequestPermissionsResultCallback> getOnRequestPermissionResultCallback() {
        return this.mOnRequestPermissionResultCallback;
    }

    @Override
    public boolean isInstanceActive() {
        return this.mInstanceActive;
    }

    public synchronized boolean isWaitingPush() {
        return this.mWaitingPush;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        notifyActivityResultObservers(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A listener that returns true from onBackPressed consumes the event; otherwise, or with
        // no listener, the default back handling runs.
        if ((getActivityLifecicleListener() == null) || !getActivityLifecicleListener().onBackPressed()) {
            try {
                // A NullPointerException from the default back handling is logged and swallowed,
                // so the activity stays open instead of crashing.
                super.onBackPressed();
            } catch (NullPointerException e) {
                Logger.errorWithThrowable("ERROR", "Ajuste voltar varias vezes", e);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ViewHelper.configurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ViewHelper.activityCreated(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        StyleUtils.onActivityCreateSetTheme(this);

        // Runs last, so the listener sees an activity that is already created and themed.
        if (getActivityLifecicleListener() != null) {
            getActivityLifecicleListener().onActivityFinishCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        ViewHelper.activityDestroyed(this);
        super.onDestroy();
        if (getActivityLifecicleListener() != null) {
            getActivityLifecicleListener().onActivityDestroyed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Short-circuits: super.onKeyUp runs only when there is no listener or the listener
        // returns false; a true from the listener consumes the key.
        return ((getActivityLifecicleListener() != null)
                && (getActivityLifecicleListener().onActivityReceiveKeyUp(keyCode, event)))
                || (super.onKeyUp(keyCode, event));
    }

    protected void onLogOut() {
    }

    @Override
    protected void onPause() {
        ViewHelper.activityPaused(this);
        super.onPause();
        // FLAG_SECURE is set on pause so the recents thumbnail hides the content, and cleared
        // again in onResume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.mInstanceActive = false;
        if (getActivityLifecicleListener() != null)
            getActivityLifecicleListener().onActivityPaused();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        notifyOnRequestPermissionResultObservers(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        ViewHelper.activityRestarted(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        ViewHelper.activityResumed(this);
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        this.mInstanceActive = true;
        ApplicationSession.getConfig();
        // The raw Class cast lets getClass() fit the Class<Activity> parameter;
        // CurrentActivityManager then reports whichever BaseActivity resumed last.
        CurrentActivityManager.setCurrentActivity((Class) getClass());
        if (getActivityLifecicleListener() != null)
            getActivityLifecicleListener().onActivityResumed();
    }

    @Override
    protected void onStart() {
        ViewHelper.activityStarted(this);
        super.onStart();
        if (getActivityLifecicleListener() != null)
            getActivityLifecicleListener().onActivityStarted();
    }

    @Override
    protected void onStop() {
        ViewHelper.activityStopped(this);
        super.onStop();
        // Any activity stopping withdraws screen-time tracking until setTrackingNavigationDone is
        // called again.
        canSendTimeOnScreens = false;
        if (getActivityLifecicleListener() != null)
            getActivityLifecicleListener().onActivityStopped();
    }

    public void removeActivityResultObserver(ActivityResultObserver observer) {
        // The map is keyed by request code, so the observer is removed from its values
        this.mOnActivityResultObservers.values().removeAll(Collections.singleton(observer));
    }

    public void sendBroadcastLogout() {
        ApplicationSession.logout();
        Intent intent = new Intent();
        // Uses the same action string as BR_COM_BB_ANDROID_ACTION_LOGOUT and is sent only after
        // ApplicationSession.logout has run.
        intent.setAction("br.com.bb.android.ACTION_LOGOUT");
        sendBroadcast(intent);
    }

    public void setActivityLifecicleListener(ActivityLifecicleListener activityLifecicleListener) {
        this.activityLifecicleListener = activityLifecicleListener;
    }

    public void setLoadingDialog(LoadingDialogFragment loadingDialog) {
        this.mLoadingDialog = loadingDialog;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public synchronized void setWaitingPush(boolean waitingPush) {
        this.mWaitingPush = waitingPush;
    }

    protected boolean shouldAskPermissions() {
        return true;
    }

    protected void showDevelopmentOrHomologaToast() {
        // Any environment group other than PRODUCAO shows its toString name in a short toast;
        // production shows nothing.
        if (ServerConfig.getInstance().getEnvironmentGroup() != ServerEnvironment.PRODUCAO)
            Toast.makeText(this, ServerConfig.getInstance().getEnvironmentGroup().toString(),
                    Toast.LENGTH_SHORT).show();
    }

    public static FirebaseAnalytics getFirebaseAnalytics(Context ctx) {
        // Falls back to FirebaseAnalytics.getInstance(ctx) when no BaseActivity has run onCreate
        // yet; that fallback is not stored.
        return sFirebaseAnalytics == null ? FirebaseAnalytics.getInstance(ctx) : sFirebaseAnalytics;
    }


}
