package com.alvotia.core;

public final class RuntimeFactory {
    private RuntimeFactory() {}

    public static HttpRequest create() {
        return new HttpRequest(1, PlatformNames.ServiceUrls.service3BaseUrl() + "");
    }
}
