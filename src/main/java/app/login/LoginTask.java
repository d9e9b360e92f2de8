/*
 * Logs a client in on a background thread and hands the resulting AuthorizationDto to a
 * LoginCallback. doInBackground first decides whether the client has an account, by a local lookup
 * when a numeric id exists or by assumption otherwise. It records that flag with IdManager, tries
 * to generate the IDH, then posts the id, device locale and password to the login service. A reply
 * with a client id becomes the result, marked confirmed; any failure yields a DTO marked
 * unconfirmed, with a message from the ExceptionConverter. onPostExecute forwards that DTO.
 */
package app.login;

import android.content.Context;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ExceptionConverter;
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.api.security.IdManager;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.JsonResponseParser;

import app.locale.LocaleUtil;
import app.request.ServiceRequestExecutor;
import errors.EmptyResponseException;
import logging.Logger;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * The result is never null as long as the client passed in was not null.
 */
public class LoginTask extends ParallelAsyncTask< Void, Void, AuthorizationDto >
{
    private Context context;

    /**
     * Starts as the caller's credentials and is replaced by the parsed reply once execute returns.
     */
    private AuthorizationDto client;

    private LoginCallback callback;

    /**
     * Turns each caught request failure into the text stored in errorMessage.
     */
    private ExceptionConverter exceptionConverter;

    /**
     * @param context the context
     */
    public LoginTask( Context context, AuthorizationDto client, LoginCallback callback, ExceptionConverter exceptionConverter )
    {
        this.context = context;
        this.client = client;
        this.callback = callback;
        this.exceptionConverter = exceptionConverter;
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected AuthorizationDto doInBackground( Void... arg0 )
    {
        boolean currentClientHasAccount = false;
        ServerConfig.getInstance().setEnvironment( ServerConfig.ENVIRONMENT_BBINTERNATIONAL );

        // numericId stays null when the id could not be parsed or the DTO came from the default
        // constructor; then no local account lookup is made.
        if ( client.getNumericId() != null )
        {
            currentClientHasAccount = client.isRegistered( context );
        }
        else
        {
            // without a numeric id the client is taken as confirmed
            client.setConfirmed( "SIM" );
            currentClientHasAccount = true;
        }

        IdManager.getInstance().saveInfo( currentClientHasAccount );

        // Failures here are only logged, so the login request is sent even if the IDH could not be
        // generated.
        generateIdh();

        if ( currentClientHasAccount )
        {
            client.setConfirmed( "SIM" );
        }

        // Sends the raw client id as "chave", with the device locale string and the password.
        ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn( "tela/LoginServico/login" )
            .addingParameter( "chave", client.clientId )
            .addingParameter( "localeMobile", LocaleUtil.getLocaleString( context ) )
            .addingParameter( "senhaConta", client.password )
            .withinContext( context );
        ServiceRequestExecutor< AuthorizationDto > executor = new ServiceRequestExecutor< AuthorizationDto >( serverRequest, new JsonResponseParser< AuthorizationDto >( AuthorizationDto.class ), context, "" );

        try
        {
            executor.execute(); // throws the exceptions
            client = executor.getResult();
            // A null reply or one with an empty client id counts as empty; a fresh DTO is swapped
            // in first so the catch block can set its fields without a null reference.
            if ( (client == null) || (StringUtil.isEmptyString( client.clientId )) )
            {
                client = new AuthorizationDto();
                throw new EmptyResponseException();
            }
            client.setConfirmed( "SIM" );
        }
        catch ( EmptyResponseException   
                | NetworkOutOfRangeException  
                | CouldNotCreateHttpConnectionToServerException   
                | ResponseWithErrorException   
                | CouldNotDecompressResponseException   
                | JsonParseException   
                | JsonMappingException   
                | MessageErrorException   e )
        {
            Logger.errorWithThrowable( "InternationalLoginTask", "", e );
            // setConfirmed(null) yields false, so every caught failure returns an unconfirmed DTO;
            // if execute itself threw, this is still the caller's object.
            client.setConfirmed( null );
            client.errorMessage = exceptionConverter.getMessageByException( context, e );
        }

        // On success this is the parsed reply, whose password is null because that field is
        // ignored in JSON mapping.
        return client;
    }

    @Override
    protected void onPostExecute( AuthorizationDto result )
    {
        // With a null callback the result is dropped.
        if ( callback != null )
        {
            callback.onLoginResult( result );
        }
    }

    /**
     * Only the listed request exceptions are caught, and they are just logged.
     */
    private void generateIdh()
    {
        try
        {
            IDHManager.generateIDH( context );
        }
        catch ( NetworkOutOfRangeException   |
                CouldNotCreateHttpConnectionToServerException   |
                ResponseWithErrorException   |
                CouldNotDecompressResponseException   |
                MessageErrorException   e )
        {
            Logger.errorWithThrowable( "InternationalLoginTask", "", e );
        }
    }

}
