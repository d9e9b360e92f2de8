package com.alvotia.core;

public interface Listener3<T extends Marker2, U extends Request3> extends Callback2<T> {
    void accept(U request);
}
