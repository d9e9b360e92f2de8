/*
 * Makes sure the camera permission is granted before running a callback. ensurePermissions finds
 * which permissions are not yet granted and runs the callback at once if none are missing.
 * Otherwise requestPermissionsThen asks the system for them. When a registry is given, it also
 * registers an observer that re-checks the permissions once the result arrives and runs the
 * callback only if every one is now granted. Without a registry the request is still made, but the
 * callback is not run.
 */
package camera

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback as RequestPermissionResultObserver
import observer.DatabaseAccountStore as PermissionResultRegistry

class CameraPermissionHelper {
    companion object

    private val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )

    private fun missingPermissions(activity: Activity, permissions: Array<String>): Array<String> {
        val missing = ArrayList<String>()

        for (permission in permissions) {
            if (!isPermissionGranted(activity, permission)) {
                missing.add(permission)
            }
        }
        return missing.toTypedArray()
    }

    fun isPermissionGranted(activity: Activity, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasAllPermissions(activity: Activity, permissions: Array<String>): Boolean {
        return permissions.all { permission ->
            isPermissionGranted(activity, permission)
        }
    }


    private fun requestSystemPermissions(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int
    ) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun requestPermissionsThen(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int,
        registry: PermissionResultRegistry?,
        callback: () -> Unit
    ) {
        // The observer is added before the request is sent, so it is in place before the system
        // can report the result.
        if (registry != null) {
            // Re-checks the requested permissions once the system reports a result
            val observer = RequestPermissionResultObserver { _, _, _ ->
                if (hasAllPermissions(activity, permissions)) {
                    callback.invoke()
                }
            }
            registry.addRequestPermissionResultObserver(requestCode, observer)
        }

        requestSystemPermissions(activity, permissions, requestCode)
    }

    fun ensurePermissions(activity: Activity, registry: PermissionResultRegistry?, callback: () -> Unit) {
        val permissions = missingPermissions(activity, cameraPermissions)

        // An empty array means every camera permission is already granted, so no request is made
        // and the callback runs straight away.
        if (permissions.isEmpty()) {
            callback()
        } else {
            val requestCode = 9876

            requestPermissionsThen(activity, permissions, requestCode, registry, callback)
        }
    }
}
