package com.alvotia.core;

public interface Prioritized {
    int getPriority();
    void setPriority(int priority);
}
