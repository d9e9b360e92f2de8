/*
 * Sends one location update to the service path servico/ServicoAtualizaLocalizacao/enviar from a
 * background task. The constructor stores the context and payload. doInBackground builds a
 * ServerRequest with the payload's six fields as parameters and hands it to ServiceRequestExecutor
 * together with a parser for LocationPayload. The listed connection, response and JSON failures
 * are logged through ErrorLogController rather than thrown, so a failed update leaves only a saved
 * log entry.
 */
package app.location;

import android.content.Context;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;

import app.request.ServiceRequestExecutor;
import parser.ObjectParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class LocationUpdateTask extends ParallelAsyncTask<Void, Void, Void> {

    private LocationPayload payload;
    private Context context;

    public LocationUpdateTask(Context context, LocationPayload payload) {
        this.context = context;
        this.payload = payload;
    }

    @Override
    protected Void doInBackground(Void... params) {

        String url = "servico/ServicoAtualizaLocalizacao/enviar";
        ObjectParser<LocationPayload> parser = new ObjectParser<LocationPayload>(LocationPayload.class);

        // Parameter names repeat the payload's JSON property names, and null fields are not
        // filtered out here.
        ServerRequest serverRequest = ServerRequest.createAServerRequest()
                .requestingOn(url)
                .addingParameter("mci", payload.getMci())
                .addingParameter("agencia", payload.getAgencia())
                .addingParameter("conta", payload.getConta())
                .addingParameter("titularidade", payload.getTitularidade())
                .addingParameter("latitude", payload.getLatitude())
                .addingParameter("longitude", payload.getLongitude())
                .withinContext(context);

        ServiceRequestExecutor<LocationPayload> requestExecutor;

        try {

            requestExecutor = new ServiceRequestExecutor<LocationPayload>(serverRequest, parser, context, "");
            // The executor's result is not kept; the call matters only for sending the request.
            requestExecutor.execute();

        } catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException |
                 ResponseWithErrorException | CouldNotDecompressResponseException | JsonParseException | JsonMappingException |
                 MessageErrorException e) {

            // The url doubles as the source of the saved error, paired with the exception message.
            ErrorLogController.saveError(context, url, e.getMessage());

        }

        // The task has a Void result, so null is returned whether the request succeeded or failed.
        return null;
    }
}
