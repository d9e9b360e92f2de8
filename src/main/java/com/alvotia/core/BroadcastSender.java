package com.alvotia.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends the service started and stopped broadcasts through a process-wide instance.
 */
public class BroadcastSender {

	public static class Broadcasts {

		public static void stop(final Context context) {
			broadcastStop(getInstance(), context);
		}

		public static void start(final Context context) {
			broadcastStart(getInstance(), context);
		}

	}

	@RetainedMarker
	private static final AtomicReference<BroadcastSender> instance = new AtomicReference<>();

	public static void reset() {
		// Clears whatever instance is current; if another thread replaced it in between, the swap
		// fails and that instance is kept.
		instance.compareAndSet(instance.get(), null);
	}

	@VisibleForTesting
	public static BroadcastSender getInstance() {
		BroadcastSender sender = instance.get();
		if (sender == null) {
			// compareAndSet lets only one racing thread install its instance; all threads then
			// return the installed one.
			instance.compareAndSet(null, new BroadcastSender());
			sender = instance.get();
		}
		return sender;

	}

	private void broadcastStopAction(Context context) {

		Intent stopIntent = new Intent();
		stopIntent.setAction(AppSettings.ServiceActionNames.serviceStoppedAction());

		context.sendBroadcast(stopIntent);
	}

	private void broadcastStartAction(Context context) {

		Intent startIntent = new Intent();
		startIntent.setAction(AppSettings.ServiceActionNames.serviceStartedAction());

		context.sendBroadcast(startIntent);
	}

	public static void broadcastStop(BroadcastSender broadcastSender, Context context) {
		broadcastSender.broadcastStopAction(context);
	}

	public static void broadcastStart(BroadcastSender broadcastSender, Context context) {
		broadcastSender.broadcastStartAction(context);
	}
}
