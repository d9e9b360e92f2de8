package com.alvotia.core;

public class EndpointHolder {

	private static final HttpRequest secondaryEndpoint = HttpRequest.post(ServiceUrls.Endpoints.service5BaseUrl() + ServiceUrls.Endpoints.bulkVisitsPath());
	private static final HttpRequest primaryEndpoint = HttpRequest.post(ServiceUrls.Endpoints.service5BaseUrl() + ServiceUrls.Endpoints.visitsPath());

	private EndpointHolder() {
	}

	public static HttpRequest getPrimaryEndpoint() {
		return primaryEndpoint.buildUrl();
	}

	public static HttpRequest getSecondaryEndpoint() {
		return secondaryEndpoint.buildUrl();
	}

}
