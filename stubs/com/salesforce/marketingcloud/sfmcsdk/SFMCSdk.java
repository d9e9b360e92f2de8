// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry): called members only; keeps state locally, reaches no server.
package com.salesforce.marketingcloud.sfmcsdk;

import android.content.Context;

import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The SDK instance: configured once, then handed to whoever asked for it. Its state (profile id,
 * push module) is kept on the device only.
 */
public class SFMCSdk {

	/**
	 * Told when the SDK instance is ready.
	 */
	public interface SFMCSdkReadyListener {
		void ready(SFMCSdk sdk);
	}

	/**
	 * Told when the push module is ready.
	 */
	public interface PushModuleReadyListener {
		void ready(PushModuleInterface pushModule);
	}

	/**
	 * Identity of the contact the device belongs to.
	 */
	public static class Identity {

		private volatile String mProfileId;

		public void setProfileId(String profileId) {
			mProfileId = profileId;
		}
	}

	private static SFMCSdk sInstance;
	private static final List<SFMCSdkReadyListener> PENDING = new ArrayList<SFMCSdkReadyListener>();

	public final Identity identity = new Identity();

	private final SFMCSdkModuleConfig mConfig;
	private final PushModuleInterface mPushModule = new PushModuleInterface();

	private SFMCSdk(SFMCSdkModuleConfig config) {
		mConfig = config;
	}

	/**
	 * Creates the instance (once), reports its status and serves the requests that waited for it.
	 */
	public static void configure(Context context, SFMCSdkModuleConfig config, Function1<InitializationStatus, Unit> onStatus) {
		List<SFMCSdkReadyListener> waiting;
		SFMCSdk sdk;
		synchronized (SFMCSdk.class) {
			if (sInstance == null) {
				sInstance = new SFMCSdk(config);
			}
			sdk = sInstance;
			waiting = new ArrayList<SFMCSdkReadyListener>(PENDING);
			PENDING.clear();
		}
		onStatus.invoke(new InitializationStatus(InitializationStatus.SUCCESS));
		for (SFMCSdkReadyListener listener : waiting) {
			listener.ready(sdk);
		}
	}

	/**
	 * Hands the instance to the listener now, or once configured.
	 */
	public static void requestSdk(SFMCSdkReadyListener listener) {
		SFMCSdk sdk;
		synchronized (SFMCSdk.class) {
			if (sInstance == null) {
				PENDING.add(listener);
				return;
			}
			sdk = sInstance;
		}
		listener.ready(sdk);
	}

	/**
	 * Hands the push module to the listener.
	 */
	public void mp(PushModuleReadyListener listener) {
		listener.ready(mPushModule);
	}

	public JSONObject getSdkState() throws JSONException {
		JSONObject state = new JSONObject();
		state.put("profileId", identity.mProfileId);
		state.put("pushModuleConfigured", mConfig != null && mConfig.getPushModuleConfig() != null);
		return state;
	}
}
