/*
 * Asks the server whether a client account belongs to a pilot by sending the account's branch,
 * contract number and holder to a caller-chosen operation, then parsing the reply into a
 * PilotConfig. Known network, server, decompression, JSON and message errors are recorded through
 * ErrorLogController and turned into a default PilotConfig, so callers get a value instead of
 * these exceptions. Because the method declares no checked exceptions, only unchecked ones can
 * still propagate.
 */
package app.pilot;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import app.request.ServiceRequestExecutor;
import logging.Logger;
import pilot.PilotConfig;
import pilot.PilotConfigParser;

public class PilotIdentifier {

    private ClientAccount account;
    private Context context;
    private String operation;

    public PilotIdentifier(Context context, ClientAccount account, String operation) {
        this.account = account;
        this.context = context;
        this.operation = operation;
    }

    public PilotConfig identifyPilot() {
        // operation is used as the request target as given, and the three parameters identify the
        // account whose pilot status is being asked.
        ServerRequest serverrequest = ServerRequest.createAServerRequest().requestingOn(operation)
                .addingParameter("dependenciaOrigem", account.getClientBranch())
                .addingParameter("numeroContratoOrigem", account.getAccountNumber())
                .addingParameter("titularidade", String.valueOf(account.getHolder()))
                .withinContext(context);

        // PilotConfigParser turns the response into the PilotConfig that getResult hands back.
        ServiceRequestExecutor<PilotConfig> request = new ServiceRequestExecutor<PilotConfig>(serverrequest, new PilotConfigParser(), context, ""); //$NON-NLS-1$

        try {

            // execute must run before getResult, which returns the parsed config once the request
            // succeeds.
            request.execute();

            return request.getResult();

        } catch (NetworkOutOfRangeException e) {

            // Network-range and connection failures save the same connection-problem message, so
            // the stored error does not say which of the two occurred.
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_pilot_identification),
                    context.getString(R.string.api_conection_problem));
            // Only these first four failure kinds also write this same line to Logger; the JSON
            // and message cases just save the error.
            Logger.error("Segmentation", "Unable to Identify if Client is pilot"); //$NON-NLS-1$ //$NON-NLS-2$
            return new PilotConfig();

        } catch (CouldNotCreateHttpConnectionToServerException e) {

            ErrorLogController.saveError(context,
                    context.getString(R.string.app_pilot_identification),
                    context.getString(R.string.api_conection_problem));
            Logger.error("Segmentation", "Unable to Identify if Client is pilot"); //$NON-NLS-1$ //$NON-NLS-2$
            return new PilotConfig();

        } catch (ResponseWithErrorException e) {
            Logger.error("Segmentation", "Unable to Identify if Client is pilot"); //$NON-NLS-1$ //$NON-NLS-2$
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_pilot_identification),
                    context.getString(R.string.api_serverresponsewitherror));

            return new PilotConfig();

        } catch (CouldNotDecompressResponseException e) {
            Logger.error("Segmentation", "Unable to Identify if Client is pilot"); //$NON-NLS-1$ //$NON-NLS-2$
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_pilot_identification),
                    context.getString(R.string.api_errorinserverresponse));
            return new PilotConfig();

        } catch (JsonParseException e) {
            // Both Jackson failures are recorded with the mapping-error message, whether the JSON
            // was malformed or simply did not fit PilotConfig.
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_pilot_identification),
                    context.getString(R.string.api_json_mapping_error));
            return new PilotConfig();

        } catch (JsonMappingException e) {
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_pilot_identification),
                    context.getString(R.string.api_json_mapping_error));
            return new PilotConfig();

        } catch (MessageErrorException e) {
                // Here the saved text is the message carried by the exception rather than a fixed
                // string resource.
                ErrorLogController.saveError(context,
                        context.getString(R.string.app_pilot_identification),
                        e.getMessage());
            return new PilotConfig();

        }

    }
}
