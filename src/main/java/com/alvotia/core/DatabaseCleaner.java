package com.alvotia.core;

import android.content.Context;

import java.util.List;

public class DatabaseCleaner {
  private static final String TAG = Logger.tagFor(DatabaseCleaner.class);

  public static Runnable deleteDatabasesTask(final Context context, final List<String> databases) {
    return new Runnable() {
      @Override public void run() {
        for (String database : databases) {
          if (context.getDatabasePath(database).exists()) {
            context.deleteDatabase(database);
          }
        }
      }
    };
  }
}
