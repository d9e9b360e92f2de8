package com.alvotia.core;

public interface BooleanProvider {

    Boolean check();
}
