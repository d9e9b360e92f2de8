/*
 * Scores a CodePair against a fixed threshold set at construction, returning 2 or 0.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ProcessStateChecker {
    private static final Set<Integer> allowedValues = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(0, 1))
    );

    private final int threshold;

    public ProcessStateChecker(int threshold) {
        this.threshold = threshold;
    }

    // Returns 2 when the pair passes the threshold with an allowed state, else 0
    public int evaluate(@Nullable CodePair codePair) {
        if (codePair != null) {
            int importance = codePair.getSecondaryCode();
            int state = codePair.getPrimaryCode();
            // With threshold 100, a pair with secondary code 200 and primary code 1 scores 2,
            // while primary code 3 or secondary code 99 scores 0.
            if (importance >= threshold && allowedValues.contains(state)) {
                return 2;
            }
        }
        return 0;
    }
}
