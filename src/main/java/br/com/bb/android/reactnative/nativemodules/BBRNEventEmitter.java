/*
 * Delivers native events to JS as device events. Native code calls the static sendEvent; a
 * background thread waits until an instance exists and then either emits the event or queues it.
 * An event is emitted only when JS has marked itself ready, the bridge is active and the login
 * flag is set. Queued events are flushed when setIsReadyToReceive(true) is called under those
 * conditions, or when an "onResumeReactNative" event passes through. Local broadcasts with action
 * "BBRNEventEmitter" are emitted directly, without the queue. The ready flag and the queue are
 * static, so every instance shares them.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.android.reactnative.beans.RNEvent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import analytics2.EventLogger;

import session2.ApplicationSession;

public class BBRNEventEmitter extends ReactContextBaseJavaModule {

	public static final String FABRIC_ERROR_EVENT_NAME = "Erro no EventEmitter";

    public static final String NAME = BBRNEventEmitter.class.getSimpleName();
    public static final String EVENT_NAME = "EVENT_NAME";
    public static final String EVENT_PARAMETERS = "EVENT_PARAMETERS";
    private BBRNEventEmitterBroadcastReceiver bbRNEventEmitterBroadcastReceiver = new BBRNEventEmitterBroadcastReceiver();
    /**
     * Static and set from JS, so it applies to every instance.
     */
    private static Boolean isReadyToReceive = false;
    /**
     * Created by the first constructor and kept across instances. Adding and flushing both lock on
     * the class.
     */
    private static ArrayList<RNEvent> queuedEvents = null;

    /**
     * Points to the most recently constructed instance.
     */
    private static BBRNEventEmitter mSharedInstance;

    public static BBRNEventEmitter SharedInstance(){

        return mSharedInstance;

    }

    /**
     * Este método é utilizado para componentes que dependem do singleton para enviar eventos para o react.
     * Utilizando uma thread interna para garantir que o mSharedInstance exista antes de enviar o evento.
     *
     * @param rnEvent evento a ser enviado para o RN.
     */
    public static void sendEvent(RNEvent rnEvent){
        // Polls every 500 ms until an instance exists and ignores interruptions. The thread ends
        // after handing off the single event.
        Thread waitingSharedInstanceThread = new Thread(() -> {
            while(mSharedInstance == null){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
            mSharedInstance.sendRNEvent(rnEvent);
        });
        waitingSharedInstanceThread.start();
    }

    public BBRNEventEmitter(ReactApplicationContext reactContext) {
        super(reactContext);
        // The filter action is getName(), the same string as NAME. Broadcasts with that action
        // reach sendEvent(Intent) directly.
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(bbRNEventEmitterBroadcastReceiver, new IntentFilter(this.getName()));
        mSharedInstance = this;
        if(queuedEvents == null){
            queuedEvents = new ArrayList<>();
        }
    }

    /**
     * Gera o intent a ser emitido pelo send event
     */
    private Intent generateEventIntent(RNEvent rnEvent){
        // The intent is not broadcast; it only carries the name and parameters into
        // sendEvent(Intent).
        Intent intent = new Intent(NAME);
        intent.putExtra(EVENT_NAME, rnEvent.getmEventName());
        intent.putExtra(EVENT_PARAMETERS, rnEvent.getmParameters());
        return intent;
    }

    private void sendRNEvent(RNEvent rnEvent){
        sendRNEventMainQueue(rnEvent);
    }

    private void sendRNEventMainQueue(RNEvent rnEvent) {
		try {
            boolean isCatalystIstanceActive = this.getReactApplicationContext().hasActiveCatalystInstance();
			// All three conditions must hold for an event to be sent now. Otherwise it waits in
			// the queue until a later flush.
			if (isReadyToReceive && isCatalystIstanceActive && ApplicationSession.loginFlag) {
                this.sendEvent(this.generateEventIntent(rnEvent));
			} else {
                synchronized (BBRNEventEmitter.class) {
                    queuedEvents.add(rnEvent);
                }
			}
		}catch (Exception e) {
			HashMap<String,String> hashMap = new HashMap<String,String>();
			EventLogger.logEventWithParams(this.getReactApplicationContext(), FABRIC_ERROR_EVENT_NAME, hashMap);
			Logger.errorWithThrowable(NAME, "", e);
			}
	}

    /**
     * A no-op. It exists only because JS emitters call it, and there is no listener state to keep.
     */
    @ReactMethod
    public void addListener(String eventName) {
        // Nothing to set up
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        return constants;
    }

    @Override
    public String getName() {
        return "BBRNEventEmitter";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(bbRNEventEmitterBroadcastReceiver);
    }

    /**
     * Sends queued events in the order they arrived, then clears the queue. sendEvent catches its
     * own exceptions, so one failing event does not stop the loop. Holding the lock blocks
     * concurrent adds while the flush runs.
     */
    public void processQueuedEvents(){
        try {
            synchronized (BBRNEventEmitter.class) {
            if(queuedEvents != null){
                for(RNEvent rnEvent : queuedEvents){
                    this.sendEvent(this.generateEventIntent(rnEvent));
                }
                queuedEvents.clear();
            }
            }
        }catch (Exception e) {
			HashMap<String,String> hashMap = new HashMap<String,String>();
			EventLogger.logEventWithParams(this.getReactApplicationContext(), FABRIC_ERROR_EVENT_NAME, hashMap);
			Logger.errorWithThrowable(NAME, "", e);
		}
    }

    @ReactMethod
    public void removeListeners(Integer count){
        // Nothing to remove
    }

    /**
     * The flag is stored for all instances. The queue is flushed only when the bridge is also
     * active and the login flag is set; otherwise queued events keep waiting.
     */
    @ReactMethod
    public void setIsReadyToReceive(Boolean isReadyToReceive){
        BBRNEventEmitter.isReadyToReceive = isReadyToReceive;
        boolean isCatalystIstanceActive = this.getReactApplicationContext().hasActiveCatalystInstance();
        if(isReadyToReceive && isCatalystIstanceActive && ApplicationSession.loginFlag) {
                processQueuedEvents();
        }
    }

    public class BBRNEventEmitterBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
			try {
                BBRNEventEmitter.this.sendEvent(intent);
			}catch (Exception e) {
                Logger.errorWithThrowable(BBRNEventEmitter.NAME, "", e);
			}
        }
    }

    private void sendEvent(Intent intent){
        try {
			boolean isCatalystIstanceActive = this.getReactApplicationContext().hasActiveCatalystInstance();
			// This gate needs only one of the two conditions. It does not check the ready flag,
			// unlike the queueing gate, which needs all three.
			if (isCatalystIstanceActive || ApplicationSession.loginFlag) {
            String eventName = intent.getStringExtra(BBRNEventEmitter.EVENT_NAME);
            WritableMap map = Arguments.createMap();
            if (eventName != null) {
				// Every extra other than the event name goes into the payload. The
				// EVENT_PARAMETERS HashMap is converted and becomes the payload map, and any other
				// extra is read as a string.
				for (String key : intent.getExtras().keySet()) {
                        if (!key.equals(BBRNEventEmitter.EVENT_NAME)) {
                            if (key == BBRNEventEmitter.EVENT_PARAMETERS) {
                                map = ReactNativeUtils.convertHashMapToWritableMap((HashMap<String, Object>) intent.getSerializableExtra(key));
                            } else {
                                map.putString(key, intent.getExtras().getString(key));
                            }
                        }
                    }
                    this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, map);
                    // This event marks JS as ready, which may flush the queue through
                    // setIsReadyToReceive.
                    if(eventName.equals("onResumeReactNative"))
                    {
                        this.setIsReadyToReceive(true);
                    }
                } else {
                    // Without an event name nothing is emitted; the error is only logged.
                    Logger.error(NAME, "O evento não será emitido. O nome do evento deve ser passado no extra BBRNEventEmitter.EVENT_NAME");
                }
            }
        }catch (Exception e) {
      			Logger.errorWithThrowable(BBRNEventEmitter.NAME, "", e);
        }
    }
}
