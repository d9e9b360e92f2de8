/*
 * Holds three shared POST requests, built once when the class loads from AppSettings base URLs
 * plus fixed paths; each getter returns that same instance on every call.
 */
package com.alvotia.core;

public class SigningKeys {

    private SigningKeys() { }

    private static final HttpRequest configsDir = HttpRequest.post(AppSettings.ServiceUrls.service1BaseUrl() + "/configs");

    private static final HttpRequest eventsDir = HttpRequest.post(AppSettings.ServiceUrls.service2BaseUrl() + "/events/v3");
    private static final HttpRequest altEventsDir = HttpRequest.post(AppSettings.ServiceUrls.service4BaseUrl() + "/events/v3");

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
