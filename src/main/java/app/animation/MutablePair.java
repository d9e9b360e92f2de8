/*
 * Two-value holder whose fields can be overwritten through set, with value equality that tolerates
 * null members.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

/**
 * Duplicate of utils Pair but allows changing the first and second values.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MutablePair<T> {
  @Nullable T first;
  @Nullable T second;

  /**
   * Null-safe equality: two nulls match, and a null never matches a non-null.
   */
  private static boolean objectsEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  public void set(T first, T second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof MutablePair)) {
      return false;
    }
    MutablePair<?> p = (MutablePair<?>) o;
    return objectsEqual(p.first, first) && objectsEqual(p.second, second);
  }

  /**
   * XOR of the member hashes, so (a, b) and (b, a) hash alike while equal pairs still share a
   * hash. A null member counts as 0.
   */
  @Override
  public int hashCode() {
    return (first == null ? 0 : first.hashCode())
        ^ (second == null ? 0 : second.hashCode());
  }

  @Override
  public String toString() {
    return "Pair{" + String.valueOf(first) + " " + String.valueOf(second) + "}";
  }
}
