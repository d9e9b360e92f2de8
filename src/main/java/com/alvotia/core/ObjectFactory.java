package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

public class ObjectFactory {
    private static ObjectFactory instance = new ObjectFactory();

    public static BaseRequest2 create(ApiRequest request, ServerErrorParser dataSource2,
                                     ThrowingAction serverRegion) {
        return instance.createInstance(request, dataSource2, serverRegion);
    }

    @VisibleForTesting
    public static void reset() {
        instance = new ObjectFactory();
    }

    @VisibleForTesting
    public static void setInstance(ObjectFactory objectFactory) {
        instance = objectFactory;
    }

    public BaseRequest2 createInstance(ApiRequest request, ServerErrorParser dataSource2,
                                      ThrowingAction serverRegion) {
        return new HttpTask(request, dataSource2, serverRegion);
    }
}
