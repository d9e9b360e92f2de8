/*
 * An exception that can carry the url a failure is tied to, and that builds messages naming that
 * url when it parses as a URI. The constructors differ in what they take, and only some of them
 * set url. The two buildMessage helpers add the url text only after new URI accepts it.
 */
package com.alvotia.core;

import android.util.Log;

import java.net.URI;

public class UrlException extends AlvotiaException {
    private static final long serialVersionUID = -610463004549476026L;
    private static final String logTag = "";
    /**
     * Stays null for the message-only and no-arg constructors.
     */
    private String url;

    public UrlException(String detailMessage) {
        super(detailMessage);
    }

    public UrlException() {
        super();
    }

    /**
     * Appends the url without parsing it, so a null url yields a message ending in "at url null".
     */
    public UrlException(String detailMessage, String url, Throwable throwable) {
        super(detailMessage + " at url " + url, throwable);
        this.url = url;
    }

    public UrlException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

        // Copies the url from a wrapped UrlException so it survives rewrapping. Any other cause
        // leaves url null.
        if (throwable instanceof UrlException)
            this.url = ((UrlException) throwable).getUrl();
    }

    public String getUrl() {
        return this.url;
    }

    public UrlException(Exception e, String url) {
        super(buildMessage(e, url), e);
        this.url = url;
    }

    public UrlException(String message, int status, String url) {
        super(buildMessage(message, status, url));
        this.url = url;
    }

    /**
     * Returns describeThrowable(e) alone when the url is null or empty, or when new URI rejects
     * it. For example, a url such as "a b" fails to parse because of the space.
     */
    private static String buildMessage(Exception e, String url) {
        if (Preconditions.isNullOrEmpty(url))
            return describeThrowable(e);

        try {
            URI uri = new URI(url);
            return describeThrowable(e) + " from url " + uri;
        } catch (Exception exception) {
            // The parse failure is logged only when SdkConfig4.isReleaseBuild() returns true.
            if (SdkConfig4.isReleaseBuild()) {
                Log.w(logTag, exception);
            }
        }

        return describeThrowable(e);
    }

    /**
     * For status 404, message "Not Found" and a url u that parses, this gives "404 Not Found from
     * url u". With the url "a b", the URI constructor throws and the result is "404 Not Found".
     */
    private static String buildMessage(String message, int status, String url) {
        try {
            if (Preconditions.isNullOrEmpty(url))
                return status + " " + message;

            URI uri = new URI(url);
            return status + " " + message + " from url " + uri;
        } catch (Exception ignored) {
        }

        return status + " " + message;
    }
}
