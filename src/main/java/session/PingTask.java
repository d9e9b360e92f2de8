/*
 * Background task that sends a single request to a fixed ping path and ignores the response. The
 * listed connection, decompression and response exceptions are logged under this class's name and
 * are not rethrown, so a failed ping never reaches the caller.
 */
package session;

import android.content.Context;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;

import logging.Logger;

public class PingTask extends ParallelAsyncTask<Void, Void, Void> {

    private final String path;
    private Context context;

    public PingTask(Context context) {
        path = "tela/Configuracao/ping";
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The request is built only from the relative path and the context stored at construction.
        ServerRequest request = ServerRequest.createAServerRequest().requestingOn(path).withinContext(context);
        try {
            // The returned response is discarded; only a failure leaves a trace, in the log.
            ServerConnector.getInstance().sendRequest(request);
        } catch (NetworkOutOfRangeException
                | CouldNotCreateHttpConnectionToServerException
                | CouldNotDecompressResponseException
                | ResponseWithErrorException
                | MessageErrorException e) {
            Logger.errorWithThrowable(PingTask.class.getSimpleName(), "pingTask.AsyncTask.doInBackground", e);
        }
        // Void task, so there is never a result to hand back.
        return null;
    }
}
