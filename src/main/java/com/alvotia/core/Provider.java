package com.alvotia.core;

public interface Provider {
    KeyValuePair getHandler();
}
