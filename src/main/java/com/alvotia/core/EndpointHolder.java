/*
 * Holds two POST requests built once at class load from the service base URL, one for the visits
 * path and one for the bulk visits path. Each getter returns buildUrl of its stored request.
 */
package com.alvotia.core;

public class EndpointHolder {

	private static final HttpRequest secondaryEndpoint = HttpRequest.post(AppSettings.ServiceUrls.service5BaseUrl() + AppSettings.ServiceUrls.bulkVisitsPath());
	private static final HttpRequest primaryEndpoint = HttpRequest.post(AppSettings.ServiceUrls.service5BaseUrl() + AppSettings.ServiceUrls.visitsPath());

	private EndpointHolder() {
	}

	public static HttpRequest getPrimaryEndpoint() {
		return primaryEndpoint.buildUrl();
	}

	public static HttpRequest getSecondaryEndpoint() {
		return secondaryEndpoint.buildUrl();
	}

}
