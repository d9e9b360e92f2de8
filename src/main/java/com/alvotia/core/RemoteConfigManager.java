/*
 * Coordinates remote configuration sync between a SyncScheduler, an EventUploader and a
 * RemoteConfigStore. onPause attaches lifecycleCallback to the scheduler and eventListener to the
 * uploader. When the callback runs, an upload is posted to the task runner. The uploader's entry
 * or error is then sent back to the scheduler, and an entry with a payload is stored and published
 * as a RemoteConfigEvent. All of this work is posted to EventBus3 under the REMOTE_CONFIGURATION
 * component.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

public class RemoteConfigManager implements TaskHandle
{
  /**
   * The tag is derived from TaskHandle, not from this class.
   */
  private static final String TAG = Logger.tagFor(TaskHandle.class);
  private static final String SIMPLE_NAME = RemoteConfigManager.class.getSimpleName();
  private final RemoteConfigStore dataSource;
  private final EventUploader eventBus;
  private final SyncScheduler lifecycle;
  private final EventBus3 taskRunner;
  @VisibleForTesting
  public ErrorListener eventListener;
  @VisibleForTesting
  public SyncTask lifecycleCallback;

  private RemoteConfigManager(Builder2 builder)
  {
    this.taskRunner = Builder2.getTaskRunner(builder);
    this.dataSource = Builder2.getDataSource(builder);
    this.eventBus = Builder2.getEventBus(builder);
    this.lifecycle = Builder2.getLifecycle(builder);
    // Both overloads only forward to the static dispatchers, which post the real work, so the
    // uploader's calling thread does nothing but enqueue.
    this.eventListener = new ErrorListener()
    {
      @Override
      public void onError(CacheEntry entry) {
        RemoteConfigManager.dispatchState(RemoteConfigManager.this, entry);
      }

      @Override
      public void onError(AlvotiaException error) {
        RemoteConfigManager.dispatchResult(RemoteConfigManager.this, error);
      }
    };
    this.lifecycleCallback = new SyncTask() {
      @Override
      public void execute() {
        // Uploads run on the task runner under the remote configuration component
        RemoteConfigManager.getTaskRunner(RemoteConfigManager.this).postToKey(RemoteConfigManager.getSimpleName(), CommonComponents.REMOTE_CONFIGURATION, new Runnable() {
          @Override
          public void run() {
            RemoteConfigManager.getEventBus(RemoteConfigManager.this).upload();
          }
        });
      }
    };
  }

  public static EventUploader getEventBus(RemoteConfigManager instance) {
    return instance.eventBus;
  }

  public static SyncScheduler getLifecycle(RemoteConfigManager instance) {
    return instance.lifecycle;
  }

  public static RemoteConfigStore getDataSource(RemoteConfigManager instance) {
    return instance.dataSource;
  }

  /**
   * Loads the entry from the data source on every call; nothing is cached here.
   */
  @Override
  public CacheEntry getRecorder() {
    return this.dataSource.load();
  }

  public static EventBus3 getTaskRunner(RemoteConfigManager instance) {
    return instance.taskRunner;
  }

  public static String getSimpleName() {
    return SIMPLE_NAME;
  }

  @Override
  public void onPause() {
    // Both listeners are attached before registerEventListener is called.
    this.lifecycle.setListener(this.lifecycleCallback);
    this.eventBus.setListener(this.eventListener);
    this.lifecycle.registerEventListener();
  }

  @Override
  public void onComplete() {
    // requestSync(true) is posted rather than called directly, so it runs in order with the other
    // queued remote-configuration work.
    this.taskRunner.postToKey(SIMPLE_NAME, CommonComponents.REMOTE_CONFIGURATION, new Runnable() {
      @Override
      public void run() {
        getLifecycle(RemoteConfigManager.this).requestSync(true);
      }
    });
  }

  private void handleState(final CacheEntry entry) {
    this.taskRunner.postToKey(SIMPLE_NAME, CommonComponents.REMOTE_CONFIGURATION, new Runnable() {
      @Override
      public void run() {
        // startSync runs for every entry, including one whose payload is null.
        getLifecycle(RemoteConfigManager.this).startSync();
        // Only entries carrying a payload are stored and published
        if (entry.getPayload() != null) {
          getDataSource(RemoteConfigManager.this).store(entry);
          getTaskRunner(RemoteConfigManager.this).register(new RemoteConfigEvent(entry));
        }

      }
    });
  }

  private void handleResult(final AlvotiaException error) {
    this.taskRunner.postToKey(SIMPLE_NAME, CommonComponents.REMOTE_CONFIGURATION, new Runnable() {
      @Override
      public void run() {
        // The error reaches the scheduler's performRequest on the task runner.
        getLifecycle(RemoteConfigManager.this).performRequest(error);
      }
    });
  }

  public static void dispatchState(RemoteConfigManager instance, CacheEntry entry) {
    instance.handleState(entry);
  }

  public static void dispatchResult(RemoteConfigManager instance, AlvotiaException error) {
    instance.handleResult(error);
  }

  /**
   * Each setter returns the builder. build does not check for unset parts, so any part left unset
   * is null in the manager.
   */
  public static class Builder2
  {
    private EventBus3 taskRunner;
    private RemoteConfigStore dataSource;
    private SyncScheduler lifecycle;
    private EventUploader eventBus;

    public static EventBus3 getTaskRunner(Builder2 instance) {
      return instance.taskRunner;
    }

    public Builder2 setDataSource(RemoteConfigStore dataSource) {
      this.dataSource = dataSource;
      return this;
    }

    public Builder2 setLifecycle(final SyncScheduler lifecycle) {
      this.lifecycle = lifecycle;
      return this;
    }

    public Builder2 setTaskRunner(final EventBus3 taskRunner) {
      this.taskRunner = taskRunner;
      return this;
    }

    public Builder2 setEventBus(final EventUploader eventBus) {
      this.eventBus = eventBus;
      return this;
    }

    public RemoteConfigManager build() {
      return new RemoteConfigManager(this);
    }

    public static RemoteConfigStore getDataSource(Builder2 instance) {
      return instance.dataSource;
    }

    public static SyncScheduler getLifecycle(Builder2 instance) {
      return instance.lifecycle;
    }

    public static EventUploader getEventBus(Builder2 instance) {
      return instance.eventBus;
    }
  }
}
