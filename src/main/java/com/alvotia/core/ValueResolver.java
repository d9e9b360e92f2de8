/*
 * Returns the first non-null policy in the store's map iteration order, falling back to the
 * store's single policy when the map is empty or holds only nulls.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Map;

public class ValueResolver {

    public ScanConfig2 resolve(@NonNull ProfileStore policies) {
        Map<Integer, ScanConfig2> map = policies.getPolicies();

        for (Map.Entry<Integer, ScanConfig2> policyEntry : map.entrySet()) {
            ScanConfig2 policy = policyEntry.getValue();

            if (policy != null) {
                return policy;
            }
        }

        return policies.getPolicy();
    }
}
