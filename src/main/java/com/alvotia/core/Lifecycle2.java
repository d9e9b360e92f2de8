package com.alvotia.core;

import androidx.annotation.Nullable;

public interface Lifecycle2 {
    void onStart();

    void onStop();

    @Nullable
    IdTimestampPair getResult();
}
