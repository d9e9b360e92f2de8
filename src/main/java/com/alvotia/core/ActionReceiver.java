/*
 * Receives broadcast intents for a platform receiver, keeps the broadcast open while the SDK
 * initializes, then turns the intent's action into an event registered with the preferences
 * module. onReceive wraps the PendingResult in a PendingBroadcastWork with a timeout and hands an
 * ActionTask to SdkBootstrap.initialize. If initialization starts, onStart queues an
 * ActionDispatchTask on the background pool. That task matches the action against configured names
 * to pick a label, calls handleAction, and finishes the pending work in its finally block. If
 * initialization stops, onStop finishes the work without dispatching anything.
 */
package com.alvotia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActionReceiver {

	private final String logTag = Logger.tagFor(ActionReceiver.class);

	/**
	 * Uses the factory registered in ServiceRegistry when there is one; otherwise each call
	 * returns a new, separate instance.
	 */
	public static ActionReceiver getInstance() {
		final Factories.ValueSupplier<ActionReceiver> factory = ServiceRegistry.get(ActionReceiver.class);
		return factory == null ? new ActionReceiver() : factory.get();
	}

	private void notifyAction(Context context, String message) {

	}

    /**
     * The timeout is scheduled before initialization begins, so it covers the whole wait for the
     * init callback as well as the dispatch.
     */
    public void onReceive(Context context, Intent intent, BroadcastReceiver.PendingResult pendingResult) {
		final PendingBroadcastWork pendingWork = new PendingBroadcastWork(context, ActionReceiver.class.getSimpleName(), pendingResult);
		pendingWork.scheduleTimeout();
		SdkBootstrap.initialize(context.getApplicationContext(), new ActionTask(this, intent, context, pendingWork));
    }

	/**
	 * Carries the receiver, intent, context and pending work from onReceive to the init callbacks,
	 * and then into the background dispatch task.
	 */
	private class ActionTask implements InitializationCallback {
		private final ActionReceiver receiver;
		private final Intent intent;
		private final Context context;
		private final PendingBroadcastWork work;

		public ActionTask(ActionReceiver receiver, Intent intent, Context context, PendingBroadcastWork pendingWork) {
			this.receiver = receiver;
			this.intent = intent;
			this.context = context;
			this.work = pendingWork;
		}

		/**
		 * On this path the intent is dropped, but the pending broadcast work is still finished.
		 */
		@Override
		public void onStop() {
			work.finishWork();
		}

		/**
		 * Dispatch the event to the appropriate handler.
		 */
		@Override
		public void onStart() {
			// Dispatch runs on the background pool, not on the callback's thread, and finishing
			// the pending work is left to the dispatch task's finally block.
			ActionReceiver.submit(new ActionDispatchTask(this));
		}

		/**
		 * Handles the intent's action, reports any failure and always finishes the pending work.
		 */
		public class ActionDispatchTask extends VoidTask {
			private final ActionTask actionTask;

			public ActionDispatchTask(ActionTask actionTask) {
				this.actionTask = actionTask;
			}

			@Override
			public void run() {
				// The try covers the whole dispatch, so a failure in matching or registering is
				// logged rather than escaping the task.
				try {
					// A null intent or null action dispatches nothing, but the finally block still
					// finishes the work.
					if (actionTask.intent != null && actionTask.intent.getAction() != null) {
						String action = actionTask.intent.getAction();
						Bundle extras = actionTask.intent.getExtras();

						// Names are compared in this fixed order and the first match wins. The
						// label chosen here is passed only to notifyAction; the raw action string
						// is what gets registered.
						if (action.equals(AppSettings.StorageNames.primaryStorageName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Remote Config Request]", extras);
						} else if (action.equals(AppSettings.StorageNames.secondaryStorageName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Remote Config Retry Request]", extras);
						} else if (action.equals(AppSettings.DataNames.primaryDataClassName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Error Notifier Request]", extras);
						} else if (action.equals(AppSettings.DataNames.tertiaryDataClassName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Error Notifier Retry Request]", extras);
						} else if (action.equals(AppSettings.DataNames.quaternaryDataClassName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Events Request]", extras);
						} else if (action.equals(AppSettings.DataNames.secondaryDataClassName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Events Retry Request]", extras);
						} else if (action.equals(AppSettings.DataNames.quinaryDataClassName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Critical Events Request]", extras);
						} else if (action.equals(AppSettings.DataNames.senaryDataClassName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Critical Events Retry Request]", extras);
						} else if (action.equals(AppSettings.AuxNames.auxPrimaryDataClassName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Device Data Manager Request]", extras);
						} else if (action.equals(AppSettings.AuxNames.auxSecondaryDataClassName())) {
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Device Data Manager Retry Request]", extras);
						} else {
							// Any non-null action that matches no configured name is still
							// registered, with a label that embeds the action, e.g. "[Custom
							// Action: X]" for action X.
							dispatchAction(actionTask.receiver, actionTask.context, action, "[Custom Action: " + action + "]", extras);
						}
					}
				} catch (Throwable e) {
					// Every Throwable is caught and logged under this receiver's tag, so an Error
					// does not skip finishing the broadcast.
					ServiceLocator.getSessionModule().log(getTag(actionTask.receiver), e, CommonComponents.MAIN);
				} finally {
					// Runs on success, on failure and on the null-intent path alike, so the
					// pending broadcast result is released after every dispatch attempt.
					actionTask.work.finishWork();
				}
			}
		}
	}

	/**
	 * Registers a NetworkChangeEvent built from the raw action and its extras, which may be null;
	 * the label only goes to notifyAction.
	 */
	private void handleAction(Context context, String action, String actionString, Bundle extras) {
		notifyAction(context, actionString);
		ServiceLocator.getPreferencesModule().register(new NetworkChangeEvent(action, extras));
	}
	
	/**
	 * Static bridge that lets the nested task call the private handleAction on an explicit
	 * receiver reference.
	 */
	private static void dispatchAction(ActionReceiver that, Context context, String action, String origin, Bundle extras) {
		that.handleAction(context, action, origin, extras);
	}
	
	/**
	 * Indirection over enqueue so the nested task can submit work without touching the builder
	 * itself.
	 */
	private static void submit(ThrowingFunction<Void, Void> task) {
		enqueue(task);
	}

	/**
	 * Gives the nested task access to the private log tag of a given receiver.
	 */
	private static String getTag(ActionReceiver that) {
		return that.logTag;
	}

	/**
	 * Builds a one-step RetryingTask on the background pool; anything the step does not catch goes
	 * to the CommonComponents.MAIN handler.
	 */
	private static void enqueue(ThrowingFunction<Void, Void> task) {
		RetryingTask.newBuilder()
			.setExecutor(ExecutorPools.getBackgroundPool())
			.addStep(task)
			.setUncaughtHandler(CommonComponents.MAIN)
			.startTask();
	}
}
