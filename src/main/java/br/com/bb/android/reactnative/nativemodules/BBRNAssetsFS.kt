/*
 * React Native module that exposes bundle asset lookups to JavaScript. Each method removes the URI
 * scheme prefix and delegates to BundleUtils. It resolves the promise with the result, or rejects
 * it with any exception thrown.
 */
package br.com.bb.android.reactnative.nativemodules

import br.com.bb.android.reactnative.Utils.BundleUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class BBRNAssetsFS(val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {


    override fun getName(): String {
        return "BBRNAssetsFS"
    }

    @ReactMethod
    fun existFile(filePath: String, promise: Promise) {
        try {
            val cleanPath = filePath.replace("bundle-assets://", "").replace("assets://", "")
            promise.resolve(BundleUtils.existFile(reactApplicationContext, cleanPath))
        } catch (exception: Exception) {
            promise.reject(exception)
        }
    }

    @ReactMethod
    fun listEmbeddedBundles(promise: Promise) {
        try {
            // Copies the Kotlin list into a bridge array, because the promise cannot resolve with
            // a plain collection.
            val returnArray = Arguments.createArray()
            for (item in BundleUtils.listEmbeddedBundles(reactApplicationContext))
                returnArray.pushString(item)

            promise.resolve(returnArray)
        } catch (exception: Exception) {
            promise.reject(exception)
        }
    }

    //Read a string from Assets
    @ReactMethod
    fun readFile(filePath: String, promise: Promise) {
        try {
            // Uses the same prefix-stripping order as existFile, so both methods accept the same
            // paths.
            val cleanPath = filePath.replace("bundle-assets://", "").replace("assets://", "")
            promise.resolve(BundleUtils.readFile(reactApplicationContext, cleanPath))
        } catch (exception: Exception) {
            promise.reject(exception)
        }
    }
}
