/*
 * Sends a JSON string as a synchronous POST to one fixed URL through the shared OkHttp client,
 * with explicit JSON headers plus the correlation headers. The constructor fixes the URL and the
 * UTF-8 charset; sendPost builds the request with buildRequest and executes it on the calling
 * thread.
 */
package br.com.bb.android.reactnative.Utils;

import br.com.bb.android.connector.lib.RetrofitConfigureService;

import app.http3.CorrelationHeaders;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsonParamsRequest {

    private static final MediaType MEDIA_TYPE_APPLICATION_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String UTF8 = "UTF-8";

    private Request buildRequest(String jsonParams) throws UnsupportedEncodingException {
        // Content-Length counts bytes in the charset, not characters: {"a":"é"} has 9 characters
        // but 10 UTF-8 bytes.
        byte[] jsonParamBytes = jsonParams.getBytes( this.charset );

        RequestBody body = RequestBody.create(MEDIA_TYPE_APPLICATION_JSON, jsonParams);

        Request.Builder requestBuilder  = new Request.Builder().url( requestUrl ).post( body )
                .addHeader( "Content-Type", "application/json" )
                .addHeader( "Accept", "*/*" )
                .addHeader( "Content-Length", jsonParamBytes.length + "" );

        // Added before build because a built OkHttp Request takes no more headers.
        CorrelationHeaders.addCorrelationHeaders(requestBuilder);

        Request request = requestBuilder.build();

        return request;
    }

    private String charset;

    private String requestUrl;

    public JsonParamsRequest(String _urlDestino) {
        this.requestUrl = _urlDestino;
        this.charset = UTF8;
    }

    /**
     * Returns the response unread, and the caller must close it. Network failures throw
     * IOException; an unknown charset throws UnsupportedEncodingException, which is a subclass of
     * it.
     */
    public Response sendPost(String jsonParams) throws IOException {

        Request requestPost = buildRequest( jsonParams );
        OkHttpClient client = RetrofitConfigureService.getInstance().getClient();
        Call call = client.newCall( requestPost );

        Response response = call.execute();

        return response;
    }

}
