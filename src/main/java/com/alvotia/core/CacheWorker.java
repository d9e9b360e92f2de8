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

    RetryingTask.newBuilder().onExecutor(ExecutorPools.getBackgroundPool()).withTask(task).withUncaughtHandler(exceptionHandler).start();
  }

  public void updatePage(@NonNull final EventRecord anchor, final UpdateCallback callback) {
    RetryingTask.newBuilder()
            .onExecutor(ExecutorPools.getBackgroundPool())
            .withTask(new VoidTask() {
              @Override
              public void run() {
                final int index = cache.indexOfTag(anchor);
                if (callback != null)
                  callback.onUpdated(index == 1);
              }
            })
            .onError(new ErrorHandler() {
              @Override
              public void onError(Throwable throwable) {
                if (callback != null)
                  callback.onUpdated(false);
              }
            })
            .withUncaughtHandler(exceptionHandler).start();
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
            .onExecutor(ExecutorPools.getBackgroundPool())
            .withTask(task)
            .onError(new ErrorHandler() {
              @Override
              public void onError(Throwable throwable) {
                if (callback != null)
                  callback.onPagesReady(null);
              }
            })
            .withUncaughtHandler(exceptionHandler).start();
  }

  public void clearCache() {
    VoidTask task = new VoidTask() {
      @Override
      public void run() {
        cache.clearQueue();
      }
    };
    RetryingTask.newBuilder()
            .onExecutor(ExecutorPools.getBackgroundPool()).withTask(task)
            .withUncaughtHandler(exceptionHandler)
            .start();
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
            .onExecutor(ExecutorPools.getBackgroundPool())
            .withTask(task).withUncaughtHandler(exceptionHandler).start();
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
    RetryingTask.newBuilder().onExecutor(ExecutorPools.getBackgroundPool())
            .withTask(task)
            .onError(new ErrorHandler() {
              @Override
              public void onError(Throwable throwable) {
                if (callback != null)
                  callback.onPagesLoaded(null);
              }
            })
            .withUncaughtHandler(exceptionHandler).start();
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
