package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class ProfileStore {

    @NonNull
    private ScanConfig2 policy;
    private final Map<Integer, ScanConfig2> policies;

    @NonNull
    public ScanConfig2 getPolicy() {
        return this.policy;
    }

    public void putPolicy(int applicationId, @NonNull ScanConfig2 logConfig) {
        policies.put(applicationId, logConfig);
    }

    public void setPolicy(@NonNull ScanConfig2 policy) {
        this.policy = policy;
        this.policies.clear();
    }

    public ProfileStore(@NonNull ScanConfig2 policy) {
        this.policy = policy;
        this.policies = new TreeMap<>(new DescendingComparator());
    }

    public Map<Integer, ScanConfig2> getPolicies() {
        return policies;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        ProfileStore store = (ProfileStore)o;
        if(!policy.equals(store.policy))
            return false;
        return policies != null ? policies.equals(store.policies) : store.policies == null;
    }

    @Override
    public int hashCode()
    {
        int result = policy.hashCode();
        result = 31 * result + (policies != null ? policies.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString()
    {
        return super.toString();
    }
}
