package app.http3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adiciona os cabeçalhos de correlação ({@link CorrelationHeaders}) a cada requisição OkHttp.
 */
public class CorrelationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        CorrelationHeaders.addCorrelationHeaders(builder);
        return chain.proceed(builder.build());
    }
}
