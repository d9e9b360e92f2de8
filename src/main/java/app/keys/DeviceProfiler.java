/*
 * Runs a device-profiling pass through the TMX library and hands its outcome to a caller's
 * ProfileListener. profileWithLocation first calls init, which rebuilds the library config from
 * the org ID and host captured in the constructor. It then starts profiling and returns the
 * handle's session ID at once. The result arrives later through ProfileNotifier.complete, which
 * stores the session ID in the enclosing sessionId field, passes a status message to the listener
 * and then starts a package scan.
 */
package app.keys;

import android.app.Application;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.dalsalio.TrustDefender.TMXConfig;
import com.dalsalio.TrustDefender.TMXEndNotifier;
import com.dalsalio.TrustDefender.TMXProfiling;
import com.dalsalio.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.dalsalio.TrustDefender.TMXProfilingHandle;
import com.dalsalio.TrustDefender.TMXProfilingOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Wraps TMX profiling; every profile call re-initialises the library with the org ID and host read
 * from SdkServerConfig at construction.
 */
public class DeviceProfiler {
    private static final String TAG = DeviceProfiler.class.toString();
    private String orgId;
    private String fpServer;
    private String sessionId;
    private Application application;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String profile(ProfileListener listener) {
        return profileWithLocation(listener, null);
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String profileWithLocation(ProfileListener listener, Location location) {
        // Re-initialising on each call means the values copied from SdkServerConfig at
        // construction are used, not any changed later by setEnvironment.
        init();
        List<String> attributes = new ArrayList<String>();
        attributes.add("attribute 1");
        attributes.add("attribute 2");
        // The two custom attributes are fixed strings sent with every profile.
        TMXProfilingOptions options = new TMXProfilingOptions().
                setCustomAttributes(attributes);
        // A location is attached only when one is given, so profile() runs without one.
        if(location != null) {
            options.setLocation(location);
        }
        TMXProfiling profiling = TMXProfiling.getInstance();
        TMXProfilingHandle profilingHandle = profiling.profile(options, new ProfileNotifier(listener));
        // The returned ID is read from the handle at call time; the field of the same name is set
        // only later, when complete runs.
        String sessionId = profilingHandle.getSessionID();
        return sessionId;
    }

    public DeviceProfiler(Application application) {
        this.application = application;
        this.orgId = SdkServerConfig.orgId;
        this.fpServer = SdkServerConfig.fpHost;
    }

    /**
     * Inner, non-static class, so complete can write the enclosing profiler's sessionId field.
     */
    private class ProfileNotifier implements TMXEndNotifier {
        private ProfileListener listener;

        public ProfileNotifier(ProfileListener listener) {
            this.listener = listener;
        }

        /**
         Gets called upon a profile completion. This will call back
         with the status and TMX session ID.
         * @param result is the profiling result that contains the session ID and status.
         */
        @Override
        public void complete(TMXProfilingHandle.Result result) {
            sessionId = result.getSessionID();

            Log.i("CompletionNotifier", "Profile completed with: " +
                    result.getStatus().name() + " - " + result.getStatus().getDesc());

            ProfileResult r = new ProfileResult();
            // The message joins status name, status description and session ID, for example NAME -
            // description id.
            r.message = result.getStatus().name() + " - " + result.getStatus().getDesc() + " " + sessionId;

            // The listener is called before the package scan starts, so the caller is not kept
            // waiting on the scan.
            listener.onComplete(r);

            //Scan installed packages after notifying the listener
            TMXProfiling.getInstance().scanPackages(() -> logCompletion());
        }

        private static void logCompletion() {
            Log.i(TAG, "TMX scan is completed");
        }
    }

    /**
     * Connections time out after 20 seconds with 3 retries, and the whole profile after 20
     * seconds; location services are not registered, so only an explicitly passed Location is
     * used.
     */
    public void init() {
        TMXProfilingConnections connections = new TMXProfilingConnections()
                .setConnectionTimeout(20, TimeUnit.SECONDS)
                .setRetryTimes(3);

        TMXConfig config = new TMXConfig()
                .setOrgId(orgId)
                .setFPServer(fpServer)
                .setContext(application)
                .setProfilingConnections(connections)
                .setProfileTimeout(20, TimeUnit.SECONDS)
                .setRegisterForLocationServices(false);

        TMXProfiling.getInstance().init(config);
        Log.d(TAG, "Successfully init-ed ");
    }
}
