package com.alvotia.core;

public interface StateListener2
{
    void onReady();

    void onResult(AlvotiaException error);
}
