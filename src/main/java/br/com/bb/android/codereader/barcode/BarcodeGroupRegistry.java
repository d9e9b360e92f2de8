/*
 * Groups preview sizes by aspect ratio, keeping each group's sizes in a sorted set with no
 * duplicates. addBarcode puts a size into the first group whose ratio matches it, or opens a new
 * group keyed by the size's own ratio; callers then read the keys and fetch each group.
 */
package br.com.bb.android.codereader.barcode;

import androidx.collection.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class BarcodeGroupRegistry {

    private final ArrayMap<AspectRatio, SortedSet<PreviewSize>> groups = new ArrayMap<>();

    public boolean addBarcode(PreviewSize size) {
        for (AspectRatio ratio : groups.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<PreviewSize> sizes = groups.get(ratio);
                // Returning false lets the caller tell a duplicate apart from a newly stored size.
                if (sizes.contains(size)) { // Already included
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // A new group
        final SortedSet<PreviewSize> sizes = new TreeSet<>();
        sizes.add(size);
        groups.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    void clear() {
        groups.clear();
    }

    Set<AspectRatio> getGroupKeys() {
        return groups.keySet();
    }

    SortedSet<PreviewSize> getGroup(AspectRatio ratio) {
        return groups.get(ratio);
    }

}
