/*
 * Lets JS run a named server operation: the params map becomes a ServerRequest, a
 * ServerRequestTask executes it, and the outcome comes back through the JS callback.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Activity;

import androidx.annotation.Nullable;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

import app.request.ServerRequestTask;

public class BBRNConnector extends ReactContextBaseJavaModule {

	public BBRNConnector(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void execute(String operation, ReadableMap params, Callback callback)
	{
		// The bridge map is converted to a plain, untyped Map and passed on as the request
		// parameters.
		Map stringStringHashMap = ReactNativeUtils.convertReadableMapToMap(params);
		ServerRequest request = ServerRequest.createAServerRequest()
				.requestingOn(operation)
				.addingAllParameters(stringStringHashMap)
				.withinContext(this.getReactApplicationContext());

		// JS gets the outcome through the callback, error first: (null, server's answer) or
		// (error, null).
		ServerRequestTask task = new ServerRequestTask(this.getReactApplicationContext()
				, request
				, new ActionCallback() {

			@Override
			public void updateContextActivity(Activity activity) {

			}

			@Override
			public void actionDone(AsyncResult asyncResult) {
				if (asyncResult.containsError()) {
					callback.invoke(asyncResult.getError().toString(), null);
				} else {
					callback.invoke(null, asyncResult.getResult());
				}
			}
		}
		, String.class);


		// The task takes no input values because the request and callback were already given to
		// its constructor.
		task.execute(new Void[]{});
	}

	@Override
	public String getName()
	{
		return "BBRNConnector";
	}

	/**
	 * No constants are exported to JS.
	 */
	@Nullable
	@Override
	public Map<String, Object> getConstants()
	{
		return new HashMap<>();
	}
}
