package com.alvotia.core;

public final class RuntimeFactory {
    private RuntimeFactory() {}

    public static HttpRequest create() {
        return new HttpRequest(1, AppSettings.ServiceUrls.service3BaseUrl() + "");
    }
}
