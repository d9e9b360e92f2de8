package com.alvotia.core;

import java.util.Comparator;

/**
 * Orders activities by type rank, then by timestamp.
 */
public class ActivityComparator implements Comparator<CacheEntry> {

    /**
     * Maps an activity type to a specific ranking.
     *
     * @param activity The activity sample to be ranked.
     * @return Integer with type ranking.
     */
    private int typeRank(CacheEntry activity) {
        switch (activity.getCategory()) {
            case ("active_localization"):
                return 1;
            case ("departure"):
                return 2;
            case ("arrival"):
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public int compare(CacheEntry activityOne, CacheEntry activityTwo) {
        int rankOne = typeRank(activityOne);
        int rankTwo = typeRank(activityTwo);
        return rankOne == rankTwo ?
                MathUtils.compare(activityOne.getTimestamp(), activityTwo.getTimestamp()) :
                MathUtils.compare(rankOne, rankTwo);
    }

}
