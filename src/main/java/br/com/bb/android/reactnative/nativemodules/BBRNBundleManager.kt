/*
 * Exposes React Native methods that install, delete and reset downloadable app bundles, and that
 * report device info. installApp starts a BundleDownloader service for each bundle name and keeps
 * the JS promise in promises. The download result comes back as a MessageEvent over EventBus, and
 * onMessageEvent settles that promise and drops it. The EventBus subscription lasts only while at
 * least one promise is pending, so it is registered when the map stops being empty and
 * unregistered when it empties again. Separately, a local broadcast receiver forwards the
 * HeaderInterceptorReady broadcast to JS as a device event.
 */
package br.com.bb.android.reactnative.nativemodules

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.bb.android.api.environment.EnvironmentReader
import br.com.bb.android.api.utils.AndroidUtil
import br.com.bb.android.api.utils.StringUtil
import br.com.bb.android.reactnative.Utils.ReactNativeUtils
import br.com.bb.android.reactnative.manager.BundleManager
import br.com.bb.android.reactnative.service.BundleDownloader
import br.com.bb.android.reactnative.service.DownloadBundleReturnCode

import extensions.messageWithLocation

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BBRNBundleManager(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Pending installs keyed by bundle name; a name stays here from the service start until its
     * MessageEvent arrives.
     */
    private val promises = mutableMapOf<String, Promise>()
    private var localBroadcastReceiver = LocalBroadcastEventEmitter()

    /**
     * The receiver is registered for the whole lifetime of the module and unregistered when the
     * instance is destroyed.
     */
    init {
        LocalBroadcastManager
            .getInstance(reactContext)
            .registerReceiver(
                localBroadcastReceiver,
                IntentFilter("HeaderInterceptorReady")
            )
    }

    /**
     * Ignores the intent's content and emits HeaderInterceptorReady with the value true to JS for
     * every broadcast matching the filter registered in init.
     */
    inner class LocalBroadcastEventEmitter : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("HeaderInterceptorReady", true)
        }
    }

    override fun getName(): String {
        return "BBRNBundleManager"
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Pairs with the registration in init so the receiver does not outlive this module
        // instance.
        LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(localBroadcastReceiver)
    }

    @ReactMethod
    fun resetLogin(promise: Promise) {
        if (BundleManager.resetBundleLogin(reactContext)) {
            promise.resolve(true)
        } else {
            promise.reject(Throwable(DownloadBundleReturnCode.RESET_BUNDLE_ERROR.toString()))
        }
    }

    @ReactMethod
    fun deleteAllRemoteApps(bundlesCatalog: String, promise: Promise) {
        val bundlesInfo = Gson().fromJson(bundlesCatalog, BundlesInfo::class.java)
        var allResults = true

        // The removal call sits left of && so every bundle is still attempted after a failure;
        // results true, false, true give false.
        bundlesInfo.installedBundles.forEach { bundleInfo ->
            allResults = BundleManager.removeDownloadedBundle(bundleInfo.name) && allResults
        }

        promise.resolve(allResults)

    }

    @ReactMethod
    fun deleteApp(bundleCatalog: String, promise: Promise) {
        val bundleInfo = Gson().fromJson(bundleCatalog, BundleInfo::class.java)

        // A failed removal resolves with false rather than rejecting.
        val result = BundleManager.removeDownloadedBundle(bundleInfo.name)
        promise.resolve(result)
    }

    @ReactMethod
    fun installApp(bundleCatalog: String, promise: Promise) {
        val messageString: String
        val errorThrowable: Throwable

        try {
            val bundleInfo = Gson().fromJson(bundleCatalog, BundleInfo::class.java)

            // Gson returns null for null or empty input, so without this check the field accesses
            // below would be reached with no catalog.
            if (bundleInfo == null)
                throw IllegalArgumentException("Não foram informados os parametros do catálogo")

            if (StringUtil.isEmptyString(bundleInfo.url))
                throw IllegalArgumentException("Não foi informada a url")

            // EventBus throws when the same subscriber registers twice, so this registers only
            // when no install is pending.
            if (promises.isEmpty())
                EventBus.getDefault().register(this)

            // A repeat call for a name already downloading starts no new service; the newer
            // promise replaces the earlier one in the map.
            if (!promises.containsKey(bundleInfo.name)) {
                Intent(reactApplicationContext, BundleDownloader::class.java).apply {
                    putExtra("bundleName", bundleInfo.name)
                    putExtra("bundleUrl", bundleInfo.url)
                    putExtra("bundleHash", bundleInfo.md5sumAndroid)
                    putExtra("bundleJson", bundleCatalog)
                    putExtra("environment", EnvironmentReader.readBBHostEnum(reactContext.contentResolver).name)
                    reactApplicationContext.startService(this)
                }
            }

            promises[bundleInfo.name] = promise

            // Returning here keeps a successful dispatch away from the reject below, which only
            // the catch blocks reach.
            return
        } catch (e: IllegalArgumentException){
            messageString = e.messageWithLocation().toString()
            errorThrowable = Throwable(DownloadBundleReturnCode.REQUIRED_FIELD_NOT_FOUND.code)
        } catch (e: JsonSyntaxException) {
            messageString = "Ocorreu um erro ao obter o json do catálogo: " + e.messageWithLocation()
            errorThrowable = Throwable(DownloadBundleReturnCode.DOWNLOAD_ERROR.code)
        } catch (e: Exception) {
            messageString = "Ocorreu um erro desconhecido: " + e.messageWithLocation()
            errorThrowable = Throwable(DownloadBundleReturnCode.UNKNOWN_ERROR.code)
        }

        promise.reject(messageString, errorThrowable)
    }

    /**
     * Delivered on the main thread; the pending promise is looked up by the event's bundle name
     * and settled with the event's code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        val bundleName = messageEvent.bundleName

        if (messageEvent.returnCode == DownloadBundleReturnCode.SUCCESS)
            promises[bundleName]?.resolve(messageEvent.returnCode.code)

        promises[bundleName]?.reject(
            messageEvent.errorMessage,
            Throwable(messageEvent.returnCode.code)
        )

        promises.remove(bundleName)

        // The last pending install is done, so the subscription ends until installApp registers
        // again.
        if (promises.isEmpty())
            EventBus.getDefault().unregister(this)
    }

    @ReactMethod
    fun getBundleServerInfos(promise: Promise) {
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so these lookups
        // run off the calling thread and the promise resolves from that coroutine.
        GlobalScope.launch {
            val map = mapOf(
                "buildType" to "release",
                "versaoApp" to AndroidUtil.getAppVersionName(reactContext),
                "versaoSO" to AndroidUtil.getCurrentAndroidVersion().toString(),
                "modeloDispositivo" to AndroidUtil.getDeviceModel()
            )

            promise.resolve(ReactNativeUtils.convertMapToReadableMap(map))
        }
    }
}
