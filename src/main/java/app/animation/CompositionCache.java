/*
 * Process-wide composition cache shared through one static instance. Lookups and stores with a
 * null key are ignored, so a caller without a key always misses.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

/**
 * LRU cache of compositions by cache key, holding at most 20 entries.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompositionCache {
  private static final CompositionCache INSTANCE = new CompositionCache();

  private final LruCache<String, LottieComposition> cache = new LruCache<>(20);

  @VisibleForTesting
  CompositionCache() { }

  public static CompositionCache getInstance() {
    return INSTANCE;
  }

  @Nullable
  public LottieComposition get(@Nullable String cacheKey) {
    if (cacheKey == null) {
      return null;
    }
    return cache.get(cacheKey);
  }

  /**
   * A second put under the same key replaces the first. A null composition is rejected by the
   * androidx LruCache with a NullPointerException.
   */
  public void put(@Nullable String cacheKey, LottieComposition composition) {
    if (cacheKey == null) {
      return;
    }
    cache.put(cacheKey, composition);
  }
}
