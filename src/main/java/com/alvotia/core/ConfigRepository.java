/*
 * Process-wide singleton that resolves a region label and builds a Snapshot3 from identifiers and
 * remote configuration versions kept in preference stores. load first looks for a stored label in
 * the infra preferences. When none is found, it compares the identifier held in two other stores
 * and, if both hold one, the expiry of each store's remote configuration; it then saves the chosen
 * label. Getters take the read lock and load holds the write lock for its whole run, so readers
 * see the state either before or after resolution.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConfigRepository
{
  @VisibleForTesting
  public static final String PREFS_NAME = "com.alvotia.prefs";
  @VisibleForTesting
  public static final String EMPTY_VALUE_1 = "";
  @VisibleForTesting
  public static final String LEGACY_PREFS_NAME = "SDK_SHARED_PREFERENCES";
  public static final String EMPTY_VALUE_2 = "";
  @VisibleForTesting
  public static final String LEGACY_REMOTE_CONFIG_CLASS = "com.inlocomedia.android.common.config.remote.RemoteConfigStorage";
  public static final String GLOBAL_SCOPE = "global";
  @VisibleForTesting
  public static final String REMOTE_CONFIG_KEY = "remote_config";
  @VisibleForTesting
  public static final String REMOTE_CONFIG_CLASS = "com.alvotia.core.config.remote.RemoteConfigStorage";
  @VisibleForTesting
  public static final String EMPTY_VALUE_3 = "";
  @VisibleForTesting
  public static final String INFRA_PREFS_NAME = "com.alvotia.infra.prefs";
  @VisibleForTesting
  public static final String REGION_LABEL_KEY = "region.label";
  /**
   * Holds the lazily created singleton; compareAndSet in getInstance keeps a single instance even
   * when threads race.
   */
  private static final AtomicReference<ConfigRepository> INSTANCE = new AtomicReference<>();
  @VisibleForTesting
  public Snapshot3 config = Snapshot3.empty();
  /**
   * Null means no region has been resolved; load does nothing while this is set.
   */
  @VisibleForTesting
  public String region = null;
  private String scope = null;
  private final ReadWriteLock lock = new ReentrantReadWriteLock();

  private ConfigRepository()
  {
  }

  // Opening is retried once when the first attempt is rejected
  @NonNull
  private DatabaseFactory.DatabaseHandle readPrefs(DatabaseFactory factory, String name) {
    DatabaseFactory.DatabaseHandle databaseHandle;
    DatabaseFactory.DatabaseHandle retriedHandle;
    try {
      databaseHandle = factory.open(name);
      return databaseHandle;
    }
    catch (IllegalArgumentException e) {
      // A second IllegalArgumentException is not caught and propagates to the caller.
      retriedHandle = factory.open(name);
      return retriedHandle;
    }
  }

  /**
   * Clears the state without taking the lock, so the next load resolves the region from
   * preferences again.
   */
  public static void reset()
  {
    ConfigRepository repository = getInstance();
    repository.region = null;
    repository.scope = null;
    repository.config = Snapshot3.empty();
  }

  public static ConfigRepository getInstance() {
    AtomicReference<ConfigRepository> reference = INSTANCE;
    ConfigRepository repository = reference.get();
    if (repository == null) {
      // If another thread wins the race, the instance created here is discarded and the winner is
      // read back.
      reference.compareAndSet(null, new ConfigRepository());
      repository = reference.get();
    }

    return repository;
  }

  public boolean isGlobalScope()
  {
    boolean result;
    try {
      this.lock.readLock().lock();
      String currentRegion = this.region;
      // A null region, meaning nothing is loaded yet, counts as global; only a label other than
      // GLOBAL_SCOPE returns false.
      if (currentRegion != null && !currentRegion.equals(GLOBAL_SCOPE)) {
        result = false;
        return result;
      }

      result = true;
    } finally {
      this.lock.readLock().unlock();
    }

    return result;
  }

  @NonNull
  public Snapshot3 getConfig() {
    try {
      this.lock.readLock().lock();
      Snapshot3 current = this.config;
      return current;
    } finally {
      this.lock.readLock().unlock();
    }
  }

  @Nullable
  public String getScope()
  {
    String currentScope;
    try {
      this.lock.readLock().lock();
      currentScope = this.scope;
    } finally {
      this.lock.readLock().unlock();
    }
    return currentScope;
  }

  // Resolves the region once, migrating from the legacy and current preferences when no label is stored
  public void load(Context context)
  {
    try
    {
      this.lock.writeLock().lock();
      if (this.region == null)
      {
        DatabaseFactory infraPrefs = new DatabaseFactory(context, INFRA_PREFS_NAME);
        // A stored label ends the work here: region is set, while config and scope keep their
        // current values.
        String storedRegion = this.readPrefs(infraPrefs, EMPTY_VALUE_1).getString(REGION_LABEL_KEY);
        if (storedRegion != null)
        {
          this.region = storedRegion;
          return;
        }

        DatabaseFactory legacyPrefs = new DatabaseFactory(context, LEGACY_PREFS_NAME);
        String legacyValue = this.readPrefs(legacyPrefs, EMPTY_VALUE_1).getString(EventKeys.PREFERENCE_KEY);
        DatabaseFactory prefs = new DatabaseFactory(context, PREFS_NAME);
        String currentValue = this.readPrefs(prefs, EMPTY_VALUE_1).getString(EventKeys.PREFERENCE_KEY);
        Snapshot3 snapshot;
        // Only the older store holds an identifier. It becomes the session id, setStartTime
        // receives false, and the empty label is saved.
        if (legacyValue != null && currentValue == null)
        {
          this.saveScope(infraPrefs, EMPTY_VALUE_1);
          snapshot = Snapshot3.builder().setSessionId(legacyValue).setStartTime(Boolean.valueOf(false)).build();
        }
        else if (legacyValue == null && currentValue != null)
        {
          // Only the current store holds an identifier. It becomes the device id, setStartTime
          // receives true, and the global label is saved.
          this.saveScope(infraPrefs, GLOBAL_SCOPE);
          snapshot = Snapshot3.builder().setDeviceId(currentValue).setStartTime(Boolean.valueOf(true)).build();
        }
        else
        {
          if (legacyValue != null)
          {
            // Both stores hold a value: the newer remote configuration decides
            Long legacyVersion = this.readRemoteVersion(legacyPrefs, LEGACY_REMOTE_CONFIG_CLASS);
            Long currentVersion = this.readRemoteVersion(prefs, REMOTE_CONFIG_CLASS);
            // When both versions parse, the older store wins only with a strictly greater value.
            // On a tie, such as 5 against 5, the global label is saved and setStartTime receives
            // true.
            if (legacyVersion != null && currentVersion != null)
            {
              if (legacyVersion > currentVersion)
              {
                this.saveScope(infraPrefs, EMPTY_VALUE_1);
                this.config = Snapshot3.builder().setDeviceId(currentValue).setEnabled(currentVersion).setSessionId(legacyValue).setStatusCode(legacyVersion).setStartTime(Boolean.valueOf(false)).build();
                // In the branches where the older store wins, scope becomes GLOBAL_SCOPE and the
                // method returns early; the other branches fall through and set scope to
                // EMPTY_VALUE_2.
                this.scope = GLOBAL_SCOPE;
                return;
              }

              this.saveScope(infraPrefs, GLOBAL_SCOPE);
              this.config = Snapshot3.builder().setDeviceId(currentValue).setEnabled(currentVersion).setSessionId(legacyValue).setStatusCode(legacyVersion).setStartTime(Boolean.valueOf(true)).build();
            }
            else
            {
              if (legacyVersion != null)
              {
                this.saveScope(infraPrefs, EMPTY_VALUE_1);
                this.config = Snapshot3.builder().setDeviceId(currentValue).setSessionId(legacyValue).setStatusCode(legacyVersion).setStartTime(Boolean.valueOf(false)).build();
                this.scope = GLOBAL_SCOPE;
                return;
              }

              this.saveScope(infraPrefs, GLOBAL_SCOPE);
              // Reached when the older store's version is null, so currentVersion may also be null
              // here and is still passed to setEnabled.
              this.config = Snapshot3.builder().setDeviceId(currentValue).setEnabled(currentVersion).setSessionId(legacyValue).setStartTime(Boolean.valueOf(true)).build();
            }

            this.scope = EMPTY_VALUE_2;
            return;
          }

          // Neither store holds an identifier: the global label is saved and the snapshot carries
          // only the start-time flag.
          this.saveScope(infraPrefs, GLOBAL_SCOPE);
          snapshot = Snapshot3.builder().setStartTime(Boolean.valueOf(true)).build();
        }

        this.config = snapshot;
        return;
      }
    }
    finally
    {
      this.lock.writeLock().unlock();
    }
  }

  @Nullable
  private Long readRemoteVersion(DatabaseFactory factory, String name) {
    // Opens the store directly, without readPrefs' retry. Returns the expiry of the parsed
    // configuration, or null when nothing is stored or parsing fails.
    String storedConfig = factory.open(name).getString(REMOTE_CONFIG_KEY);
    if (storedConfig != null) {
      try {
        return SessionJson.fromJsonString(storedConfig).getExpiry();
      } catch (SerializationException e) {
        return null;
      }
    }

    return null;
  }

  private void saveScope(DatabaseFactory factory, String region) {
    // The label is written to preferences before the field is updated, so region matches what was
    // saved.
    this.readPrefs(factory, EMPTY_VALUE_1).putString(REGION_LABEL_KEY, region).save();
    this.region = region;
  }
}
