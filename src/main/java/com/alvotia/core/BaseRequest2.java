/*
 * Turns the outcome of an HTTP call, either a response or a thrown error, into one
 * AlvotiaException, and tracks a simple lifecycle state for the request. handleResponse and
 * handleError both lead into buildError, which lets an optional ServerErrorParser read a JSON
 * error body before falling back to generic URL errors. Subclasses supply the response through
 * getResponse, and callers use cancel and the public state field to mark and query progress.
 */
package com.alvotia.core;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest2 {
    private static final String TAG = Logger.tagFor(BaseRequest2.class.getSimpleName());
    public final ApiRequest request;
    /**
     * May be null; when it is, response bodies are never parsed and every non-unauthorized
     * response becomes a plain status-code error.
     */
    private final ServerErrorParser dataSource;
    /**
     * Public and written directly; this class itself only sets INACTIVE, in the constructor, and
     * CANCELED, so FINISHED has to be assigned from outside.
     */
    public TaskState state;

    public AlvotiaException handleResponse(String url, HttpResponse httpResponse){
        return buildError(url, httpResponse, null);
    }

    /**
     * Returns null for a missing or empty body or for a content type not containing
     * application/json, so application/json; charset=utf-8 still parses; the bytes are always
     * decoded as UTF-8, and malformed JSON throws JSONException.
     */
    private JSONObject parseJsonBody(HttpResponse httpResponse) throws UnsupportedEncodingException, JSONException {
        if (!(httpResponse.getBody() == null || httpResponse.getBody().length == 0)) {
            String contentType = httpResponse.getContentType();
            if (contentType != null && contentType.contains("application/json")) {
                String body = new String(httpResponse.getBody(), "UTF-8");
                return new JSONObject(body);
            }
        }
        return null;
    }

    /**
     * A response takes precedence over an exception when both are given; the final fallback is
     * reached only when both are null.
     */
    private AlvotiaException buildError(String url, HttpResponse httpResponse, Throwable exception) {
        if (httpResponse != null) {
            // Checked before any body parsing, so an unauthorized response becomes a
            // ConfigException even if it carries a JSON error body.
            if (httpResponse.isUnauthorized()) {
                return new ConfigException("Unauthorized: " + httpResponse.getStatusCode());
            }

            if (dataSource != null) {
                try {
                    JSONObject content = parseJsonBody(httpResponse);
                    if (content != null) {
                        // A null from the parser means the body is not a recognized error, and
                        // control falls through to the generic status-code error below.
                        AlvotiaException alvotiaException = dataSource.parseError(content);
                        if(alvotiaException != null)
                            return alvotiaException;
                    }
                } catch (JSONException | IOException e) {
                    // Unreadable or malformed bodies are reported as a UrlException wrapping the
                    // parsing failure instead of propagating.
                    return new UrlException(e, url);
                }
            }

            return new UrlException(httpResponse.getUrl(), httpResponse.getStatusCode(), url);
        } else if (exception != null) {
            // Timeout types are tested before the general IOException branch because both extend
            // IOException; reversing the order would report timeouts as UrlException.
            if (exception instanceof ConnectTimeoutException
                    || exception instanceof SocketTimeoutException) {

                return new CoreException2(AlvotiaException.describeThrowable(exception), url, exception);
            } else if (exception instanceof NetworkUnavailableException) {
                // Returned as is rather than wrapped, which compiles only because this type is
                // itself an AlvotiaException.
                return (NetworkUnavailableException) exception;
            } else if (exception instanceof IOException) {
                return new UrlException(AlvotiaException.describeThrowable(exception) + " at url " + url, exception);
            }
            return new AlvotiaException2(AlvotiaException.describeThrowable(exception), exception);
        }

        return new UrlException("An unexpected flow occurred. No HttpResponse nor error was received");
    }

    public AlvotiaException handleError(String url, Throwable throwable){
        return buildError(url, null, throwable);
    }

    public void cancel() {
        this.state = TaskState.CANCELED;
    }

    public BaseRequest2(ApiRequest request, ServerErrorParser dataSource) {
        this.request = request;
        this.state = TaskState.INACTIVE;
        this.dataSource = dataSource;
    }

    public void releaseConnection(){
        AuthorizationRequest policy = request.getPolicy();
        if (policy.getStatus() != AuthorizationRequest.UpdateMode.DISABLED && policy.getConfig() != null)
            policy.getConfig().remove(policy.getToken());
    }

    public boolean isCanceled() {
        return state == TaskState.CANCELED;
    }

    public void logRequest() throws UnsupportedEncodingException {
        Log.d(TAG, "Request " + request.getAppKey() + "" + request.getTag());
        Log.d(TAG, "Request Headers: " + request.getHeaders());
        if (request.getBody() != null) {
            Log.d(TAG, "Request Body: " + "Size: " + request.getBody().length
                    + (request.isJson() ? "bytes, Content: "
                    + " " + request.getBodyAsString() : ""));
        }
    }

    public void onStart(){

    }

    public boolean isFinished() {
        return state == TaskState.FINISHED;
    }

    public abstract HttpResponse getResponse();
}
