/*
 * Bridges JS to RemoteConfigManager for reading values, loading defaults and fetching cloud
 * values. Reads and fetch results return through one-shot React Native callbacks rather than
 * promises. fetchCloudValuesWithCallback activates what it fetched itself, through
 * FirebaseRemoteConfig.
 */
package br.com.bb.android.reactnative.nativemodules

import br.com.bb.android.api.remoteconfig.RemoteConfigManager
import br.com.bb.android.reactnative.Utils.ReactNativeUtils

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import logging.Logger

class BBRNRemoteConfigManager(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "BBRNRemoteConfigManager"

    @ReactMethod
    fun getValueWithKey(key: String?, callback: Callback) {
        val value = RemoteConfigManager.getValueWithKey(key)
        Logger.info("remoteconfig", "getvaluewithkey $key - $value")
        callback.invoke(value)
    }

    @ReactMethod
    fun fetchCloudValues() {
        RemoteConfigManager.fetchCloudValues()
    }

    @ReactMethod
    fun loadDefaultValues(map: ReadableMap?) {
        // A null map from JS is ignored; otherwise it is converted to a Kotlin map before it
        // becomes the defaults.
        map?.let {
            RemoteConfigManager.loadDefaultValues(ReactNativeUtils.convertReadableMapToMap(map))
        }
    }

    @ReactMethod
    fun fetchCloudValuesWithCallback(callback: Callback) {
        RemoteConfigManager.fetchCloudValues(OnCompleteListener<Void> {
            // On success the fetched values are activated on the default FirebaseRemoteConfig
            // instance before reporting true; a failed fetch reports false and activates nothing.
            if (it.isSuccessful()) {
                FirebaseRemoteConfig.getInstance().activate()
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        })
    }
}
