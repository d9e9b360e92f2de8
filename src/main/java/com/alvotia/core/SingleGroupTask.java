package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collections;

public class SingleGroupTask extends ItemBundle {
    public SingleGroupTask(@NonNull EventRecord eventRecord, Callback4 callback) {
        super(Collections.singletonList(eventRecord), callback);
    }
}
