/*
 * Holds the outcome of an asynchronous device status lookup as an enum value together with an
 * optional error, both fixed in the constructor.
 */
package br.com.bb.android.notifications;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class AsyncResultDeviceStatusNotification implements AsyncResult<EnumDeviceStatusNotification> {

    private AsyncError error;
    private EnumDeviceStatusNotification result;

    public AsyncResultDeviceStatusNotification(EnumDeviceStatusNotification pResult, AsyncError pError) {
        super();
        this.error = pError;
        this.result = pResult;
    }

    @Override
    public boolean containsError() {
        // The only test is whether an error was given, so a result may also be present alongside
        // an error.
        return error != null;
    }

    @Override
    public AsyncError getError() {
        return error;
    }

    @Override
    public EnumDeviceStatusNotification getResult() {
        return this.result;
    }
}
