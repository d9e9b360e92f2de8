package com.alvotia.core;

public class SigningKeys {

    private SigningKeys() { }

    private static final HttpRequest configsDir = HttpRequest.post(AppSettings.SERVICE_URLS.service1BaseUrl() + "/configs");

    private static final HttpRequest eventsDir = HttpRequest.post(AppSettings.SERVICE_URLS.service2BaseUrl() + "/events/v3");
    private static final HttpRequest altEventsDir = HttpRequest.post(AppSettings.SERVICE_URLS.service4BaseUrl() + "/events/v3");

    public static HttpRequest getAltEventsDir() {
        return altEventsDir;
    }

    public static HttpRequest getConfigsDir() {
        return configsDir;
    }

    public static HttpRequest getEventsDir() {
        return eventsDir;
    }
}
