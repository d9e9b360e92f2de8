/*
 * Holds an HTTP method code and a URL, maps the code to a verb name, and can rewrite the URL
 * through a UrlBuilder that is created on first use.
 */
package com.alvotia.core;

public final class HttpRequest {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    private static final int METHOD_PUT = 2;
    private static final int METHOD_DELETE = 3;

    private final int method;
    private String url;
    private UrlBuilder urlBuilder;

    /**
     * Any unrecognised code falls back to "GET", so a method value of 9 reports GET. The PUT and
     * DELETE codes are private and can only be reached by passing the raw int to the public
     * constructor.
     */
    public String getMethodName() {
        String result;
        switch (method) {
            case METHOD_PUT:
                result = "PUT";
                break;
            case METHOD_DELETE:
                result = "DELETE";
                break;
            case METHOD_POST:
                result = "POST";
                break;
            default:
                result = "GET";
                break;
        }

        return result;
    }

    public HttpRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(METHOD_POST, url);
    }

    /**
     * Creates the builder from the current url on the first call and returns that same instance on
     * later calls.
     */
    private UrlBuilder getUrlBuilder() {
        if (urlBuilder == null) {
            urlBuilder = new UrlBuilder(url);
        }
        return urlBuilder;
    }


    /**
     * Replaces url with the builder's string form and returns this, so the call can be chained.
     */
    public HttpRequest buildUrl() {
        url = getUrlBuilder().toString();
        return this;
    }
}
