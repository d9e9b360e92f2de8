/*
 * Fetches a server response for a protocol request and hands it back as text or as an error code.
 * getAsyncOperation builds an operation that sends one request through the shared ServerConnector,
 * built from the protocol string, the additional parameters and the context. The response bytes
 * are wrapped as a String in a GenericAsyncResult, and each connector exception is turned into one
 * AsyncError result instead of propagating.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.protocols.results.LoadProtocolHandler;

import java.util.Map;

public class ServiceProtocolHandler<A extends Activity> extends LoadProtocolHandler<String, A> {

    @Override
    protected AsyncOperation<String> getAsyncOperation() {

        return new AsyncOperation<String>() {

            @Override
            public AsyncResult<String> execute(Context context, Map<String, String> additionalParameters, String protocolRequest) {

                try {
                    byte[] rawData = ServerConnector.getInstance().sendRequest(
                            ServerRequest.createAServerRequest().requestingOn(protocolRequest).addingAllParameters(additionalParameters).withinContext(context));
                    // The bytes are decoded with the platform's default charset, since no charset
                    // is given.
                    String asString = new String(rawData);
                    return new GenericAsyncResult<>(asString);

                } catch (NetworkOutOfRangeException e) {
                    return new GenericAsyncResult<>(AsyncError.NETWORK_OUT_OF_RANGE);
                } catch (CouldNotCreateHttpConnectionToServerException e) {
                    return new GenericAsyncResult<>(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
                } catch (ResponseWithErrorException e) {
                    // An UNAUTHORIZED status is reported as INVALID_PROTOCOL_STRING; every other
                    // error status falls through to JSON_MAPPING.
                    if (e.getErrorStatusCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {
                        return new GenericAsyncResult<>(AsyncError.INVALID_PROTOCOL_STRING);
                    } else {
                        return new GenericAsyncResult<>(AsyncError.JSON_MAPPING);
                    }
                } catch (CouldNotDecompressResponseException e) {
                    // A response that cannot be decompressed is reported with the same code as a
                    // network that is out of range.
                    return new GenericAsyncResult<>(AsyncError.NETWORK_OUT_OF_RANGE);
                } catch (MessageErrorException e) {
                    // Each of the connector failures caught above ends in an error result, so
                    // execute returns without throwing for them.
                    return new GenericAsyncResult<>(AsyncError.MESSAGE_ERROR);
                }
            }
        };
    }
}
