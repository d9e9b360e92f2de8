package app.notifications;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

import status.PushRegistrationStatus;

/**
 * Outcome of a device registration: the push registration status the server gave, or the error
 * that stopped the registration.
 */
public class RegisterDeviceResult implements AsyncResult<PushRegistrationStatus> {

    private final PushRegistrationStatus result;
    private final AsyncError error;

    public RegisterDeviceResult(PushRegistrationStatus result, AsyncError error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public PushRegistrationStatus getResult() {
        return result;
    }

    @Override
    public boolean containsError() {
        return error != null;
    }

    @Override
    public AsyncError getError() {
        return error;
    }
}
