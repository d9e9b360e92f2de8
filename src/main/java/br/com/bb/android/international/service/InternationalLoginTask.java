/*
 * Runs a login request off the main thread and hands the outcome to a listener on the main thread.
 * The background step first switches the shared server configuration to the international
 * environment and tries to generate an IDH. It then sends the identification, the device locale
 * and the password to the login service and parses the reply into a ClientAccountDto. For each
 * caught failure it returns a DTO whose errorMessage holds the converted text rather than
 * throwing, so the listener tells success from failure by errorMessage.
 */
package br.com.bb.android.international.service;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ExceptionConverter;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.international.exception.DifferentClientAccountException;
import br.com.bb.android.international.locale.LocaleManager;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class InternationalLoginTask extends AsyncTask<Void, Void, ClientAccountDto> {

    public static final String TAG = "InternationalLoginTask";
    /**
     * Starts as the request data, then is replaced by the server's result or, when that is
     * missing, by a new empty DTO.
     */
    private ClientAccountDto mClientAccountDto;
    private Context mContext;
    private OnInternationalLoginPostExecutedListener mOnLoginPostExecuteListener;
    private ExceptionConverter mExceptionConverter;

    public InternationalLoginTask(Context context,
                                  ClientAccountDto clientAccountDto,
                                  OnInternationalLoginPostExecutedListener onInternationalLoginPostExecutedListener,
                                  ExceptionConverter exceptionConverter) {
        super();
        this.mContext = context;
        this.mClientAccountDto = clientAccountDto;
        this.mOnLoginPostExecuteListener = onInternationalLoginPostExecutedListener;
        this.mExceptionConverter = exceptionConverter;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected ClientAccountDto doInBackground(Void... params) {
        // Changes the shared ServerConfig instance before any network call, so the IDH step and
        // the login both use the international environment.
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_BBINTERNATIONAL);

        // Runs before the request; its failures are only logged, and the login still proceeds.
        processIDH();

        // The server receives the identification as "chave", the device locale string such as
        // "pt_BR" as "localeMobile", and the password as "senhaConta".
        ServerRequest serverRequest = ServerRequest
                .createAServerRequest()
                .requestingOn(
                        "tela/LoginServico/login")
                .addingParameter("chave",
                        mClientAccountDto.clientIdentification)
                .addingParameter("localeMobile",
                        LocaleManager.getDefaultLocale(mContext))
                .addingParameter("senhaConta", mClientAccountDto.password)
                .withinContext(mContext);

        ServiceManager<ClientAccountDto> smInstance = new ServiceManager<ClientAccountDto>(
                serverRequest,
                new GenericUnwrappedParser<ClientAccountDto>(ClientAccountDto.class), mContext,
                "");

        try {

            smInstance.execute();
            // A DTO parsed from the reply has no password, since Jackson ignores that field.
            mClientAccountDto = smInstance.getResult();

            // A missing result or a blank identification counts as failure; a new DTO is made
            // first so the catch below has an object to set errorMessage on.
            if (mClientAccountDto == null || StringUtil.isEmptyString(mClientAccountDto.clientIdentification)) {
                mClientAccountDto = new ClientAccountDto();
                throw new DifferentClientAccountException();
            }

        } catch (DifferentClientAccountException e) {
            // Each catch logs the exception, stores the converted message and returns the DTO. If
            // the failure came before a result, that DTO is still the original request data,
            // password included.
            BBLog.e(TAG, "", e);
            mClientAccountDto.errorMessage = mExceptionConverter
                    .getMessageByException(mContext, e);
            return mClientAccountDto;
        } catch (NetworkOutOfRangeException e) {
            BBLog.e(TAG, "", e);
            mClientAccountDto.errorMessage = mExceptionConverter
                    .getMessageByException(mContext, e);
            return mClientAccountDto;
        } catch (CouldNotCreateHttpConnectionToServerException e) {
            BBLog.e(TAG, "", e);
            mClientAccountDto.errorMessage = mExceptionConverter
                    .getMessageByException(mContext, e);
            return mClientAccountDto;
        } catch (ResponseWithErrorException e) {
            BBLog.e(TAG, "", e);
            mClientAccountDto.errorMessage = mExceptionConverter
                    .getMessageByException(mContext, e);
            return mClientAccountDto;
        } catch (CouldNotDecompressResponseException e) {
            BBLog.e(TAG, "", e);
            mClientAccountDto.errorMessage = mExceptionConverter
                    .getMessageByException(mContext, e);
            return mClientAccountDto;
        } catch (JsonParseException e) {
            BBLog.e(TAG, "", e);
            mClientAccountDto.errorMessage = mExceptionConverter
                    .getMessageByException(mContext, e);
            return mClientAccountDto;
        } catch (JsonMappingException e) {
            BBLog.e(TAG, "", e);
            mClientAccountDto.errorMessage = mExceptionConverter
                    .getMessageByException(mContext, e);
            return mClientAccountDto;
        } catch (MessageErrorException e) {
            BBLog.e(TAG, "", e);
            mClientAccountDto.errorMessage = mExceptionConverter
                    .getMessageByException(mContext, e);
            return mClientAccountDto;
        }

        // Success path: the server's DTO with errorMessage still null.
        return mClientAccountDto;
    }

    /**
     * Swallows every listed failure after logging it, so the caller cannot tell whether an IDH was
     * generated.
     */
    private void processIDH() {
        try {
            IDHManager.generateIDH(mContext);

        } catch (NetworkOutOfRangeException e) {
            BBLog.e(TAG, "", e);
        } catch (CouldNotCreateHttpConnectionToServerException e) {
            BBLog.e(TAG, "", e);
        } catch (ResponseWithErrorException e) {
            BBLog.e(TAG, "", e);
        } catch (CouldNotDecompressResponseException e) {
            BBLog.e(TAG, "", e);
        } catch (MessageErrorException e) {
            BBLog.e(TAG, "", e);
        }

    }

    @Override
    protected void onPostExecute(ClientAccountDto clientAccountDto) {
        // With a null listener the result is dropped.
        if (mOnLoginPostExecuteListener != null) {
            mOnLoginPostExecuteListener.onLoginPostExecute(clientAccountDto);
        }
    }

}
