package com.alvotia.core;

public interface Stoppable {

    void stop();
}
