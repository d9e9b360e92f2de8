package com.alvotia.core;

import androidx.annotation.NonNull;

public interface ServiceController2 {
    void stop();

    void start();

    void clear();

    void setToken(String token);

    void setAddress(UserAddress address);

    @NonNull
    Session2 getSession();
}
