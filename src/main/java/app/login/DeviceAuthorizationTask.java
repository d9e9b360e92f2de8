/*
 * Asks the server in the background whether the device identified by a key is authorized, then
 * reports the outcome on the UI thread. doInBackground sends one request with the key, parses the
 * JSON reply into an AuthorizedPhoneDto, and wraps either that object or the caught exception in
 * an AsyncTaskResult. onPostExecute closes the progress dialog and picks one of three outcomes:
 * the callback for a parsed result, a toast when there is neither result nor error, or an alert
 * showing the error message.
 */
package app.login;

import android.content.Context;
import android.widget.Toast;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BBProgressDialog;
import br.com.bb.android.api.asynctask.AsyncTaskResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.util.parser.JsonResponseParser;

import app.request.ServiceRequestExecutor;
import app.resources.StringIds;
import clientinfo.AuthorizedPhoneDto;
import logging.Logger;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Takes no input or progress values; its single output is an AsyncTaskResult holding either the
 * authorized phone or the failure.
 */
public class DeviceAuthorizationTask extends ParallelAsyncTask< Void, Void, AsyncTaskResult< AuthorizedPhoneDto > >
{
    public static final String TAG = "a";

    private Context context;

    /**
     * Sent unchanged as the "chave" request parameter; the task never checks it for null or empty.
     */
    private String deviceKey;

    // callback chamado após a resposta da requisição
    private ActionCallback callback;

    /**
     * The context is used for the request, the toast, the alert and string lookups, so it must
     * still be usable when onPostExecute runs.
     */
    public DeviceAuthorizationTask( Context context, ActionCallback callback, String deviceKey )
    {
        this.context = context;
        this.deviceKey = deviceKey;
        this.callback = callback;
    }

    @Override
    protected AsyncTaskResult< AuthorizedPhoneDto > doInBackground( Void... arg0 )
    {
        // Sets the environment on the ServerConfig instance before the request is built, so the
        // setting also stays in effect for any later request that uses that instance.
        ServerConfig.getInstance().setEnvironment( ServerConfig.ENVIRONMENT_BBINTERNATIONAL );

        AuthorizedPhoneDto authorizedPhone;

        try
        {
            ServerRequest request = ServerRequest.createAServerRequest().requestingOn( "tela/TrocaSenhaServico/verificaDeviceAutorizado" )
                    .addingParameter( "chave", deviceKey ).withinContext( context );

            // The parser maps the JSON reply onto AuthorizedPhoneDto; getResult is read right
            // after execute returns.
            ServiceRequestExecutor< AuthorizedPhoneDto > serviceRequestExecutor = new ServiceRequestExecutor< AuthorizedPhoneDto >( request,
                    new JsonResponseParser< AuthorizedPhoneDto >( AuthorizedPhoneDto.class ), context, "" );

            serviceRequestExecutor.execute();
            authorizedPhone = serviceRequestExecutor.getResult();
        }
        catch ( NetworkOutOfRangeException   e ) // When there is no network
        {
            Logger.errorWithThrowable( TAG, "NetworkOutOfRangeException", e );

            // Each failure is logged and returned as the result's error instead of being rethrown,
            // so onPostExecute receives every outcome; the catch blocks below follow the same
            // pattern.
            return new AsyncTaskResult< AuthorizedPhoneDto >( e );
        }
        catch ( CouldNotCreateHttpConnectionToServerException   e ) // When the connection with the server could not be created
        {
            Logger.errorWithThrowable( TAG, "CouldNotCreateHttpConnectionToServerException", e );

            return new AsyncTaskResult< AuthorizedPhoneDto >( e );
        }
        catch ( ResponseWithErrorException   e ) // When the server returns an error
        {
            Logger.errorWithThrowable( TAG, "ResponseWithErrorException", e );

            return new AsyncTaskResult< AuthorizedPhoneDto >( e );
        }
        catch ( CouldNotDecompressResponseException   e ) // When the response is compressed and the library could not uncompress it
        {
            Logger.errorWithThrowable( TAG, "CouldNotDecompressResponseException", e );

            return new AsyncTaskResult< AuthorizedPhoneDto >( e );
        }
        catch ( JsonParseException   e ) // When the response could not be converted to object
        {
            Logger.errorWithThrowable( TAG, "JsonParseException", e );

            return new AsyncTaskResult< AuthorizedPhoneDto >( e );
        }
        catch ( JsonMappingException   e )
        {
            Logger.errorWithThrowable( TAG, "JsonParseException", e );

            return new AsyncTaskResult< AuthorizedPhoneDto >( e );
        }
        catch ( MessageErrorException   e )
        {
            Logger.errorWithThrowable( TAG, "MessageErrorException", e );

            return new AsyncTaskResult< AuthorizedPhoneDto >( e );
        }

        // Reached only when no exception was thrown; authorizedPhone may still be null if
        // getResult returned null, and that null result is passed on to onPostExecute.
        return new AsyncTaskResult< AuthorizedPhoneDto >( authorizedPhone );
    }

    @Override
    protected void onPostExecute( final AsyncTaskResult< AuthorizedPhoneDto > result )
    {
        // Cria uma instância de AsyncResult a partir do resultado recebido
        AsyncResult< AsyncTaskResult< AuthorizedPhoneDto > > asyncResult = new AsyncResult< br.com.bb.android.api.asynctask.AsyncTaskResult< AuthorizedPhoneDto > >()
        {

            // The callback receives the whole AsyncTaskResult rather than the bare
            // AuthorizedPhoneDto, so the receiver has to unwrap it.
            @Override
            public AsyncTaskResult< AuthorizedPhoneDto > getResult()
            {
                return result;
            }

            @Override
            public boolean containsError()
            {
                // The wrapper reaches the callback only when a result exists, so it reports no
                // error; failures go to the alert branch instead.
                return false;
            }

            @Override
            public AsyncError getError()
            {
                return null;
            }
        };

        // Dismiss the progress dialog
        BBProgressDialog.getInstance().dismiss();

        // check and calls the callback
        if ( result.getResult() != null )
        {
            // Reached only with a non-null result, so the callback is not called for failures or
            // empty replies.
            callback.actionDone( asyncResult );
        }
        else if ( result.getError() == null )
        {
            // Shown when there is neither a parsed phone nor an error.
            Toast.makeText( context, context.getString( StringIds.noResultMessage ), Toast.LENGTH_LONG ).show();
        }
        else
        {
            // Shows the exception's own message, with the title and button text taken from string
            // resources.
            BBDialog.createAlertDialog( context.getString( StringIds.errorDialogTitle ), result.getError().getMessage(), context.getString( StringIds.errorDialogButton ), context ).show();
        }
    }
}
