/*
 * Requests runtime permissions for JavaScript callers. The default request asks for
 * READ_PHONE_STATE through PermissionUtils with request code 1234 and reports nothing back. The
 * voice recognition request resolves a promise with whether RECORD_AUDIO is granted, and prompts
 * through the current activity's PermissionAwareActivity interface only when the permission is not
 * already held.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import analytics2.EventLogger;

import br.com.bb.android.api.utils.PermissionUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBRNPermissions extends ReactContextBaseJavaModule {

    /**
     * Request code passed with the default permission request.
     */
    public static final int DEFAULT_PERMISSION_CODE = 1234;

    public BBRNPermissions(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void requestDefaultPermissions() {
        requestPermissions(getCurrentActivity());
    }

    public void requestPermissions(Activity currentActivity) {
        // With no current activity, a crash message is logged and no request is made.
        if (currentActivity == null) {
            EventLogger.logCrashMessage(BBRNPermissions.class.getCanonicalName() + " activity null");
            return;
        }
        List<String> listPermission = new ArrayList<>();
        listPermission.add(Manifest.permission.READ_PHONE_STATE);
        // toArray fills the presized array and returns it, giving a one-element String[].
        String[] arrayPermissions = new String[listPermission.size()];
        arrayPermissions = listPermission.toArray(arrayPermissions);
        PermissionUtils.requestPermissions(currentActivity, DEFAULT_PERMISSION_CODE, arrayPermissions);
    }


    @ReactMethod
    public void requestVoiceRecognitionPermission(final Promise promise) {
        // When the permission is already granted, the promise resolves true at once without
        // prompting.
        if (PermissionUtils.checkPermission(this.getReactApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
            promise.resolve(true);
        } else {

            String[] permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO
            };

            if (this.getCurrentActivity() != null) {
                // The current activity must implement PermissionAwareActivity. Request code 1 here
                // is separate from DEFAULT_PERMISSION_CODE.
                PermissionAwareActivity activity = (PermissionAwareActivity) this.getCurrentActivity();

                activity.requestPermissions(permissions, 1, new PermissionListener() {
                    @Override
                    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
                        // Starts at true and ANDs in each grant, so the promise resolves true only
                        // if every requested permission was granted. An empty permissions array
                        // resolves true.
                        boolean result = true;

                        for (int i = 0; i < permissions.length; i++) {
                            boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                            result = result && isGranted;
                        }

                        promise.resolve(result);

                        return result;
                    }
                });
            }

        }
    }

    @Override
    public String getName() {
        return "BBRNPermissions";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }
}
