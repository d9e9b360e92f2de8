package com.alvotia.core;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Represents an API request. Takes care of building the request and configure its properties.
 */
public class ApiRequest {
    private HashMap<String, String> headers;
    private byte[] body;
    private boolean isJson;
    private final Context context;
    private String tag;
    private AuthorizationRequest policy;
    private final String appKey;

    /**
     * Creates a new {@link ApiRequest}.
     *
     * @param context The application context.
     * @param apiRequest The {@link HttpRequest} this request is built from.
     */
    public ApiRequest(Context context, HttpRequest apiRequest) {
        // Rejects a null context up front; the request URL becomes the initial tag and the method
        // name becomes the app key.
        Preconditions.requireNonNull((Object) context);
        this.context = context;
        this.headers = new HashMap<>();
        // Requests start with a disabled policy, so isEnabled() is false until setPolicy()
        // supplies another status.
        this.policy = AuthorizationRequest.createDisabled();
        this.setTag(apiRequest.getUrl());
        this.appKey = apiRequest.getMethodName();
    }

    /**
     * Sets the headers to be sent with the request.
     * @param headers The headers of the request.
     * @return the {@link ApiRequest} with the headers set.
     */
    public ApiRequest setHeaders(HashMap<String, String> headers) {
        // Stores the caller's map itself, so later putHeader calls change the caller's map as
        // well; passing null is allowed.
        this.headers = headers;
        return this;
    }

    /**
     * Convenience constructor: the tag is passed as the URL of an HttpRequest, so getTag() returns
     * it and the app key is that request's method name.
     */
    public ApiRequest(Context context, String tag) {
        this(context, new HttpRequest(0, tag));
    }

    /**
     * Sets the policy to be used for the request. The policy is a {@link AuthorizationRequest} object that
     * represents the status and configuration of the request.
     * @param policy The policy to be used for the request.
     */
    public void setPolicy(AuthorizationRequest policy) {
        this.policy = policy;
    }

    /**
     * Sets the tag to be used for the request.
     * @param tag The tag to be used for the request.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Adds or replaces a header to the request.
     * @param key The header key.
     * @param value The header value.
     */
    public void putHeader(String key, String value) {
        // Recreates the map when setHeaders(null) cleared it.
        if (this.headers == null)
            this.headers = new HashMap<>();
        this.headers.put(key, value);
    }

    /**
     * Sets the body to be sent with the request. The body must be a JSON object.
     * @param body The body to be sent with the request.
     * @throws UnsupportedEncodingException If the body cannot be encoded.
     */
    public void setJsonBody(JSONObject body) throws UnsupportedEncodingException {
        // A null JSON body leaves the body null but still marks the request as JSON.
        this.body = body != null ? body.toString().getBytes("UTF-8") : null;
        isJson = true;
    }

    /**
     * Sets the body to be sent with the request. The body must be a byte array.
     * @param body The byte array to be sent with the request.
     */
    public void setBody(byte[] body) {
        this.body = body;
        this.isJson = false;
    }

    /**
     * Gets the byte array from the request body.
     * @return The request body as byte array.
     */
    public byte[] getBody() {
        return this.body;
    }

    /**
     * Gets the headers set for the request.
     * @return A headers map with key and value as String.
     */
    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    /**
     * Gets the body as a string.
     * @return The request body as a string.
     * @throws UnsupportedEncodingException If the body cannot be decoded.
     */
    public String getBodyAsString() throws UnsupportedEncodingException {
        // Fails with a NullPointerException when no body has been set.
        return new String(this.body, "UTF-8");
    }

    /**
     * Gets the context of the application linked to the request.
     * @return The {@link Context} of the application.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Identifies if the body of the request is a JSON object.
     * @return Whether the body of the request is a JSON.
     */
    public boolean isJson() {
        return isJson;
    }

    /**
     * Identifies if the request is enabled.
     * @return Whether the request is enabled to be fulfilled.
     */
    public boolean isEnabled() {
        // A null policy counts as disabled.
        return policy != null && policy.getStatus() != AuthorizationRequest.UpdateMode.DISABLED;
    }

    /**
     * Gets the tag currently used for the request.
     * @return The tag of the request (ideally the URL as String).
     */
    public String getTag() {
        return tag;
    }

    /**
     * Identifies if the policy set for the request is the default one.
     * @return Whether the policy set is the default.
     */
    public boolean isDefaultPolicy() {
        // DEFAULT status alone is not enough; a config must also be present.
        return policy != null && policy.getStatus() == AuthorizationRequest.UpdateMode.DEFAULT
                && policy.getConfig() != null;
    }

    /**
     * Gets the application key of this request.
     * @return The application key.
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Gets the policy set for the request.
     * @return The {@link AuthorizationRequest} set for the request.
     */
    public AuthorizationRequest getPolicy() {
        return policy;
    }
}
