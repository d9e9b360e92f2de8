// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
