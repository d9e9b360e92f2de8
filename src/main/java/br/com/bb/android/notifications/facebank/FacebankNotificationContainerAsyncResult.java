/*
 * Carries the outcome of the Facebank notification request: either the raw JSON string or an
 * AsyncError. containsError is true exactly when an error was set, and the callback reads the JSON
 * only when it is false. The protected setters are filled by the background task in the same
 * package.
 */
package br.com.bb.android.notifications.facebank;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class FacebankNotificationContainerAsyncResult implements AsyncResult<String> {

    /* ------------------------------------------------------------------------
     * FIELDS
     * ------------------------------------------------------------------------ */
    private AsyncError mAsyncError;
    private String mJSonResult;

    /* ------------------------------------------------------------------------
     * INTERFACE METHODS
     * ------------------------------------------------------------------------ */

    @Override
    public String getResult() {
        return mJSonResult;
    }

    /* ------------------------------------------------------------------------
     * GETTERS AND SETTERS
     * ------------------------------------------------------------------------ */

    @Override
    public AsyncError getError() {
        return this.mAsyncError;
    }

    @Override
    public boolean containsError() {
        return this.mAsyncError != null;
    }

    protected void setAsyncError(AsyncError asyncError) {
        this.mAsyncError = asyncError;
    }

    protected void setJSonResult(String jSonResult) {
        this.mJSonResult = jSonResult;
    }
}
