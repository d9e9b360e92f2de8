package com.alvotia.core;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Maps the strongest cell signal to a level: 2 in the stronger range, 1 in the weaker range, else
 * 0.
 */
public class RiskLevelResolver {
    private final IntRange strongerDetector;
    private final IntRange weakerDetector;

    public RiskLevelResolver(IntRange strongerDetector, IntRange weakerDetector) {
        this.strongerDetector = strongerDetector;
        this.weakerDetector = weakerDetector;
    }

    public int resolveLevel(@Nullable Collection<CellTower> cellTowers) {
        int level = 0;
        // Null or empty input gives level 0.
        if (cellTowers != null && !cellTowers.isEmpty()) {
            ArrayList<CellTower> towers = new ArrayList<>(cellTowers);
            Collections.sort(towers, new Comparator<CellTower>() {
                @Override
                public int compare(CellTower cellTower1, CellTower cellTower2) {
                    // Descending by dBm, so index 0 is the strongest; e.g. -60 sorts before -90.
                    return cellTower2.getSignalDbm() - cellTower1.getSignalDbm();
                }
            });
            CellTower strongestTower = towers.get(0);
            // The stronger range is checked first, so overlapping ranges yield 2.
            if (strongerDetector.contains(strongestTower.getSignalDbm())) {
                level = 2;
            } else if (weakerDetector.contains(strongestTower.getSignalDbm())) {
                level = 1;
            }
        }
        return level;
    }
}
