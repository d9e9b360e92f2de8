/*
 * Abstract BaseEvent2 layer that sets getToken to the constant "common" for subclasses that do not
 * override it.
 */
package com.alvotia.core;

public abstract class BaseEvent3 extends BaseEvent2 {

    public BaseEvent3(Builder2 builder) {
        super(builder);
    }

    @Override
    public String getToken() {
        return "common";
    }
}
