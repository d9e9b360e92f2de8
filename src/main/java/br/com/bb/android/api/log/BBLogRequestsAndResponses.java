package br.com.bb.android.api.log;

import android.content.Context;
import android.view.View;

import logging.Logger;

/**
 * Traces, through {@link Logger}, the component the user acted on and each server response the
 * api receives.
 */
public final class BBLogRequestsAndResponses {

	private static final String TAG = BBLogRequestsAndResponses.class.getSimpleName();

	private BBLogRequestsAndResponses() {
	}

	/**
	 * Logs the view the user acted on: its class, its id name (when it has one) and its tag.
	 */
	public static void appendComponentAction(View view) {
		if (view == null) {
			return;
		}
		StringBuilder action = new StringBuilder("ACTION ").append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				action.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Exception e) {
				action.append(" id=").append(view.getId());
			}
		}
		if (view.getTag() != null) {
			action.append(" tag=").append(view.getTag());
		}
		Logger.debugChunked(TAG, action.toString());
	}

	/**
	 * Logs a server response.
	 */
	public static void appendResponse(String response, Context context) {
		Logger.debugChunked(TAG, "RESPONSE " + response);
	}
}
