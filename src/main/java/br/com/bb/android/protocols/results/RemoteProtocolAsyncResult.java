/*
 * Carries either a successful value or an error from a remote protocol call; the error form may
 * add a connector error code, an action string and extra parameters. Each constructor sets all
 * five fields and leaves the ones it does not take null, so the object never changes after
 * creation. getAdditionalParamsSerialized turns the parameter map into a byte array through Java
 * serialization for callers that need a Serializable.
 */
package br.com.bb.android.protocols.results;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public class RemoteProtocolAsyncResult<T> implements AsyncResult<T> {

    private final AsyncError mAsyncError;
    private final T mResult;
    private final ErrorCode mConnectorErrorCode;
    private final String mAction;
    private final Map<String, String> mAdditionalParams;

    /**
     * Error-only form: the code, action and parameters all stay null.
     */
    public RemoteProtocolAsyncResult(final AsyncError error) {
        mAsyncError = error;
        mResult = null;
        mConnectorErrorCode = null;
        mAction = null;
        mAdditionalParams = null;
    }

    public RemoteProtocolAsyncResult(final AsyncError error, final ErrorCode errorCode, final String action) {
        mAsyncError = error;
        mConnectorErrorCode = errorCode;
        mAction = action;
        mResult = null;
        mAdditionalParams = null;
    }

    /**
     * Only this form keeps the extra parameters, so only it gives getAdditionalParamsSerialized
     * something to serialize.
     */
    public RemoteProtocolAsyncResult(final AsyncError error, final ErrorCode errorCode, final String action, final Map<String, String> additionalParams) {
        mAsyncError = error;
        mConnectorErrorCode = errorCode;
        mAction = action;
        mResult = null;
        mAdditionalParams = additionalParams;
    }

    /**
     * Success form: containsError is false even when the result passed in is null.
     */
    public RemoteProtocolAsyncResult(final T result) {
        mResult = result;
        mAction = null;
        mConnectorErrorCode = null;
        mAsyncError = null;
        mAdditionalParams = null;
    }

    public boolean containsError() {
        return mAsyncError != null;
    }

    public String getAction() {
        return mAction;
    }

    public Map<String, String> getAdditionalParams() {
        return mAdditionalParams;
    }

    /**
     * Returns null when no map was given; otherwise returns the byte array written by
     * ObjectOutputStream, and that array is itself Serializable. It throws IOException if the map
     * or its contents cannot be serialized.
     */
    public Serializable getAdditionalParamsSerialized() throws IOException {
        if(mAdditionalParams == null){
            return null;
        }
        final ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
        final ObjectOutput out = new ObjectOutputStream(bytesStream);
        out.writeObject(mAdditionalParams);
        // Closing before reading the bytes flushes any buffered output into the byte stream.
        out.close();
        return bytesStream.toByteArray();
    }

    public ErrorCode getConnectorErrorCode() {
        return mConnectorErrorCode;
    }

    public AsyncError getError() {
        return mAsyncError;
    }

    public T getResult() {
        return mResult;
    }
}
