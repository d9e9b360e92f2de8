package com.alvotia.core;

public interface TaskCallback2 {
    void onBegin();

    void onEnd();
}
