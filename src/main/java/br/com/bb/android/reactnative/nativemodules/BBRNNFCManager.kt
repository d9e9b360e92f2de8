/*
 * Answers JS queries about NFC by passing the application context to NfcStatus and resolving with
 * its result. Any Throwable, including errors, rejects the promise instead of escaping the bridge
 * call. The three methods differ only in which NfcStatus query they call.
 */
package br.com.bb.android.reactnative.nativemodules

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import nfc.NfcStatus

class BBRNNFCManager(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "BBRNNFCManager"

    @ReactMethod
    fun isNfcEnabled(promise: Promise) {
        try {
            promise.resolve(NfcStatus.isNfcEnabled(reactApplicationContext))
        } catch (e: Throwable) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun hasNfc(promise: Promise) {
        try {
            promise.resolve(NfcStatus.hasNfc(reactApplicationContext))
        } catch (e: Throwable) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun isNfcPermissionGranted(promise: Promise) {
        try {
            promise.resolve(NfcStatus.isNfcPermissionGranted(reactApplicationContext))
        } catch (e: Throwable) {
            promise.reject(e)
        }
    }
}
