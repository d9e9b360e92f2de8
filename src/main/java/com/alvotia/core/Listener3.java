package com.alvotia.core;

public interface Listener3<T extends CallbackResult, U extends Request3> extends Callback2<T> {
    void accept(U request);
}
