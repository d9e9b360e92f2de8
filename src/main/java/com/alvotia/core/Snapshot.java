package com.alvotia.core;

import androidx.annotation.Nullable;

public interface Snapshot {

    @Nullable
    LongPair getFirst();

    @Nullable
    EventData getSecond();

}
