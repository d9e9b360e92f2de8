/*
 * Forwards analytics calls from React Native JavaScript to the app's tracking libraries. Session
 * start goes through Tracker; event, screen and value tracking go through AnalyticsTracker; crash
 * keys and outcome events go through EventLogger; there are also AppDynamics calls and Firebase
 * App Indexing action status. Most methods convert the JS ReadableMap to a string map with
 * ReactNativeUtils and pass it on with the application context. Only getAdvertisingID hands a
 * result back to JS. sendTouchEvent reads the shared TouchEventDetector singleton and reuses
 * sendEventWithPersonalizedVariables to report it.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.util.Log;

import androidx.annotation.NonNull;

import app.account.LoginEnvironment;
import app.account.ErrorCode;
import app.http2.SessionHandle;

import analytics2.AnalyticsTracker;
import analytics2.AppDynamicsTracker;
import analytics2.EventLogger;

import backend.environment.ServerEnvironment;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.android.reactnative.touchevent.TouchEvent;
import br.com.bb.android.reactnative.touchevent.TouchEventDetector;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.AssistActionBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import tracking.KodiakHost;
import tracking.Tracker;

public class BBRNAnalyticsCentral extends ReactContextBaseJavaModule {
	
	SessionHandle checkoutSessionFrame;
	
	public BBRNAnalyticsCentral(@NonNull ReactApplicationContext reactContext) {
		super(reactContext);
	}
	
	/**
	 * Starts a tracking session keyed only by the MCI and custom dimensions, with no login
	 * environment, unlike startMatomoSession.
	 */
	@ReactMethod
	private void initPiwikSessionWithMci(String mci, ReadableMap customDimensions) {
		HashMap<String, Object> dimensions = new HashMap<>(ReactNativeUtils.convertReadableMapToMap(customDimensions));
		KodiakHost host = new KodiakHost(mci, dimensions);
		Tracker.startSession(host);
	}
	
	/**
	 * The host here also carries a login environment parsed from the JS string by its exact enum
	 * constant name.
	 */
	@ReactMethod
	private void startMatomoSession(String environment, String mci, ReadableMap customDimensions) {
		HashMap<String, Object> dimensions = new HashMap<>(ReactNativeUtils.convertReadableMapToMap(customDimensions));
		// LoginEnvironment.valueOf throws IllegalArgumentException for a name that is not an exact
		// enum constant, so the session is not started.
		KodiakHost host = new KodiakHost(mci, LoginEnvironment.valueOf(environment), dimensions);
		Tracker.startSession(host);
	}
	
	/**
	 * Resolves asynchronously once AnalyticsTracker reports the id through the callback; nothing
	 * here rejects the promise, so JS waits until that callback fires.
	 */
	@ReactMethod
	public void getAdvertisingID(final Promise callback) {
		AnalyticsTracker.fetchAdvertisingId(getReactApplicationContext(), new AnalyticsTracker.AdvertisingIdCallback() {
			@Override
			public void actionDone(String advertisingId) {
				callback.resolve(advertisingId);
			}
		});
	}
	@NonNull
	@Override
	public String getName() {
		return "BBRNAnalyticsCentral";
	}
	
	@ReactMethod
	public void infoPointsBeginCall(String infoPointsBeginCall) {
	}
	
	@ReactMethod
	public void infoPointsEndCall(String infoPointsEndCall) {
	}
	
	@ReactMethod
	public void leaveBreadCrumb(String breadcrumb) {
		AppDynamicsTracker.getInstance(getReactApplicationContext()).setUserId(breadcrumb);
	}
	
	@ReactMethod
	public void sendAdjustEventWithToken(String eventToken) {
		AnalyticsTracker.trackEvent(eventToken);
	}
	
	/**
	 * sendEvent, sendFirebaseEvent and sendGoogleAnalyticsEvent all log a Firebase event the same
	 * way. A null map is passed on as null rather than converted.
	 */
	@ReactMethod
	public void sendEvent(String eventName, ReadableMap map) {
		Map<String, String> linkedHashMap = map != null ? ReactNativeUtils.convertReadableMapToMap(map) : null;
		AnalyticsTracker.logFirebaseEvent (eventName, linkedHashMap, getReactApplicationContext());
	}
	
	@ReactMethod
	public void sendEventWithPersonalizedVariables(String category, String action, String label, ReadableMap personalizedVariables) {
		AnalyticsTracker.trackEventWithParams(category, action, label, ReactNativeUtils.convertReadableMapToMap(personalizedVariables), getReactApplicationContext());
	}
	
	/**
	 * A LinkedHashMap keeps insertion order, so the order in which convertToLinkedHashMap inserts
	 * entries, guided by orderedKeys, is the order the tracker receives.
	 */
	@ReactMethod
	public void sendEventWithPersonalizedVariablesOrdered(String category, String action, String label, ReadableMap personalizedVariables, ReadableArray orderedKeys) {
		LinkedHashMap<String, String> params = ReactNativeUtils.convertToLinkedHashMap(personalizedVariables, orderedKeys);
		AnalyticsTracker.trackOrderedEventWithParams(category, action, label, params, getReactApplicationContext());
	}
	
	/**
	 * Uses the current activity, which React Native reports as null when no activity is attached;
	 * the map is converted without a null check, unlike sendEvent.
	 */
	@ReactMethod
	public void sendFabricEvent(String eventStringContainer, ReadableMap map) {
		Map<String, String> linkedHashMap = ReactNativeUtils.convertReadableMapToMap(map);
		EventLogger.logEventWithParams(getCurrentActivity(), eventStringContainer, linkedHashMap);
	}
	
	@ReactMethod
	public void sendFabricLoginEvent(String method, boolean success) {
		EventLogger.OutcomeLogger.logOutcomeEvent(getCurrentActivity(), method, success);
	}
	
	@ReactMethod
	public void sendFirebaseEvent(String eventName, ReadableMap map) {
		Map<String, String> linkedHashMap = map != null ? ReactNativeUtils.convertReadableMapToMap(map) : null;
		AnalyticsTracker.logFirebaseEvent (eventName, linkedHashMap, getReactApplicationContext());
	}
	
	@Deprecated
	@ReactMethod
	public void sendFlurryAnalyticsEvent(String event, ReadableMap map) {
	}
	
	@ReactMethod
	public void sendGoogleAnalyticsEvent(String event, ReadableMap map) {
		Map<String, String> linkedHashMap = map != null ? ReactNativeUtils.convertReadableMapToMap(map) : null;
		AnalyticsTracker.logFirebaseEvent (event, linkedHashMap, getReactApplicationContext());
	}
	
	/**
	 * A null token ends the call without reporting anything. Otherwise success maps to the
	 * schema.org completed status and failure to the failed status, and the Firebase action built
	 * with that status is ended.
	 */
	@ReactMethod
	public void sendGoogleAssistantActionStatus(String actionToken, boolean success){
		if (actionToken == null) return;
		
		String status = success ? "http://schema.org/CompletedActionStatus" : "http://schema.org/FailedActionStatus";
		Action action = new AssistActionBuilder()
			.setActionToken(actionToken)
			.setActionStatus(status)
			.build();
		
		FirebaseUserActions.getInstance(getReactApplicationContext()).end(action);
	}
	
	@ReactMethod
	public void sendPiwikCampain(String eventInfoOne, String eventInfoTwo) {
		// The boolean flag passed to the tracker is true only when the configured environment
		// group is DESENVOLVIMENTO.
		AnalyticsTracker.trackBooleanEvent(eventInfoOne, eventInfoTwo, ServerConfig.getInstance().getEnvironmentGroup() == ServerEnvironment.DESENVOLVIMENTO, getReactApplicationContext());
	}
	
	@ReactMethod
	public void sendPiwikEvent(String category, String eventAction, String name) {
		AnalyticsTracker.trackActionEvent(category, eventAction, name, getReactApplicationContext());
	}
	
	@ReactMethod
	public void sendPiwikNavigation(String navigationStack) {
	}
	
	@ReactMethod
	public void sendPiwikTimerEvent(String category, String name, String label, float value) {
		AnalyticsTracker.trackValueEvent(category, name, label, value, getReactApplicationContext());
	}
	
	/**
	 * Reports a user error as a value event: category and action come from fixed ErrorCode values,
	 * the JS code is the label and the value is 0.
	 */
	@ReactMethod
	public void sendPiwikUserErrorEvent(String code) {
		AnalyticsTracker.trackValueEvent(ErrorCode.USER_ERROR_CATEGORY.getValue(), ErrorCode.ERROR_ACTION.getValue(), code, 0.0f, getReactApplicationContext());
	}
	
	@ReactMethod
	public void sendPiwikView(String name) {
		AnalyticsTracker.trackScreen(name, getReactApplicationContext());
	}
	
	@ReactMethod
	public void sendPiwikViewWithAgencyAccount(String category, String action, String label) {
		AnalyticsTracker.trackLabeledEvent(category, action, label, getReactApplicationContext());
	}
	
	@ReactMethod
	public void sendPiwikViewWithParameters(String name, ReadableMap metadata) {
		AnalyticsTracker.trackScreenWithParams(name, ReactNativeUtils.convertReadableMapToMap(metadata), getReactApplicationContext());
	}
	
	@ReactMethod
	public void sendPiwikViews(ReadableMap path) {
	}
	
	/**
	 * Sends the last recorded touch as a COORDINATES_TOUCH / USER / TOUCH event. The parameters
	 * are logged first and then sent through the same path as sendEventWithPersonalizedVariables.
	 */
	@ReactMethod
	public void sendTouchEvent() {
		final String category   = "COORDINATES_TOUCH";
		final String action     = "USER";
		final String name       = "TOUCH";
		
		TouchEvent event = TouchEventDetector.INSTANCE.getTouchEvent();
		// When no touch has been recorded, nothing is sent.
		if (event == null) return;
		ReadableMap params = Objects.requireNonNull(event).asReadableMap();
		
		Log.i("COORDINATES_TOUCH",params.toString());
		sendEventWithPersonalizedVariables(category, action, name, params);
	}
	
	/**
	 * Any exception from setting the crash key is swallowed, so JS gets no sign of failure.
	 */
	@ReactMethod
	public void setFirebaseKeyValue(String key, String values) {
		try{
			EventLogger.setCrashKey(key, values);
		} catch (Exception ignored){}
	}
	
	@ReactMethod
	public void startTimerWithName(String timerName) {
		AppDynamicsTracker.getInstance(getReactApplicationContext()).endPage(timerName);
	}
	
	@ReactMethod
	public void stopTimerWithName(String timerName) {
		AppDynamicsTracker.getInstance(getReactApplicationContext()).reportError(timerName);
	}
}
