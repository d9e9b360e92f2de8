package com.alvotia.core;

public interface ActionCallback2 {

    void run();
}
