package com.alvotia.core;

public interface FloatProvider {
    // Returns a float value
    float getFloat();
}
