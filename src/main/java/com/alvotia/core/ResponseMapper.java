package com.alvotia.core;

public interface ResponseMapper {

    Marker2 convert(CacheEntry taskResult);
}
