/*
 * Abstract event base that reports the token "location" unless a subclass overrides getToken.
 */
package com.alvotia.core;

public abstract class LocationSensor extends BaseEvent2 {

    public LocationSensor(BaseEvent2.Builder2 builder) {
        super(builder);
    }

    @Override
    public String getToken() {
        return "location";
    }

}
