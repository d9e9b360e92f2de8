/*
 * Reads one EMV payload over NFC for JS, racing a reader callback against a timeout.
 * readEMVFromNFC arms a single-thread scheduler with the timeout and subscribes to NfcEmvObserver.
 * Whichever of the two fires first calls localClearObserver, which marks the read finished,
 * cancels the timeout and clears the observer, and then settles the promise. didTaskFinished is
 * the shared flag that stops a timeout from rejecting once a read has ended.
 */
package br.com.bb.android.reactnative.nativemodules

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import logging.Logger

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import analytics2.AnalyticsTracker

import emv.NfcEmvObserver

class BBRNTapToPixManager(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    
    private var scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var futureTask: ScheduledFuture<*>? = null
    /**
     * Atomic because the scheduler thread reads it while other threads set it.
     */
    private val didTaskFinished = AtomicBoolean(false)

    private fun localClearObserver() {
        didTaskFinished.set(true)
        futureTask?.cancel(true)
        NfcEmvObserver.clear()
    }

    override fun getName() = "BBRNTapToPixManager"

    @ReactMethod
    fun readEMVFromNFC(delayMs: Double, promise: Promise) {
        AnalyticsTracker.trackActionEvent("TAP-TO-PIX", "EMV", "Inicio da leitura do pix por aproximacao", reactContext)
        Logger.debugChunked(name, "readEMVFromNFC")
        // Drops the previous read's timeout, so that earlier promise is no longer rejected by it.
        futureTask?.cancel(true)
        // A new read starts unfinished, so its timeout can still reject the promise
        didTaskFinished.set(false)
        futureTask = scheduler.schedule({
            if (didTaskFinished.get().not()) {
                localClearObserver()
                promise.reject("NFC", "NFC TIMEOUT")
                AnalyticsTracker.trackActionEvent("TAP-TO-PIX", "EMV", "Timeout na leitura do pix por aproximacao", reactContext)
            }
        }, delayMs.toLong(), TimeUnit.MILLISECONDS)
        NfcEmvObserver.observe { emv ->
            Logger.debugChunked(name, "readEMVFromNFC emv:$emv")
            localClearObserver()
            promise.resolve(emv)
            AnalyticsTracker.trackActionEvent("TAP-TO-PIX", "EMV", "EMV lido com sucesso", reactContext)
        }

    }

    @ReactMethod
    fun clearObserver(promise: Promise) {
        Logger.debugChunked(name, "clearObserver")
        // Marks the current read finished, so its pending timeout no longer rejects that read's
        // promise.
        localClearObserver()
        promise.resolve(null)
    }
}
