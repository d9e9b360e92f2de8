/*
 * Runs actions on the looper from BackgroundLooper through a single Handler. execute passes a
 * fresh default TimeWindow, and executeWith either runs the action at once or posts it with a
 * delay.
 */
package com.alvotia.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class BackgroundLooperExecutor implements TaskExecutor {

  private final Handler handler;

  public BackgroundLooperExecutor() {
    this.handler = new Handler(BackgroundLooper.getLooper());
  }

  @Override
  public void execute(@NonNull Runnable action) {
    executeWith(action, new TimeWindow());
  }

  @Override
  public void executeWith(@NonNull Runnable action, @NonNull TimeWindow timeWindow) {
    // Runs inline only when the window is cancelled and the caller is already on the background
    // looper; otherwise the action is posted after getStartMillis() ms.
    if (timeWindow.isCancelled() && isMainThread()) {
      action.run();
    } else {
      handler.postDelayed(action, timeWindow.getStartMillis());
    }
  }

  private boolean isMainThread() {
    return BackgroundLooper.getLooper().equals(Looper.myLooper());
  }
}
