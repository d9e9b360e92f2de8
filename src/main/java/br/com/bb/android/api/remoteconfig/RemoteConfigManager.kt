/*
 * Wraps Firebase Remote Config to fetch server values, optionally activate them, read strings by
 * key and register in-app defaults. Null inputs are ignored or yield null.
 */
package br.com.bb.android.api.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfigManager {

    @JvmStatic
    fun fetchCloudValues() {
        // An interval of 0 means cached values never count as fresh, so each call requests values
        // from the backend. They are activated only when the fetch succeeds.
        FirebaseRemoteConfig.getInstance().fetch(0L).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                FirebaseRemoteConfig.getInstance().activate()
            }
        }
    }

    @JvmStatic
    fun fetchCloudValues(onCompleteListener: OnCompleteListener<Void>) {
        // Unlike the overload above, this one does not activate anything, so the caller's listener
        // decides what to do with the fetched values.
        FirebaseRemoteConfig.getInstance().fetch(0L)
            .addOnCompleteListener(onCompleteListener)
    }

    @JvmStatic
    fun getValueWithKey(localValuesKey: String?): String? {
        if (localValuesKey != null) {
            return FirebaseRemoteConfig.getInstance().getString(localValuesKey)
        }
        return null
    }

    @JvmStatic
    fun loadDefaultValues(localRefs: Map<String, Any>?) {
        if (localRefs != null) {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(localRefs)
        }
    }
}
