/*
 * Loads a Container from a server endpoint. It builds a request from the stored endpoint,
 * parameters and context, runs it through ServiceRequestExecutor, and parses the reply with
 * ObjectParser into Container. The AsyncTask background step returns null, so loading happens only
 * when fetchContainer is called directly, on the caller's own thread; ScreenLauncher calls it from
 * a worker thread. Each listed network, server, decompression or JSON failure is recorded through
 * ErrorLogController and turned into a null result instead of being thrown.
 */
package screens;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.parser.Container;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import app.request.ServiceRequestExecutor;
import parser.ObjectParser;

import java.util.Map;

public class ContainerLoadTask<T extends Activity> extends ParallelAsyncTask<Void, Void, Container> {
    
    private ClientAccount account;

    private Context context;

    private String endpoint;

    private Map<String, String> parameters;
    
    /**
     * Only stores the arguments; no request is built until fetchContainer runs.
     */
    public ContainerLoadTask(Context context, ClientAccount account, String endpoint, Map<String, String> parameters) {

        this.context = context;
        this.account = account;
        this.endpoint = endpoint;
        this.parameters = parameters;
    }
    
    @Override
    protected Container doInBackground(Void... nothing) {
        // Running this as an AsyncTask yields a null Container and does no work.
        return null;
    }

    public Container fetchContainer() {

        ServerRequest request = ServerRequest.createAServerRequest().requestingOn(endpoint)
                .addingAllParameters(parameters).withinContext(context);

        ServiceRequestExecutor<Container> serviceExecutor = null;
        serviceExecutor = new ServiceRequestExecutor<Container>(request, new ObjectParser<Container>(Container.class),
                context, "");

        try {
            // getResult is read as soon as execute returns, so the parsed Container must be
            // available by then.
            serviceExecutor.execute();
            return serviceExecutor.getResult();
        } catch (NetworkOutOfRangeException e) {
            // Every catch logs under the same account-type label from resources. Connection
            // failures, server error responses, decompression failures and JSON errors each map to
            // a fixed message resource; both JSON exception types share one message.
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_identify_account_type_conta_facil),
                    context.getString(R.string.api_conection_problem));
        } catch (CouldNotCreateHttpConnectionToServerException e) {
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_identify_account_type_conta_facil),
                    context.getString(R.string.api_conection_problem));
        } catch (ResponseWithErrorException e) {
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_identify_account_type_conta_facil),
                    context.getString(R.string.api_serverresponsewitherror));
        } catch (CouldNotDecompressResponseException e) {
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_identify_account_type_conta_facil),
                    context.getString(R.string.api_errorinserverresponse));
        } catch (JsonParseException e) {
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_identify_account_type_conta_facil),
                    context.getString(R.string.api_json_mapping_error));
        } catch (JsonMappingException e) {
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_identify_account_type_conta_facil),
                    context.getString(R.string.api_json_mapping_error));
        } catch (MessageErrorException e) {
            // Here the exception's own text is saved in place of a resource string.
            ErrorLogController.saveError(context,
                    context.getString(R.string.app_identify_account_type_conta_facil),
                    e.getMessage());
        }
        // Reached only after one of the caught exceptions; any other exception propagates to the
        // caller.
        return null;
    }

}
