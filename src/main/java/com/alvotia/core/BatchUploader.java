/*
 * Stores event records in a CacheWorker and uploads them in size-bounded batches through
 * EventsApiClient, or sends one record at once through upload. A send run starts from the
 * monitor's listener, from requestSend, or from enqueue when the store reports an incomplete
 * update, and each posts startSending to the EventBus3 events queue under the class's simple name.
 * startSending loads every cached key and splits the keys into batches. sendBatches then sends the
 * batches one at a time, starting each after the last succeeds. The run ends when no batches
 * remain or on the first failure, and the counts for the run are saved then.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Gathers data that needs to be batched and processed.
 */
public class BatchUploader {
	/**
	 * Builds an instance of {@link BatchUploader}.
	 */
	public static class Builder2 {

		private CacheConfig config;
		private Context context;
		private CacheWorker dataStore;
		private EventBus3 database;
		private EventsApiClient uploader;
		private SyncScheduler monitor;

		/**
		 * Sets the configuration for the {@link BatchUploader}.
		 *
		 * @param config Configuration.
		 * @return Builder instance.
		 */
		public Builder2 withConfig(CacheConfig config) {
			this.config = config;
			return this;
		}

		public Builder2 withContext(Context context) {
			this.context = context;
			return this;
		}

		/**
		 * Sets the {@link EventsApiClient} for the {@link BatchUploader}.
		 *
		 * @param uploader Uploader.
		 * @return Builder instance.
		 */
		public Builder2 withUploader(EventsApiClient uploader) {
			this.uploader = uploader;
			return this;
		}

		/**
		 * Sets the {@link CacheWorker} for the {@link BatchUploader}.
		 *
		 * @param dataStore Architecture component.
		 * @return Builder instance.
		 */
		public Builder2 withDataStore(CacheWorker dataStore) {
			this.dataStore = dataStore;
			return this;
		}

		/**
		 * Sets the {@link SyncScheduler} for the {@link BatchUploader}.
		 *
		 * @param monitor Sync controller component.
		 * @return Builder instance.
		 */
		public Builder2 withMonitor(SyncScheduler monitor) {
			this.monitor = monitor;
			return this;
		}

		/**
		 * Sets the {@link EventBus3} for the {@link BatchUploader}.
		 *
		 * @param database Architecture component.
		 * @return Builder instance.
		 */
		public Builder2 withDatabase(EventBus3 database) {
			this.database = database;
			return this;
		}

		/**
		 * Builds an instance of {@link BatchUploader} using the configured parameters.
		 *
		 * @return Newly created {@link BatchUploader} instance.
		 */
		public BatchUploader build() {
			// All six collaborators are required, so a built instance always has a config,
			// database, uploader, store and monitor.
			Preconditions.requireNonNull((Object) context);
			Preconditions.requireNonNull(uploader);
			Preconditions.requireNonNull(dataStore);
			Preconditions.requireNonNull(monitor);
			Preconditions.requireNonNull(config);
			Preconditions.requireNonNull(database);
			return new BatchUploader(this);
		}

		/**
		 * These static accessors let the private constructor read the builder's private fields.
		 */
		public static Context getContext(Builder2 builder) {
			return builder.context;
		}

		public static CacheConfig getConfig(Builder2 builder) {
			return builder.config;
		}

		public static EventsApiClient getUploader(Builder2 builder) {
			return builder.uploader;
		}

		public static SyncScheduler getMonitor(Builder2 builder) {
			return builder.monitor;
		}

		public static EventBus3 getDatabase(Builder2 builder) {
			return builder.database;
		}

		public static CacheWorker getDataStore(Builder2 builder) {
			return builder.dataStore;
		}
	}

	/**
	 * Stays true while a send run is in progress. tryStart sets it and resetState clears it, so
	 * overlapping start requests are dropped.
	 */
	@VisibleForTesting
    public boolean sendStarted;

	/**
	 * Set once any start request in the current run asked for force. If the run fails while it is
	 * set, handleFailure clears the cache.
	 */
	@VisibleForTesting
    public boolean forceRequested;

	private static final String tag = Logger.tagFor(BatchUploader.class);
	/**
	 * Used as the key for every task this class posts to the database, and returned by getTag to
	 * the callback classes.
	 */
	private static final String simpleName = BatchUploader.class.getSimpleName();
	private final CacheConfig config;
	private final EventBus3 database;
	private final EventsApiClient uploader;
	private final CacheWorker dataStore;
	private final SyncScheduler monitor;

	/**
	 * Given to the monitor by start. When the monitor executes it, it posts a non-forced send to
	 * the events queue.
	 */
	@VisibleForTesting
    public SyncTask startListener;

	private BatchUploader(Builder2 builder) {
		ContextHolder.setAppContext(Builder2.getContext(builder));
		uploader = Builder2.getUploader(builder);
		dataStore = Builder2.getDataStore(builder);
		monitor = Builder2.getMonitor(builder);
		config = Builder2.getConfig(builder);
		database = Builder2.getDatabase(builder);
		sendStarted = false;
		forceRequested = false;
		startListener = new SyncTask() {
			@Override
			public void execute() {
				getDatabase(BatchUploader.this).postToKey(getTag(), CommonComponents.EVENTS, new Runnable() {
					@Override
					public void run() {
						startSending(false);
					}
				});
			}
		};
	}

	/**
	 * These static accessors let the separate callback and task classes reach this instance's
	 * private collaborators and methods.
	 */
	public static EventBus3 getDatabase(BatchUploader instance) {
		return instance.database;
	}

	public static SyncScheduler getMonitor(BatchUploader instance) {
		return instance.monitor;
	}

	public static CacheWorker getDataStore(BatchUploader instance) {
		return instance.dataStore;
	}

	public static EventsApiClient getUploader(BatchUploader instance) {
		return instance.uploader;
	}

	public static String getTag() {
		return simpleName;
	}

	public static void resetState(BatchUploader instance) {
		instance.resetState();
	}

	public static LinkedList<List<String>> splitIntoBatches(BatchUploader instance, List<ExpiringKey> keys) {
		return instance.splitIntoBatches(keys);
	}

	public static void saveBatch(BatchUploader instance, CountsResult.CountsResultBuilder builder) {
		instance.saveBatch(builder);
	}

	public static void handleFailure(BatchUploader instance, AlvotiaException ex, CountsResult.CountsResultBuilder builder) {
		instance.handleFailure(ex, builder);
	}

	public static void sendBatches(BatchUploader instance, LinkedList<List<String>> remainingBatches, CountsResult.CountsResultBuilder builder) {
		instance.sendBatches(remainingBatches, builder);
	}

	public static void startSending(BatchUploader instance, boolean isForce) {
		instance.startSending(isForce);
	}

	/**
	 * When this returns false, splitIntoBatches never starts a new batch and all keys are sent
	 * together. The value comes from config.isRetryEnabled, or true when there is no config.
	 */
	private boolean isBatchingEnabled() {
		if (config != null) return config.isRetryEnabled();
		return true;
	}

	/**
	 * Byte limit for one batch, taken from config.getMinBytes, or 300 * 1024 = 307200 when there
	 * is no config.
	 */
	private long getMaxBatchBytes() {
		if (config != null) return config.getMinBytes();
		return 300 * 1024;
	}

	private boolean isUploadEnabled() {
		if (config != null) return config.isUploadEnabled();
		return true;
	}

	public void start() {
		monitor.setListener(startListener);
		monitor.registerEventListener();
	}

	/**
	 * The listener is cleared first, so a monitor callback during the restart cannot start a send.
	 */
	public void pause() {
		monitor.clearListener();
		monitor.restartSync();
	}

	public void disable() {
		monitor.requestSync(false);
	}

	public void enqueue(@NonNull EventRecord visit, @NonNull UploadOptions settings) {
		// Returns only when both the global flag and the per-call settings are off. Either one
		// being on is enough to store the record.
		if (!isUploadEnabled() && !settings.isEnabled()) return;
		dataStore.updatePage(visit, new CacheWorker.UpdateCallback() {
			@Override
			public void onUpdated(boolean completed) {
				// When the store reports the update as not completed, a forced send is posted, so
				// a failure in that run also clears the cache.
				if (!completed) getDatabase(BatchUploader.this).postToKey(getTag(), CommonComponents.EVENTS, new Runnable() {
					@Override
					public void run() {
						startSending(true);
					}
				});
			}
		});
	}

	public void requestSend() {
		database.postToKey(simpleName, CommonComponents.EVENTS, new Runnable() {
			@Override
			public void run() {
				startSending(false);
			}
		});
	}

	/**
	 * Sends one record on the realtime path with a counts builder of its own. UploadCallback
	 * reports the outcome, and UploadFailure may put the record back into the cache.
	 */
	public void upload(@NonNull EventRecord visit, @NonNull UploadOptions settings) {
		final CountsResult.CountsResultBuilder builder = new CountsResult.CountsResultBuilder();
		final SyncCallback callback = settings.getConfig();
		SingleGroupTask request = new SingleGroupTask(visit, new UploadCallback(this, builder, visit, callback, settings));
		uploader.enqueueRealtime(request, settings.isEnabled());
	}

	public void deleteRecords(List<String> keys) {
		dataStore.removePages(keys);
	}

	private boolean tryStart(boolean isForce) {
		// The force flag is ORed in even when a run is already going. For example,
		// startSending(false) followed by startSending(true) mid-run drops the second start but
		// still sets forceRequested to true.
		forceRequested = forceRequested || isForce;
		if (!sendStarted) {
			sendStarted = true;
			return true;
		}
		return false;
	}

	private void resetState() {
		sendStarted = false;
		forceRequested = false;
	}

	private void startSending(boolean isForce) {
		if (!tryStart(isForce)) return;
		// One builder is shared by every batch in this run and saved once, when the run ends.
		final CountsResult.CountsResultBuilder builder = new CountsResult.CountsResultBuilder();
		dataStore.loadAllPages(new CacheWorker.PagesCallback() {
			@Override
			public void onPagesLoaded(@Nullable List<EventRecord> models) {

			}

			@Override
			public void onPagesReady(@Nullable final List<ExpiringKey> batchKeys) {
				// Null and empty key lists both end the run at once: the monitor is told to sync
				// and the state is reset, with no counts saved.
				if (batchKeys != null && !batchKeys.isEmpty()) {
					getDatabase(BatchUploader.this).postToKey(getTag(), CommonComponents.EVENTS, new Runnable() {
						@Override
						public void run() {
							sendBatches(splitIntoBatches(batchKeys), builder);
						}
					});
				} else {
					getDatabase(BatchUploader.this).postToKey(getTag(), CommonComponents.EVENTS, new Runnable() {
						@Override
						public void run() {
							monitor.startSync();
							resetState();
						}
					});
				}
			}
		});
	}

	private void saveBatch(CountsResult.CountsResultBuilder builder) {
		CountsResult result = builder.build();
		if (!result.isEmpty()) {
			database.register(result);
		}
	}

	/**
	 * Each call pops one batch, and the next call comes only from that batch's success callback.
	 * So at most one batch is in flight, and the LinkedList shrinks as the run goes on.
	 */
	private void sendBatches(@NonNull final LinkedList<List<String>> remainingBatches, final CountsResult.CountsResultBuilder builder) {
		if (remainingBatches.isEmpty()) {
			monitor.startSync();
			resetState();
			saveBatch(builder);
			return;
		}
		// Anything thrown while starting a batch is wrapped and ends the run like a send error.
		try {
			final List<String> batch = remainingBatches.pop();
			sendBatch(batch, builder, new Callback4() {
				@Override
				public void onSuccess() {
					// The sent batch's keys are passed to savePages before the next batch starts.
					dataStore.savePages(batch);
					sendBatches(remainingBatches, builder);
				}

				@Override
				public void onError(AlvotiaException error) {
					handleFailure(error, builder);
				}
			});
		} catch (Throwable ex) {
			handleFailure(new AlvotiaException(ex), builder);
		}
	}

	/**
	 * Ends the run after a failure. Batches not yet popped are not sent in this run, and the run's
	 * counts are saved together with the error.
	 */
	private void handleFailure(AlvotiaException ex, CountsResult.CountsResultBuilder builder) {
		if (forceRequested) {
			dataStore.clearCache();
		}
		monitor.performRequest(ex);
		resetState();
		builder.setError(ex);
		saveBatch(builder);
	}

	private void sendBatch(List<String> backupKeys, CountsResult.CountsResultBuilder builder, Callback4 callback) {
		// BatchCallback.onPagesLoaded uploads what this load returns and reports back through the
		// given callback.
		dataStore.loadPages(backupKeys, new BatchCallback(this, callback, builder));
	}

	/**
	 * Groups keys greedily in order, using each key's getExpiresAt value as its size. With a limit
	 * of 307200 and sizes 200000, 150000 and 100000, the first key fits (200000). Adding the
	 * second would reach 350000, which is over the limit, so a new batch starts. The third fits
	 * with it (250000). The result is [[k1],[k2,k3]].
	 */
	private LinkedList<List<String>> splitIntoBatches(List<ExpiringKey> keys) {
		List<String> currentBatch = new ArrayList<>();
		LinkedList<List<String>> batches = new LinkedList<>();

		long size = 0;
		for (ExpiringKey key : keys) {
			// The check runs before the key is added, so a batch is closed only when the next key
			// would push it past the limit.
			if (isBatchingEnabled() && size + key.getExpiresAt() > getMaxBatchBytes()) {
				batches.add(currentBatch);
				currentBatch = new ArrayList<>();
				size = 0;
			}
			size += key.getExpiresAt();
			currentBatch.add(key.getKey());
		}
		batches.add(currentBatch);
		return batches;
	}
}
