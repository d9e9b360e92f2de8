package com.alvotia.core;

public interface ResultProvider2 {

    DeviceInfo getResult();

    DeviceInfo getResultFor(boolean refresh);
    
    StateFlags getFallback();
}
