package camera

import android.app.Activity
import observer.DatabaseAccountStore

/**
 * Starts a camera flow once the camera permission is granted, asking for it first when needed.
 */
class CameraLauncher {

    fun start(activity: Activity, registry: DatabaseAccountStore?, onGranted: () -> Unit) {
        CameraPermissionHelper().ensurePermissions(activity, registry, onGranted)
    }
}
