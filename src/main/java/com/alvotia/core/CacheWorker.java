package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.List;

public class CacheWorker {
  @VisibleForTesting
  public Cache2 cache;

  private final Thread.UncaughtExceptionHandler exceptionHandler;

  public interface UpdateCallback {
    void onUpdated(final boolean updated);
  }

  public interface PagesCallback {
    void onPagesReady(@Nullable List<ExpiringKey> pages);
    void onPagesLoaded(@Nullable List<EventRecord> pages);
  }

  public void removePages(final List<String> keys) {
    final VoidTask task = new VoidTask() {
      @Override
      public void run() {
        cache.replaceRules(keys);
      }
    };

    RetryingTask.newBuilder().setExecutor(ExecutorPools.getBackgroundPool()).addStep(task).setUncaughtHandler(exceptionHandler).startTask();
  }

  public void updatePage(@NonNull final EventRecord anchor, final UpdateCallback callback) {
    RetryingTask.newBuilder()
            .setExecutor(ExecutorPools.getBackgroundPool())
            .addStep(new VoidTask() {
              @Override
              public void run() {
                final int index = cache.indexOfTag(anchor);
                if (callback != null)
                  callback.onUpdated(index == 1);
              }
            })
            .setFailureStep(new ErrorHandler() {
              @Override
              public void onError(Throwable throwable) {
                if (callback != null)
                  callback.onUpdated(false);
              }
            })
            .setUncaughtHandler(exceptionHandler).startTask();
  }

  public void loadAllPages(final PagesCallback callback) {
    VoidTask task = new VoidTask() {
      @Override
      public void run() {
        List<ExpiringKey> pages = cache.getRules();
        if (callback != null)
          callback.onPagesReady(pages);
      }
    };

    RetryingTask.newBuilder()
            .setExecutor(ExecutorPools.getBackgroundPool())
            .addStep(task)
            .setFailureStep(new ErrorHandler() {
              @Override
              public void onError(Throwable throwable) {
                if (callback != null)
                  callback.onPagesReady(null);
              }
            })
            .setUncaughtHandler(exceptionHandler).startTask();
  }

  public void clearCache() {
    VoidTask task = new VoidTask() {
      @Override
      public void run() {
        cache.clearQueue();
      }
    };
    RetryingTask.newBuilder()
            .setExecutor(ExecutorPools.getBackgroundPool()).addStep(task)
            .setUncaughtHandler(exceptionHandler)
            .startTask();
  }

  public void savePages(@NonNull List<String> pages) {
    final List<String> snapshot = pages;
    VoidTask task = new VoidTask() {
      @Override
      public void run() {
        cache.enqueue(snapshot);
      }
    };

    RetryingTask.newBuilder()
            .setExecutor(ExecutorPools.getBackgroundPool())
            .addStep(task).setUncaughtHandler(exceptionHandler).startTask();
  }

  public void loadPages(@NonNull List<String> keys, final PagesCallback callback) {
    final List<String> tags = keys;

    VoidTask task = new VoidTask() {
      @Override
      public void run() {
        List<EventRecord> pages = cache.parseTags(tags);
        if (callback != null)
          callback.onPagesLoaded(pages);
      }
    };
    RetryingTask.newBuilder().setExecutor(ExecutorPools.getBackgroundPool())
            .addStep(task)
            .setFailureStep(new ErrorHandler() {
              @Override
              public void onError(Throwable throwable) {
                if (callback != null)
                  callback.onPagesLoaded(null);
              }
            })
            .setUncaughtHandler(exceptionHandler).startTask();
  }
  @VisibleForTesting
  public CacheWorker(final Builder builder)
  {
    cache = builder.cache;
    exceptionHandler = builder.exceptionHandler;
  }

  public static class Builder {
    private Cache2 cache;
    private Thread.UncaughtExceptionHandler exceptionHandler;

    public Builder setCache(Cache2 cache) {
      this.cache = cache;
      return this;
    }

    public Builder setExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
      this.exceptionHandler = exceptionHandler;
      return this;
    }

    public CacheWorker build() {
      Preconditions.requireNonNull(cache);
      Preconditions.requireNonNull(exceptionHandler);
      return new CacheWorker(this);
    }
  }
}
