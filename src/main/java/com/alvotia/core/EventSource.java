package com.alvotia.core;

import androidx.annotation.Nullable;

import java.util.List;

public interface EventSource {
    @Nullable
    List<StateChange> getEvents(long start, long end);
    Integer getCount();
}
