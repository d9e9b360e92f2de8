/*
 * Adds a CorrelationInterceptor to an OkHttp client builder unless its application interceptors
 * already hold one, so repeated calls on one builder add only one. Errors are logged and the same
 * builder is returned.
 */
package app.http3;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import app.logging.CorrelationErrorLogger;

public class InterceptorInstaller {

    public static OkHttpClient.Builder installInterceptor(OkHttpClient.Builder builder)
    {
        try {

            for (Interceptor interceptor : builder.interceptors()) {
                if (interceptor instanceof CorrelationInterceptor) {
                    return builder;
                }
            }
            builder.addInterceptor(new CorrelationInterceptor());

        } catch (Throwable ex) {
            CorrelationErrorLogger.error("Failed to add our OkHttp3 interceptor", ex);
        }

        return builder;
    }

}
