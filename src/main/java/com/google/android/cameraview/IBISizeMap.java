/*
 * Groups sizes by aspect ratio, keeping each ratio's sizes in a sorted set without duplicates. add
 * files a size under the first existing key whose matches accepts it, or else makes a new key from
 * the size's own width and height.
 */
package com.google.android.cameraview;

import androidx.collection.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

class IBISizeMap {

    private final ArrayMap<IBIAspectRatio, SortedSet<IBISize>> mRatios = new ArrayMap<>();

    public boolean add(IBISize size) {
        for (IBIAspectRatio ratio : mRatios.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<IBISize> sizes = mRatios.get(ratio);
                // Returns false for a size already held, leaving the map unchanged.
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // mRatios has no such ratio, begin a new one
        SortedSet<IBISize> sizes = new TreeSet<>();
        sizes.add(size);
        mRatios.put(IBIAspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    void clear() {
        mRatios.clear();
    }

    boolean isEmpty() {
        return mRatios.isEmpty();
    }

    Set<IBIAspectRatio> ratios() {
        return mRatios.keySet();
    }

    public void remove(IBIAspectRatio ratio) {
        mRatios.remove(ratio);
    }

    SortedSet<IBISize> sizes(IBIAspectRatio ratio) {
        // Yields null for a ratio that was never added or has been removed.
        return mRatios.get(ratio);
    }

}
