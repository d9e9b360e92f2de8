package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

public class SignalManager implements Module {

  public static final String LOG_TAG = Logger.tagFor(Module.class);
    private final SettingsProvider settings;

  @VisibleForTesting public static final String TAG = SignalManager.class.getSimpleName();
  @VisibleForTesting public final EventRegistration<EmptyResult> subscriber;
  @VisibleForTesting public final SyncTask refreshTask;

  private final LifecycleCallbacks apiClient;
  private final SyncScheduler scheduler;
  private final ResultListener2 resultListener;
  private final EventBus3 eventBus;
  private final RequestSender storage;

  private static final boolean FLAG_1 = true;
  private static final boolean FLAG_2 = true;
  private static final boolean FLAG_3 = true;
  private static final boolean FLAG_4 = true;
  private static final boolean FLAG_5 = true;
  private static final boolean FLAG_6 = true;
  private static final boolean FLAG_7 = true;
  private static final boolean FLAG_8 = true;
  private static final boolean FLAG_9 = true;
  private static final boolean FLAG_10 = true;
  private static final boolean FLAG_11 = true;
  private static final boolean FLAG_12 = true;
  private static final boolean FLAG_13 = true;
  private static final boolean FLAG_14 = true;
  private static final boolean FLAG_15 = false;
  private static final boolean FLAG_16 = true;
  private static final boolean FLAG_17 = true;
  private static final int FLAG_18 = 20;
  private static final int FLAG_19 = 500;
  private static final boolean FLAG_20 = true;

  private SdkConfig buildConfig() {
    return new SdkConfig.Builder()
        .setDryRun(settings.getSetting(StringConstants3.stringConstant048, true))
        .setScreenTracking(settings.getSetting(StringConstants3.stringConstant049, true))
        .setInstalledAppsCollection(settings.getSetting(StringConstants3.stringConstant050, true))
        .setConsentRequired(settings.getSetting(StringConstants3.stringConstant051, true))
        .setBackgroundWakeup(settings.getSetting(StringConstants3.stringConstant052, true))
        .setAnonymousMode(settings.getSetting(StringConstants3.stringConstant053, true))
        .setForegroundOnly(settings.getSetting(StringConstants3.stringConstant054, false))
        .setCacheEnabled(settings.getSetting(StringConstants3.stringConstant055, true))
        .setDebugLogging(settings.getSetting(StringConstants3.stringConstant056, true))
        .setSendEnabled(settings.getSetting(StringConstants3.stringConstant057, true))
        .setRetryEnabled(settings.getSetting(StringConstants3.stringConstant058, true))
        .setBatchingEnabled(settings.getSetting(StringConstants3.stringConstant059, true))
        .setUploadOnWifi(settings.getSetting(StringConstants3.stringConstant060, true))
        .setRetryOnFailure(settings.getSetting(StringConstants3.stringConstant061, true))
        .setLogEnabled(settings.getSetting(StringConstants3.stringConstant062, true))
        .setBatchSize(getMaxRetries())
        .setVisitsEnabled(settings.getSetting(StringConstants3.stringConstant063, true))
        .setCompressUploads(settings.getSetting(StringConstants3.stringConstant064, true))
        .build();
  }

  private int getMaxRetries() {
    return Math.min(settings.getSetting(StringConstants3.stringConstant045, 20), 500);
  }

  private void sendConfig() {
    DeviceAttributeSignals builder = apiClient.attach(buildConfig());
    storage.execute(builder, resultListener);
  }

  private boolean isCollectionEnabled() {
    return settings.getSetting(StringConstants3.stringConstant047, true);
  }

  private void startOrStopCollection() {
    if (isCollectionEnabled()) {
      scheduler.requestSync(true);
    } else {
      scheduler.restartSync();
    }
  }

  public SignalManager(SignalManagerBuilder builder) {
    ContextHolder.setAppContext(SignalManagerBuilder.getContext(builder));
    eventBus = SignalManagerBuilder.getEventBus(builder);
    apiClient = SignalManagerBuilder.getApiClient(builder);
    scheduler = SignalManagerBuilder.getScheduler(builder);
    storage = SignalManagerBuilder.getStorage(builder);
    settings = SignalManagerBuilder.getSettings(builder);

    refreshTask = new SyncTask() {
      @Override
      public void execute() {
        getEventBus(SignalManager.this).postToKey(TAG, LocationSdkModules.BACKGROUND, new Runnable() {
          @Override
          public void run() {
            if (isRefreshEnabled(SignalManager.this)) {
              runRefresh(SignalManager.this);
            }
          }
        });
      }
    };

    resultListener = new ResultListener2() {
      @Override
      public void onStart() {
        getScheduler(SignalManager.this).startSync();
      }

      @Override
      public void onResult(AlvotiaException e) {
        getScheduler(SignalManager.this).performRequest(e);
      }
    };

    subscriber = new EventRegistration<>(LocationSdkModules.BACKGROUND, TAG, new Callback2<EmptyResult>() {
      @Override
      public void onResult(EmptyResult result) {
        scheduleCollection(SignalManager.this);
      }
    });
  }

  public static class SignalManagerBuilder {
    private Context context;
    private LifecycleCallbacks apiClient;
    private SyncScheduler scheduler;
    private EventBus3 eventBus;
    private RequestSender storage;
    private SettingsProvider settings;

    public SignalManagerBuilder setContext(Context context) {
      this.context = context;
      return this;
    }

    public SignalManagerBuilder setApiClient(LifecycleCallbacks client) {
      this.apiClient = client;
      return this;
    }

    public SignalManagerBuilder setScheduler(SyncScheduler scheduler) {
      this.scheduler = scheduler;
      return this;
    }

    public SignalManagerBuilder setEventBus(EventBus3 eventBus) {
      this.eventBus = eventBus;
      return this;
    }

    public SignalManagerBuilder setStorage(RequestSender storage) {
      this.storage = storage;
      return this;
    }

    public SignalManagerBuilder setSettings(SettingsProvider settings) {
      this.settings = settings;
      return this;
    }

    public SignalManager build() {
      return new SignalManager(this);
    }

    public static Context getContext(SignalManagerBuilder signalManagerBuilder) {
      return signalManagerBuilder.context;
    }

    public static RequestSender getStorage(SignalManagerBuilder signalManagerBuilder) {
      return signalManagerBuilder.storage;
    }

    public static EventBus3 getEventBus(SignalManagerBuilder signalManagerBuilder) {
      return signalManagerBuilder.eventBus;
    }

    public static SyncScheduler getScheduler(SignalManagerBuilder signalManagerBuilder) {
      return signalManagerBuilder.scheduler;
    }

    public static SettingsProvider getSettings(SignalManagerBuilder signalManagerBuilder) {
      return signalManagerBuilder.settings;
    }

    public static LifecycleCallbacks getApiClient(SignalManagerBuilder signalManagerBuilder) {
      return signalManagerBuilder.apiClient;
    }
  }

  @Override public void start() {
    eventBus.postToKey(SignalManager.TAG, LocationSdkModules.BACKGROUND, new Runnable() {
      @Override public void run() {
        if (isRefreshEnabled(SignalManager.this)) {
          getApiClient(SignalManager.this).onAttached(getConfig(SignalManager.this));
        }

        scheduleCollection(SignalManager.this);
      }
    });
  }

  @Override public void stop() {
    eventBus.removeService(SignalManager.TAG);
    eventBus.registerListener(EmptyResult.class, subscriber);
    scheduler.setListener(refreshTask);
    scheduler.registerEventListener();
    if(isCollectionEnabled()) {
      apiClient.onDetached(buildConfig());
    }
  }

  public static LifecycleCallbacks getApiClient(SignalManager signalManager) {
    return signalManager.apiClient;
  }

  public static SdkConfig getConfig(SignalManager signalManager) {
    return signalManager.buildConfig();
  }

  public static void runRefresh(SignalManager signalManager) {
    signalManager.sendConfig();
  }

  public static SyncScheduler getScheduler(SignalManager signalManager) {
    return signalManager.scheduler;
  }

  public static EventBus3 getEventBus(SignalManager signalManager) {
    return signalManager.eventBus;
  }

  public static boolean isRefreshEnabled(SignalManager signalManager) {
    return signalManager.isCollectionEnabled();
  }

  public static void scheduleCollection(SignalManager signalManager) {
    signalManager.startOrStopCollection();
  }
}
