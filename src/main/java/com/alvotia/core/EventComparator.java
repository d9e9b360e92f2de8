/*
 * Orders StateChange objects by ascending timestamp.
 */
package com.alvotia.core;

import java.util.Comparator;

public class EventComparator implements Comparator<StateChange>{

    @Override
    public int compare(StateChange o1, StateChange o2) {
        // The difference's sign is reduced to -1, 0 or 1; for timestamps 5 and 9 the difference is
        // -4, giving -1.
        long result = o1.getTimestamp() - o2.getTimestamp();

        if(result < 0) {
            return -1;
        } else if(result > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
